/*
 * Shows one folder's contents as a list page: a ListView over the data source's file nodes, with
 * an empty-folder notice stacked under it, and only one of the two is visible at a time. A query
 * opens the progress window and starts a worker thread. When the data source reports through its
 * observer, handlerDataCallback reposts the result to mHandler, and updateAllDataInfo then picks
 * the visible layer, refreshes the adapter, starts thumbnail generation and closes the window.
 * Each finished thumbnail comes in through refreshThumbImageShowForFileNode and redraws only its
 * row. Item clicks go through handlerMessageForOpenFileNode, which opens files with FileNodeOpen
 * and hands folders to openChildFolderCommandHandle.
 */
package valsadex.fm.viewrelated.basicframe.showview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmevel.handlerelated.thumbnails.IThumbImageHandleNotifyDelegate;
import com.solmevel.handlerelated.thumbnails.ThumbImageParserHandle;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.handlerelated.datasource.explore.thread.FileListDataSourceRunnable;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.basicframe.navigate.iface.INavigateViewHandler;
import valsadex.fm.viewrelated.basicframe.showview.adapter.FileListShowListAdapter;

public class FileListShowView extends RelativeLayout implements
        IThumbImageHandleNotifyDelegate {
    /**
     * Created in initHandleCommand. Results from the data source and the thumbnail parser are
     * reposted to it, so list and row updates run on its thread. clearPropertyInfo keeps it
     * non-null.
     */
    protected Handler mHandler;// 消息命令处理

    protected ListView mFileListListShowView = null;// 循环列表展示窗口
    protected FileListShowListAdapter mFileListAdapter = null;// 列表数据适配器，关联view的列表
    protected View mLoadListView = null;// 加载图标目录布局
    protected View mLoadEmptyFolderView = null;// 加载空目录提示页

    /**
     * Arguments for alterShowListViewStatus; any value other than SHOW_VIEW_STATUS_EMPTY_FOLDER
     * shows the list.
     */
    public static final int SHOW_VIEW_STATUS_EMPTY_FOLDER = 100;// 空目录
    public static final int SHOW_VIEW_STATUS_LISTVIEW = 101;// 列表加载数据

    protected String mCurrShowNavName = ""; // 当前页面的导航名,用来做提示标记用

    /**
     * Built in the constructor with the observer below passed in, so the observer must already
     * exist at that point.
     */
    protected FileListDataSourceOptHandle mFileListDataSourceOptHandle;// 数据处理操作
    protected FileListDataSourceOptHandleObserver mFileListDataSourceOptHandleObserver;// 数据处理观察处理

    protected INavigateViewHandler mINavigateViewHandler;// 提供一些方法的调用接口，来调用父类的方法
    /**
     * msg.what codes read by handlerMessageCommandHandler; each code uses its own arg fields,
     * listed there.
     */
    private static final int UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE = 8;
    public static final int HANDLER_MESSAGE_UPDATE_ALL_DATA = 22;
    public static final int HANDLER_MESSAGE_FILE_LIST_OPEN_FILE = 31;
    /**
     * Click kinds passed to handlerMessageForOpenFileNode; for files, one of them is also used as
     * the open mode.
     */
    public static final int OPEN_ITEM_CLICK = 1;
    public static final int OPEN_ITEM_LONG_CLICK = 2;

    /**
     * The init order is required. mHandler and the child views must exist before the adapter,
     * which takes mHandler and is set on the ListView. The observer must exist before the data
     * source, which receives it as a constructor argument. The page starts with an empty list
     * layer visible until a query runs.
     */
    public FileListShowView(Context context, int storageType) {
        super(context);
        // 消息处理命令
        initHandleCommand();
        // 当前view的布局
        initChildViewContentInfo();
        // 数据处理的代理接口访问
        initRecallDataInterfaces();
        // 初始化数据处理句柄
        initShowViewDataSource(storageType, context);
        // 将此view关联到适配器以及适配器的加载文件的数据源关联
        initFileListAdapterValue();
        // 放在数据查询前最开始显示为空列表内容
        alterShowListViewStatus(SHOW_VIEW_STATUS_LISTVIEW);
    }

    /**
     * Same order as the other constructor; only the data source is built from categoryType instead
     * of the Context.
     */
    public FileListShowView(Context context, int storageType, String categoryType) {
        super(context);
        // 消息处理命令
        initHandleCommand();
        // 当前view的布局
        initChildViewContentInfo();
        // 数据处理的代理接口访问
        initRecallDataInterfaces();
        // 初始化数据处理句柄
        initShowViewDataSource(storageType, categoryType);
        // 将此view关联到适配器以及适配器的加载文件的数据源关联
        initFileListAdapterValue();
        // 放在数据查询前最开始显示为空列表内容
        alterShowListViewStatus(SHOW_VIEW_STATUS_LISTVIEW);
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message goes to
     * handlerMessageCommandHandler, including one carrying a Runnable, and a posted Runnable is
     * not run. The Handler binds to the looper of the thread that builds the view.
     */
    protected void initHandleCommand() {
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                handlerMessageCommandHandler(msg);
            }

        };
    }

    /**
     * Field layout per code: the thumbnail row is in arg2; the load result is in arg1; an open
     * request has the click kind in arg1, the position in arg2 and the FileNode in obj. Unknown
     * codes are ignored.
     */
    protected void handlerMessageCommandHandler(Message msg) {
        switch (msg.what) {
            case UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE:// 缩略图生成操作
                handlerMessageUpdata(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE,
                        msg.arg2);
                break;
            case HANDLER_MESSAGE_UPDATE_ALL_DATA:// 数据处理完毕后刷新数据
                handlerMessageUpdateView(msg.arg1);
                break;
            case HANDLER_MESSAGE_FILE_LIST_OPEN_FILE:// 打开文件节点
                handlerMessageForOpenFileNode(msg.arg1, msg.arg2, (FileNode) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the messages queued on mHandler and leaves the data source object in place; row
     * updates that arrive after this are skipped by their null checks.
     */
    public void clearPropertyInfo() {// 当前界面对应的数据管理操作，当前界面的信息清除操作
        // Removing queued messages first keeps a pending update from running against the fields
        // nulled below.
        mHandler.removeCallbacksAndMessages(null);
        mINavigateViewHandler = null;
        mFileListListShowView = null;
        mFileListAdapter = null;
        mLoadListView = null;
        mLoadEmptyFolderView = null;
        mFileListDataSourceOptHandle.clearPropertyInfo();
        mFileListDataSourceOptHandleObserver = null;
    }

    protected void initShowViewDataSource(int storageType, Context context) {
        mFileListDataSourceOptHandle = new FileListDataSourceOptHandle(
                mFileListDataSourceOptHandleObserver, storageType, context);
    }

    protected void initShowViewDataSource(int storageType, String categoryType) {
        mFileListDataSourceOptHandle = new FileListDataSourceOptHandle(
                mFileListDataSourceOptHandleObserver, storageType, categoryType);
    }

    /**
     * The adapter receives the list object the array manager returns now, plus mHandler; later
     * refreshes only call notifyDataSetChanged on this adapter.
     */
    protected void initFileListAdapterValue() {
        mFileListAdapter = new FileListShowListAdapter(getContext(),
                mFileListDataSourceOptHandle.getFileNodeArrayManage()
                        .getFileNodeArray(), mHandler);
        mFileListListShowView.setAdapter(mFileListAdapter);
    }

    /**
     * The empty-folder notice is added before the list, so the list is the later child and draws
     * on top of it.
     */
    protected void initChildViewContentInfo() {
        // 图标显示处理布局
        this.initEmptyFolderViewContentInfo();
        this.initFileListListShowViewContentInfo();
    }

    protected void initFileListListShowViewContentInfo() {

        mLoadListView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.browse_listview, null);
        mFileListListShowView = (ListView) mLoadListView
                .findViewById(R.id.browse_showLv);

        // 设置列表属性
        mFileListListShowView.setCacheColorHint(0);
        mFileListListShowView.setOnItemClickListener(onItemClickListener);
        mFileListListShowView.setOnScrollListener(onScrollListener);
        this.addView(mLoadListView);
    }

    private void initEmptyFolderViewContentInfo() {
        mLoadEmptyFolderView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.emptyfolderlayout, null);
        TextView emptyFolderTv = (TextView) mLoadEmptyFolderView
                .findViewById(R.id.emptyfolder_tv);
        emptyFolderTv
                .setText(Strings
                        .getString(R.string.Browse_Text_EmptyFolder, getContext()));
        // Fills this view and is centered, so the notice takes the whole page when it is visible.
        RelativeLayout.LayoutParams emptylayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        emptylayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadEmptyFolderView.setLayoutParams(emptylayoutParams);
        this.addView(mLoadEmptyFolderView);
    }

    protected void initChildViewLayoutInfo() {// 两个图层显示的布局方位
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadListView.setLayoutParams(layoutParams);
    }

    protected void initRecallDataInterfaces() {
        // Only callback and finishAcceptDataHandle forward anywhere; this page ignores the top-25
        // and favorite results.
        this.mFileListDataSourceOptHandleObserver = new FileListDataSourceOptHandleObserver() {

            @Override
            public void callback(int result) {

                handlerCommandCallback(result);
            }

            @Override
            public void finishAcceptDataHandle(int result) {

                handlerDataCallback(result);
            }

            @Override
            public void didFinishedAddTop25File(FileNode fileNode,
                    Boolean isSuccess) {

            }

            @Override
            public void didFinishedDelTop25File(FileNode fileNode,
                    Boolean isSuccess) {

            }

            @Override
            public void didFinishedAddFavoriteFile(FileNode fileNode,
                    Boolean isSuccess) {

            }

            @Override
            public void didFinishedDelFavoriteFile(FileNode fileNode,
                    Boolean isSuccess) {

            }

        };
    }

    /**
     * Returns 0 once the list has been cleared.
     */
    protected int getScrollStateChangedPosition() {
        int firstIndex = 0;
        if (mFileListListShowView != null) {
            firstIndex = mFileListListShowView.getFirstVisiblePosition();
        }
        return firstIndex;
    }

    // 列表滚动时的操作
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Thumbnail work is re-aimed only when scrolling stops, not on every scroll frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                viewScrollStateChangedHandler();
            }
        }
    };

    // 滑动结束时候的操作
    protected void viewScrollStateChangedHandler() {
        // Passes the first visible row and the row before it, for example 12 and 11, or 0 and -1
        // at the top of the list.
        int firstIndex = getScrollStateChangedPosition();
        ThumbImageParserHandle.getInstance().alterThumbImageHandleValue(
                firstIndex, firstIndex - 1);
    }

    /**
     * Empty here: command results from the data source stop at this method.
     */
    protected void handlerCommandCallback(int result) {

    }

    /**
     * Puts the result code in arg1 and posts it, so the refresh runs on mHandler's thread, not the
     * caller's. If mHandler is null the result is dropped.
     */
    protected void handlerDataCallback(int result) {// 数据加载进来后显示调用信息展示
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = HANDLER_MESSAGE_UPDATE_ALL_DATA;
            msg.arg1 = result;
            mHandler.sendMessage(msg);
        }
    }

    public void handlerMessageUpdateView(int result) {// 全部数据更新操作(只有进入才做)，其他操作尽量少做

        // Only success refreshes; any other code only closes the progress window opened by the
        // query.
        if (result == IDataSourceHandleCallBack.RESULT_SUCCESS) {
            this.updateAllDataInfo();
        } else {
            MainFrameHandleInstance.getInstance().getProgressWin().Close_Menu_PopWin();
        }
    }

    /**
     * A null node list leaves everything as it is, including the open progress window. Zero nodes
     * shows the empty-folder notice without notifying the adapter; otherwise the list is shown and
     * redrawn. Thumbnails start in both non-null cases, and an empty folder gives an end index of
     * -1.
     */
    public void updateAllDataInfo() {
        if (mFileListDataSourceOptHandle.getFileNodeArrayManage()
                .getFileNodeArray() != null) {
            int nFileSize = mFileListDataSourceOptHandle.getFileNodeArrayManage()
                    .getFileNodeArray().size();
            if (nFileSize == 0) {
                alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
            } else {
                this.alterShowListViewStatus(SHOW_VIEW_STATUS_LISTVIEW);
                mFileListAdapter.notifyDataSetChanged();
            }
            this.startHandlerThumbImage();
            MainFrameHandleInstance.getInstance().getProgressWin()
                    .Close_Menu_PopWin();
        }
    }

    /**
     * Redraws only the existing item view of one row. The update is skipped when ListHeightUtils
     * returns null for the position, or when the page has been cleared.
     */
    public void updateSpecItemAllInfo(int position) {
        if(mFileListListShowView != null && mFileListAdapter != null) {
            View showListItemView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView, position);
            if(showListItemView != null) {
                mFileListAdapter.updateItemView(position,showListItemView,FileListShowListAdapter.UPDATE_ITEM_VIEW_TYPE_ALL);
            }
        }

    }

    /**
     * Same as updateSpecItemAllInfo, but asks the adapter to refresh only the image part of the
     * row.
     */
    public void updateSpecItemImageInfo(int position) {
        if(mFileListListShowView != null && mFileListAdapter != null) {
            View showListItemView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView, position);
            if(showListItemView != null) {
                mFileListAdapter.updateItemView(position,showListItemView,FileListShowListAdapter.UPDATE_ITEM_VIEW_TYPE_IMAGE);
            }
        }
    }

    /**
     * The hidden layer is set INVISIBLE, not GONE, so it keeps its size in the layout.
     */
    protected void alterShowListViewStatus(int showListViewStatus) {
        if (showListViewStatus == SHOW_VIEW_STATUS_EMPTY_FOLDER) {
            mLoadEmptyFolderView.setVisibility(View.VISIBLE);
            mLoadListView.setVisibility(View.INVISIBLE);
        } else {
            mLoadEmptyFolderView.setVisibility(View.INVISIBLE);
            mLoadListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the progress window before starting the query. handlerMessageUpdateView or
     * updateAllDataInfo closes it when the result message arrives. Each call starts its own
     * thread.
     */
    public void queryRootFolderList() {
        MainFrameHandleInstance.getInstance().getProgressWin().Open_Menu_PopWin();
        Runnable runnable = new FileListDataSourceRunnable(
                mFileListDataSourceOptHandle
                        .getFileListDataSourceAcceptHandle(),
                FileListDataSourceRunnable.THREAD_WORK_TYPE_QUEST_ROOT_LIST);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Same flow as queryRootFolderList, with accessPath passed to the worker as the folder to
     * list.
     */
    public void queryFileListForFolderPath(String accessPath) {
        MainFrameHandleInstance.getInstance().getProgressWin().Open_Menu_PopWin();
        Runnable runnable = new FileListDataSourceRunnable(
                mFileListDataSourceOptHandle
                        .getFileListDataSourceAcceptHandle(),
                FileListDataSourceRunnable.THREAD_WORK_TYPE_QUEST_FOLDER_PATH, accessPath);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    // 启动缩略图处理
    protected void startHandlerThumbImage() {
        // Covers rows 0 through size - 1, for example 0 to 4 for five files. This view is the
        // delegate that is told about each finished row.
        ThumbImageParserHandle.getInstance()
                .beginFileArrayThumbImagehandleProcess(
                        mFileListDataSourceOptHandle
                                .getFileNodeArrayManage(),
                        0,
                        mFileListDataSourceOptHandle
                                .getFileNodeArrayManage()
                                .getFileNodeArray().size() - 1, 2, this);
    }

    /**
     * The row number goes in arg2, which is where handlerMessageCommandHandler reads it. Posting
     * moves the row redraw onto mHandler's thread.
     */
    @Override
    public void refreshThumbImageShowForFileNode(int rowNum) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE);
            msg.arg2 = rowNum;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the single-thumbnail type updates anything; other types are ignored.
     */
    protected void handlerMessageUpdata(int updateType, int index) {
        if (updateType == UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE) {
            this.updateSpecItemImageInfo(index);
        }
    }

    // 列表点击操作
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


            // The item is taken from the adapter at the tapped position and cast to FileNode.
            FileNode fileNode = (FileNode) parent.getItemAtPosition(position);

            handlerMessageForOpenFileNode(OPEN_ITEM_CLICK,position,fileNode);

        }
    };

    // 列表长按操作
    protected AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            FileNode fileNode = (FileNode) parent.getItemAtPosition(position);
            handlerMessageForOpenFileNode(OPEN_ITEM_LONG_CLICK,position,fileNode);
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    /**
     * Folder nodes take the folder path: a click opens them and a long press does nothing. All
     * other nodes open as files in long-click mode for either click kind. fileNode must not be null.
     */
    protected void handlerMessageForOpenFileNode(int clickType,int position,FileNode fileNode) {
        // 根据文件类型做相应的操作
        int fileTypeMark = fileNode.getFileTypeMarked();
        if (fileTypeMark == FileNode.FILE_TYPE_MARKED_FOLDER) {
            if (clickType == OPEN_ITEM_CLICK) {
                this.openChildFolderCommandHandle(fileNode);
            }
        } else {
            this.openChildFileCommandHandle(OPEN_ITEM_LONG_CLICK,fileNode);
        }
    }

    /**
     * No body here: a folder click reaches this method and changes nothing in this class.
     */
    protected void openChildFolderCommandHandle(FileNode fileNode) {

    }

    /**
     * FileNodeOpen gets this view and the data source along with the node; openMode is the value
     * handlerMessageForOpenFileNode passes in.
     */
    protected void openChildFileCommandHandle(int openMode,FileNode fileNode) {
        FileNodeOpen fileNodeOpen = new FileNodeOpen(this, fileNode,mFileListDataSourceOptHandle);
        fileNodeOpen.openFile(openMode);
    }

    /**
     * NavigateView sets this when it stacks the page; clearPropertyInfo drops it.
     */
    public void setINavigateViewHandler(
            INavigateViewHandler iNavigateViewHandler) {
        this.mINavigateViewHandler = iNavigateViewHandler;
    }

    public FileListDataSourceOptHandle getFileListDataSourceOptHandle() {
        return mFileListDataSourceOptHandle;
    }

    public String getCurrShowNavName() {
        // Empty until setCurrShowNavName is called.
        return mCurrShowNavName;
    }

    public void setCurrShowNavName(String currShowNavName) {
        this.mCurrShowNavName = currShowNavName;
    }

}
