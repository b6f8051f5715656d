/*
 * Runs the home page as the launcher starts it and checks several things: its storage list and the
 * screens its rows and buttons open, and the USB mount, removal and grant flows together with
 * their cache database. It also checks the USB receiver count across a recreate, the center
 * dialog's message and the back key. setUp waits for any running USB scan and registers the
 * internal storage. Tests that need a USB disk either add it before startHome or add it later and
 * broadcast the mount.
 */
package valsadex.fm.viewrelated.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import devicestandin.StorageDocuments;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.cache.UsbStateReceiver;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.viewrelated.dialog.basedialog.CenterDialog;
import valsadex.fm.viewrelated.homepage.diskCapacityShow.DirectoryDiskSeekBar;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File internal;

	@Before
	public void setUp() throws Exception {
		StartApp.waitForUsbScan(30000);
		internal = Environment.getExternalStorageDirectory();
		StartApp.addStorage(internal, true);
	}

	/**
	 * Runs the main looper's tasks due within the next two seconds, so posted UI work takes
	 * effect.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Gives the started activity's simple class name followed by its extras, for example
	 * BrowseExploreActivityBundle[{storageType=102}], so one string checks both the target and its
	 * arguments.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName().replaceAll(".*\\.", "") + intent.getExtras();
	}

	/**
	 * Launches the app, lets the main looper run, waits for any USB scan the start began, then
	 * lays the page out at 480 by 800 so its list rows exist.
	 */
	private static HomePageActivity startHome() throws Exception {
		HomePageActivity home = (HomePageActivity) StartApp.startFromLauncher();
		idle();
		StartApp.waitForUsbScan(30000);
		StartApp.layout(home, 480, 800);
		return home;
	}

	@Test
	public void listsEachStorageAndOpensTheScreensOfItsRowsAndButtons() throws Exception {
		File usb = tmp.newFolder("usb");
		StartApp.addStorage(usb, false);
		// 8,000,000 blocks of 4096 bytes, 2,000,000 of them free: 32,768 MB in all, 24,576 MB used
		ShadowStatFs.registerStats(usb, 8000000, 2000000, 2000000);
		HomePageActivity home = startHome();

		ListView disks = (ListView) home.findViewById(R.id.homepage_disk_lv);
		assertEquals(2, disks.getAdapter().getCount());
		List<String> first = StartApp.texts(disks.getChildAt(0));
		assertEquals("Internal storage", first.get(0));
		// The internal storage figures depend on the host, so only the shape of the text is
		// checked, with two spaces before Available.
		assertTrue(first.get(1), first.get(1).matches("Used \\S+ \\w+  Available \\S+ \\w+"));
		// The GB figures use powers of ten: 24,576,000,000 used bytes show as 24.58 GB, and
		// 8,192,000,000 free bytes as 8.19 GB.
		assertEquals(Arrays.asList("USB disk", "Used 24.58 GB  Available 8.19 GB"), StartApp.texts(disks.getChildAt(1)));
		idle();
		DirectoryDiskSeekBar bar = (DirectoryDiskSeekBar) disks.getChildAt(1).findViewById(R.id.direct_disk_progressbar);
		assertEquals(32768, bar.getMax());
		assertEquals(24576, bar.getProgress());

		shadowOf(disks).performItemClick(1);
		// The USB row, second in the list, opens the explorer with storageType 102.
		assertEquals("BrowseExploreActivityBundle[{storageType=102}]", started(nextStarted()));
		home.findViewById(R.id.homepage_music_btn).performClick();
		assertEquals("BrowseCategoryActivityBundle[{CategoryType=audio}]", started(nextStarted()));
		home.findViewById(R.id.homepage_backup_btn).performClick();
		assertEquals("BackupHandlerNewActivityBundle[{}]", started(nextStarted()));
		home.findViewById(R.id.homepage_recommend_btn).performClick();
		assertEquals("AppInstallActivityBundle[{}]", started(nextStarted()));
	}

	@Test
	public void usbDiskMountRefreshesAndScansRemovalDropsIt() throws Exception {
		HomePageActivity home = startHome();
		ListView disks = (ListView) home.findViewById(R.id.homepage_disk_lv);
		assertEquals(1, disks.getAdapter().getCount());

		File usb = tmp.newFolder("usb");
		new File(usb, "Movies").mkdirs();
		new FileOutputStream(new File(usb, "Movies/trip.mp4")).close();
		StartApp.addStorage(usb, false);
		// The mount broadcast makes the home page refresh its list and start a scan, and
		// waitForUsbScan lets that scan finish before the database is read.
		home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
		idle();
		assertEquals(2, disks.getAdapter().getCount());
		assertEquals("USB disk found, scanning it", ShadowToast.getTextOfLatestToast());
		StartApp.waitForUsbScan(30000);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				usb + CategoryOtgDataSourceHandler.CACHE_PATH + "udisk_cache.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor video = db.query("video", new String[] { "_path" }, null, null, null, null, null);
		assertTrue(video.moveToFirst());
		// Paths in the cache database are relative to the USB root.
		assertEquals("/Movies/trip.mp4", video.getString(0));
		video.close();
		db.close();

		// Clearing the volume list drops the internal storage as well, so it is registered again
		// and only the USB disk is gone.
		shadowOf(home.getSystemService(StorageManager.class)).resetStorageVolumeList();
		StartApp.addStorage(internal, true);
		home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
		idle();
		assertEquals(1, disks.getAdapter().getCount());
		assertEquals("USB disk removed", ShadowToast.getTextOfLatestToast());
		// Removal also closes the cache database handle, and backup then refuses with a toast
		// instead of opening its screen.
		assertNull(CacheManager.getInstance().getFileSqlOpenHandler());
		home.findViewById(R.id.homepage_backup_btn).performClick();
		assertEquals("Insert a USB disk to back up to", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void grantingTheUsbDiskTreeRunsTheScan() throws Exception {
		File usb = tmp.newFolder("usb");
		StartApp.addStorage(usb, false);
		HomePageActivity home = startHome();
		// late.pdf is created after the start's scan, so finding it later shows that the grant ran
		// a new scan.
		new FileOutputStream(new File(usb, "late.pdf")).close();
		StorageDocuments documents = Robolectric.buildContentProvider(StorageDocuments.class)
				.create(StorageDocuments.AUTHORITY).get();
		documents.setRoot("usb", usb);

		// The granted tree URI arrives as an activity result; the home page stores it, as
		// getUsbDiskUri shows, and starts a scan.
		home.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(StorageDocuments.treeUri("usb")));
		StartApp.waitForUsbScan(30000);

		assertEquals(StorageDocuments.treeUri("usb").toString(), UsbDiskFileManager.getUsbDiskUri(home));
		Cursor doc = CacheManager.getInstance().query("doc");
		assertTrue(doc.moveToFirst());
		assertEquals("/late.pdf", doc.getString(doc.getColumnIndex("_path")));
		doc.close();
	}

	@Test
	public void aRecreatedHomePageLeavesOneUsbReceiver() throws Exception {
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		controller.recreate();
		idle();
		int receivers = 0;
		// Counts the registered receivers of type UsbStateReceiver; the recreated page must not
		// leave its old one behind, so exactly one remains.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof UsbStateReceiver) {
				receivers++;
			}
		}
		assertEquals(1, receivers);
	}

	@Test
	public void centerDialogShowsTheMessageItIsMadeWith() throws Exception {
		CenterDialog dialog = new CenterDialog(startHome(), "Delete 2 tasks?");
		dialog.show();
		assertEquals("Delete 2 tasks?",
				((TextView) dialog.findViewById(R.id.center_dialog_center_tvinfo)).getText().toString());
	}

	@Test
	public void firstBackOnlyWarnsThatASecondOneLeaves() throws Exception {
		HomePageActivity home = startHome();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only shows the warning and keeps the page open.
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
