package valsadex.fm.handlerelated.storagemanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.filesourcemanage.localfilemanage.GetMountDir;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MountStorageManage {

	// static instance.
	static MountStorageManage mMountStorageManage = null;

	// mount storage dir list
	private ArrayList<MountStorageBean> mStorageDirList;

	private GetMountDir mGetMountdir = null;

	/**
	 * construct function
	 */
	private MountStorageManage() {
		if (mStorageDirList == null) {
			mStorageDirList = new ArrayList<MountStorageBean>();
		}
		if (mGetMountdir == null) {
			mGetMountdir = new GetMountDir();
		}
	}

	/**
	 * Methods:getInstance
	 * 
	 * @Desc:get the singleton instance.
	 * 
	 * @return: MountStorageManage
	 */
	public static MountStorageManage getInstance() {
		if (mMountStorageManage == null) {
			mMountStorageManage = new MountStorageManage();
		}
		return mMountStorageManage;
	}

	/**
	 * Methods:acceptMountStorageDir
	 * 
	 * @Desc:accept mount storage dir list.
	 * 
	 * @param bUnNeedDisk
	 */
	public void acceptMountStorageDir(boolean bUnNeedDisk) {
		try {
			// The list is emptied first, so a reflection failure below leaves it empty or holding
			// only the volumes added before the failure.
			mStorageDirList.clear();
			final StorageManager storageManager = (StorageManager) FMApplication
					.getInstance().getApplicationContext()
					.getSystemService(Context.STORAGE_SERVICE);
			// 先拿到所有挂载的盘符，包括sdcard，usb:
			Method getVolumePaths = StorageManager.class.getMethod(
					"getVolumePaths", new Class[] {});
			getVolumePaths.setAccessible(true);
			Object result = getVolumePaths.invoke(storageManager, new Object[] {});

			mGetMountdir.getMountDirs();
			String defaultExtendPath = Environment
					.getExternalStorageDirectory().toString();
			String[] volumePaths = (String[]) result;
			for (int i = 0; i < volumePaths.length; i++) {
				String filePath = volumePaths[i];
				File volumeDir = new File(filePath);

				// Only volumes that are executable, readable and writable at this moment are
				// listed.
				if (isDirCanERW(volumeDir)) {
					MountStorageBean sourceMountStorageBean = new MountStorageBean();
					sourceMountStorageBean.setMSBValue(volumeDir,
							defaultExtendPath);
					// Repeated paths are added once, and the first occurrence wins.
					if (!isExistMountDir(filePath)) {
						// 不需要USB设备时跳过USB设备
						if (sourceMountStorageBean.getMSBType() == MountStorageBean.MSB_USB
								&& bUnNeedDisk) {
							continue;
						}
						mStorageDirList.add(sourceMountStorageBean);
					}
				}
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Methods:isExistMountDir
	 * 
	 * @Desc:judge mounted dir if exists
	 * 
	 * @param path
	 * 
	 * @return
	 */
	public boolean isExistMountDir(String path) {
		boolean isExist = false;
		// This is an exact string comparison, so "/mnt/usb" and "/mnt/usb/" count as different
		// paths.
		for (MountStorageBean bean : mStorageDirList) {
			if (bean.getMSBPath().equals(path)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Methods:isDirCanERW
	 * 
	 * @Desc:can execute, read and write or not.
	 * 
	 * @param:file
	 * 
	 * @return: boolean if can execute, read and write ,return true,else return false.
	 */
	private boolean isDirCanERW(File file) {
		return (file.canExecute() && file.canRead() && file.canWrite());
	}

	/**
	 * Methods:getUSBStoragePath
	 * 
	 * @Desc:get usb storage path
	 * 
	 * @param:type
	 * 
	 * @return: String
	 */
	public String getUSBStoragePath(int type) {
		return getStoragePathByType(type);
	}

	/**
	 * Methods:getSdcardStoragePath
	 * 
	 * @Desc:get sdcard storage path
	 * 
	 * @param:type
	 * 
	 * @return: String
	 */
	public String getSdcardStoragePath(int type) {
		return getStoragePathByType(type);
	}

	/**
	 * Methods:getExtandSdcardtoragePath
	 * 
	 * @Desc:get external sdcard storage path
	 * 
	 * @param:type
	 * 
	 * @return: String
	 */
	public String getExtandSdcardtoragePath(int type) {
		return getStoragePathByType(type);
	}
	
	/**
	 * Methods:getStoragePathByType
	 * 
	 * @Desc:get storage path by type
	 * 
	 * @param:type
	 * 
	 * @return: String
	 */
	private String getStoragePathByType(int type) {
		// The argument is compared with the MSB_* type constants. The result is the first matching
		// bean in volume order, or "" when none matches.
		String storagePath = "";
		for (MountStorageBean bean : mStorageDirList) {
			if (bean.getMSBType() == type) {
				storagePath = bean.getMSBPath();
				break;
			}
		}
		return storagePath;
	}

	/**
	 * Methods:getStorageDirList
	 * 
	 * @Desc:stroage dir list
	 * 
	 * @return
	 */
	public ArrayList<MountStorageBean> getStorageDirList() {
		// This is the live list, which each acceptMountStorageDir call clears and refills.
		return mStorageDirList;
	}
	
	/**
	 * Methods:getGetMountdir
	 * 
	 * @Desc:mount dir list
	 * 
	 * @return
	 */
	public GetMountDir getGetMountdir() {
		return mGetMountdir;
	}
}
