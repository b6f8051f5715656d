package valsadex.fm.handlerelated.logmanage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.util.Log;
import valsadex.fm.common.utils.AppPathInfo;

/**
 * The app's log: each message goes to logcat and is appended to the log file in
 * AppPathInfo.getLogPath(), the folder FMApplication creates.
 */
public class LOG {
	public static final String LOG_FILE_NAME = "log.txt";
	private static final String TAG = "FM";

	/**
	 * @param caller the object that logs; its class names the message
	 * @param flag   the caller's kind of message, written with it
	 */
	public static void writeMsg(Object caller, int flag, String msg) {
		String name = caller == null ? TAG : (caller instanceof Class ? ((Class<?>) caller) : caller.getClass()).getSimpleName();
		Log.i(name, flag + " " + msg);
		writeFile(name + " " + flag + " " + msg);
	}

	public static void writeMsg(Exception e) {
		Log.e(TAG, "exception", e);
		writeFile(Log.getStackTraceString(e));
	}

	public static void println(String msg) {
		Log.i(TAG, String.valueOf(msg));
		writeFile(msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		writeFile(tag + " " + msg);
	}

	static synchronized void writeFile(String line) {
		File folder = new File(AppPathInfo.getLogPath());
		if (!folder.isDirectory()) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(folder, LOG_FILE_NAME), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
		} catch (IOException e) {
			Log.w(TAG, "log file not written", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
