/*
 * Checks that copy and cut in the explorer hand the ticked items to the transfer engine when they
 * are pasted into another folder, and that paste is refused only when the destination lies inside
 * a copied folder. A paste shows up as the next started activity, so earlier intents are drained
 * before each paste.
 */
package valsadex.fm.viewrelated.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import com.solmevel.handlerelated.transfer.handlemode.BatchTransferTaskObject;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.TransferActivity;
import valsadex.fm.StartApp;
import valsadex.fm.common.utils.UtilTools;

/** Job 4: copy or cut the selection and paste it in another folder; the paste guard. */
@RunWith(RobolectricTestRunner.class)
public class ExplorePasteTest {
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
	public void cutHandsTheSelectionToTheTransferEngineForThePasteFolder() throws Exception {
		ExploreFixture.write(new File(usb, "src/f.txt"));
		new File(usb, "dst").mkdirs();
		ExploreFixture explore = ExploreFixture.open(102);
		explore.tap("src");
		explore.longPress("f.txt");
		// View 121 cuts, as the batch's request to delete the origin after the transfer shows.
		explore.click(121);
		explore.back();
		explore.tap("dst");
		// Drains any intent started earlier, so the next one read can only come from the paste.
		ExploreFixture.nextStarted();
		explore.click(130);

		BatchTransferTaskObject batch = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();
		// The batch holds the destination path URL-encoded, so it is decoded before comparing.
		assertEquals(new File(usb, "dst").getPath(), UtilTools.getUTF8CodeInfoFromURL(batch.getDestiPath()));
		assertEquals("f.txt", batch.getClipBoardArray().get(0).getFileName());
		assertTrue(batch.isDelOrigin());
		Intent started = ExploreFixture.nextStarted();
		assertEquals(TransferActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void pasteIsRefusedOnlyInsideTheCopiedFolder() throws Exception {
		new File(usb, "b/c").mkdirs();
		new File(usb, "bc").mkdirs();
		ExploreFixture explore = ExploreFixture.open(102);
		explore.longPress("b");
		explore.click(120);
		explore.tap("b");
		explore.tap("c");
		ExploreFixture.nextStarted();
		explore.click(130);
		assertEquals("The destination is inside the copied folder", ShadowToast.getTextOfLatestToast());
		// Nothing is started when the guard refuses the paste.
		assertNull(ExploreFixture.nextStarted());

		explore.back();
		explore.back();
		explore.longPress("b");
		explore.click(120);
		// As a plain string, bc's path begins with b's path, so a simple prefix test would refuse
		// this paste; it must go through.
		explore.tap("bc");
		explore.click(130);
		assertEquals(TransferActivity.class.getName(), ExploreFixture.nextStarted().getComponent().getClassName());
	}
}
