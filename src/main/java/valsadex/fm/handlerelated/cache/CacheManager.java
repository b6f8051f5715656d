/*
 * Keeps a SQLite cache of the files on the USB disk, grouped by category. startDBHandler creates
 * the database helper, either on the disk or under external storage on the Android 5 route.
 * scanFileInfoByUdisk walks the disk on a background thread, collects files into mList and inserts
 * them into category tables with disk-relative paths. Then finish chains one background
 * updateCategory per category (video, audio, apk, doc, picture, zip), each dropping rows whose
 * files no longer exist. The isCurrentStart flag marks a scan or update in progress, and while it
 * is set getFileSqlOpenHandler returns null.
 */
package valsadex.fm.handlerelated.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valsadex.backupandrestore.BackupHandlerNewActivity;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheManager implements ICacheManager {

	/**
	 * Null until startDBHandler or startDBHandlerAndroid5 succeeds, and again after endDBHandler.
	 */
	private FileSQLiteOpenHandler mFileSQLiteOpenHandler = null;
	private static CacheManager mCacheManager = null;
	/**
	 * The worker thread reads this field after it starts, so it uses the last category set.
	 */
	private String mUpdateCategory;
	/**
	 * Scan results; cleared at the start of each scan so earlier files are not inserted again.
	 */
	private List<FileNode> mList = new ArrayList<FileNode>();
	/**
	 * Always this in the shown code, so each finished step goes to finish below.
	 */
	private ICacheManager mICacheManager = this;
	/**
	 * While set, a new scan or category update skips its work and getFileSqlOpenHandler returns
	 * null.
	 */
	private boolean isCurrentStart = false;

	/**
	 * One value per step of the scan-then-update chain driven by finish.
	 */
	public enum FinishClass {
		scanFileInfoByUdisk, updateCategory_VIDEO, updateCategory_AUDIO, updateCategory_DOC, updateCategory_PICTURE, updateCategory_ZIP, updateCategory_APK
	}

	private CacheManager() {
	}

	/**
	 * The single instance is created on the first call.
	 */
	public static CacheManager getInstance() {
		if (mCacheManager == null) {
			mCacheManager = new CacheManager();
		}
		return mCacheManager;
	}

	public FileSQLiteOpenHandler getFileSqlOpenHandler() {
		if (isCurrentStart) {
			return null;
		}
		return mFileSQLiteOpenHandler;
	}

	public void endDBHandler() {
		mFileSQLiteOpenHandler = null;
	}

	/**
	 * On the Android 5 route the database goes under external storage, not the disk: an existing
	 * directory is passed to deleteFile, a missing one is created. Otherwise it returns false and
	 * leaves the helper unchanged.
	 */
	public boolean startDBHandlerAndroid5() {
		boolean bRet = false;
		if (BackupHandlerNewActivity.isAndroid5Operation()) {
			String path = Environment.getExternalStorageDirectory().toString() + "/" + CategoryOtgDataSourceHandler.CACHE_PATH;
			File dbFile = new File(path);
			if (dbFile.exists() && dbFile.isDirectory()) {
				BackupHandlerNewActivity.deleteFile(dbFile);
			} else {
				dbFile.mkdirs();
			}
			mFileSQLiteOpenHandler = new FileSQLiteOpenHandler(
					FMApplication.getInstance().getApplicationContext(), path);

			bRet = true;

		}
		return bRet;

	}

	public boolean startDBHandler() {

		boolean bRet = false;
		// With no disk, the result is false and the helper is not touched.
		if (isExistUDisk()) {
			if (BackupHandlerNewActivity.isAndroid5Operation()) {
				bRet = startDBHandlerAndroid5();
			} else {
				File file = new File(getOtgUdiskPath()
						+ CategoryOtgDataSourceHandler.CACHE_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				mFileSQLiteOpenHandler = new FileSQLiteOpenHandler(FMApplication.getInstance().getApplicationContext(), getOtgUdiskPath()
						+ CategoryOtgDataSourceHandler.CACHE_PATH);
				bRet = true;
			}
		}
		return bRet;
	}

	public void scanFileInfoByUdisk() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!isCurrentStart) {
					if (isExistUDisk()) {
						isCurrentStart = true;
						// A disk removed during the scan (the helper cleared, the file gone) must not
						// leave the flag set, or no later scan or update would ever run.
						try {
							mList.clear();
							File file = new File(getOtgUdiskPath());
							if (file.exists()) {
								// listFiles may return null; scanFileInfiByUdisk accepts null and
								// does nothing.
								scanFileInfiByUdisk(file.listFiles());
								insert();
							}
						} finally {
							// The flag is cleared before finish runs, so the first category update
							// is not skipped.
							isCurrentStart = false;
						}
					} else {
						// Without a disk the thread ends without calling finish, so the update
						// chain never starts.
						return;
					}
					mICacheManager.finish(FinishClass.scanFileInfoByUdisk);
				}
			}
		}).start();
	}

	public void updateCategory(String category) {
		mUpdateCategory = category;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!isCurrentStart) {
					isCurrentStart = true;
					// As in the scan: a disk removed meanwhile must not leave the flag set.
					try {
						List<String> pathList = new ArrayList<String>();
						// Stored paths are relative, so fileIsExists prefixes the disk root.
						// Missing paths are collected first and deleted only after the read cursor
						// is done.
						SQLiteDatabase db = mFileSQLiteOpenHandler
								.getReadableDatabase();
						Cursor cur = db.query(mUpdateCategory, new String[] { 
								FileSQLiteOpenHandler.COLUMN_PATH }, null, null,
								null, null, null, null);

						for (cur.moveToFirst(); !cur.isAfterLast(); cur
								.moveToNext()) {
							String filePath = cur.getString(0);
							if (!fileIsExists(filePath)) {
								pathList.add(filePath);
							}
						}
						db.close();
						// The readable handle is closed and a writable one opened for the deletes.
						db = mFileSQLiteOpenHandler.getWritableDatabase();
						for (String path : pathList) {
							db.delete(mUpdateCategory,
									FileSQLiteOpenHandler.COLUMN_PATH + "=?",
									new String[] { path });
						}
						db.close();
					} finally {
						isCurrentStart = false;
					}

				}
				// Called even when the work was skipped, so the chain still moves to the next
				// category.
				updateCallbackByCategory(mUpdateCategory);
			}
		}).start();
	}

	public void updateFileNameInDatabase(String category, FileNode newFileNode) {
		SQLiteDatabase db = mFileSQLiteOpenHandler.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(FileSQLiteOpenHandler.COLUMN_NAME,
					newFileNode.getFileName());
			values.put(FileSQLiteOpenHandler.COLUMN_PATH,
					newFileNode.getFilePath());
			db.update(category, values, FileSQLiteOpenHandler.COLUMN_ID + "=?",
					new String[] { newFileNode.getFileID() });
			db.close();
		}
	}

	public void deleteFileInDatebase(String category, String FileID) {
		SQLiteDatabase db = mFileSQLiteOpenHandler.getWritableDatabase();
		if (db.isOpen()) {

			db.delete(category, FileSQLiteOpenHandler.COLUMN_ID + "=?",
					new String[] { FileID });
			db.close();
		}
	}

	/**
	 * Hidden files and folders are skipped. Files whose full path contains "thumb" anywhere,
	 * folder names included, are left out. An exception inside one subfolder is printed so the
	 * rest of the walk goes on.
	 */
	public void scanFileInfiByUdisk(File[] files) {
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (!f.isHidden()) {
					if (f.isDirectory()) {
						File[] newFileList = new File(f.getAbsolutePath())
								.listFiles();
						try {
							scanFileInfiByUdisk(newFileList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (!f.getPath().contains("thumb")) {
							mList.add(File2FileNode(f));
						}
					}
				}
			}
		}
	}

	private FileNode File2FileNode(File f) {
		FileNode file = new FileNode();
		file.setFileName(f.getName());
		file.setFilePath(f.getPath());
		file.setFileSize(String.valueOf(f.length()));
		// Both create and modify time come from lastModified. Type is 1 for a file and 0
		// otherwise, and only files reach here.
		file.setFileCreateTime(String.valueOf(f.lastModified()));
		file.setFileModifyTime(String.valueOf(f.lastModified()));
		file.setFileType(String.valueOf(f.isFile() ? 1 : 0));
		return file;
	}

	/**
	 * Files with no known category are skipped. The category name is the table name. A path
	 * already in the table hits the unique index, and insert then returns -1 instead of throwing.
	 */
	public void insert() {
		if (mList.size() > 0) {
			SQLiteDatabase db = mFileSQLiteOpenHandler.getWritableDatabase();
			for (FileNode f : mList) {
				if (getFileCategory(f.getFilePath()) != null) {
					ContentValues values = new ContentValues();
					values.put(FileSQLiteOpenHandler.COLUMN_NAME,
							f.getFileName());
					
					values.put(FileSQLiteOpenHandler.COLUMN_PATH,
							AbsolutePath2RelativePath(f.getFilePath()));
					values.put(FileSQLiteOpenHandler.COLUMN_SIZE,
							f.getFileSize());
					values.put(FileSQLiteOpenHandler.COLUMN_MODIFYTIME,
							f.getFileModifyTime());
					values.put(FileSQLiteOpenHandler.COLUMN_TYPY,
							f.getFileType());
					values.put(FileSQLiteOpenHandler.COLUMN_CREATETIME,
							f.getFileCreateTime());
					db.insert(getFileCategory(f.getFilePath()), "name", values);
				}
			}
			db.close();
		}
	}

	@SuppressLint("DefaultLocale")
	public String getFileCategory(String filePath) {
		int index = filePath.lastIndexOf(".");
		if (index != -1) {
			String suffix = filePath.substring(index + 1).toUpperCase();
			return getFilecategoryBySuffix(suffix);
		}
		return null;
	}

	public Cursor query(String category) {
		SQLiteDatabase db = mFileSQLiteOpenHandler.getReadableDatabase();
		// The cursor is returned open and the database is not closed, so the caller must close the
		// cursor.
		return db.query(category, null, null, null, null, null, null);
	}

	private void updateCallbackByCategory(String category) {
		// An unknown category sends no callback, so the chain stops there.
		if (category.equals("video")) {
			mICacheManager.finish(FinishClass.updateCategory_VIDEO);
		} else if (category.equals("audio")) {
			mICacheManager.finish(FinishClass.updateCategory_AUDIO);
		} else if (category.equals("picture")) {
			mICacheManager.finish(FinishClass.updateCategory_PICTURE);
		} else if (category.equals("doc")) {
			mICacheManager.finish(FinishClass.updateCategory_DOC);
		} else if (category.equals("apk")) {
			mICacheManager.finish(FinishClass.updateCategory_APK);
		} else if (category.equals("zip")) {
			mICacheManager.finish(FinishClass.updateCategory_ZIP);
		}
	}

	private boolean fileIsExists(String filePath) {
		File file = new File(getOtgUdiskPath() + filePath);
		return file.exists();
	}

	public boolean isExistCacheFileInUdisk() {
		boolean bRet = false;
		if (isExistUDisk()) {
			String path = getOtgUdiskPath();
			File file = new File(path + CategoryOtgDataSourceHandler.CACHE_PATH);
			bRet = file.exists();
		}
		return bRet;
	}

	public boolean isExistUDisk() {
		boolean bRet = false;
		// A USB path equal to the empty string counts as no disk.
		if (!(getOtgUdiskPath().equals(""))) {
			bRet = true;
		}
		return bRet;
	}

	public String getOtgUdiskPath() {
		return MountStorageManage.getInstance().getUSBStoragePath(MountStorageBean.MSB_USB);
	}
	
	public boolean isUDiskPath(String mfbPath) {	
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();

		// Any path containing "sdcard", e.g. "/storage/sdcard1/x", or equal to the external
		// storage root counts as not USB; every other path counts as USB.
		if(sdcardPath.equals(mfbPath) ||  mfbPath.indexOf("sdcard") != -1 ) {
			return false;
		}
		return true;

	}

	private String getFilecategoryBySuffix(String fileType) {
		String s = fileType.toUpperCase(Locale.getDefault());
		// Checks run in order picture, video, doc, audio, apk, zip. The entries containing a space
		// only match a suffix that contains that space.
		if (s.equals("JPG") || s.equals("JPEG") || s.equals("GIF")
				|| s.equals("PNG") || s.equals("BMP") || s.equals("TIF")
				|| s.equals("TIFF") || s.equals("BMPF") || s.equals("ICO")
				|| s.equals("CUR") || s.equals("XBM")) {
			return "picture";
		} else if (s.equals("MP4") || s.equals("MOV") || s.equals("MPV")
				|| s.equals("3GP") || s.equals("MPG") || s.equals("MKV")
				|| s.equals("RM") || s.equals("RMVB") || s.equals("WMV")
				|| s.equals("AVI") || s.equals("M4V") || s.equals("TS")
				|| s.equals("TP") || s.equals("FLV") || s.equals("ASF")
				|| s.equals("VOB") || s.equals("MTS") || s.equals("M2TS")
				|| s.equals("DIVX") || s.equals("OGM") || s.equals("TRP")
				|| s.equals("WMV") || s.equals("MPEG") || s.equals("SWF")) {
			return "video";
		} else if (s.equals("DOC") || s.equals("DOCX") || s.equals("PAGES")
				|| s.equals("RTF") || s.equals("TXT") || s.equals("XLS")
				|| s.equals("XLSX") || s.equals("NUMBERS") || s.equals("PPT")
				|| s.equals("PPTX") || s.equals("KEY") || s.equals("PDF")
				|| s.equals("HTML") || s.equals("HTM")) {
			return "doc";
		} else if (s.equals("MP3") || s.equals("M4A") || s.equals("OGG")
				|| s.equals("FLAC") || s.equals("APE") || s.equals("AAC")
				|| s.equals("ADTS") || s.equals("CAF") || s.equals("SND")
				|| s.equals("AU") || s.equals("SD2") || s.equals("SND")
				|| s.equals("WAV") || s.equals("AC3") || s.equals("AIF")
				|| s.equals("AIFF") || s.equals("AIFC")
				|| s.equals("AAC PROTECTED") || s.equals("FLA")
				|| s.equals("MP3 VBR") || s.equals("AUDIBLE")
				|| s.equals("APPLE LOSSLESS") || s.equals("M4P")) {
			return "audio";
		} else if (s.equals("APK")) {
			return "apk";
		} else if (s.equals("ZIP") || s.equals("RAR")) {
			return "zip";
		} else {
			return null;
		}
	}

	private String RelativePath2AbsolutePath(String rpath) {
		// Prefixes the disk root to a stored relative path.
		return getOtgUdiskPath() + rpath;
	}

	private String AbsolutePath2RelativePath(String apath) {
		// replace removes every occurrence of the root, not only the leading one: root "/mnt/usb"
		// turns "/mnt/usb/a.mp4" into "/a.mp4".
		return apath.replace(getOtgUdiskPath(), "");
	}

	@Override
	public void finish(FinishClass clasz) {
		// Each step starts the next category update. After zip the chain ends and clears the flag.
		if (clasz == FinishClass.scanFileInfoByUdisk) {
			updateCategory("video");
		} else if (clasz == FinishClass.updateCategory_VIDEO) {
			updateCategory("audio");
		} else if (clasz == FinishClass.updateCategory_AUDIO) {
			updateCategory("apk");
		} else if (clasz == FinishClass.updateCategory_APK) {
			updateCategory("doc");
		} else if (clasz == FinishClass.updateCategory_DOC) {
			updateCategory("picture");
		} else if (clasz == FinishClass.updateCategory_PICTURE) {
			updateCategory("zip");
		} else if (clasz == FinishClass.updateCategory_ZIP) {
			isCurrentStart = false;
		}
	}
}
