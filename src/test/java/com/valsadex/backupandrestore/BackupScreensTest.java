/*
 * Robolectric tests that drive the backup screens the way a user would. Each test registers an
 * internal storage, a USB folder and the device providers, then reaches the backup screen through
 * the home page's button. From there it ticks cells in the item grid and clicks buttons. It then
 * checks either the files written under the USB disk's FileManager/backup folder or the rows put
 * back into the SMS, call log and contact providers. Backup and restore run on worker threads, so
 * a test snapshots the live threads before starting one and waits for the new threads. It then
 * idles the main looper so that posted text, toasts and list refreshes land before asserting.
 */
package com.valsadex.backupandrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.valsadex.backup.view.selectpathview.StoragedirView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
	/**
	 * A fresh folder per test holds the USB disk, so a record written by one test never appears in
	 * another test's history list.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The SMS provider is addressed by its bare content URI, and count(SMS) counts every row it
	 * holds.
	 */
	private static final Uri SMS = Uri.parse("content://sms");
	private File internal;
	private File usb;
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		// The internal storage is registered first and as primary, the USB folder after it as
		// removable. The homepage test expects the USB disk at index 1 of the storage list.
		internal = Environment.getExternalStorageDirectory();
		StartApp.addStorage(internal, true);
		usb = tmp.newFolder("usb");
		StartApp.addStorage(usb, false);
		StartApp.addDeviceProviders();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static void idle() {
		// Runs the main looper's tasks due within one second of fake time, so work the screens
		// post after a click runs before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static Intent nextStarted() {
		// Each call consumes the oldest started intent not yet handed out, and returns null when
		// none is pending.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails at once if the intent targets another screen; the 480x800 layout creates the list
		// and grid children that tests reach with getChildAt.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		StartApp.layout(activity, 480, 800);
		return activity;
	}

	/** The home page's backup button, as the app starts it. */
	private BackupHandlerNewActivity openBackupScreen() throws Exception {
		// startFromLauncher follows every screen the launcher hands on to and returns the last
		// one, which must carry the backup button.
		Activity home = StartApp.startFromLauncher();
		idle();
		home.findViewById(R.id.homepage_backup_btn).performClick();
		return open(BackupHandlerNewActivity.class, nextStarted());
	}

	private static void write(File file, String text) throws IOException {
		// Missing parent folders are created, so a test can write straight into a record path that
		// does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private int count(Uri uri) {
		// No projection or selection is given, so every row at the URI is counted; the cursor is
		// closed before returning.
		Cursor c = resolver.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private void runWorkersAndIdle(Set<Thread> known) throws InterruptedException {
		// Waits up to 30 seconds for threads named Thread-n that were not in known, then idles so
		// the results they posted reach the views.
		StartApp.waitForWorkers(known, 30000);
		idle();
	}

	private static List<String> cellStates(Activity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.bhandler_selectitem_gv);
		List<String> states = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View image = grid.getChildAt(i).findViewById(R.id.backupselectitem_image);
			// A disabled image reads off even if selected; an enabled one reads ticked when
			// selected and - otherwise.
			states.add(!image.isEnabled() ? "off" : image.isSelected() ? "ticked" : "-");
		}
		return states;
	}

	private static void tapCell(Activity screen, int index) {
		GridView grid = (GridView) screen.findViewById(R.id.bhandler_selectitem_gv);
		grid.getChildAt(index).findViewById(R.id.backupselectitem_image).performClick();
		idle();
	}

	private static List<Integer> shownIcons(View row) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : new int[] { R.id.pb_selectPath_status_sms, R.id.pb_selectPath_status_call,
				R.id.pb_selectPath_status_contact, R.id.pb_selectPath_status_video, R.id.pb_selectPath_status_photo }) {
			// One 0 or 1 per status icon in the fixed order SMS, call log, contacts, video, photo.
			// A record holding only call.csv gives [0, 1, 0, 0, 0].
			shown.add(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return shown;
	}

	private File backupRoot() {
		// Records sit in other/ under this folder, while photo and video copies go to picture/ and
		// video/ beside it rather than inside a record.
		return new File(usb, "FileManager/backup");
	}

	/** A record as a backup leaves it: sms, call log, one contact, one photo and one video with their files.xml. */
	private File writeRecord() throws IOException {
		File record = new File(backupRoot(), "other/2026-01-02 03-04-05(Pixel)");
		// The first body holds a comma and a newline and is therefore quoted; it must be read as
		// one message, not split into two rows.
		write(new File(record, "sms.csv"), "10086,\"Bill: 12,50\nThanks\",1429171769000,0,1,,-1,1\r\n"
				+ "10086,second,1429171769500,0,1,,-1,1\r\n");
		write(new File(record, "call.csv"), "10010,1429171769001,1,3,12\r\n");
		write(new File(record, "contacts.vcf"),
				"BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lee;Anne;;;\r\nFN:Anne Lee\r\nTEL;TYPE=CELL:+1 555 0100\r\nEND:VCARD\r\n");
		write(new File(backupRoot(), "picture/a.jpg"), "jpeg bytes");
		// files.xml ties each copied file to the absolute path it came from under the internal
		// storage, where a restore puts it back.
		write(new File(backupRoot(), "picture/files.xml"), "<?xml version='1.0' encoding='UTF-8' ?><files>"
				+ "<file id=\"1\" name=\"a.jpg\" path=\"" + internal + "/DCIM/Camera/a.jpg\" /></files>");
		write(new File(backupRoot(), "video/v.mp4"), "mp4 bytes");
		write(new File(backupRoot(), "video/files.xml"), "<?xml version='1.0' encoding='UTF-8' ?><files>"
				+ "<file id=\"2\" name=\"v.mp4\" path=\"" + internal + "/Movies/v.mp4\" /></files>");
		return record;
	}

	@Test
	public void newBackupWritesTheTickedTypesToTheUsbDisk() throws Exception {
		// One message, one call, one named contact, and a photo and a video on the internal
		// storage give each of the five grid items something to back up.
		ContentValues sms = new ContentValues();
		sms.put("address", "10086");
		sms.put("body", "Bill: 12,50\nThanks");
		sms.put("date", 1429171769000L);
		resolver.insert(SMS, sms);
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "10010");
		call.put(CallLog.Calls.DATE, 1429171769001L);
		resolver.insert(CallLog.Calls.CONTENT_URI, call);
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues name = new ContentValues();
		name.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		name.put(StructuredName.DISPLAY_NAME, "Anne Lee");
		resolver.insert(ContactsContract.Data.CONTENT_URI, name);
		write(new File(internal, "DCIM/Camera/a.jpg"), "jpeg bytes");
		write(new File(internal, "Movies/v.mp4"), "mp4 bytes");

		BackupHandlerNewActivity screen = openBackupScreen();
		// Starting with no cell ticked is refused with a toast rather than producing an empty
		// record.
		screen.findViewById(R.id.backup_button_showTv).performClick();
		assertEquals("Choose at least one item to back up", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 5; i++) {
			tapCell(screen, i);
		}
		assertEquals(Arrays.asList("ticked", "ticked", "ticked", "ticked", "ticked"), cellStates(screen));
		// Snapshot taken before the click, so only the threads the backup starts are waited for.
		Set<Thread> known = StartApp.threadsNow();
		screen.findViewById(R.id.backup_button_bg_rl).performClick();
		// While the backup runs, back is answered with the please-wait toast.
		screen.onBackPressed();
		assertEquals("Backing up, please wait", ShadowToast.getTextOfLatestToast());
		// Waits for the workers without idling, so the progress text they posted is still queued
		// on the main looper.
		StartApp.waitForWorkers(known, 30000);
		TextView info = (TextView) screen.findViewById(R.id.backup_button_showcurinfoTv);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs queued tasks one at a time, at most 20, until the progress text first appears;
		// idling in one go would also run the final update that clears it.
		for (int i = 0; i < 20 && info.getText().length() == 0; i++) {
			looper.runOneTask();
		}
		assertEquals("Backing up messages…", info.getText().toString());
		idle();
		assertEquals("Finished", ShadowToast.getTextOfLatestToast());
		assertEquals("", info.getText().toString());

		File[] records = new File(backupRoot(), "other").listFiles();
		assertEquals(1, records.length);
		// Exactly one record folder is made, named by a date-time and a device name in
		// parentheses.
		assertTrue(records[0].getName(), records[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\(.+\\)"));
		// Only address, body and date were inserted, so only those fields carry the seeded values;
		// the quoted body keeps its comma and newline.
		assertEquals("10086,\"Bill: 12,50\nThanks\",1429171769000,,,,-1,0\r\n", read(new File(records[0], "sms.csv")));
		assertEquals("10010,1429171769001,,,\r\n", read(new File(records[0], "call.csv")));
		assertTrue(read(new File(records[0], "contacts.vcf")).contains("\r\nFN:Anne Lee\r\n"));
		assertEquals("jpeg bytes", read(new File(backupRoot(), "picture/a.jpg")));
		assertEquals("mp4 bytes", read(new File(backupRoot(), "video/v.mp4")));
		assertTrue(read(new File(backupRoot(), "picture/files.xml")).contains("name=\"a.jpg\" path=\"" + internal + "/DCIM/Camera/a.jpg\""));
		assertTrue(read(new File(backupRoot(), "video/files.xml")).contains("name=\"v.mp4\""));
		ListView history = (ListView) screen.findViewById(R.id.bh_historyrecord_lv_ba);
		// The history list gains its row after the backup finishes, so it is laid out again before
		// its first child is read.
		StartApp.layout(screen, 480, 800);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), shownIcons(history.getChildAt(0)));
	}

	@Test
	public void historyRowShowsWhatTheRecordHoldsAndItsDeleteButtonRemovesIt() throws Exception {
		// This record holds only call.csv, so only the call icon may show.
		File record = new File(backupRoot(), "other/2026-01-02 03-04-05(Pixel)");
		write(new File(record, "call.csv"), "10010,1429171769001,1,3,12\r\n");
		BackupHandlerNewActivity screen = openBackupScreen();
		ListView history = (ListView) screen.findViewById(R.id.bh_historyrecord_lv_ba);
		View row = history.getChildAt(0);
		assertEquals("2026-01-02 03-04-05(Pixel)", ((TextView) row.findViewById(R.id.pb_selectpathdir_text_tv)).getText().toString());
		assertEquals(Arrays.asList(0, 1, 0, 0, 0), shownIcons(row));

		// The row's select image acts as its delete button and asks for confirmation first.
		row.findViewById(R.id.pb_selectpathdir_select_iv).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this backup record?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming removes the whole record folder from disk and its row from the adapter.
		assertFalse(record.exists());
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void restoreAsksForTheSmsRoleThenWritesBackTheRecordWithoutDoublingRows() throws Exception {
		// No app holds the SMS role at first, so restore must ask for it before writing messages.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
		writeRecord();
		// The record's second message already exists, so a restore that skips duplicates ends with
		// 2 rows, not 3.
		ContentValues sms = new ContentValues();
		sms.put("address", "10086");
		sms.put("body", "second");
		sms.put("date", 1429171769500L);
		resolver.insert(SMS, sms);
		BackupHandlerNewActivity backup = openBackupScreen();
		ListView history = (ListView) backup.findViewById(R.id.bh_historyrecord_lv_ba);
		shadowOf(history).performItemClick(0);
		BackupHandlerRestoreActivity screen = open(BackupHandlerRestoreActivity.class, nextStarted());
		// A record holding every kind opens with all five cells ticked.
		assertEquals(Arrays.asList("ticked", "ticked", "ticked", "ticked", "ticked"), cellStates(screen));

		screen.findViewById(R.id.backup_button_showTv).performClick();
		// With no role holder, the restore button only starts the system's change-default request
		// naming this app.
		Intent ask = nextStarted();
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
		assertEquals(screen.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
		// With another app holding the role, the request is made again and nothing is written yet:
		// there is still one message.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		screen.findViewById(R.id.backup_button_showTv).performClick();
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, nextStarted().getAction());
		assertEquals(1, count(SMS));

		// Once this app holds the role, the same click starts the restore workers.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(screen.getPackageName());
		Set<Thread> known = StartApp.threadsNow();
		screen.findViewById(R.id.backup_button_showTv).performClick();
		runWorkersAndIdle(known);
		assertEquals(2, count(SMS));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI));
		Cursor phone = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		assertTrue(phone.moveToFirst());
		// The contact comes back from the vCard with both its name and its number.
		assertEquals("Anne Lee +1 555 0100", phone.getString(0) + " " + phone.getString(1));
		phone.close();
		assertEquals("jpeg bytes", read(new File(internal, "DCIM/Camera/a.jpg")));
		assertEquals("mp4 bytes", read(new File(internal, "Movies/v.mp4")));
		// After restoring, another change-default request is made with a null package extra, the
		// holder this test began with.
		Intent giveBack = nextStarted();
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, giveBack.getAction());
		assertNull(giveBack.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
	}

	@Test
	public void restoreWithSmsUntickedStartsWithoutAskingForTheSmsRole() throws Exception {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		writeRecord();
		BackupHandlerNewActivity backup = openBackupScreen();
		shadowOf((ListView) backup.findViewById(R.id.bh_historyrecord_lv_ba)).performItemClick(0);
		BackupHandlerRestoreActivity screen = open(BackupHandlerRestoreActivity.class, nextStarted());
		// Unticking SMS turns cell 0 from ticked to -.
		tapCell(screen, 0);
		assertEquals("-", cellStates(screen).get(0));

		Set<Thread> known = StartApp.threadsNow();
		// With SMS unticked, the restore runs even though another app holds the role: no message
		// is added, yet the call is restored.
		screen.findViewById(R.id.backup_button_showTv).performClick();
		runWorkersAndIdle(known);
		assertEquals(0, count(SMS));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI));
	}

	@Test
	public void backupHomepageListsTheRecordsOfThePickedStorageAndRefreshesAfterABackup() throws Exception {
		writeRecord();
		Activity home = StartApp.startFromLauncher();
		idle();
		MainFrameHandleInstance.getInstance().showBackupHomePageActivity(home);
		BackupHomepageActivity screen = open(BackupHomepageActivity.class, nextStarted());
		ListView storages = (ListView) screen.findViewById(R.id.bh_stroagedir_lv);
		ListView records = (ListView) screen.findViewById(R.id.bh_historyrecord_lv);
		// Both storages are listed, but no record is shown until a storage is picked, even though
		// the USB disk already holds one.
		assertEquals(2, storages.getAdapter().getCount());
		assertEquals(0, records.getAdapter().getCount());

		// Picking the second storage, the USB disk, loads its records; the screen is laid out
		// again so the new row exists before it is tapped.
		storages.getChildAt(1).findViewById(R.id.pb_selectpath_select_btn).performClick();
		idle();
		StartApp.layout(screen, 480, 800);
		assertTrue(storages.getChildAt(1).findViewById(R.id.pb_selectpath_select_btn).isSelected());
		assertEquals(1, records.getAdapter().getCount());
		// Tapping a record opens the restore screen, and the add button opens the new-backup
		// screen.
		shadowOf(records).performItemClick(0);
		Intent restore = nextStarted();
		assertEquals(BackupHandlerRestoreActivity.class.getName(), restore.getComponent().getClassName());
		screen.findViewById(R.id.bh_addbackup_btn).performClick();
		assertEquals(BackupHandlerNewActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The new folder appears in the list only after the completion broadcast makes the screen
		// read the disk again.
		new File(backupRoot(), "other/2026-02-03 04-05-06(Pixel)").mkdirs();
		screen.sendBroadcast(new Intent("BackupCompletedStatusNotification"));
		idle();
		assertEquals(2, records.getAdapter().getCount());
	}

	@Test
	public void copyOfScreenRestoresItsOwnFixedFolder() throws Exception {
		// This screen ignores the registered storages and restores from a fixed folder under the
		// internal storage as soon as it is created, so the workers are awaited right after setup.
		File record = new File(internal, "backup/other/2015-04-16 16-09-29(HUAWEI C8816)");
		write(new File(record, "sms.csv"), "10086,hello,1429171769000,0,1,,-1,1\r\n");
		write(new File(record, "call.csv"), "10010,1429171769001,1,3,12\r\n");
		write(new File(record, "contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Anne Lee\r\nEND:VCARD\r\n");
		Set<Thread> known = StartApp.threadsNow();
		CopyOfBackupHandlerActivity screen = Robolectric.buildActivity(CopyOfBackupHandlerActivity.class).setup().get();
		runWorkersAndIdle(known);
		assertEquals(1, count(SMS));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI));
		assertEquals(1, count(ContactsContract.Contacts.CONTENT_URI));
		assertEquals("null410", ((TextView) screen.findViewById(R.id.bhandler_selectitem_tv)).getText().toString());
	}

	@Test
	public void backupScreensOpenWhenTheBackupFolderIsAFileOrNoStorageIsMounted() throws Exception {
		// The backup root is a plain file, so listing records must yield an empty history rather
		// than fail.
		write(backupRoot(), "not a folder");
		BackupHandlerNewActivity screen = openBackupScreen();
		assertEquals(0, ((ListView) screen.findViewById(R.id.bh_historyrecord_lv_ba)).getAdapter().getCount());

		// With the storage list emptied, the storage view and the homepage must still build, and
		// the homepage shows no storages.
		MountStorageManage.getInstance().getStorageDirList().clear();
		new StoragedirView(LayoutInflater.from(screen).inflate(R.layout.activity_backup_homepage, null));
		BackupHomepageActivity home = Robolectric.buildActivity(BackupHomepageActivity.class).setup().get();
		assertEquals(0, ((ListView) home.findViewById(R.id.bh_stroagedir_lv)).getAdapter().getCount());
	}

	@Test
	public void aCellReusedFromAnItemTheRecordLacksCanBeTappedForTheNextItem() throws Exception {
		write(new File(backupRoot(), "other/2026-01-02 03-04-05(Pixel)/call.csv"), "10010,1429171769001,1,3,12\r\n");
		BackupHandlerNewActivity backup = openBackupScreen();
		shadowOf((ListView) backup.findViewById(R.id.bh_historyrecord_lv_ba)).performItemClick(0);
		BackupHandlerRestoreActivity screen = open(BackupHandlerRestoreActivity.class, nextStarted());
		// A record with only call.csv ticks the call cell and disables the other four.
		assertEquals(Arrays.asList("off", "ticked", "off", "off", "off"), cellStates(screen));

		GridView grid = (GridView) screen.findViewById(R.id.bhandler_selectitem_gv);
		// Binding item 1 into cell 0's disabled view, as a grid recycling it would, must enable
		// the image again.
		View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertTrue(cell.findViewById(R.id.backupselectitem_image).isEnabled());
	}
}
