/*
 * Holds the description of one mounted storage directory. setMSBValue fills in its name, path,
 * type, byte sizes and read/write flag from a File, using the two StatFs helpers for the sizes.
 * The id and mounted time are set only through their setters.
 */
package valsadex.fm.handlerelated.storagemanage;

import android.annotation.SuppressLint;
import android.os.StatFs;

import java.io.File;

@SuppressLint({"NewApi", "DefaultLocale"})
public class MountStorageBean {

	// 自带SD卡类型
	public static final int MSB_SDCARD = 100;
	// 扩展卡类型
	public static final int MSB_EXTENT_SDCARD = 101;
	// USB存储类型
	public static final int MSB_USB = 102;

	// mount stroge id
	private String mMSBId = "";

	// mount strorge name
	private String mMSBName = "";

	// mount strorge path
	private String mMSBPath = "";

	// mount strorge type: MSB_SDCARD, MSB_EXTENT_SDCARD or MSB_USB
	private int mMSBType = 0;

	// mount strorge total size.
	private long mMSBTotalSize = 0;

	// mount strorge available size.
	private long mMSBAvailableSize = 0;

	// mount strorge mounted time
	private String mMSBTime = "";

	// mount strorge read/write
	private String mMSBLimit = "";

	public String getMSBId() {
		return mMSBId;
	}

	public void setMSBId(String id) {
		mMSBId = id;
	}

	public String getMSBName() {
		return mMSBName;
	}

	public void setMSBName(String name) {
		mMSBName = name;
	}

	public String getMSBPath() {
		return mMSBPath;
	}

	public void setMSBPath(String path) {
		mMSBPath = path;
	}

	public int getMSBType() {
		return mMSBType;
	}

	public void setMSBType(int type) {
		mMSBType = type;
	}

	public long getMSBTotalSize() {
		return mMSBTotalSize;
	}

	// The int argument is widened to long; setMSBValue bypasses this setter and stores the long
	// from getStorageTotalSize directly.
	public void setMSBTotalSize(int size) {
		mMSBTotalSize = size;
	}

	public long getMSBAvailableSize() {
		return mMSBAvailableSize;
	}

	public void setMSBAvailableSize(int size) {
		mMSBAvailableSize = size;
	}

	public String getMSBTime() {
		return mMSBTime;
	}

	public void setMSBTime(String time) {
		mMSBTime = time;
	}

	public String getMSBLimit() {
		return mMSBLimit;
	}

	public void setMSBLimit(String limit) {
		mMSBLimit = limit;
	}

	/**
	 * Methods:setMSBValue
	 * 
	 * @Desc:set mount storage dir value.
	 * 
	 * @param file
	 * @param defaultExtendStroagePath
	 */
	public void setMSBValue(File file, String defaultExtendStroagePath) {
		mMSBName = file.getName();
		mMSBPath = file.getPath();
		// The path is compared exactly with the default path, so "/mnt/sdcard/" with a trailing
		// slash would not match "/mnt/sdcard" and falls through to the name checks.
		if (file.getPath().equals(defaultExtendStroagePath)) {
			mMSBType = MSB_SDCARD;
		} else {
			// The name is lowercased first, so "UDisk0" or "USB_1" are both classed as MSB_USB,
			// while a name like "extsd" becomes MSB_EXTENT_SDCARD.
			if (mMSBName.toLowerCase().contains("udisk")
					|| mMSBName.toLowerCase().contains("usb")) {
				mMSBType = MSB_USB;
			} else {
				mMSBType = MSB_EXTENT_SDCARD;
			}
		}

		mMSBTotalSize = getStorageTotalSize(file.getPath());
		mMSBAvailableSize = getStorageAvaliableSize(file.getPath());
		// The limit holds only "rw" or "r", depending on whether the directory is writable now.
		if (file.canWrite()) {
			mMSBLimit = "rw";
		} else {
			mMSBLimit = "r";
		}
	}

	/**
	 * Methods:getStorageAvaliableSize
	 * 
	 * @Desc:get mount storage avaliable size.
	 * 
	 * @param storagePath
	 * 
	 * @return
	 */

	public long getStorageAvaliableSize(String storagePath) {
		long storageSize = 0;
		try {
			final StatFs statFs = new StatFs(storagePath);
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			// Both factors are long, so the product is computed in 64 bits; for example, 4096-byte
			// blocks with 250000 available gives 1024000000 bytes.
			storageSize = blockSize * availableBlocks;
		} catch (Exception e) {
			// Any failure from StatFs, such as a path that cannot be queried, is reported as size
			// 0.
			storageSize = 0;
			e.printStackTrace();
		}
		return storageSize;
	}

	/**
	 * Methods:getStorageTotalSize
	 * 
	 * @Desc:get mount storage total size.
	 * 
	 * @param storagePath
	 * 
	 * @return
	 */
	public long getStorageTotalSize(String storagePath) {
		long storageSize = 0;
		try {
			final StatFs statFs = new StatFs(storagePath);
			long blockSize = statFs.getBlockSize();
			long tatalBlocks = statFs.getBlockCount();
			// Counts every block on the file system rather than only the available ones.
			storageSize = blockSize * tatalBlocks;
		} catch (Exception e) {
			storageSize = 0;
			e.printStackTrace();
		}
		return storageSize;
	}
}
