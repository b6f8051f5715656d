/*
 * Builds a storage-location picker on an already inflated layout. It lists the mounted storage
 * reported by MountStorageManage as SelectPathBean rows, each with a backup save path under that
 * storage, and shows the chosen save path in a text view. The constructor finds the views,
 * attaches a SelectPathShowListAdapter that shares the selectPathBeans list, fills that list, and
 * then refreshes from whichever bean is marked selected. Clicks in the adapter come back to
 * mHandler as PB_SELECTPATH_SELECT messages. The handler re-marks the selection, notifies the
 * adapter, rewrites the path text and records the bean that getCurrSelectPathBean returns.
 */
package com.valsadex.backup.view.selectpathview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.backup.view.selectpathview.adapter.SelectPathShowListAdapter;
import com.valsadex.backup.view.selectpathview.bean.SelectPathBean;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StoragedirView {
	public static final int PB_SELECTPATH_SELECT = 10;
	public static final int PB_SELECTPATHDIR_SELECT = 11;
	
	protected TextView mBhStoragedirTitletv;
	protected TextView mBhStoragedirPathtv;
	protected ListView mBhStroagedirLv;
	
	protected SelectPathShowListAdapter mSelectPathShowListAdapter=null;
	
	protected ArrayList<MountStorageBean> mMountStorageBeans;

	protected List<SelectPathBean> selectPathBeans;
	protected List<SelectPathBean> mCurrSelectedSelectPathBeans;//记住上次所选择的路径
	
	protected View mShowView;
	private SelectPathBean mCurrSelectPathBean;
	
	/**
	 * The call order matters. The views must be found before the adapter is attached to the
	 * ListView, and the list must be filled before the refresh looks for a selected bean. mHandler
	 * is a field initializer, so it already exists when the adapter receives it.
	 */
	public StoragedirView(View mShowView) {
		super();
		this.mShowView = mShowView;
		loadViewFromLayout();
		setPbSelectPathLvAdapter();
		setArrayListSelectPath();
		updateRefreshSelectDirView();
	}
	
	/**
	 * After this call the instance must not be used again, because the selection and refresh
	 * methods dereference the nulled views, list and adapter.
	 */
	public void clearPropertyInfo() {
		this.mBhStoragedirTitletv = null;
		this.mBhStoragedirPathtv = null;
		this.mBhStroagedirLv = null;
		this.mSelectPathShowListAdapter=null;
		this.selectPathBeans = null;
		this.mCurrSelectedSelectPathBeans = null;
		this.mShowView = null;
	}
	private void loadViewFromLayout() {
		mBhStoragedirTitletv = (TextView) mShowView.findViewById(R.id.bh_storagedir_titletv);
		mBhStroagedirLv = (ListView) mShowView.findViewById(R.id.bh_stroagedir_lv);
		mBhStoragedirPathtv = (TextView) mShowView.findViewById(R.id.bh_storagedir_pathtv);
	}
	
	private void setPbSelectPathLvAdapter() {
		selectPathBeans = new ArrayList<SelectPathBean>();
		mSelectPathShowListAdapter = new SelectPathShowListAdapter(mShowView.getContext(), selectPathBeans, mHandler,false);
		mBhStroagedirLv.setAdapter(mSelectPathShowListAdapter);
	}
	private void setArrayListSelectPath() {
		mMountStorageBeans = MountStorageManage.getInstance().getStorageDirList();
		// This is the same list object the adapter holds, so it is cleared and refilled in place
		// rather than replaced.
		selectPathBeans.clear();
		int ncount = 0;
		for (MountStorageBean mountStorageBean : mMountStorageBeans)
		{
			++ncount;
			LOG.writeMsg(this, 1024, "finalStorageForLocal.getStorageDirList() "+ mountStorageBean.getMSBPath());
			SelectPathBean selectPathBean = new SelectPathBean();
			selectPathBean.setSPName(mountStorageBean.getMSBName());
			selectPathBean.setSPIconID(R.drawable.phone_explore_folder);
			selectPathBean.setSPValue(mountStorageBean.getMSBType());
			selectPathBean.setSPValueStr("");
			// The mount path is joined directly to the package name, with no separator inserted
			// between them.
			selectPathBean.setSPSavePath(mountStorageBean.getMSBPath()+AppPathInfo.app_package_name+"/backup/");
			
			// The position check that follows replaces this result. With three storages, only the
			// one reached at ncount 1 ends up selected, whatever isSelectedSelectPath returned.
			selectPathBean.setIsSelect(isSelectedSelectPath(selectPathBean.getSPName(),ncount));
			
			// 默认选中第一个存储
			if (ncount==1) {
				selectPathBean.setIsSelect(true);
			}else {
				selectPathBean.setIsSelect(false);
			}
			selectPathBeans.add(selectPathBean);
		}
	}
	

	/**
	 * Overriding dispatchMessage runs this switch for every message delivered to the handler. Only
	 * PB_SELECTPATH_SELECT is acted on; any other what value, including PB_SELECTPATHDIR_SELECT,
	 * is ignored. The no-argument Handler binds to the looper of the thread that constructs this
	 * view.
	 */
	private final Handler mHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case PB_SELECTPATH_SELECT:
				
				setItemSelectStatus((SelectPathBean)msg.obj,msg.arg1);
				break;
			default:
				break;
			}
		}
		
	}; 
	
	/**
	 * 设置单个路径选中状态
	 * @param selectPathBean
	 * @param nPos
	 */
	public void setItemSelectStatus(SelectPathBean selectPathBean,int nPos) {
		// Matching is by name, not by position or path. Every bean sharing the clicked name
		// becomes selected and all others are cleared, so exactly one entry stays selected only
		// while the names are distinct.
		for (SelectPathBean bean : selectPathBeans) {
			if (bean.getSPName().equals(selectPathBean.getSPName())) {
				bean.setIsSelect(true);
			}else {
				bean.setIsSelect(false);
			}
		}
		reflushAfterSelectPathItem(selectPathBean);
	}
	
	/**
	 * 刷新当前选中路径，Listview状态
	 * @param selectPathBean
	 */
	private void reflushAfterSelectPathItem(SelectPathBean selectPathBean) {
		// 刷新Listview中的所有Check按钮显示状态
		mSelectPathShowListAdapter.notifyDataSetChanged();

		// 刷新当前选中的路径
		updateSelectDirText(selectPathBean.getSPSavePath());
		
		//记录下选中的路径信息
		mCurrSelectPathBean = selectPathBean;
	}
	
	/**
	 * 刷新顶部的路径
	 * @param curSelectDir
	 */
	private void updateSelectDirText(String curSelectDir) {

		mBhStoragedirPathtv.setText(curSelectDir);
	}
	
	/**
	 * 更新刷新目录View部分
	 */
	public void updateRefreshSelectDirView() {
		
		// Takes the first bean flagged selected. With no mounted storage the list is empty,
		// nothing is refreshed, and getCurrSelectPathBean stays null.
		SelectPathBean selectPathBean = null;
		for (SelectPathBean bean : selectPathBeans) {
			if (bean.isSelect()) {
				selectPathBean = bean;
				break;
			}
		}
		// 刷新当前目录显示
		if (selectPathBean != null) {
			reflushAfterSelectPathItem(selectPathBean);
		}
	}

	/**
	 * name is compared against the entries' names, not paths. With no remembered list, only
	 * position 1 counts as selected. With a remembered list, position is ignored and a name match
	 * decides.
	 */
	private boolean isSelectedSelectPath(String name,int position) {
		if (mCurrSelectedSelectPathBeans != null) {
			for(SelectPathBean selectPathBean : mCurrSelectedSelectPathBeans){
				if (name.equals(selectPathBean.getSPName())) {
					return true;
				}
			}
		}else{
			if (position==1) {
				return true;
			}else{
				return false;
				
			}
		}
		return false;
	}
	
	/**
	 * 判断当前路径是否有创建文件和删除的权限
	 * @param currPath
	 * @param nIndex
	 * @return
	 */
	private boolean isDirCanCreateFile(String currPath,int nIndex) {
		boolean isCanCreate = false;
		
		// Probes write access by creating a file named CreateFile plus the index. For currPath
		// "/a" and nIndex 0 it tries "/a/CreateFile0"; if that exists it recurses to
		// "/a/CreateFile1", and so on until it finds a free name.
		String nFileName = currPath + "/CreateFile" +nIndex;
		File file = new File(nFileName);
		
		if (file.exists()) {
			// 如果已经存在则创建另外的文件
			return isDirCanCreateFile(currPath,nIndex+1);
		}else {
			try {
				// createNewFile returns false if the name already exists by now, and a caught
				// IOException also leaves the result false.
				isCanCreate = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The probe file is removed only when this call created it, so an existing file is never
		// deleted.
		if (isCanCreate){
			// 如果可以创建，把刚创建的文件删除
			deleteFile(nFileName);
		}
		
		return isCanCreate;
	}
	
	/**
	 * 删除单个文件
	 * @param fileName 被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	private boolean deleteFile(String fileName) {
		File file = new File(fileName);
		return file.delete();
	}

	
	////<<<<------------对外访问的属性的接口
	public TextView getBhStoragedirTitletv() {
		return mBhStoragedirTitletv;
	}

	public ListView getBhStroagedirLv() {
		return mBhStroagedirLv;
	}
	
	/**
	 * Null until a selected bean has been refreshed, for example when no storage is mounted.
	 */
	public SelectPathBean getCurrSelectPathBean() {
		return mCurrSelectPathBean;
	};
	//---------------<<<<<<<------------对外访问的属性的接口
	
	
}
