/*
 * Starts the package's launcher activity the way the system would, from the package manager's
 * launch intent. It checks that this activity is InitFrameActivity and that it finishes at once
 * after starting HomePageActivity. It also checks that the app singleton is the running
 * application and that the main frame handler runs on the main looper.
 */
package valsadex.fm.viewrelated.initframeac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.viewrelated.homepage.HomePageActivity;

@RunWith(RobolectricTestRunner.class)
public class InitFrameActivityTest {

	@Test
	public void launcherHandsOverToTheHomePageAndFinishes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, FMApplication.getInstance());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(launcher instanceof InitFrameActivity);
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		// The handler must be bound to the main looper so the work it posts runs on the UI thread.
		assertSame(Looper.getMainLooper(), MainFrameHandleInstance.getInstance().getHandler().getLooper());
		// The home page built from the handed-over intent must inflate its storage list.
		assertNotNull(Robolectric.buildActivity(HomePageActivity.class, next).setup().get().findViewById(
				valsadex.fm.activities.R.id.homepage_disk_lv));
	}
}
