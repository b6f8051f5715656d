/*
 * Drives the transfer screen's three tabs (copying, completed and failed) and the copy-task
 * dialog. Tasks come from pastes made with TransferTestSupport. Each test checks row texts and
 * icons, the engine's lists, the stored rows and which tab shows. open() builds the screen from
 * the intent the paste started, ask() builds the replace question the same way, and confirm()
 * answers the delete dialog. settle runs the main looper for 100 ms so posted UI work finishes
 * before each check.
 */
package com.solmevel.viewrelated.transferAc;

import static com.solmevel.handlerelated.transfer.TransferTestSupport.assertRows;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.engine;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.room;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.task;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.waitFor;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.waitIdle;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.TransferTestSupport;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.viewrelated.transferAc.adapter.TransferingAdapter;
import com.solmevel.viewrelated.transferAc.dialog.CoppingTaskShowDialog;
import com.solmevel.viewrelated.transferAc.dialog.ReplaceFileDialog;
import com.solmevel.viewrelated.transferAc.view.TransferFailedContentView;
import com.solmevel.viewrelated.transferAc.view.TransferFrameView;
import com.solmevel.viewrelated.transferAc.view.TransferingContentView;
import com.solmevel.viewrelated.transferAc.view.TransferCompletedContentView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

/**
 * The transfer manager and the copy-task dialog, after pastes from the explorer.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final TransferTestSupport support = new TransferTestSupport();
	private File src;

	@Before
	public void setUp() throws Exception {
		support.freshEngine();
		room(tmp.getRoot(), 50000);
		src = tmp.newFolder("src");
		// the screen in front, to which the paste hands the replace question
		Robolectric.buildActivity(TransferActivity.class).setup();
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() throws Exception {
		// A separate screen from the one setUp built; the checks read only this one's views.
		TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
		ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
		TextView copying = (TextView) screen.findViewById(R.id.transfering_title);
		TextView done = (TextView) screen.findViewById(R.id.transfer_completed_title);
		TextView failed = (TextView) screen.findViewById(R.id.transfer_failed_title);
		// The tab on show is drawn in the top-bar colour and the others in black.
		int current = screen.getResources().getColor(R.color.apptopbgcolor);
		int other = screen.getResources().getColor(R.color.appblack);
		assertEquals("Copying", copying.getText().toString());
		assertEquals(current, copying.getCurrentTextColor());

		// Tapping the completed title moves the pager to page 1 and swaps the two title colours.
		done.performClick();
		settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(current, done.getCurrentTextColor());
		assertEquals(other, copying.getCurrentTextColor());

		pager.setCurrentItem(2); // where a swipe to the left ends
		settle();
		assertEquals(current, failed.getCurrentTextColor());
		assertEquals(other, done.getCurrentTextColor());
		// After moving to page 2, the frame view's shown id must be 12.
		assertEquals(12, find(screen.getWindow().getDecorView(), TransferFrameView.class).getCurrShowViewId());
	}

	@Test
	public void copyingRowsShowProgressAndPauseAndResume() throws Exception {
		write(src, "a.txt", 2048);
		write(src, "b.txt", 3000);
		File dest = tmp.newFolder("dest");
		// a.txt already exists in dest, so it runs first and waits on the question while b.txt
		// waits its turn. The question is fetched but not answered yet.
		write(dest, "a.txt", 10);
		support.paste(src, dest, false, "a.txt", "b.txt");
		ReplaceFileDialog ask = ask();
		TransferActivity screen = open();
		final CopyTaskInfoBean a = task(engine().getM_CoppingTaskArray(), "a.txt");
		final CopyTaskInfoBean b = task(engine().getM_CoppingTaskArray(), "b.txt");

		ListView list = find(screen.getWindow().getDecorView(), TransferingContentView.class).getListView();
		// Position 1 is b.txt, which has not started yet: it shows 0% and the wait icon.
		View row = ListHeightUtils.getShowViewFromPosition(list, 1);
		assertEquals("b.txt", text(row, R.id.tclrl_contextll_fileinfoll_nametv));
		assertEquals(UtilTools.FormetFileSize("3000"), text(row, R.id.tclrl_contextll_filesizell_filesizetv));
		assertEquals("0%", text(row, R.id.tclrl_progress_digit_tv));
		assertEquals(R.drawable.draw_transfer_wait_bt, icon(row));

		// pause and resume the waiting task
		row.findViewById(R.id.tclrl_imagerl_imagebtn).performClick();
		settle();
		assertEquals(2, b.getStatus());
		assertRows("b.txt", "2/0");
		// The row is looked up again because the list may have rebuilt its views after the change.
		assertEquals(R.drawable.draw_transfer_stop_bt, icon(ListHeightUtils.getShowViewFromPosition(list, 1)));
		ListHeightUtils.getShowViewFromPosition(list, 1).findViewById(R.id.tclrl_imagerl_imagebtn).performClick();
		settle();
		assertEquals(1, b.getStatus());

		// pause the running task: its copy stops before it writes, the next task runs
		ListHeightUtils.getShowViewFromPosition(list, 0).findViewById(R.id.tclrl_imagerl_imagebtn).performClick();
		// The question is answered only after a.txt is paused, so its 10-byte file stays as it
		// was, while b.txt copies.
		ask.findViewById(R.id.btn_ok).performClick();
		waitFor("b to finish and a to pause", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return b.getStatus() == 5 && a.getStatus() == 2;
			}
		});
		assertEquals(10, new File(dest, "a.txt").length());
		assertEquals(3000, new File(dest, "b.txt").length());

		// resume it: it asks again, then copies
		ListHeightUtils.getShowViewFromPosition(list, 0).findViewById(R.id.tclrl_imagerl_imagebtn).performClick();
		ask().findViewById(R.id.btn_ok).performClick();
		waitIdle();
		assertEquals(2048, new File(dest, "a.txt").length());
		assertRows("a.txt", "5/0");
		// nothing left to copy and nothing failed: the completed tab comes up
		final ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
		waitFor("the completed tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getCurrentItem() == 1;
			}
		});
	}

	@Test
	public void finishedAndFailedRowsAreDeletedOneOrAll() throws Exception {
		// c.txt finishes, and a.txt and b.txt fail because "gone" does not exist, which fills both
		// the completed and failed tabs.
		write(src, "a.txt", 100);
		write(src, "b.txt", 100);
		write(src, "c.txt", 100);
		support.paste(src, tmp.newFolder("dest"), false, "c.txt");
		waitIdle();
		support.paste(src, new File(tmp.getRoot(), "gone"), false, "a.txt", "b.txt");
		waitIdle();
		TransferActivity screen = open();

		screen.findViewById(R.id.transfer_completed_title).performClick();
		settle();
		ListView done = find(screen.getWindow().getDecorView(), TransferCompletedContentView.class).getListView();
		View row = ListHeightUtils.getShowViewFromPosition(done, 0);
		assertEquals("c.txt", text(row, R.id.tflrl_contextll_filenametv));
		// Deleting the one finished row after confirming empties the finish list and removes
		// c.txt's stored row.
		row.findViewById(R.id.tflrl_deletell_deleteibtn).performClick();
		assertEquals("Delete this record?", confirm());
		assertTrue(engine().getM_FinishTaskArray().isEmpty());
		assertRows("c.txt");

		screen.findViewById(R.id.transfer_failed_title).performClick();
		settle();
		// The toolbar delete on the failed tab clears every failed task and its rows, and then the
		// empty-folder text shows.
		screen.findViewById(R.id.top_tool_delete_bt).performClick();
		assertEquals("Delete all records?", confirm());
		assertTrue(engine().getM_ErrorTaskArray().isEmpty());
		assertRows("a.txt");
		assertRows("b.txt");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyfolder_tv).getVisibility());
	}

	@Test
	public void deleteAllOnTheCopyingTabStopsTheRunningTaskToo() throws Exception {
		write(src, "a.txt", 100);
		write(src, "b.txt", 100);
		write(src, "c.txt", 100);
		File dest = tmp.newFolder("dest");
		// a.txt and b.txt clash in dest, so each asks in turn; c.txt does not.
		write(dest, "a.txt", 10);
		write(dest, "b.txt", 10);
		support.paste(src, dest, false, "a.txt", "b.txt", "c.txt");
		ReplaceFileDialog ask = ask();
		TransferActivity screen = open();

		// one task by its row: the running one, asking; the answer then copies nothing
		ListView list = find(screen.getWindow().getDecorView(), TransferingContentView.class).getListView();
		// Deletes row 0, which is a.txt while it waits on its question.
		ListHeightUtils.getShowViewFromPosition(list, 0).findViewById(R.id.tclrl_deletell_deleteib).performClick();
		assertEquals("Delete this task?", confirm());
		ask.findViewById(R.id.btn_ok).performClick();
		ask = ask(); // b.txt runs next and asks
		settle();
		assertNull(task(engine().getM_CoppingTaskArray(), "a.txt"));
		assertNotNull(task(engine().getM_ErrorTaskArray(), "a.txt"));
		assertRows("a.txt", "4/0");
		// Two rows remain, b.txt and c.txt, with b.txt first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("b.txt", text(ListHeightUtils.getShowViewFromPosition(list, 0), R.id.tclrl_contextll_fileinfoll_nametv));
		assertEquals(10, new File(dest, "a.txt").length());

		// Delete all on the copying tab, confirmed while b.txt is asking. Answering OK afterwards
		// writes nothing, so all three tasks end in the error list and the pager moves to the
		// failed tab.
		screen.findViewById(R.id.top_tool_delete_bt).performClick();
		assertEquals("Delete all tasks?", confirm());
		ask.findViewById(R.id.btn_ok).performClick();
		waitIdle();

		assertEquals(3, engine().getM_ErrorTaskArray().size());
		assertEquals(10, new File(dest, "a.txt").length());
		assertEquals(10, new File(dest, "b.txt").length());
		assertFalse(new File(dest, "c.txt").exists());
		final ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
		waitFor("the failed tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getCurrentItem() == 2;
			}
		});
	}

	@Test
	public void tappingAFailedTaskRetriesIt() throws Exception {
		write(src, "a.txt", 1500);
		// later does not exist at paste time, so the task fails with code 40. The folder is made
		// before the retry.
		File later = new File(tmp.getRoot(), "later");
		support.paste(src, later, false, "a.txt");
		waitIdle();
		assertRows("a.txt", "4/40");
		later.mkdirs();
		TransferActivity screen = open();

		screen.findViewById(R.id.transfer_failed_title).performClick();
		settle();
		ListView failed = find(screen.getWindow().getDecorView(), TransferFailedContentView.class).getListView();
		// Clicking the failed row retries it. The task moves from the error list to the finish
		// list, and its single stored row is updated rather than a new one added.
		failed.performItemClick(ListHeightUtils.getShowViewFromPosition(failed, 0), 0, 0);
		waitIdle();

		assertEquals(1500, new File(later, "a.txt").length());
		assertNull(task(engine().getM_ErrorTaskArray(), "a.txt"));
		assertNotNull(task(engine().getM_FinishTaskArray(), "a.txt"));
		// its one row is kept, now done
		assertEquals(1, TransferTestSupport.rows("a.txt").size());
		assertTrue(TransferTestSupport.rows("a.txt").get(0).startsWith("5/"));
	}

	@Test
	public void aReusedCopyingRowShowsTheDeleteButtonOfItsOwnTask() throws Exception {
		// Feeds the same row view back as convertView to check that the delete button's visibility
		// is set for each task. Type 7 hides it and type 1 shows it, and neither keeps the other's
		// state.
		TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
		CopyTaskInfoBean local = row("a.txt", 7);
		CopyTaskInfoBean upload = row("b.txt", 1);
		TransferingAdapter adapter = new TransferingAdapter(screen, Arrays.asList(local, upload));
		FrameLayout parent = new FrameLayout(screen);

		View row = adapter.getView(0, null, parent);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tclrl_deletell_deleteib).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, row, parent).findViewById(R.id.tclrl_deletell_deleteib).getVisibility());
		assertEquals(View.INVISIBLE, adapter.getView(0, row, parent).findViewById(R.id.tclrl_deletell_deleteib).getVisibility());
	}

	@Test
	public void copyTaskDialogShowsTheCopyingList() throws Exception {
		write(src, "a.txt", 100);
		write(src, "b.txt", 100);
		File dest = tmp.newFolder("dest");
		write(dest, "a.txt", 10);
		support.paste(src, dest, false, "a.txt", "b.txt");
		ask();

		// Asks the main frame handler to show the copy-task dialog. Idling the looper runs the
		// message, and the dialog is built from the intent it started.
		MainFrameHandleInstance.getInstance().getHandler().sendEmptyMessage(MainFrameHandleInstance.MFHI_SHOW_TRANSFERINFO);
		shadowOf(Looper.getMainLooper()).idle();
		CoppingTaskShowDialog dialog = Robolectric.buildActivity(CoppingTaskShowDialog.class,
				support.started(CoppingTaskShowDialog.class)).setup().get();
		settle();
		// its rows have no background: the window gives them a solid panel
		assertEquals(Color.WHITE, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
		ListView list = find(dialog.getWindow().getDecorView(), TransferingContentView.class).getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.txt", text(ListHeightUtils.getShowViewFromPosition(list, 0), R.id.tclrl_contextll_fileinfoll_nametv));
		assertEquals("b.txt", text(ListHeightUtils.getShowViewFromPosition(list, 1), R.id.tclrl_contextll_fileinfoll_nametv));
	}

	/**
	 * A bare copying task with size "100" and status 1, of the given type.
	 */
	private static CopyTaskInfoBean row(String name, int type) {
		CopyTaskInfoBean task = new CopyTaskInfoBean();
		task.setFileName(name);
		task.setFileSize("100");
		task.setTaskType(type);
		task.setStatus(1);
		return task;
	}

	private TransferActivity open() throws Exception {
		TransferActivity screen = Robolectric.buildActivity(TransferActivity.class,
				support.started(TransferActivity.class)).setup().get();
		settle();
		return screen;
	}

	private ReplaceFileDialog ask() throws Exception {
		return Robolectric.buildActivity(ReplaceFileDialog.class, support.started(ReplaceFileDialog.class)).setup().get();
	}

	/** Clicks OK on the delete dialog and gives back its question. */
	private static String confirm() {
		// The question text is read before OK is clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String question = ((TextView) dialog.findViewById(R.id.center_dialog_center_tvinfo)).getText().toString();
		dialog.findViewById(R.id.base_dialog_ok_btn).performClick();
		settle();
		return question;
	}

	private static void settle() {
		// Runs main-looper work, including delayed posts, that falls within the next 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// The shadow's resource id lets the icon be compared with an R.drawable value.
		return shadowOf(((ImageView) row.findViewById(R.id.tclrl_imagerl_imagebtn)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Depth-first search over the view tree in child order; returns the first view of the type, or
	 * null when none is found.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
