/*
 * doJob queries CONTACT_URI_ALL for contact ids, gathers each contact's name, phone and e-mail
 * rows through getContactInfo, and appends toVCard's text to a UTF-8 file, reporting each card to
 * mCallback. doJobRecovery reverses this: readVCards rebuilds one ContactInfo per BEGIN to END
 * block, and each card is inserted as a new raw contact unless isExistRecord finds a match. Phone
 * and e-mail type codes cross between Android and vCard through parallel arrays.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs up every contact (name, phone numbers, e-mail addresses) into one vCard 3.0 file at
 * mSaveFile and restores contacts from that file.
 */
public class ContactsBackuper extends BaseBackuper {

	/**
	 * Parallel to PHONE_VCARD_TYPES: index i pairs an Android type with its vCard name, so the two
	 * arrays must be reordered or extended together. EMAIL_TYPES pairs with EMAIL_VCARD_TYPES the
	 * same way.
	 */
	private static final int[] PHONE_TYPES = { Phone.TYPE_HOME, Phone.TYPE_MOBILE, Phone.TYPE_WORK,
			Phone.TYPE_FAX_WORK, Phone.TYPE_FAX_HOME, Phone.TYPE_PAGER };
	private static final String[] PHONE_VCARD_TYPES = { "HOME", "CELL", "WORK", "WORK,FAX", "HOME,FAX", "PAGER" };
	private static final int[] EMAIL_TYPES = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE };
	private static final String[] EMAIL_VCARD_TYPES = { "HOME", "WORK", "CELL" };

	public ContactsBackuper(Context context, String saveFile, IBackupCallBack callback) {
		super(context, saveFile, callback);
	}

	/**
	 * One contact of the vCard file.
	 */
	class ContactInfo {
		String displayName;
		String[] name = new String[5]; // family, given, middle, prefix, suffix
		/**
		 * phones and phoneTypes are filled in pairs, so entry i of one belongs to entry i of the
		 * other; emails and emailTypes work the same way.
		 */
		List<String> phones = new ArrayList<String>();
		List<Integer> phoneTypes = new ArrayList<Integer>();
		List<String> emails = new ArrayList<String>();
		List<Integer> emailTypes = new ArrayList<Integer>();
	}

	@Override
	protected void doJob() {
		Cursor c = mContext.getContentResolver().query(CONTACT_URI_ALL,
				new String[] { ContactsContract.Contacts._ID }, null, null, null);
		if (c == null) {
			mCallback.onFailed(ERROR_GET, "get cursor by resolver error!");
			return;
		}
		int total = c.getCount();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(mSaveFile), "UTF-8");
			try {
				// With no contacts, onStart is skipped, yet the file is still created empty and
				// onSuccess(0, 0) follows.
				if (total > 0) {
					mCallback.onStart(BackupContentBean.BCB_CONTACTS, total);
				}
				int count = 0;
				while (c.moveToNext()) {
					writer.write(toVCard(getContactInfo(c.getLong(0))));
					// count++ passes the value before the increment, so the reports run from 0 to
					// total-1.
					mCallback.onOnTheJob(count++, total);
				}
			} finally {
				// The writer is closed, and so flushed, even when a write fails. An IOException
				// from close also lands in the catch below.
				c.close();
				writer.close();
			}
		} catch (IOException e) {
			mCallback.onFailed(ERROR_IO, e.getMessage());
			return;
		}
		mCallback.onSuccess(total, 0);
		isAndroid5Operation();
	}

	private ContactInfo getContactInfo(long contactId) {
		ContactInfo info = new ContactInfo();
		// One projection serves all three kinds of row. DATA1 is the display name, number or
		// address; DATA2 is the given name or the phone or e-mail type. Rows come sorted by _ID,
		// so numbers keep the provider's order.
		Cursor c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
						ContactsContract.Data.DATA2, StructuredName.FAMILY_NAME,
						StructuredName.MIDDLE_NAME, StructuredName.PREFIX, StructuredName.SUFFIX },
				ContactsContract.Data.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) },
				ContactsContract.Data._ID);
		if (c == null) {
			return info;
		}
		while (c.moveToNext()) {
			String mimetype = c.getString(0);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
				info.displayName = c.getString(1);
				// Reordered into family, given, middle, prefix, suffix; a second name row would
				// replace the first.
				info.name = new String[] { c.getString(3), c.getString(2), c.getString(4),
						c.getString(5), c.getString(6) };
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
				info.phones.add(c.getString(1));
				// A type missing from PHONE_TYPES, such as a custom type, is written without TYPE
				// and so comes back as TYPE_OTHER on restore.
				info.phoneTypes.add(c.getInt(2));
			} else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
				info.emails.add(c.getString(1));
				info.emailTypes.add(c.getInt(2));
			}
		}
		c.close();
		return info;
	}

	private static String toVCard(ContactInfo info) {
		StringBuilder sb = new StringBuilder();
		sb.append("BEGIN:VCARD\r\nVERSION:3.0\r\n");
		sb.append("N:");
		for (int i = 0; i < info.name.length; i++) {
			// Always writes five components joined by ';', with null parts left empty: family A
			// and given B alone give N:A;B;;;.
			sb.append(i > 0 ? ";" : "").append(escape(info.name[i]));
		}
		sb.append("\r\nFN:").append(escape(info.displayName)).append("\r\n");
		for (int i = 0; i < info.phones.size(); i++) {
			sb.append("TEL").append(typeParam(info.phoneTypes.get(i), PHONE_TYPES, PHONE_VCARD_TYPES))
					.append(':').append(escape(info.phones.get(i))).append("\r\n");
		}
		for (int i = 0; i < info.emails.size(); i++) {
			sb.append("EMAIL").append(typeParam(info.emailTypes.get(i), EMAIL_TYPES, EMAIL_VCARD_TYPES))
					.append(':').append(escape(info.emails.get(i))).append("\r\n");
		}
		sb.append("END:VCARD\r\n");
		return sb.toString();
	}

	/**
	 * The first matching entry wins: Phone.TYPE_FAX_WORK gives ;TYPE=WORK,FAX. An unlisted type
	 * gives an empty string, which leaves a bare TEL or EMAIL line.
	 */
	private static String typeParam(int type, int[] types, String[] names) {
		for (int i = 0; i < types.length; i++) {
			if (types[i] == type) {
				return ";TYPE=" + names[i];
			}
		}
		return "";
	}

	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		// Backslashes are escaped first, so the backslashes added for ',' and ';' are not doubled
		// again. Every line break style ends up as a backslash followed by n. Colons are left as
		// they are, because readVCards splits a line only at its first colon.
		return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;")
				.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\\n");
	}

	/**
	 * Splits at each ';' that is not escaped and unescapes the parts.
	 */
	private static List<String> unescape(String value, boolean split) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			// A backslash takes the next character as it is, except n or N, which become a line
			// break; a backslash at the very end stays as text.
			if (ch == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				sb.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (ch == ';' && split) {
				parts.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(ch);
			}
		}
		// The last part is always added, so an empty value yields one empty string and get(0) in
		// readVCards never fails.
		parts.add(sb.toString());
		return parts;
	}

	private static int typeOf(String params, int[] types, String[] names, int other) {
		String p = params.toUpperCase();
		// Scanned from the end so compound names are tried before their single parts.
		// TEL;TYPE=WORK,FAX contains both WORK and FAX and maps to TYPE_FAX_WORK, not TYPE_WORK;
		// when nothing matches, other is returned.
		for (int i = types.length - 1; i >= 0; i--) {
			boolean all = true;
			for (String n : names[i].split(",")) {
				all &= p.contains(n);
			}
			if (all) {
				return types[i];
			}
		}
		return other;
	}

	private static String emptyToNull(String value) {
		// Turns the empty fields that toVCard writes for nulls back into null, so restored name
		// columns stay null.
		return value.length() == 0 ? null : value;
	}

	private List<ContactInfo> readVCards(File file) throws IOException {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			// Lines that start with a space or a tab continue the line before them.
			List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				if ((line.startsWith(" ") || line.startsWith("\t")) && lines.size() > 0) {
					lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
				} else if (line.length() > 0) {
					lines.add(line);
				}
			}
			ContactInfo info = null;
			for (String l : lines) {
				int colon = l.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String params = l.substring(0, colon);
				String value = l.substring(colon + 1);
				String name = params.split(";")[0].toUpperCase();
				if (name.equals("BEGIN")) {
					// Any BEGIN starts a fresh card and drops an unfinished one. Its value is not
					// checked, and lines outside a BEGIN to END block are ignored.
					info = new ContactInfo();
				} else if (info == null) {
					continue;
				} else if (name.equals("END")) {
					list.add(info);
					info = null;
				} else if (name.equals("FN")) {
					info.displayName = emptyToNull(unescape(value, false).get(0));
				} else if (name.equals("N")) {
					List<String> parts = unescape(value, true);
					for (int i = 0; i < info.name.length && i < parts.size(); i++) {
						info.name[i] = emptyToNull(parts.get(i));
					}
				} else if (name.equals("TEL")) {
					info.phones.add(unescape(value, false).get(0));
					info.phoneTypes.add(typeOf(params, PHONE_TYPES, PHONE_VCARD_TYPES, Phone.TYPE_OTHER));
				} else if (name.equals("EMAIL")) {
					info.emails.add(unescape(value, false).get(0));
					info.emailTypes.add(typeOf(params, EMAIL_TYPES, EMAIL_VCARD_TYPES, Email.TYPE_OTHER));
				}
			}
		} finally {
			reader.close();
		}
		return list;
	}

	@Override
	protected void doJobRecovery() {
		List<ContactInfo> list;
		try {
			// A missing file surfaces as FileNotFoundException and is caught first as ERROR_FILE;
			// otherwise its superclass IOException would take it as ERROR_IO.
			list = readVCards(new File(mSaveFile));
		} catch (FileNotFoundException e) {
			mCallback.onFailed(ERROR_FILE, e.getMessage());
			return;
		} catch (IOException e) {
			mCallback.onFailed(ERROR_IO, e.getMessage());
			return;
		}
		int total = list.size();
		if (total > 0) {
			mCallback.onStart(BackupContentBean.BCB_CONTACTS, total);
		}
		int count = 0;
		for (ContactInfo info : list) {
			// Each card is checked against the provider, so restoring the same file again skips
			// cards that already match instead of adding copies.
			if (!isExistRecord(info)) {
				insertContact(info);
			}
			mCallback.onOnTheJob(count++, total);
		}
		mCallback.onSuccess(total, 0);
	}

	/**
	 * A contact is there when one of the same display name holds the card's first number (or,
	 * for a card without numbers, has the same display name).
	 */
	private boolean isExistRecord(ContactInfo info) {
		Cursor c;
		String name = info.displayName == null ? "" : info.displayName;
		if (info.phones.size() > 0) {
			// Only the first number takes part in the match; other numbers and e-mail addresses
			// are not compared.
			c = mContext.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone._ID },
					Phone.DISPLAY_NAME + "=? and " + Phone.NUMBER + "=?",
					new String[] { name, info.phones.get(0) }, null);
		} else {
			c = mContext.getContentResolver().query(CONTACT_URI_ALL,
					new String[] { ContactsContract.Contacts._ID },
					ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { name }, null);
		}
		if (c == null) {
			return false;
		}
		boolean bRet = c.getCount() > 0;
		c.close();
		return bRet;
	}

	private void insertContact(ContactInfo info) {
		Uri rawUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,
				new ContentValues());
		long rawId = ContentUris.parseId(rawUri);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, info.displayName);
		values.put(StructuredName.FAMILY_NAME, info.name[0]);
		values.put(StructuredName.GIVEN_NAME, info.name[1]);
		values.put(StructuredName.MIDDLE_NAME, info.name[2]);
		values.put(StructuredName.PREFIX, info.name[3]);
		values.put(StructuredName.SUFFIX, info.name[4]);
		// The name row goes in only when some name field is non-null, so a card with only numbers
		// gets no empty name row.
		boolean hasName = info.displayName != null;
		for (String part : info.name) {
			hasName |= part != null;
		}
		if (hasName) {
			mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		}
		for (int i = 0; i < info.phones.size(); i++) {
			values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, info.phones.get(i));
			values.put(Phone.TYPE, info.phoneTypes.get(i));
			mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		}
		for (int i = 0; i < info.emails.size(); i++) {
			values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			values.put(Email.ADDRESS, info.emails.get(i));
			values.put(Email.TYPE, info.emailTypes.get(i));
			mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}
}
