package valsadex.fm.viewrelated.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;

/** Job 1: browse a storage from the home page's storage row. */
@RunWith(RobolectricTestRunner.class)
public class ExploreBrowseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsFoldersFirstOpensGoesUpAndSwitchesStorage() throws Exception {
		File internal = Environment.getExternalStorageDirectory();
		ExploreFixture.write(new File(internal, "Download/in.txt"));
		File usb = tmp.newFolder("usb");
		ExploreFixture.write(new File(usb, "b.txt"));
		ExploreFixture.write(new File(usb, "A.mp3"));
		ExploreFixture.write(new File(usb, "music/x.mp3"));
		new File(usb, "Docs").mkdirs();
		new File(usb, "empty").mkdirs();
		StartApp.addStorage(internal, true);
		StartApp.addStorage(usb, false);

		// FileManager is the home page's USB scan cache folder.
		ExploreFixture explore = ExploreFixture.open(102);
		assertEquals(Arrays.asList("Docs", "empty", "FileManager", "music", "A.mp3", "b.txt"), explore.names());
		assertEquals(1, explore.node(0).getFileTypeMarked());
		assertEquals("", explore.title());

		explore.tap("music");
		assertEquals(Arrays.asList("x.mp3"), explore.names());
		assertEquals("music", explore.title());
		explore.back();
		assertEquals("A.mp3", explore.names().get(4));
		assertEquals("", explore.title());

		explore.tap("empty");
		assertNull(explore.list());
		assertTrue(explore.texts().contains("This folder is empty"));
		explore.click(R.id.toplayout_showTv);
		assertEquals(6, explore.names().size());

		explore.click(100);
		assertTrue(explore.names().toString(), explore.names().contains("Download"));
		assertFalse(explore.names().contains("music"));

		explore.back();
		assertTrue(explore.activity.isFinishing());
	}
}
