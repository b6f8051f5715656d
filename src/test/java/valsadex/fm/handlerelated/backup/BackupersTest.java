/*
 * Drives the contacts, SMS and call-log backupers against the device content providers. Each test
 * backs data up to a file in a temporary folder, removes it, restores it and compares the result
 * row by row with what was there before. Restores run more than once to check that rows are not
 * added twice. BackupHandler is checked for the messages it posts while recovering several types,
 * and MessageBackuper for how it switches the default SMS app. A shared callback records start,
 * success and failure events in order so the tests can compare them.
 */
package valsadex.fm.handlerelated.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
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
import org.robolectric.shadows.ShadowTelephony;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Telephony;
import valsadex.fm.StartApp;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.backup.handler.BackupHandler;
import valsadex.fm.handlerelated.backup.handler.BaseBackuper;
import valsadex.fm.handlerelated.backup.handler.CallBackuper;
import valsadex.fm.handlerelated.backup.handler.ContactsBackuper;
import valsadex.fm.handlerelated.backup.handler.MessageBackuper;

@RunWith(RobolectricTestRunner.class)
public class BackupersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ContentResolver resolver;
	/**
	 * Holds events from every backuper run in a test, in call order. onOnTheJob progress is left
	 * out so the list doesn't depend on how often progress is reported.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final IBackupCallBack callback = new IBackupCallBack() {
		public void onStart(int where, int total) {
			calls.add("start " + where + " " + total);
		}

		public void onOnTheJob(int count, int total) {
		}

		public void onSuccess(int count, int total) {
			calls.add("success " + count);
		}

		public void onFailed(int errCode, String substitute) {
			calls.add("failed " + errCode);
		}
	};

	@Before
	public void setUp() {
		// Sets up the device providers before the resolver is taken, since every test writes
		// contacts, SMS or calls through it.
		StartApp.addDeviceProviders();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Inserts one raw contact, then attaches a structured-name row and a phone row to it. A work
	 * email row is added only when email is non-null. Each data row points at the raw contact id
	 * parsed from the returned URI.
	 */
	static void addContact(ContentResolver resolver, String given, String family, String phone, int type, String email) {
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.GIVEN_NAME, given);
		v.put(StructuredName.FAMILY_NAME, family);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, phone);
		v.put(Phone.TYPE, type);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		if (email != null) {
			v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
			v.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			v.put(Email.ADDRESS, email);
			v.put(Email.TYPE, Email.TYPE_WORK);
			resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		}
	}

	/**
	 * Reads every row of uri as the projection's columns in the given order. Each row becomes a
	 * list string such as [a, b], so two snapshots can be compared with one equals.
	 */
	static List<String> rows(ContentResolver resolver, Uri uri, String[] projection, String order) {
		List<String> rows = new ArrayList<String>();
		Cursor c = resolver.query(uri, projection, null, null, order);
		while (c.moveToNext()) {
			List<String> row = new ArrayList<String>();
			for (int i = 0; i < projection.length; i++) {
				row.add(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	/**
	 * Sorting by display name, MIME type and data1 makes the snapshot independent of insert order,
	 * so rows restored in another order still compare equal.
	 */
	private List<String> contactRows() {
		return rows(resolver, ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
				ContactsContract.Data.DATA3 }, "display_name, mimetype, data1");
	}

	@Test
	public void contactsComeBackFromTheVCardOnceWithCommasQuotesLineBreaksAndNonAscii() throws Exception {
		// The names carry a semicolon, quotes, a comma, an apostrophe and a line break, which the
		// vCard must escape. The second contact is non-ASCII and has no email.
		addContact(resolver, "Anne; \"Jr\"", "O'Brien, Sr\nthe 2nd", "+1 555 0100", Phone.TYPE_MOBILE, "anne@example.com");
		addContact(resolver, "伟", "张", "138 0013 8000", Phone.TYPE_HOME, null);
		List<String> before = contactRows();
		String vcf = tmp.getRoot() + "/contacts.vcf";
		new ContactsBackuper(RuntimeEnvironment.getApplication(), vcf, callback).start(BaseBackuper.BACKUP);
		// Deleting the raw contacts clears their data rows too, as the next assertion checks.
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		assertEquals(0, contactRows().size());

		new ContactsBackuper(RuntimeEnvironment.getApplication(), vcf, callback).start(BaseBackuper.RECOVERY);
		// A second restore over contacts that already exist must leave the rows as they were, not
		// doubled.
		new ContactsBackuper(RuntimeEnvironment.getApplication(), vcf, callback).start(BaseBackuper.RECOVERY);

		assertEquals(before, contactRows());
		// Each of the three runs reports start with total 2 and success with 2, so a repeated
		// restore still counts both contacts.
		assertEquals(Arrays.asList("start 102 2", "success 2", "start 102 2", "success 2", "start 102 2", "success 2"), calls);
	}

	@Test
	public void messagesAndCallsComeBackWithoutDoublingRowsThatAreThere() throws Exception {
		ContentValues sms = new ContentValues();
		sms.put("address", "10086");
		sms.put("body", "Bill: 12,50 \"EUR\"\nThanks — 谢谢");
		sms.put("date", 1429171769000L);
		sms.put("type", 1);
		sms.put("read", 1);
		// The URI of the first message is kept so that only it can be deleted later. The second
		// message differs from it only in body.
		Uri first = resolver.insert(Uri.parse("content://sms"), sms);
		sms.put("body", "second");
		resolver.insert(Uri.parse("content://sms"), sms);
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "10010");
		call.put(CallLog.Calls.DATE, 1429171769001L);
		call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		call.put(CallLog.Calls.DURATION, 0);
		call.put(CallLog.Calls.NEW, 1);
		resolver.insert(CallLog.Calls.CONTENT_URI, call);
		String[] smsColumns = { "address", "body", "date", "type", "read" };
		String[] callColumns = { "number", "date", "type", "duration", "new" };
		// The rows are ordered by body because the two messages share every other column.
		List<String> smsBefore = rows(resolver, Uri.parse("content://sms"), smsColumns, "body");
		List<String> callsBefore = rows(resolver, CallLog.Calls.CONTENT_URI, callColumns, null);
		String csv = tmp.getRoot() + "/sms.csv", callCsv = tmp.getRoot() + "/call.csv";
		new MessageBackuper(RuntimeEnvironment.getApplication(), csv, callback).start(BaseBackuper.BACKUP);
		new CallBackuper(RuntimeEnvironment.getApplication(), callCsv, callback).start(BaseBackuper.BACKUP);
		// Only the first message is removed, so the restore must add it back without adding a
		// second copy of the one still there. All calls are removed.
		resolver.delete(first, null, null);
		resolver.delete(CallLog.Calls.CONTENT_URI, null, null);

		new MessageBackuper(RuntimeEnvironment.getApplication(), csv, callback).start(BaseBackuper.RECOVERY);
		new CallBackuper(RuntimeEnvironment.getApplication(), callCsv, callback).start(BaseBackuper.RECOVERY);
		// The call restore runs twice to show that a restore over rows it just added adds none.
		new CallBackuper(RuntimeEnvironment.getApplication(), callCsv, callback).start(BaseBackuper.RECOVERY);

		assertEquals(smsBefore, rows(resolver, Uri.parse("content://sms"), smsColumns, "body"));
		assertEquals(callsBefore, rows(resolver, CallLog.Calls.CONTENT_URI, callColumns, null));
	}

	@Test
	public void aTypeThatFailsStillEndsTheRunWithTheFinishMessage() throws Exception {
		// The record folder holds only call.csv, while both the SMS and the call type are asked
		// for below, so the SMS type has no file to read.
		File record = tmp.newFolder("other", "2026-01-02 03-04-05(X)");
		FileWriter call = new FileWriter(new File(record, "call.csv"));
		call.write("10010,1429171769001,1,3,0\r\n");
		call.close();
		final List<String> messages = new ArrayList<String>();
		// Each posted message is logged as what:arg1, and messages are only handled once the main
		// looper is idled below.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what + ":" + msg.arg1);
			}
		};
		List<BackupContentBean> list = new ArrayList<BackupContentBean>();
		for (int type : new int[] { BackupContentBean.BCB_SMS, BackupContentBean.BCB_CALL }) {
			BackupContentBean bean = new BackupContentBean();
			bean.setBCBtype(type);
			list.add(bean);
		}
		BackupHandler backupHandler = new BackupHandler(handler);
		// The thread set is taken just before the recovery and passed to waitForWorkers with a
		// timeout.
		Set<Thread> known = StartApp.threadsNow();
		backupHandler.doRecovery(tmp.getRoot() + "/", record.getPath(), list);
		StartApp.waitForWorkers(known, 10000);
		// Runs the main looper so that messages posted from worker threads get handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// This is the full ordered message list for the two-type run. The single call-log row
		// shows the call type was restored even though the SMS type before it had no file.
		assertEquals(Arrays.asList("3:406", "0:101", "1:0", "2:1", "4:1"), messages);
		assertEquals(1, rows(resolver, CallLog.Calls.CONTENT_URI, new String[] { "number" }, null).size());

		// A second run on the same handler runs only its own type.
		messages.clear();
		known = StartApp.threadsNow();
		// Only the call bean is passed. The expected messages lack the first two entries of the
		// earlier run, so nothing from that run's type list stays in the handler.
		backupHandler.doRecovery(tmp.getRoot() + "/", record.getPath(), list.subList(1, 2));
		StartApp.waitForWorkers(known, 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("0:101", "2:1", "4:1"), messages);
	}

	@Test
	public void theSmsRoleIsHandedBackToTheAppThatHeldItBefore() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		// Another package is made the default SMS app, so the request this starts must name this
		// app's package.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		MessageBackuper backuper = new MessageBackuper(app, tmp.getRoot() + "/sms.csv", callback);
		backuper.getWriteSmsPermission();
		assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

		// With this app now the default, the next request must name the package that was default
		// before, which the backuper kept from the first call.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		backuper.getWriteSmsPermission();
		assertEquals("com.android.messaging", shadowOf(app).getNextStartedActivity().getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
	}
}
