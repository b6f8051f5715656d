package valsadex.fm.handlerelated.logmanage;

import android.content.Context;

/**
 * The app's handler for uncaught exceptions: it writes the crash to the log, then hands it on
 * to the handler that was there before.
 */
public class AppException implements Thread.UncaughtExceptionHandler {
	private static AppException mAppException;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppException(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized AppException getInstance(Context context) {
		if (mAppException == null) {
			mAppException = new AppException(context);
		}
		return mAppException;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LOG.writeMsg(this, 255, "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
