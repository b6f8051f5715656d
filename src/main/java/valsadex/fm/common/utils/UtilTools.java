package valsadex.fm.common.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shared helpers: the URL-style form in which FileNode keeps names and paths, path parts, size
 * and time texts, free space, cache keys and the keyboard.
 */
public class UtilTools {
	private static final String CHARSET = "UTF-8";

	/**
	 * Encodes a raw name or path into the form FileNode stores. '/' is kept, so an encoded path
	 * still splits into its folders; a space becomes %20.
	 */
	public static String getURLCodeInfoFromUTF8(String info) {
		if (info == null) {
			return "";
		}
		try {
			return URLEncoder.encode(info, CHARSET).replace("+", "%20").replace("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			return info;
		}
	}

	/** The inverse of {@link #getURLCodeInfoFromUTF8(String)}. */
	public static String getUTF8CodeInfoFromURL(String info) {
		if (info == null) {
			return "";
		}
		try {
			return URLDecoder.decode(info, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return info;
		} catch (IllegalArgumentException e) {
			return info;
		}
	}

	/** The readable text of an encoded name or path. */
	public static String getInfoUTF8toStr(String info) {
		return getUTF8CodeInfoFromURL(info);
	}

	/** The parent folder of a path, with no '/' at its end. */
	public static String deleteFileNameFromPath(String path) {
		if (path == null) {
			return "";
		}
		int index = path.lastIndexOf('/');
		return index < 0 ? "" : path.substring(0, index);
	}

	/** The folder that holds a path, with no '/' at its end. */
	public static String getFilePath(String path) {
		return deleteFileNameFromPath(path);
	}

	/** The extension of a name without its dot, lower case; "" when it has none. */
	public static String getFileTypeFromName(String name) {
		if (name == null) {
			return "";
		}
		String fileName = name.substring(name.lastIndexOf('/') + 1);
		int index = fileName.lastIndexOf('.');
		return index < 0 ? "" : fileName.substring(index + 1).toLowerCase(Locale.US);
	}

	/** A byte count as text, e.g. "1.50 MB". */
	public static String FormetFileSize(String bytes) {
		double size;
		try {
			size = Double.parseDouble(bytes);
		} catch (NumberFormatException e) {
			return "0 B";
		} catch (NullPointerException e) {
			return "0 B";
		}
		return formatSize(size, 1024, new String[] { "B", "KB", "MB", "GB", "TB" });
	}

	/** A count of decimal megabytes as text, e.g. "31.91 GB". */
	public static String FormetkbTo(String megabytes) {
		double size;
		try {
			size = Double.parseDouble(megabytes);
		} catch (NumberFormatException e) {
			return "0 MB";
		}
		return formatSize(size, 1000, new String[] { "MB", "GB", "TB" });
	}

	private static String formatSize(double size, int step, String[] units) {
		int unit = 0;
		while (size >= step && unit < units.length - 1) {
			size /= step;
			unit++;
		}
		return (unit == 0 ? new DecimalFormat("0") : new DecimalFormat("0.00")).format(size) + " " + units[unit];
	}

	/** The last-modified time as "yyyy-MM-dd HH:mm", which sorts as text. */
	public static String getFileLastModifiedTime(File file) {
		return formatTime(file.lastModified());
	}

	/** The same text for a time in milliseconds given as text. */
	public static String getFileLastModifiedTime(String millis) {
		try {
			return formatTime(Long.parseLong(millis));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	/** The bytes free to the app at a path. */
	public static long getCardMemorySize(String path) {
		try {
			StatFs statFs = new StatFs(path);
			return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** The MD5 of a key in hex: a file name for its cached copy. */
	public static String cachePathMD5ValueForKey(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(CHARSET));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(String.valueOf(key).hashCode());
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(String.valueOf(key).hashCode());
		}
	}

	public static boolean createFolderInSdcard(String absPath) {
		File folder = new File(absPath);
		return folder.isDirectory() || folder.mkdirs();
	}

	/** Gives the field the focus and brings up the keyboard once it is shown. */
	public static void showKeyboard(final EditText editText) {
		editText.setFocusable(true);
		editText.requestFocus();
		editText.post(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
}
