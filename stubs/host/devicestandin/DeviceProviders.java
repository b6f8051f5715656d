/*
 * Stand-in for the device's own content providers, which Robolectric does not have: the SMS
 * provider (authority "sms"), the call log ("call_log"), the contacts provider
 * ("com.android.contacts") and the media store ("media"). It keeps their rows in an in-memory
 * SQLite database and answers insert, query (projection, selection, arguments, order), update
 * and delete as those providers do for the URIs this app uses:
 *   content://sms, content://sms/#, content://sms/inbox|sent|draft|outbox|failed|queued
 *   content://call_log/calls, content://call_log/calls/#
 *   content://com.android.contacts/raw_contacts[/#], /data[/#], /data/phones[/#],
 *   /data/emails[/#], /contacts[/#]  (contacts and the data views are made from the raw
 *   contacts and data rows, as the real provider's views are; a contact per raw contact)
 *   content://media/<volume>/file[/#], /images/media[/#], /video/media[/#], /audio/media[/#]
 *   (before each media query the files under the device's storage -- the external storage
 *   directory and every volume of StorageManager -- are indexed as the media scanner would:
 *   hidden files and folders holding .nomedia are left out, MIME type by extension)
 *
 * It is a host service, not part of the app: nothing in the app registers it. A test (or the
 * start command) registers one instance for all four authorities:
 *   ProviderInfo info = new ProviderInfo();
 *   info.authority = DeviceProviders.AUTHORITIES;
 *   Robolectric.buildContentProvider(DeviceProviders.class).create(info);
 * or one authority at a time with Robolectric.setupContentProvider(DeviceProviders.class, "media").
 */
package devicestandin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DeviceProviders extends ContentProvider {

	/** The authorities this stand-in serves, in the form ProviderInfo.authority takes. */
	public static final String AUTHORITIES = "sms;call_log;com.android.contacts;media";

	private static final String NAME_TYPE = "vnd.android.cursor.item/name";
	private static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";
	private static final String EMAIL_TYPE = "vnd.android.cursor.item/email_v2";

	private static final int SMS = 1, SMS_ID = 2, SMS_BOX = 3;
	private static final int CALLS = 10, CALLS_ID = 11;
	private static final int CONTACTS = 20, CONTACTS_ID = 21, RAW = 22, RAW_ID = 23, DATA = 24,
			DATA_ID = 25, PHONES = 26, PHONES_ID = 27, EMAILS = 28, EMAILS_ID = 29;
	private static final int FILES = 40, FILES_ID = 41, IMAGES = 42, IMAGES_ID = 43, VIDEO = 44,
			VIDEO_ID = 45, AUDIO = 46, AUDIO_ID = 47;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("sms", null, SMS);
		MATCHER.addURI("sms", "#", SMS_ID);
		MATCHER.addURI("sms", "*", SMS_BOX);
		MATCHER.addURI("call_log", "calls", CALLS);
		MATCHER.addURI("call_log", "calls/#", CALLS_ID);
		String c = "com.android.contacts";
		MATCHER.addURI(c, "contacts", CONTACTS);
		MATCHER.addURI(c, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(c, "raw_contacts", RAW);
		MATCHER.addURI(c, "raw_contacts/#", RAW_ID);
		MATCHER.addURI(c, "data", DATA);
		MATCHER.addURI(c, "data/#", DATA_ID);
		MATCHER.addURI(c, "data/phones", PHONES);
		MATCHER.addURI(c, "data/phones/#", PHONES_ID);
		MATCHER.addURI(c, "data/emails", EMAILS);
		MATCHER.addURI(c, "data/emails/#", EMAILS_ID);
		// The volume segment matches any name and is never read, so every volume, the internal one
		// included, shows the same files table; MediaStore keeps the internal volume's media apart
		// from external storage.
		MATCHER.addURI("media", "*/file", FILES);
		MATCHER.addURI("media", "*/file/#", FILES_ID);
		MATCHER.addURI("media", "*/images/media", IMAGES);
		MATCHER.addURI("media", "*/images/media/#", IMAGES_ID);
		MATCHER.addURI("media", "*/video/media", VIDEO);
		MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
		MATCHER.addURI("media", "*/audio/media", AUDIO);
		MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
	}

	private static final String[] SMS_BOXES = {"inbox", "sent", "draft", "outbox", "failed", "queued"};

	private static final String[][] MIME_TYPES = {
			{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
			{"bmp", "image/x-ms-bmp"}, {"wbmp", "image/vnd.wap.wbmp"}, {"webp", "image/webp"},
			{"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"},
			{"avi", "video/avi"}, {"wmv", "video/x-ms-wmv"}, {"mov", "video/quicktime"},
			{"mp3", "audio/mpeg"}, {"wma", "audio/x-ms-wma"}, {"wav", "audio/x-wav"},
			{"m4a", "audio/mp4"}, {"ogg", "audio/ogg"}, {"aac", "audio/aac"}, {"flac", "audio/flac"},
			{"amr", "audio/amr"}, {"mid", "audio/midi"},
			{"txt", "text/plain"}, {"html", "text/html"}, {"xml", "text/xml"},
			{"pdf", "application/pdf"}, {"doc", "application/msword"},
			{"xls", "application/vnd.ms-excel"}, {"ppt", "application/vnd.ms-powerpoint"},
			{"zip", "application/zip"}, {"apk", "application/vnd.android.package-archive"}};

	/** Display name of a contact: structured name, else e-mail, else phone number. */
	private static final String DISPLAY_NAME_OF_CONTACT = "COALESCE("
			+ nameOf(NAME_TYPE) + "," + nameOf(EMAIL_TYPE) + "," + nameOf(PHONE_TYPE) + ")";

	/**
	 * The display name here skips nickname and organization rows and takes an e-mail before a
	 * phone number, whereas the platform's contacts provider ranks a phone number above an e-mail
	 * and also falls back to nickname and organization.
	 */
	private static String nameOf(String mimetype) {
		return "(SELECT d.data1 FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
				+ " WHERE r.contact_id = contacts._id AND d.mimetype = '" + mimetype
				+ "' ORDER BY d.is_super_primary DESC, d._id LIMIT 1)";
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
						+ " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
						+ " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
						+ " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
						+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0,"
						+ " seen INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
						+ " date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT,"
						+ " numbertype INTEGER, numberlabel TEXT, countryiso TEXT,"
						+ " is_read INTEGER DEFAULT 0, geocoded_location TEXT)");
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0,"
						+ " last_time_contacted INTEGER, custom_ringtone TEXT,"
						+ " send_to_voicemail INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " contact_id INTEGER, account_name TEXT, account_type TEXT,"
						+ " sourceid TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0,"
						+ " dirty INTEGER DEFAULT 1, version INTEGER DEFAULT 1)");
				StringBuilder cols = new StringBuilder();
				for (int i = 1; i <= 15; i++) {
					cols.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
				}
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
						+ " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
						+ " data_version INTEGER DEFAULT 0" + cols + ")");
				// display_name_alt repeats display_name, lookup is the bare _id, photo_id is
				// always null and in_visible_group always 1; the platform's provider gives the
				// alternative name order, an encoded lookup key and the real photo and group
				// state.
				db.execSQL("CREATE VIEW view_contacts AS SELECT contacts._id AS _id, "
						+ DISPLAY_NAME_OF_CONTACT + " AS display_name, "
						+ DISPLAY_NAME_OF_CONTACT + " AS display_name_alt, "
						+ "CAST(contacts._id AS TEXT) AS lookup, contacts.starred AS starred,"
						+ " contacts.times_contacted AS times_contacted,"
						+ " contacts.last_time_contacted AS last_time_contacted,"
						+ " contacts.custom_ringtone AS custom_ringtone,"
						+ " contacts.send_to_voicemail AS send_to_voicemail, NULL AS photo_id,"
						+ " 1 AS in_visible_group, (SELECT MIN(r._id) FROM raw_contacts r"
						+ " WHERE r.contact_id = contacts._id) AS name_raw_contact_id,"
						+ " EXISTS (SELECT 1 FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
						+ " WHERE r.contact_id = contacts._id AND d.mimetype = '" + PHONE_TYPE
						+ "') AS has_phone_number FROM contacts");
				db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id,"
						+ " raw_contacts.account_name AS account_name,"
						+ " raw_contacts.account_type AS account_type,"
						+ " c.display_name AS display_name, c.lookup AS lookup, c.starred AS starred,"
						+ " c.has_phone_number AS has_phone_number, c.photo_id AS photo_id"
						+ " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
						+ " JOIN view_contacts c ON raw_contacts.contact_id = c._id");
				// Only these columns exist, so a projection or selection naming other MediaStore
				// columns such as bucket_id, width or duration fails with an SQLite error instead
				// of returning them.
				db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " _data TEXT UNIQUE, _display_name TEXT, title TEXT, date_added INTEGER,"
						+ " date_modified INTEGER, _size INTEGER, mime_type TEXT,"
						+ " media_type INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gives null here, unlike the platform's providers, which return a MIME type for
		// each URI they serve.
		return null;
	}

	/**
	 * Table (or view) and the row filter a URI stands for; null filter for all rows. The filter's
	 * values go into args, in the order of its '?'.
	 */
	private String[] source(Uri uri, int match, List<String> args) {
		boolean byId = match == SMS_ID || (match > SMS_BOX && match % 2 == 1);
		String id = byId ? String.valueOf(Long.parseLong(uri.getLastPathSegment())) : null;
		String where;
		String table;
		switch (match) {
			case SMS:
			case SMS_ID:
				table = "sms";
				where = null;
				break;
			case SMS_BOX:
				args.add(String.valueOf(smsBoxType(uri)));
				return new String[] {"sms", "type = ?"};
			case CALLS:
			case CALLS_ID:
				table = "calls";
				where = null;
				break;
			case CONTACTS:
			case CONTACTS_ID:
				table = "view_contacts";
				where = null;
				break;
			case RAW:
			case RAW_ID:
				table = "raw_contacts";
				where = null;
				break;
			case DATA:
			case DATA_ID:
				table = "view_data";
				where = null;
				break;
			case PHONES:
			case PHONES_ID:
				table = "view_data";
				where = "mimetype = ?";
				args.add(PHONE_TYPE);
				break;
			case EMAILS:
			case EMAILS_ID:
				table = "view_data";
				where = "mimetype = ?";
				args.add(EMAIL_TYPE);
				break;
			case FILES:
			case FILES_ID:
			case IMAGES:
			case IMAGES_ID:
			case VIDEO:
			case VIDEO_ID:
			case AUDIO:
			case AUDIO_ID:
				int mediaType = match >= AUDIO ? 2 : match >= VIDEO ? 3 : match >= IMAGES ? 1 : 0;
				table = "files";
				where = mediaType == 0 ? null : "media_type = ?";
				if (mediaType != 0) {
					args.add(String.valueOf(mediaType));
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (id != null) {
			where = (where == null ? "" : where + " AND ") + "_id = ?";
			args.add(id);
		}
		return new String[] {table, where};
	}

	/** The filter's values first, then the caller's selection arguments. */
	private static String[] bindArgs(List<String> args, String[] selectionArgs) {
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[args.size()]);
	}

	private static int smsBoxType(Uri uri) {
		String box = uri.getLastPathSegment();
		for (int i = 0; i < SMS_BOXES.length; i++) {
			if (SMS_BOXES[i].equals(box)) {
				return i + 1;
			}
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private static boolean isMedia(int match) {
		return match >= FILES;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int match = MATCHER.match(uri);
		List<String> args = new ArrayList<String>();
		String[] src = source(uri, match, args);
		if (isMedia(match)) {
			scanStorage();
		}
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(src[0]);
		if (src[1] != null) {
			qb.appendWhere(src[1]);
		}
		Cursor c = qb.query(mHelper.getWritableDatabase(), projection, selection, bindArgs(args, selectionArgs),
				null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		Uri base;
		long id;
		switch (match) {
			case SMS:
			case SMS_BOX:
				if (match == SMS_BOX) {
					v.put("type", smsBoxType(uri));
				}
				if (!v.containsKey("date")) {
					v.put("date", System.currentTimeMillis());
				}
				// thread_id is stored only as given, whereas the platform's SMS provider assigns
				// one from the address when it is missing.
				id = db.insertOrThrow("sms", null, v);
				base = Uri.parse("content://sms");
				break;
			case CALLS:
				id = db.insertOrThrow("calls", null, v);
				base = Uri.parse("content://call_log/calls");
				break;
			case RAW:
				ContentValues contact = new ContentValues();
				if (v.containsKey("starred")) {
					contact.put("starred", v.getAsInteger("starred"));
				}
				v.put("contact_id", db.insertOrThrow("contacts", "starred", contact));
				id = db.insertOrThrow("raw_contacts", null, v);
				base = Uri.parse("content://com.android.contacts/raw_contacts");
				break;
			case DATA:
				// The parts are only joined into data1 when it is missing; the platform's provider
				// also splits a given data1 into its parts, so here data2 to data6 stay empty when
				// only data1 is supplied.
				if (NAME_TYPE.equals(v.getAsString("mimetype")) && v.getAsString("data1") == null) {
					v.put("data1", joinName(v));
				}
				id = db.insertOrThrow("data", null, v);
				base = Uri.parse("content://com.android.contacts/data");
				break;
			case FILES:
			case IMAGES:
			case VIDEO:
			case AUDIO:
				String path = v.getAsString("_data");
				if (path != null) {
					File f = new File(path);
					if (!v.containsKey("_display_name")) {
						v.put("_display_name", f.getName());
					}
					if (!v.containsKey("mime_type")) {
						v.put("mime_type", mimeTypeOf(f.getName()));
					}
				}
				if (!v.containsKey("media_type")) {
					v.put("media_type", mediaTypeOf(v.getAsString("mime_type")));
				}
				id = db.insertOrThrow("files", null, v);
				base = uri;
				break;
			default:
				throw new UnsupportedOperationException("Insert not supported on " + uri);
		}
		Uri result = ContentUris.withAppendedId(base, id);
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	private static String joinName(ContentValues v) {
		StringBuilder sb = new StringBuilder();
		for (String key : new String[] {"data4", "data2", "data5", "data3", "data6"}) {
			String part = v.getAsString(key);
			if (part != null && part.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/** The base table whose rows a URI's view shows, by the view row's _id. */
	private static String baseTable(int match) {
		switch (match) {
			case SMS:
			case SMS_ID:
			case SMS_BOX:
				return "sms";
			case CALLS:
			case CALLS_ID:
				return "calls";
			case CONTACTS:
			case CONTACTS_ID:
				return "contacts";
			case RAW:
			case RAW_ID:
				return "raw_contacts";
			case DATA:
			case DATA_ID:
			case PHONES:
			case PHONES_ID:
			case EMAILS:
			case EMAILS_ID:
				return "data";
			default:
				return "files";
		}
	}

	/** _ids of the rows of the URI's source that the selection picks. */
	private List<Long> selectIds(Uri uri, int match, String selection, String[] selectionArgs) {
		List<String> args = new ArrayList<String>();
		String[] src = source(uri, match, args);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(src[0]);
		if (src[1] != null) {
			qb.appendWhere(src[1]);
		}
		List<Long> ids = new ArrayList<Long>();
		Cursor c = qb.query(mHelper.getWritableDatabase(), new String[] {"_id"}, selection,
				bindArgs(args, selectionArgs), null, null, null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int match = MATCHER.match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table = baseTable(match);
		int count = 0;
		for (long id : selectIds(uri, match, selection, selectionArgs)) {
			count += db.update(table, values, "_id = ?", new String[] {String.valueOf(id)});
		}
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table = baseTable(match);
		List<Long> ids = selectIds(uri, match, selection, selectionArgs);
		for (long id : ids) {
			String[] arg = new String[] {String.valueOf(id)};
			if (table.equals("contacts")) {
				db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", arg);
				db.delete("raw_contacts", "contact_id = ?", arg);
			} else if (table.equals("raw_contacts")) {
				db.delete("data", "raw_contact_id = ?", arg);
			}
			// For a media URI only the row goes, whereas MediaStore also deletes the file itself.
			// Because the file stays on disk, the next media query's scan inserts it again under a
			// new _id if it lies in a scanned, non-hidden folder.
			db.delete(table, "_id = ?", arg);
		}
		// A contact goes with its last raw contact.
		db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts)", null);
		if (ids.size() > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return ids.size();
	}

	// ---- media scanner ----

	private void scanStorage() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Map<String, long[]> known = new HashMap<String, long[]>();
		Cursor c = db.query("files", new String[] {"_data", "_id", "date_modified", "_size"},
				null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				known.put(c.getString(0), new long[] {c.getLong(1), c.getLong(2), c.getLong(3)});
			}
		} finally {
			c.close();
		}
		Set<String> roots = new HashSet<String>();
		roots.add(Environment.getExternalStorageDirectory().getPath());
		StorageManager sm = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
		if (sm != null) {
			for (StorageVolume volume : sm.getStorageVolumes()) {
				File dir = volume.getDirectory();
				if (dir != null) {
					roots.add(dir.getPath());
				}
			}
		}
		for (String root : roots) {
			scanFolder(db, new File(root), known);
		}
	}

	private void scanFolder(SQLiteDatabase db, File folder, Map<String, long[]> known) {
		File[] children = folder.listFiles();
		if (children == null || new File(folder, ".nomedia").exists()) {
			return;
		}
		for (File f : children) {
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				scanFolder(db, f, known);
				continue;
			}
			long modified = f.lastModified() / 1000;
			long[] row = known.get(f.getPath());
			if (row != null && row[1] == modified && row[2] == f.length()) {
				continue;
			}
			ContentValues v = new ContentValues();
			v.put("_data", f.getPath());
			v.put("_display_name", f.getName());
			int dot = f.getName().lastIndexOf('.');
			v.put("title", dot > 0 ? f.getName().substring(0, dot) : f.getName());
			v.put("date_modified", modified);
			v.put("_size", f.length());
			String mime = mimeTypeOf(f.getName());
			v.put("mime_type", mime);
			v.put("media_type", mediaTypeOf(mime));
			if (row == null) {
				v.put("date_added", System.currentTimeMillis() / 1000);
				db.insert("files", null, v);
			} else {
				db.update("files", v, "_id = ?", new String[] {String.valueOf(row[0])});
			}
		}
	}

	private static String mimeTypeOf(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (String[] pair : MIME_TYPES) {
			if (pair[0].equals(ext)) {
				return pair[1];
			}
		}
		return null;
	}

	private static int mediaTypeOf(String mime) {
		if (mime == null) {
			return 0;
		}
		return mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2
				: mime.startsWith("video/") ? 3 : 0;
	}
}
