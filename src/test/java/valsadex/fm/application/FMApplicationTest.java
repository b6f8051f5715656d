/*
 * Checks what starting the application leaves behind. The runner creates the application before
 * the test body, so the test only reads the results: the singleton instance, the app folder name,
 * the log, thumbnail and open-file folders, a non-empty log.txt, the crash handler as the default
 * uncaught-exception handler, and a table in the app's SQLite database.
 */
package valsadex.fm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.handlerelated.logmanage.AppException;

@RunWith(RobolectricTestRunner.class)
public class FMApplicationTest {

	@Test
	public void startCreatesFoldersDatabaseAndCrashHandler() {
		FMApplication app = (FMApplication) RuntimeEnvironment.getApplication();
		assertSame(app, FMApplication.getInstance());
		assertEquals("/FileManager", AppPathInfo.app_package_name);
		assertTrue(new File(AppPathInfo.getLogPath()).isDirectory());
		assertTrue(new File(AppPathInfo.getThumbPath()).isDirectory());
		assertTrue(new File(AppPathInfo.getOpenFileSavePath()).isDirectory());
		assertTrue("the start is logged", new File(AppPathInfo.getLogPath(), "log.txt").length() > 0);
		assertSame(AppException.getInstance(app), Thread.getDefaultUncaughtExceptionHandler());

		// sqlite_master lists the database's tables, so a count of 1 means copytaskinfo was
		// created; the cursor is closed in finally even when the assertion fails.
		Cursor cursor = app.getWdSQLite().getReadableDatabase().rawQuery(
				"select name from sqlite_master where type = 'table' and name = ?", new String[] { "copytaskinfo" });
		try {
			assertEquals(1, cursor.getCount());
		} finally {
			cursor.close();
		}
	}
}
