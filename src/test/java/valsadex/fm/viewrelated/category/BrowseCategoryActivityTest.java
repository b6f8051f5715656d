/*
 * Runs the photo category screen end to end. Pictures and a song are written to internal storage
 * and to a USB folder, and the app is launched. The home page's photo button then starts
 * BrowseCategoryActivity. The test checks the listed names on each storage, that tapping an item
 * opens it with a view intent, and that back or a tap on the title at the root closes the screen.
 * Worker threads and the main looper are waited on between steps so the lists are filled before
 * they are read.
 */
package valsadex.fm.viewrelated.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.homepage.HomePageActivity;

/**
 * Native graphics mode lets Bitmap.compress write real image data for the test files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseCategoryActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a real 8x8 image, as PNG when the name ends in .png and as JPEG otherwise.
	 */
	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(
				file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Runs the main-looper tasks that fall due within the next two seconds.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Does a depth-first search for the first ListView that is visible along with every parent. A
	 * hidden subtree is skipped whole, so a list in a hidden pane is never picked.
	 */
	private static ListView shownList(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView list = shownList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void photosOfEachStorageListedOpenedAndBackOrTitleAtTheRootCloses() throws Exception {
		File internal = Environment.getExternalStorageDirectory();
		write(new File(internal, "DCIM/cat.jpg"));
		write(new File(internal, "Music/song.mp3"));
		File usb = tmp.newFolder("usb");
		write(new File(usb, "photos/dog.png"));
		StartApp.addStorage(internal, true);
		StartApp.addStorage(usb, false);
		StartApp.addDeviceProviders();
		// Waits for USB scan work before launching and again after it, so the category data is
		// ready.
		StartApp.waitForUsbScan(30000);
		HomePageActivity home = (HomePageActivity) StartApp.startFromLauncher();
		idle();
		StartApp.waitForUsbScan(30000);

		home.findViewById(R.id.homepage_photo_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Set<Thread> known = StartApp.threadsNow();
		// The thread set is taken just before the activity is built, and its loading work is then
		// waited on.
		BrowseCategoryActivity photos = Robolectric.buildActivity(BrowseCategoryActivity.class, intent).setup().get();
		StartApp.waitForWorkers(known, 30000);
		idle();
		// Lays the window out at 480 by 800 so the list rows exist before their text is collected.
		StartApp.layout(photos, 480, 800);
		List<String> texts = StartApp.texts(photos.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Photos") && texts.contains("cat.jpg"));
		// The song is on internal storage but is not a photo, so it must not be listed.
		assertFalse(texts.contains("song.mp3"));

		known = StartApp.threadsNow();
		// The view with id 102 switches the list to the USB folder, where only dog.png is.
		photos.findViewById(102).performClick();
		StartApp.waitForWorkers(known, 30000);
		idle();
		StartApp.layout(photos, 480, 800);
		texts = StartApp.texts(photos.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("dog.png") && !texts.contains("cat.jpg"));

		ListView list = shownList(photos.getWindow().getDecorView());
		// Taps the first row of the visible list, which is dog.png.
		shadowOf(list).performItemClick(0);
		idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(new File(usb, "photos/dog.png")), open.getData());

		// At the category root, back finishes the screen rather than going up a level.
		photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(photos.isFinishing());

		// the category lists hold no folders: a tap on the title at the root closes the screen too
		known = StartApp.threadsNow();
		// The screen is built again from the same intent, since the first one is finishing.
		BrowseCategoryActivity again = Robolectric.buildActivity(BrowseCategoryActivity.class, intent).setup().get();
		StartApp.waitForWorkers(known, 30000);
		idle();
		again.findViewById(R.id.toplayout_showTv).performClick();
		assertTrue(again.isFinishing());
	}
}
