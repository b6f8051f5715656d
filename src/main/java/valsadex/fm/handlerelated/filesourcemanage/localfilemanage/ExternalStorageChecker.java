package valsadex.fm.handlerelated.filesourcemanage.localfilemanage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import valsadex.fm.application.FMApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外部存储的检查：存储卷的挂载点、卷标、文件系统、挂载状态与容量。
 * The storages are the device's storage volumes and the default storage; in force mode the mount
 * points under /storage and /mnt listed in /proc/mounts are added too.
 */
public class ExternalStorageChecker {
	// scan conditions for getStoragePaths(int) and count(int)
	public static final int GET_ALL_STORAGE = 0;
	public static final int OMIT_DEFAULT_STORAGE = 1;
	public static final int OMIT_UNMOUNT_STORAGE = 2;

	public static class FsInfo {
		public String mountPoint;
		public String labelForVolume;
		public String fileSystem;
		public boolean isMounted;
		public long totalSzie;
		public long availableSize;
	}

	private ArrayList<String> mStoragePaths = new ArrayList<String>();
	private Map<String, String> mLabels = new HashMap<String, String>();
	// mount point -> file system, from /proc/mounts
	private Map<String, String> mFileSystems = new HashMap<String, String>();

	public ExternalStorageChecker(boolean forceMode) {
		readMounts();
		addStoragePath(getDefaultStoragePath(), null);
		Context context = FMApplication.getInstance();
		if (context != null) {
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			// the volume paths through the hidden call MountStorageManage uses, which every API level has
			try {
				String[] volumePaths = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(storageManager);
				for (String volumePath : volumePaths) {
					addStoragePath(volumePath, null);
				}
			} catch (Exception e) {
			}
		}
		if (forceMode) {
			for (String mountPoint : mFileSystems.keySet()) {
				if (mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/")) {
					addStoragePath(mountPoint, null);
				}
			}
		}
	}

	private void addStoragePath(String path, String label) {
		if (path != null && !mStoragePaths.contains(path)) {
			mStoragePaths.add(path);
			mLabels.put(path, label);
		}
	}

	private void readMounts() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(" ");
				if (fields.length > 2) {
					mFileSystems.put(fields[1], fields[2]);
				}
			}
		} catch (IOException e) {
			// no mount table: file systems stay unknown
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String getDefaultStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public String getDefaultStorageStatus() {
		return Environment.getExternalStorageState();
	}

	public String[] getStoragePaths() {
		return getStoragePaths(GET_ALL_STORAGE);
	}

	public String[] getStoragePaths(int cond) {
		List<String> paths = new ArrayList<String>();
		for (String path : mStoragePaths) {
			if ((cond & OMIT_DEFAULT_STORAGE) != 0 && path.equals(getDefaultStoragePath())) {
				continue;
			}
			if ((cond & OMIT_UNMOUNT_STORAGE) != 0 && !isMounted(path)) {
				continue;
			}
			paths.add(path);
		}
		return paths.toArray(new String[paths.size()]);
	}

	public int count(int cond) {
		return getStoragePaths(cond).length;
	}

	/**
	 * The storage that holds path (the storage itself or a path below it, existing or not); null
	 * when no storage holds it.
	 */
	public FsInfo getExStorageInfo(String path) {
		for (String storagePath : mStoragePaths) {
			if (path.equals(storagePath) || path.startsWith(storagePath + "/")) {
				FsInfo fsInfo = new FsInfo();
				fsInfo.mountPoint = storagePath;
				fsInfo.labelForVolume = mLabels.get(storagePath);
				fsInfo.fileSystem = mFileSystems.containsKey(storagePath) ? mFileSystems.get(storagePath) : "unknown";
				fsInfo.isMounted = isMounted(storagePath);
				if (fsInfo.isMounted) {
					try {
						StatFs statFs = new StatFs(storagePath);
						fsInfo.totalSzie = (long) statFs.getBlockCount() * statFs.getBlockSize();
						fsInfo.availableSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
					} catch (IllegalArgumentException e) {
						fsInfo.isMounted = false;
					}
				}
				return fsInfo;
			}
		}
		return null;
	}

	private boolean isMounted(String path) {
		// the volume state through the hidden call that goes with getVolumePaths
		try {
			StorageManager storageManager = (StorageManager) FMApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
			return Environment.MEDIA_MOUNTED.equals(StorageManager.class.getMethod("getVolumeState", String.class).invoke(storageManager, path));
		} catch (Exception e) {
			return false;
		}
	}
}
