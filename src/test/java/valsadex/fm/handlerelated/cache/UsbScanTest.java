/*
 * Checks the USB disk file cache. Files on a mounted folder are scanned into one SQLite table per
 * category, and an old version-1 cache database is upgraded when opened. Storage is added and
 * accepted through StartApp and MountStorageManage, and then CacheManager's handler is started and
 * read through its cursor.
 */
package valsadex.fm.handlerelated.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import valsadex.fm.StartApp;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

@RunWith(RobolectricTestRunner.class)
public class UsbScanTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes three bytes so the file exists with a nonzero size, making any parent folders first.
	 */
	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
	}

	/**
	 * Lists the path column of every cached row in a category as a single list string.
	 */
	private static String rows(String category) {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = CacheManager.getInstance().query(category);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(cursor.getColumnIndex(FileSQLiteOpenHandler.COLUMN_PATH)));
		}
		cursor.close();
		return paths.toString();
	}

	@Test
	public void scanFillsOneTableACategoryLeavingOutHiddenThumbAndUnknownFiles() throws Exception {
		File usb = tmp.newFolder("usb");
		write(new File(usb, "Movies/Trip.MP4"));
		write(new File(usb, "song.mp3"));
		write(new File(usb, "Pictures/cat.jpg"));
		write(new File(usb, "docs/report.pdf"));
		write(new File(usb, "game.apk"));
		write(new File(usb, "backup.rar"));
		// notes.xyz has an extension no category takes, and the thumbs and .hidden folders hold
		// pictures the scan must skip, so none of these three files appear below.
		write(new File(usb, "notes.xyz"));
		write(new File(usb, "thumbs/small.jpg"));
		write(new File(usb, ".hidden/secret.jpg"));
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
		MountStorageManage.getInstance().acceptMountStorageDir(false);

		// Waits for USB scan work before the handler is started, and again after the explicit scan
		// so the tables are full when read.
		StartApp.waitForUsbScan(30000);
		CacheManager cache = CacheManager.getInstance();
		assertTrue(cache.startDBHandler());
		cache.scanFileInfoByUdisk();
		StartApp.waitForUsbScan(30000);

		// Paths are stored relative to the USB root with a leading slash, and the case of the
		// extension is kept.
		assertEquals("[/Movies/Trip.MP4]", rows("video"));
		assertEquals("[/song.mp3]", rows("audio"));
		assertEquals("[/Pictures/cat.jpg]", rows("picture"));
		assertEquals("[/docs/report.pdf]", rows("doc"));
		assertEquals("[/game.apk]", rows("apk"));
		assertEquals("[/backup.rar]", rows("zip"));
	}

	@Test
	public void aVersion1CacheOpensWithRepeatedPathsMergedAndThePathIndexAdded() throws Exception {
		File usb = tmp.newFolder("usb");
		// The cache file is put under the USB root at the path the OTG data source uses.
		File folder = new File(usb + CategoryOtgDataSourceHandler.CACHE_PATH);
		folder.mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(folder, "udisk_cache.db"), null);
		// Creates the six category tables of the old schema, with no unique constraint on _path.
		for (String table : new String[] { "video", "audio", "picture", "doc", "zip", "apk" }) {
			old.execSQL("create table " + table + "(_id integer primary key autoincrement, _name TEXT, _path TEXT,"
					+ " _size TEXT, _create_time TEXT, _modify_time TEXT, _type TEXT)");
		}
		// /a.pdf is inserted twice so the upgrade has a duplicate to merge.
		old.execSQL("insert into doc(_path) values ('/a.pdf'), ('/b.pdf'), ('/a.pdf')");
		old.setVersion(1);
		old.close();
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
		MountStorageManage.getInstance().acceptMountStorageDir(false);
		StartApp.waitForUsbScan(30000);

		assertTrue(CacheManager.getInstance().startDBHandler());
		// Opening the version-1 file leaves one row per path, in first-seen order.
		assertEquals("[/a.pdf, /b.pdf]", rows("doc"));
		ContentValues again = new ContentValues();
		again.put(FileSQLiteOpenHandler.COLUMN_PATH, "/b.pdf");
		// insert returns -1 on a constraint failure, which shows that a unique index on the path
		// column now exists.
		assertEquals(-1, CacheManager.getInstance().getFileSqlOpenHandler().getWritableDatabase().insert("doc", null, again));
	}
}
