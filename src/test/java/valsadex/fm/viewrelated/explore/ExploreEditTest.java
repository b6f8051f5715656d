/*
 * Exercises folder creation, rename and delete in the explorer on a temporary USB folder, checking
 * the files on disk, the rows shown, the dialogs' state and the toasts. setUp registers both
 * storages before each test so ExploreFixture.open(102) lists the USB folder, whose listing also
 * holds a FileManager folder beside the test's own items.
 */
package valsadex.fm.viewrelated.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;

/** Job 2: create a folder, rename one item, delete the selection. */
@RunWith(RobolectricTestRunner.class)
public class ExploreEditTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File usb;

	@Before
	public void setUp() throws Exception {
		usb = tmp.newFolder("usb");
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
	}

	@Test
	public void createsAFolderWithPlusAndPercentInItsNameInItsSortedPlace() throws Exception {
		new File(usb, "a").mkdirs();
		new File(usb, "s").mkdirs();
		ExploreFixture explore = ExploreFixture.open(102);

		explore.click(111);
		// The OK button stays disabled while the name is empty, and also while it is only spaces.
		assertFalse(explore.dialog().findViewById(R.id.base_dialog_ok_btn).isEnabled());
		explore.dialogField().setText("   ");
		assertFalse(explore.dialog().findViewById(R.id.base_dialog_ok_btn).isEnabled());
		// The + and % must be kept literally and not read as URL encoding, where + would be a
		// space and %41 a letter; both the file check and the decoded row name prove this.
		explore.dialogField().setText("r+d%41");
		explore.dialogOk();

		assertTrue(new File(usb, "r+d%41").isDirectory());
		assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
		explore.click(111);
		explore.dialogField().setText("t");
		explore.dialogOk();
		// Each new folder lands in its sorted place, case ignored, among the existing ones.
		assertEquals(Arrays.asList("a", "FileManager", "r+d%41", "s", "t"), explore.names());
		explore.tap("r+d%41");
		assertEquals("r+d%41", explore.title());
		assertTrue(explore.texts().contains("This folder is empty"));
	}

	@Test
	public void renamesTheOneSelectedItemAndOnlyItsName() throws Exception {
		ExploreFixture.write(new File(usb, "data/data"));
		ExploreFixture.write(new File(usb, "data/my file.txt"));
		ExploreFixture explore = ExploreFixture.open(102);
		explore.tap("data");

		explore.longPress("my file.txt");
		// View 123 opens the rename dialog, filled with the name of the single selected item.
		explore.click(123);
		assertEquals("my file.txt", explore.dialogField().getText().toString());
		explore.dialog().cancel();
		// A second long press on my file.txt is expected to untick it, leaving the file data as
		// the only selection, so the dialog offers that file and not the folder of the same name
		// that holds it.
		explore.longPress("my file.txt");
		explore.longPress("data");
		explore.click(123);
		assertEquals("data", explore.dialogField().getText().toString());
		explore.dialogField().setText("new+1%.txt");
		explore.dialogOk();

		assertEquals("Renamed", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(usb, "data/new+1%.txt").isFile());
		// Only the file is renamed: its parent folder data keeps its name, and the row's decoded
		// path points at the new name.
		assertFalse(new File(usb, "data/data").exists());
		int position = explore.position("new+1%.txt");
		assertEquals(new File(usb, "data/new+1%.txt").getPath(),
				UtilTools.getUTF8CodeInfoFromURL(explore.node(position).getFileDevPath()));
		assertEquals(10, explore.node(position).getFileTypeMarked());
	}

	@Test
	public void deletesTheSelectionRecursivelyWithItsMediaRowsAfterAPromptByCountAndKind() throws Exception {
		ExploreFixture.write(new File(usb, "pics/x.jpg"));
		ExploreFixture.write(new File(usb, "pics/sub/y.jpg"));
		ExploreFixture.write(new File(usb, "old.jpg"));
		ExploreFixture.write(new File(usb, "keep.txt"));
		StartApp.addDeviceProviders();
		// x.jpg, sub/y.jpg and old.jpg give three image rows once the device providers are added;
		// keep.txt adds none.
		assertEquals(3, imageRows());
		ExploreFixture explore = ExploreFixture.open(102);

		explore.longPress("pics");
		explore.click(122);
		// The prompt wording follows the count and kind of the selection: one folder here, several
		// items once old.jpg is ticked, and one file in the failed-delete test.
		assertEquals("Delete this folder and everything in it?", prompt(explore));
		explore.dialog().cancel();
		explore.tap("old.jpg");
		explore.click(122);
		assertEquals("Delete the selected items?", prompt(explore));
		// Toasts are reset just before OK, so the count below sees only the delete's own toasts.
		ShadowToast.reset();
		explore.dialogOk();

		assertFalse(new File(usb, "pics").exists());
		assertFalse(new File(usb, "old.jpg").exists());
		assertEquals(Arrays.asList("FileManager", "keep.txt"), explore.names());
		// The nested y.jpg's row goes too, so media rows are removed for everything under a
		// deleted folder.
		assertEquals(0, imageRows());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDeleteShowsOnlyTheFailure() throws Exception {
		File gone = ExploreFixture.write(new File(usb, "gone.txt"));
		ExploreFixture explore = ExploreFixture.open(102);
		// The file is removed only after the list has loaded, so its row is still shown but the
		// delete must fail.
		gone.delete();

		explore.longPress("gone.txt");
		explore.click(122);
		assertEquals("Delete this file?", prompt(explore));
		ShadowToast.reset();
		explore.dialogOk();

		// Exactly one toast: the failure must not also be reported as Deleted.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
	}

	private static String prompt(ExploreFixture explore) {
		return ((TextView) explore.dialog().findViewById(R.id.center_dialog_center_tvinfo)).getText().toString();
	}

	/**
	 * Counts the media store's image rows whose path lies under the USB folder, using the folder
	 * path plus "/%" as a LIKE pattern; the cursor is closed before the count is returned.
	 */
	private int imageRows() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.DATA + " LIKE ?", new String[] { usb.getPath() + "/%" }, null);
		int count = c.getCount();
		c.close();
		return count;
	}
}
