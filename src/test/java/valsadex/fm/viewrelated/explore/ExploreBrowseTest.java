/*
 * Drives the explorer opened from the home page's storage row through a real file tree, split
 * between the emulated internal storage and a temporary USB folder, and checks the rows, the title
 * bar and the back key. Both storages are registered with StartApp before ExploreFixture.open, and
 * every action goes through the fixture so the main looper and the worker threads have finished
 * before each assertion.
 */
package valsadex.fm.viewrelated.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Environment;
import android.view.View;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;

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
		// Folders come before files, and each group sorts without regard to case: a plain
		// code-point order would give Docs, FileManager, empty, music instead.
		assertEquals(Arrays.asList("Docs", "empty", "FileManager", "music", "A.mp3", "b.txt"), explore.names());
		assertEquals(1, explore.node(0).getFileTypeMarked());
		// The title is empty at the storage root and shows the folder's name once inside it.
		assertEquals("", explore.title());

		explore.tap("music");
		assertEquals(Arrays.asList("x.mp3"), explore.names());
		assertEquals("music", explore.title());
		// Back from music must rebuild the root list in the same order, so A.mp3 is again at index
		// 4.
		explore.back();
		assertEquals("A.mp3", explore.names().get(4));
		assertEquals("", explore.title());

		explore.tap("empty");
		// An empty folder hides the list behind the empty-folder view, which is why list() gives
		// null here.
		assertNull(explore.list());
		assertTrue(explore.texts().contains("This folder is empty"));
		// Clicking the title goes up one level like back does, bringing the six root rows back.
		explore.click(R.id.toplayout_showTv);
		assertEquals(6, explore.names().size());

		// Clicking view 100 switches to the internal storage: its Download folder appears and the
		// USB-only music folder is gone.
		explore.click(100);
		assertTrue(explore.names().toString(), explore.names().contains("Download"));
		assertFalse(explore.names().contains("music"));

		explore.back();
		// Back at a storage root closes the activity instead of going up.
		assertTrue(explore.activity.isFinishing());
	}

	@Test
	public void goingBackDropsTheResultsQueuedForTheClosedFolder() throws Exception {
		File usb = tmp.newFolder("usb");
		ExploreFixture.write(new File(usb, "d/x.txt"));
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
		ExploreFixture explore = ExploreFixture.open(102);
		explore.tap("d");
		final FileListDataSourceOptHandle opt = page(explore).getFileListDataSourceOptHandle();

		// A select-all result and a load result are still queued when back closes the folder.
		opt.getWebDavCommandHandle().selectAllData(false);
		// Neither call goes through act, so their results wait on the main looper until back has
		// closed d; the asserts show they are dropped rather than redrawing the root with d's
		// contents.
		opt.handlerMessageFinishAcceptDataHandle(0);
		explore.back();

		assertEquals("", explore.title());
		assertTrue(explore.names().contains("d"));
	}

	@Test
	public void aFailedLoadClosesTheProgressWindow() throws Exception {
		File internal = Environment.getExternalStorageDirectory();
		ExploreFixture.write(new File(internal, "a.txt"));
		StartApp.addStorage(internal, true);
		final ExploreFixture explore = ExploreFixture.open(100);
		// The progress popup is opened by hand so the test can see a failed load close it.
		MainFrameHandleInstance.getInstance().getProgressWin().Open_Menu_PopWin();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		explore.act(new Runnable() {
			public void run() {
				page(explore).getFileListDataSourceOptHandle().finishAcceptDataHandle(IDataSourceHandleCallBack.RESULT_FAIL);
			}
		});

		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/**
	 * Climbs from the shown list through its parents to the page view that owns it; a list must be
	 * shown, or list() gives null and the walk fails.
	 */
	private static FileListShowView page(ExploreFixture explore) {
		View view = explore.list();
		while (!(view instanceof FileListShowView)) {
			view = (View) view.getParent();
		}
		return (FileListShowView) view;
	}
}
