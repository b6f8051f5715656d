/*
 * Builds a full-size transfer content pane that stacks a task list and an empty-folder
 * placeholder, and shows one or the other depending on whether its task list has entries. The
 * constructor inflates both layouts, binds their child views and sets the placeholder text, in
 * that order, so subclasses can use showListView as soon as super returns. Subclasses fill
 * currentTasks through getCurrentTasksFromDatabase, give that list to their adapter, and then call
 * showListOrEmptyView or their own refresh to pick which child is visible.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.languagerelated.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输显示基基础View(填充主内容部分)
 * 传输中、完成、传输错误显示View基类
 * 该View作为传输中显示界面的填充View
 */
@SuppressLint("InflateParams")
public class TransferContentBasicView extends RelativeLayout {

    private TextView emptyTv = null;  // 空View中间提示Text
    private View showContentView = null;   // 显示主内容View(ListView)
    private View showEmptyView = null;  // 显示空View

    /**
     * Stays null until the first fill; after that the same list object is kept and only its
     * contents are cleared and refilled.
     */
    protected List<CopyTaskInfoBean> currentTasks;
    /**
     * Found by id inside the inflated content, so it is set only once bindView has run;
     * isListViewHidden reads this view's visibility.
     */
    protected ListView showListView;   // 主内容,显示传输中或传输完成或传输失败内容的ListView

    /*构造函数，初始化界面资源以及View*/
    public TransferContentBasicView( Context context ) {
        super(context);
        // Order matters: bindView searches children that initLayout adds, and setViewValue writes
        // into the TextView that bindView finds.
        initLayout();
        bindView();
        setViewValue();
    }

    /*初始化界面布局以及设置基础属性*/
    /*初始化Content内容，填充ListView主界面以及显示无文件空界面*/
    private void initLayout()
    {
        LOG.writeMsg(this, 4,"__initLayout__");
        // Both children share these MATCH_PARENT params. They are inflated without a parent, so
        // layout params on their XML roots are ignored and these take their place.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
        // ListView填充
        LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showContentView = (ListView)inflater.inflate(R.layout.transfer_listview, null);
        addView(showContentView, relativeParams);
        // 默认隐藏ListView界面
        showContentView.setVisibility(View.GONE);
        // 无任务记录时显示的空界面
        showEmptyView = inflater.inflate(R.layout.emptyfolderlayout, null);
        // Added after the list, so it is drawn above it. It stays visible by default, so a new
        // pane shows the placeholder until showListView is called.
        addView(showEmptyView, relativeParams);
    }

    /*绑定控件ID*/
    private void bindView()
    {
        bindListViewViewChildView();
        bindEmptyFolderViewChildView();
    }

    /*绑定主内容ListView控件ID*/
    private void bindListViewViewChildView()
    {
        LOG.writeMsg(this, 4,"Init listview view  __bindListViewViewChildView__");
        // Searches this whole view tree, so it only finds the list after initLayout has added the
        // inflated content.
        showListView = (ListView)this.findViewById(R.id.explore_list);
    }

    /*绑定Content内容区空帧布局ID*/
    private void bindEmptyFolderViewChildView()
    {
        LOG.writeMsg(this, 4,"Init empty view  __bindEmptyFolderViewChildView__");
        emptyTv = (TextView) showEmptyView.findViewById(R.id.emptyfolder_tv);
    }

    /*设置视图内容*/
    private void setViewValue()
    {
        LOG.writeMsg(this, 4,"Set empty view content  __setViewValue__");
        emptyTv.setText(Strings.getString(R.string.Browse_Text_EmptyFolder, getContext()));
    }

    /*用传入的任务列表更新当前任务列表信息*/
    public void getCurrentTasksFromDatabase( List<CopyTaskInfoBean> taskArray )
    {
        LOG.writeMsg(this, 4,"Init cur task list info  __getCurrentTasksFromDatabase__");
        // The list is created once and then reused rather than replaced, so any code holding this
        // list object keeps the same reference across refills.
        if (currentTasks == null)
        {
            currentTasks = new ArrayList<CopyTaskInfoBean>();
        }

        synchronized (currentTasks)
        {
            currentTasks.clear();
        }

        // Copies element by element while holding the source list's lock. A null taskArray throws
        // NullPointerException here, after currentTasks has already been emptied.
        synchronized (taskArray)
        {
            for (CopyTaskInfoBean task : taskArray)
            {
                currentTasks.add(task);
            }
        }
    }

    /*根据taskId获取该任务在列表中的位置，不存在时返回-1*/
    public int getTaskListItemIdx( int taskid )
    {
        LOG.writeMsg(this, 4,"Get taskListItem by taskid; taskid = " + taskid + "  __getTaskListItemIdx__");
        // Linear scan that returns the first match. For example, tasks with IDs 7, 3, 3 and taskid
        // 3 give 1; a null or empty list gives -1.
        int idx = -1;
        if (currentTasks != null)
        {
            for ( int i = 0; i < currentTasks.size(); i++)
            {
                if( taskid == currentTasks.get(i).getTaskID() )
                {
                    idx = i;
                    break;
                }
            }
        }

        return idx;
    }

    /*判断是否存在需要显示的相关任务记录*/
    protected boolean isExistTransferTaskRecord()
    {
        LOG.writeMsg(this, 4,"__isExistTransferTaskRecord__");
        // False both for a list that was never filled (null) and for an empty one.
        return ( (currentTasks != null) && (currentTasks.size() > 0) );
    }

    /*判断并显示该显示的内容界面*/
    protected void showListOrEmptyView()
    {
        LOG.writeMsg(this, 4,"__showListOrEmptyView__");
        boolean isExistTransferRecorde = isExistTransferTaskRecord();
        LOG.writeMsg(this, 4,"IsExistTransferRecorde judge result = " + isExistTransferRecorde + "  __showListOrEmptyView__");
        // Chooses between the list and the placeholder from the current contents of currentTasks
        // only. Nothing is reloaded here.
        if ( isExistTransferRecorde )
        {
            showListView();
        }
        else
        {
            showEmptyFolderView();
        }
    }

    /*显示列表内容ListView*/
    protected void showListView()
    {
        LOG.writeMsg(this, 4,"__showListView__");
        // 显示Content内容主ListView界面
        showContentView.setVisibility(View.VISIBLE);
        //并将EmptyView内容位置设为隐藏
        showEmptyView.setVisibility(View.GONE);
    }

    /*显示无文件记录空界面*/
    protected void showEmptyFolderView()
    {
        LOG.writeMsg(this, 4,"__showEmptyFolderView__");
        // 显示Content内容Empty界面
        showContentView.setVisibility(View.GONE);
        //并将ListView内容位置设为隐藏
        showEmptyView.setVisibility(View.VISIBLE);
    }

    /*判断记录列表View是否处于隐藏状态*/
    protected boolean isListViewHidden()
    {
        LOG.writeMsg(this, 4,"__isListViewHidden__");
        return (showListView.getVisibility() == View.GONE);
    }

    /*获取内容列表View*/
    public ListView getListView()
    {
        LOG.writeMsg(this, 4,"__getListView__");
        return showListView;
    }
}
