/*
 * Walks through the explorer's edit mode on a USB folder holding three text files. A long press or
 * view 112 enters it, and row checkboxes and the select-all icon tick rows. The edit bar's counter
 * shows the ticked rows over the total, and buttons 120 to 123 turn on or off by how many rows are
 * ticked.
 */
package valsadex.fm.viewrelated.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;

/** Job 3: edit mode, ticking rows, select all, the counter and the buttons it enables. */
@RunWith(RobolectricTestRunner.class)
public class ExploreSelectTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ticksRowsCountsThemEnablesButtonsBySelectionAndLeaves() throws Exception {
		File usb = tmp.newFolder("usb");
		ExploreFixture.write(new File(usb, "a.txt"));
		ExploreFixture.write(new File(usb, "b.txt"));
		ExploreFixture.write(new File(usb, "c.txt"));
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
		ExploreFixture explore = ExploreFixture.open(102);
		// The total also counts the FileManager folder listed at the USB root, so it is 4 here.
		int total = explore.names().size();

		explore.longPress("a.txt");
		assertEquals("1/" + total, counter(explore));
		assertEquals(View.VISIBLE, explore.list().getChildAt(0).findViewById(R.id.item_ischeckbox).getVisibility());
		assertTrue(explore.enabled(120) && explore.enabled(121) && explore.enabled(122) && explore.enabled(123));

		// The child index equals the adapter position only because the short list is laid out from
		// its top row.
		final View check = explore.list().getChildAt(explore.position("b.txt")).findViewById(R.id.item_ischeckbox);
		explore.act(new Runnable() {
			public void run() {
				check.performClick();
			}
		});
		assertEquals("2/" + total, counter(explore));
		assertTrue(check.isSelected());
		assertTrue(explore.enabled(120) && explore.enabled(122));
		// With two rows ticked, 120 and 122 stay on but 123 turns off, since it needs exactly one.
		assertFalse(explore.enabled(123));

		explore.click(R.id.editToplayout_selectAllIv);
		assertEquals(total + "/" + total, counter(explore));
		// Select all toggles: a second click clears every tick and turns all four buttons off.
		explore.click(R.id.editToplayout_selectAllIv);
		assertEquals("0/" + total, counter(explore));
		assertFalse(explore.enabled(120) || explore.enabled(121) || explore.enabled(122) || explore.enabled(123));

		// Clicking the counter leaves edit mode, so the next tap opens FileManager instead of
		// ticking it.
		explore.click(R.id.editToplayout_showTv);
		explore.tap("FileManager");
		assertEquals("FileManager", explore.title());
		explore.back();

		// Entering edit mode through view 112 starts with nothing ticked, and a tap then ticks a
		// row instead of opening it.
		explore.click(112);
		assertEquals("0/" + total, counter(explore));
		explore.tap("c.txt");
		assertEquals("1/" + total, counter(explore));
		assertTrue(explore.node(explore.position("c.txt")).isFileIsSelected());
	}

	private static String counter(ExploreFixture explore) {
		return ((TextView) explore.activity.findViewById(R.id.editToplayout_showTv)).getText().toString();
	}
}
