/*
 * Builds the backup home screen: a list of mounted storages on top and, below it, the backup
 * records found under the selected storage's backup folder. The constructor inflates the layout,
 * attaches two adapters, and fills the storage list from MountStorageManage. Clicks arrive either
 * from the ListViews or as messages through mHandler. Picking a storage updates the path text and,
 * when isNeedAcceptSavePath is set, starts a scan; on success the scan's message selects the first
 * record and hides the progress window. Picking a record opens the restore screen, and a delete
 * message removes that record from disk and from the list.
 */
package com.valsadex.backup.view.selectpathview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.backup.view.selectpathview.adapter.SelectPathDirShowListAdapter;
import com.valsadex.backup.view.selectpathview.adapter.SelectPathShowListAdapter;
import com.valsadex.backup.view.selectpathview.bean.SelectPathBean;
import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;
import com.valsadex.backup.view.selectpathview.datahandler.PBSelectPathDataHandler;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;
import valsadex.fm.languagerelated.util.Strings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PBSelectPathView
{

    protected View mShowView;
    protected TextView mToplayoutShowTv, mBhStoragedirTitletv,
            mBhStoragedirPathtv, mBhHistoryrecordTitletv;
    protected Button mBhAddbackupBtn;
    protected ListView mBhStroagedirLv, mBhHistoryrecordLv;
    protected Context mContext = null;

    protected SelectPathShowListAdapter mSelectPathShowListAdapter = null;
    protected List<SelectPathBean> selectPathBeans;
    protected List<SelectPathBean> mCurrSelectedSelectPathBeans;
    protected ArrayList<MountStorageBean> mMountStorageBeans;
    protected SelectPathDirShowListAdapter mSelectPathDirShowListAdapter = null;
    protected List<SelectPathDirBean> selectPathDirBeans;
    protected List<SelectPathBean> mCurrSelectedSelectPathDirBeans;
    protected PBSelectPathDataHandler mSelectPathDataHandler = null;
    /**
     * Gates the record scan. It is false by default, so selecting a storage only updates the path
     * text until setNeedAcceptSavePath(true) is called.
     */
    private boolean isNeedAcceptSavePath = false;
    protected int mType = 0;

    /**
     * Message codes for mHandler. PBSelectPathDataHandler.PB_CHECK_DEVICE_SUCCESS is handled in
     * the same switch, so its value must differ from these.
     */
    public static final int PB_SELECTPATH_SELECT = 10,
            PB_SELECTPATHDIR_SELECT = 11,
            PB_SELECTPATH_WAIT = 20, PB_SELECTPATH_WAIT_DISMISS = 21,
            PB_DELETE_BACKUPRECORD = 22;

    /**
     * Bound to the Looper of the constructing thread, normally the UI thread, so every case runs
     * there, where the views may be touched. Both adapters and the data handler are given this
     * handler.
     */
    private final Handler mHandler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
            case PB_SELECTPATH_SELECT: // 点击选择了目录
                setItemSelectStatus((SelectPathBean) msg.obj, msg.arg1);
                break;
            case PB_SELECTPATHDIR_SELECT: // 点击选择了某个备份数据
            	setDirPathItemSelectStatus((SelectPathDirBean) msg.obj,msg.arg1);
                break;
            case PB_SELECTPATH_WAIT:
                MainFrameHandleInstance.getInstance().alterProgressParentView(
                        mShowView);
                MainFrameHandleInstance.getInstance().showProgressWin(true);
                break;
            case PB_SELECTPATH_WAIT_DISMISS:
            	MainFrameHandleInstance.getInstance().showProgressWin(false);
                break;
            // Scan finished: marks the first record, refreshes the record list, then queues the
            // hiding of the progress window.
            case PBSelectPathDataHandler.PB_CHECK_DEVICE_SUCCESS:
            	setDefaultSelectFirstDir();
            	mSelectPathDirShowListAdapter.notifyDataSetChanged();
            	mHandler.sendEmptyMessage(PB_SELECTPATH_WAIT_DISMISS);
                break;
            case PB_DELETE_BACKUPRECORD:
            	// msg.obj must carry the record's save path as a String.
            	String path = (String)msg.obj;
            	deleteBackupRecord(path);
            	break;
            }
        };
    };

    public PBSelectPathView(Context context,
            List<SelectPathBean> selectPathBeans, int type)
    {
        this.mContext = context;
        // The caller's list is kept by reference. isSelectedSelectPath matches against it by name,
        // and clearPropertyInfo empties it.
        this.mCurrSelectedSelectPathBeans = selectPathBeans;
        this.mType = type;
        // Order matters here. The views must exist before adapters are attached, and the data
        // handler must exist before setPbSelectPathDirLvAdapter reads its list.
        // setPbSelectPathLvAdapter creates selectPathBeans, which setArrayListSelectPath then
        // clears and fills.
        this.loadViewFromLayout();
        mSelectPathDataHandler = new PBSelectPathDataHandler(mHandler);
        this.setPbSelectPathDirLvAdapter();
        this.setPbSelectPathLvAdapter();
        this.setArrayListSelectPath();
    }

    private void deleteBackupRecord(String path)
    {
    	final String recordPath = path;
    	new AlertDialog.Builder(mContext)
        .setTitle(mContext.getString(R.string.tip_title))
        .setMessage(
        		mContext.getString(R.string.tip_delete_backup_record))
        .setPositiveButton(mContext.getString(R.string.tip_button_ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Deletes the record from disk first, then drops its bean. The backward scan stops
				// at its first hit, so if two beans share the path only the last one is removed.
				File file = new File(recordPath);
				deleteFile(file);
				int size = selectPathDirBeans.size() - 1;
				for (int i = size; i >= 0; i--)
				{
					SelectPathDirBean selectPathDirBean = selectPathDirBeans.get(i);
					if (selectPathDirBean.getSPSavePath().equals(recordPath))
					{
						selectPathDirBeans.remove(i);
						 break;
					}
				}
				mSelectPathDirShowListAdapter.notifyDataSetChanged();
			}
		})
        .setNegativeButton(mContext.getString(R.string.tip_button_cancel), null)
        .show();
    }
    
    private void deleteFile(File file)
    {
		// Recurses into directories before deleting them, since File.delete fails on a non-empty
		// directory. A null listFiles result skips the children, and the directory's own delete
		// then fails.
		if (file.exists())
		{ // 判断文件是否存在
			if (file.isFile())
			{ // 判断是否是文件
				file.delete(); // 删除文件
			}
			else if (file.isDirectory())
			{ // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; files != null && i < files.length; i++)
				{ // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		}
		else
		{
			System.out.println("所删除的文件不存在！\n");
		}
    }
    
    public void clearPropertyInfo()
    {
        // Drops references so the Context and views can be collected. After this call the object
        // must not be used, because every view field and list is null. The selection list passed
        // to the constructor is emptied, not just released.
        mContext = null; 
        mToplayoutShowTv = null;
        mBhStoragedirTitletv = null;
        mBhStoragedirPathtv = null;
        mBhStroagedirLv  = null;
        mBhHistoryrecordTitletv = null;
        mBhHistoryrecordLv= null;

        mSelectPathShowListAdapter= null;
        if (this.selectPathBeans != null) 
        {
        	selectPathBeans.clear();
        	selectPathBeans = null;
		}
		if (this.mCurrSelectedSelectPathBeans != null) 
		{
			mCurrSelectedSelectPathBeans.clear();
			mCurrSelectedSelectPathBeans = null;
		}
		mSelectPathDirShowListAdapter= null;
        if (this.selectPathDirBeans != null) 
        {
        	selectPathDirBeans.clear();
        	selectPathDirBeans = null;
		}
		if (this.mCurrSelectedSelectPathDirBeans != null) 
		{
			mCurrSelectedSelectPathDirBeans.clear();
			mCurrSelectedSelectPathDirBeans = null;
		}
        mSelectPathDataHandler= null;
        this.mShowView = null;
    }

    private void loadViewFromLayout()
    {
        mShowView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_backup_homepage, null);
        mToplayoutShowTv = (TextView) mShowView
                .findViewById(R.id.toplayout_showTv);
        mBhStoragedirTitletv = (TextView) mShowView
                .findViewById(R.id.bh_storagedir_titletv);
        mBhStroagedirLv = (ListView) mShowView
                .findViewById(R.id.bh_stroagedir_lv);
        mBhStoragedirPathtv = (TextView) mShowView
                .findViewById(R.id.bh_storagedir_pathtv);
        mBhHistoryrecordTitletv = (TextView) mShowView
                .findViewById(R.id.bh_historyrecord_titletv);
        mBhHistoryrecordLv = (ListView) mShowView
                .findViewById(R.id.bh_historyrecord_lv);
        mBhAddbackupBtn = (Button) mShowView.findViewById(R.id.bh_addbackup_btn);

        mBhStroagedirLv.setOnItemClickListener(onItemClickListener);
        mBhHistoryrecordLv.setOnItemClickListener(onItemPathsClickListener);

        this.loadViewValue();
    }

    private void loadViewValue()
    {
        mToplayoutShowTv
                .setText(Strings.getString(R.string.Backup_Label_Title, mContext));
        mBhStoragedirTitletv.setText(Strings.getString(
                R.string.Backup_Label_HistoryRecordTitle, mContext));
        mBhHistoryrecordTitletv.setText("");
        mBhAddbackupBtn.setText(Strings.getString(R.string.Backup_Label_New_Backup,  mContext));
    }

    private void setArrayListSelectPath()
    {
        // Refills the list in place, so the adapter, which holds this same list, sees the new
        // entries.
        mMountStorageBeans = MountStorageManage.getInstance()
                .getStorageDirList();

        selectPathBeans.clear();
        int defaultSelect = 0;
        for (MountStorageBean mountStorageBean : mMountStorageBeans)
        {
            // defaultSelect is a 1-based position, so the first mount is the one marked selected.
            defaultSelect++;
            LOG.writeMsg(this,
                    1024,
                    "finalStorageForLocal.getStorageDirList() "
                            + mountStorageBean.getMSBPath());
            SelectPathBean selectPathBean = new SelectPathBean();
            selectPathBean.setSPName(mountStorageBean.getMSBName());
            selectPathBean
                    .setSPIconID(R.drawable.phone_explore_folder);

            selectPathBean.setSPValue(mountStorageBean.getMSBType());
            selectPathBean.setSPValueStr("");
            // For example, mount path "/mnt/sdcard/" and package name "pkg" give
            // "/mnt/sdcard/pkg/backup/". No slash is inserted, so the mount path needs a trailing
            // one.
            selectPathBean.setSPSavePath(mountStorageBean.getMSBPath()
                    + AppPathInfo.app_package_name + "/backup/");
            selectPathBean.setIsSelect(this.isSelectedSelectPath(
                    selectPathBean.getSPName(), defaultSelect));
            if (defaultSelect == 1)
            {
                selectPathBean.setIsSelect(true);
            }
            else
            {
                selectPathBean.setIsSelect(false);
            }

            selectPathBeans.add(selectPathBean);
        }
    }

    private boolean isSelectedSelectPath(String selectPath, int defaultSelect)
    {
        // Matches by name against the caller's selection list. With no list, only position 1
        // counts as selected; a name absent from a non-null list gives false.
        boolean isSelected = false;
        if (this.mCurrSelectedSelectPathBeans != null)
        {
            for (SelectPathBean selectPathBean : this.mCurrSelectedSelectPathBeans)
            {
                if (selectPath.equals(selectPathBean.getSPName()))
                {
                    return true;
                }
            }
        }
        else
        {
            if (defaultSelect == 1)
            {
                isSelected = true;
            }
            else
            {
                isSelected = false;
            }
            return isSelected;
        }
        return isSelected;
    }
    
    /**
     * 默认选中第一个备份目录
     * */
    public void setDefaultSelectFirstDir()
    {
    	SelectPathDirBean selectPathDirBean = null;
    	// An empty record list leaves nothing selected and the path text unchanged.
    	if (this.selectPathDirBeans.size() > 0) 
    	{
    		selectPathDirBean = this.selectPathDirBeans.get(0);
		}
    	
    	if (selectPathDirBean != null) 
    	{
			selectPathDirBean.setIsSelect(true);
			this.updateSelectDirTextByDirs(selectPathDirBean.getSPSavePath());
		}
    }

    public void setArrayListSelectPathDir(SelectPathBean selectPathBean)
    {
        String searchSelectPath = selectPathBean.getSPSavePath();
        
        // The message is queued, so the progress window appears once the current message finishes.
        // The PB_CHECK_DEVICE_SUCCESS case hides it when the scan reports success.
        mHandler.sendEmptyMessage(PB_SELECTPATH_WAIT);
        mSelectPathDataHandler.acceptLocalSelectPathDir(searchSelectPath);
    }

    private void setItemSelectStatus(SelectPathBean selectPathBean, int position)
    {
        // Single selection by name: every storage with the clicked name is marked, and all others
        // are cleared.
        for (SelectPathBean bean : selectPathBeans)
        {
            if (bean.getSPName().equals(selectPathBean.getSPName()))
            {
                bean.setIsSelect(true);
            }
            else
            {
                bean.setIsSelect(false);
            }
        }

        reflushAfterSelectPathItem(selectPathBean);
    }

    private void reflushAfterSelectPathItem(SelectPathBean selectPathBean)
    {

        mSelectPathShowListAdapter.notifyDataSetChanged();
        this.updateSelectDirText(selectPathBean.getSPSavePath());
        // A storage click rescans its backup folder only when isNeedAcceptSavePath is set.
        if (this.isNeedAcceptSavePath)
        {
            this.setArrayListSelectPathDir(selectPathBean);
        }
    }

    private void setDirPathItemSelectStatus(SelectPathDirBean selectPathDirBean, int position)
    {
        this.updateSelectDirTextByDirs(selectPathDirBean.getSPSavePath());
        // Shows the record's storage path, then opens the restore screen for that record.
        MainFrameHandleInstance.getInstance().showBackupRestoreActivity(mContext, selectPathDirBean);
    }

    private void updateSelectDirText(String updateText)
    {
        mBhStoragedirPathtv.setText(updateText);
    }
    
    private void updateSelectDirTextByDirs(String updateText)
    {
    	// Cuts at the first "other/", so "/mnt/sdcard/pkg/backup/other/x" shows
    	// "/mnt/sdcard/pkg/backup/". A path without "other/" leaves the text as it was.
    	int idx=updateText.indexOf("other/");
    	if (idx!=-1) 
    	{
			String showText = updateText.substring(0, idx);
			mBhStoragedirPathtv.setText(UtilTools.getInfoUTF8toStr(showText));
		}
    }

    public void updateRefreshSelectDirView()
    {
        // Finds the first selected storage and repeats its refresh, including the rescan when it
        // is enabled.
        SelectPathBean selectPathBean = null;
        for (SelectPathBean bean : selectPathBeans)
        {
            if (bean.isSelect())
            {
                selectPathBean = bean;
                break;
            }
        }
        // With no storage mounted nothing is selected, and there is nothing to refresh.
        if (selectPathBean != null)
        {
            reflushAfterSelectPathItem(selectPathBean);
        }
    }

    private void updateSpecItemAllInfo(int itemIndex)
    {
        // Both are null after clearPropertyInfo. A null view from ListHeightUtils leaves the item
        // untouched.
        if (mBhStroagedirLv != null && mSelectPathShowListAdapter != null)
        {
            View view = ListHeightUtils.getShowViewFromPosition(
                    mBhStroagedirLv, itemIndex);
            if (view != null)
            {
                mSelectPathShowListAdapter.updateItemView(itemIndex, view,
                        SelectPathShowListAdapter.UPDATE_ITEM_VIEW_TYPE_ALL);
            }
        }
    }

    private void setPbSelectPathLvAdapter()
    {

        // Starts empty. setArrayListSelectPath fills this same list later; replacing it would
        // leave the adapter showing the old one.
        selectPathBeans = new ArrayList<SelectPathBean>();
        mSelectPathShowListAdapter = new SelectPathShowListAdapter(mContext,
                selectPathBeans, mHandler, false);
        mBhStroagedirLv.setAdapter(mSelectPathShowListAdapter);

    }

    private void setPbSelectPathDirLvAdapter()
    {

        boolean isSelectFile = false;

        // The record list is the one the data handler returns. The adapter is refreshed when
        // PB_CHECK_DEVICE_SUCCESS arrives.
        selectPathDirBeans = mSelectPathDataHandler.getSelectPathDirBeans();
        mSelectPathDirShowListAdapter = new SelectPathDirShowListAdapter(
                mContext, selectPathDirBeans, mHandler, isSelectFile);
        mBhHistoryrecordLv.setAdapter(mSelectPathDirShowListAdapter);

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parentView, View clickItemView,
                int position, long id)
        {
            SelectPathBean selectPathBean = (SelectPathBean) parentView
                    .getItemAtPosition(position);
            // Runs at once on the click, whereas PB_SELECTPATH_SELECT reaches the same method
            // through mHandler.
            setItemSelectStatus(selectPathBean, position);
        }
    };

    AdapterView.OnItemClickListener onItemPathsClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parentView, View clickItemView,
                int position, long id)
        {
            SelectPathDirBean selectPathDirBean = (SelectPathDirBean) parentView
                    .getItemAtPosition(position);
            setDirPathItemSelectStatus(selectPathDirBean, position);
        }
    };
    
    private boolean isDirCanCreateFile(String saveDir,int index)
    {
        // Probes whether the directory can take a new file. With saveDir "/a", if "/a/CreateFile0"
        // exists it tries "/a/CreateFile1", and so on. An IOException gives false; on success the
        // probe file is deleted again.
        String filedir = saveDir + "/CreateFile" + index;
        boolean isCanCreate = false;
        File file = new File(filedir);
        if (file.exists())
        {
            return isDirCanCreateFile(saveDir,index+1);
        }
        else
        {
            try
            {
                isCanCreate = file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (isCanCreate)
        {
            deleteFile(filedir);
        }
        return isCanCreate;
    }

    private boolean deleteFile(String filePathString)
    {
        // Unlike the File overload, this deletes one path without recursing.
        File file = new File(filePathString);
        return file.delete();
    }

    public void setViewOnClickListener(View.OnClickListener onClickListener)
    {
        // Must be called after construction, since both views come from the inflated layout. The
        // title text and the add-backup button share this one listener.
        mToplayoutShowTv.setOnClickListener(onClickListener);
        mBhAddbackupBtn.setOnClickListener(onClickListener);
    }

    public View getShowView()
    {
        return mShowView;
    }

    public List<SelectPathBean> getSelectPathBeans()
    {
        // Returns the list the storage adapter shows; null after clearPropertyInfo.
        return selectPathBeans;
    }

    public List<SelectPathDirBean> getSelectPathDirBeans()
    {
        return selectPathDirBeans;
    }
    
    public void setNeedAcceptSavePath(boolean isNeedAcceptSavePath)
    {
        this.isNeedAcceptSavePath = isNeedAcceptSavePath;
    }

}
