/*
 * Drives pastes through TransferTestSupport, which copies or cuts ticked entries the way the
 * explorer does and then pastes them, into the singleton transfer engine. Each test checks the
 * copied bytes, the engine's copying, finished and error lists, and the stored "status/errorCode"
 * rows for a file name. Before every test a fresh engine is installed and free space is
 * registered. A TransferActivity is also built so the replace question has a screen to go to. Most
 * tests start with a paste, answer any ReplaceFileDialog through ask(), and then waitIdle until
 * the copying list empties before asserting.
 */
package com.solmevel.handlerelated.transfer;

import static com.solmevel.handlerelated.transfer.TransferTestSupport.assertRows;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.engine;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.isOpen;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.read;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.room;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.task;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.waitFor;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.waitIdle;
import static com.solmevel.handlerelated.transfer.TransferTestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solmevel.handlerelated.dbmanage.SqliteObjInStance;
import com.solmevel.handlerelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.handlemode.foldertransferhandle.FolderCopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.iface.ICopyTaskTransferDelegate;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;
import com.solmevel.viewrelated.transferAc.TransferActivity;
import com.solmevel.viewrelated.transferAc.dialog.ReplaceFileDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.explore.ExploreFixture;

/**
 * Paste from the explorer into the transfer engine, on files made here.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPasteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds this test's explorer callback codes and the activity intents seen but not yet taken,
	 * so each test gets a new instance.
	 */
	private final TransferTestSupport support = new TransferTestSupport();
	private File src;

	@Before
	public void setUp() throws Exception {
		// Installs a new engine in the singleton, so the task lists start from what this test's
		// database holds.
		support.freshEngine();
		// Registers 50000 of 100000 blocks as free under the temporary root, which is enough for
		// the small files here. The full-disk case registers 0 for its own folder.
		room(tmp.getRoot(), 50000);
		src = tmp.newFolder("src");
		// the screen in front, to which the replace question is handed
		Robolectric.buildActivity(TransferActivity.class).setup();
	}

	@Test
	public void pasteCopiesFilesAndFolderTreesAndCutMovesThem() throws Exception {
		// the explorer's storage holds the folders: a USB disk
		File usb = tmp.newFolder("usb");
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);
		room(usb, 50000);
		// src is moved inside the USB folder so the explorer can browse to it; the folder made in
		// setUp is not used by this test.
		src = new File(usb, "src");
		// Keeps the bytes written so the copy can be compared byte for byte.
		byte[] a = read(write(src, "a.txt", 3000));
		write(new File(src, "d/e"), "f.txt", 500);
		File dest = new File(usb, "dest");
		dest.mkdirs();

		// copy in the explorer, then paste in the folder it shows
		final ExploreFixture explore = ExploreFixture.open(102);
		explore.tap("src");
		explore.longPress("a.txt");
		explore.longPress("d");
		explore.click(120);
		explore.back();
		explore.tap("dest");
		// dest starts empty, so the two names the list shows later can only come from the refresh.
		assertEquals(Arrays.asList(), explore.names());
		explore.click(130);
		// The paste opens the transfer screen; started waits for its intent and takes it.
		assertNotNull(support.started(TransferActivity.class));
		waitIdle();

		// A copy leaves both sources in place.
		assertArrayEquals(a, read(new File(dest, "a.txt")));
		assertEquals(500, new File(dest, "d/e/f.txt").length());
		assertTrue(new File(src, "a.txt").exists() && new File(src, "d/e/f.txt").exists());
		// Two finished tasks for a file and a whole tree show that folder d with its nested
		// e/f.txt is one task; its single row confirms this.
		assertEquals(2, engine().getM_FinishTaskArray().size());
		assertRows("a.txt", "5/0");
		assertRows("d", "5/0");
		// the explorer's refresh: on the notice its list takes the new entries of the folder on screen
		waitFor("the new entries in the explorer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return explore.names().size() == 2;
			}
		});
		// The refreshed list shows the folder before the file.
		assertEquals(Arrays.asList("d", "a.txt"), explore.names());
		assertTrue(engine().acceptNeedAddTaskArray(dest.getPath()).isEmpty()); // the explorer took them

		File moved = tmp.newFolder("moved");
		// A cut of the same two entries, this time through support.paste rather than the explorer
		// screen.
		support.paste(src, moved, true, "a.txt", "d");
		waitIdle();
		// The explorer callback must receive exactly these two codes, in this order.
		assertEquals(Arrays.asList(11, 1), support.callbacks);

		assertArrayEquals(a, read(new File(moved, "a.txt")));
		assertEquals(500, new File(moved, "d/e/f.txt").length());
		// After a move the file and the whole d tree are gone from the source.
		assertFalse(new File(src, "a.txt").exists());
		assertFalse(new File(src, "d").exists());
		// The engine keeps two entries for the source folder, one for each moved entry.
		assertEquals(2, engine().acceptNeedDeleteTaskArray(src.getPath()).size());
	}

	@Test
	public void unwritableOrFullDestinationFailsTheTaskWithItsAlert() throws Exception {
		write(src, "a.txt", 3000);

		// The destination "gone" is never created, so the task fails with error code 40 and the
		// alert this screen shows for it.
		support.paste(src, new File(tmp.getRoot(), "gone"), false, "a.txt");
		waitIdle();
		assertNotNull(task(engine().getM_ErrorTaskArray(), "a.txt"));
		assertRows("a.txt", "4/40");
		assertEquals(text(R.string.Transfer_MSG_File_Operate_Power_Alart), alert());

		File full = new File(tmp.getRoot(), "full");
		full.mkdirs();
		// Zero free blocks under "full" makes the second try fail with code 60. a.txt now has two
		// rows, in taskID order.
		room(full, 0);
		support.paste(src, full, false, "a.txt");
		waitIdle();
		assertRows("a.txt", "4/40", "4/60");
		assertEquals(text(R.string.Transfer_MSG_File_Operate_Storage_Local), alert());
		// Nothing is written when the space check fails.
		assertFalse(new File(full, "a.txt").exists());
	}

	@Test
	public void existingNameAsksThenReplaceOrSkipAppliesToTheBatch() throws Exception {
		write(src, "a.txt", 2000);
		write(src, "b.txt", 2001);
		byte[] c = read(write(src, "c.txt", 2002));
		File dest = tmp.newFolder("dest");
		write(dest, "a.txt", 10);
		write(dest, "b.txt", 11);

		// a.txt and b.txt already exist in dest and c.txt does not, so the first question names
		// a.txt.
		support.paste(src, dest, false, "a.txt", "b.txt", "c.txt");
		ReplaceFileDialog ask = ask();
		assertEquals("Replace file: a.txt", ((TextView) ask.findViewById(R.id.filename)).getText().toString());
		assertEquals("From src to dest?", ((TextView) ask.findViewById(R.id.replace_msg)).getText().toString());
		((CheckBox) ask.findViewById(R.id.replace_check)).performClick();
		ask.findViewById(R.id.btn_ok).performClick();
		waitIdle();
		assertFalse(support.wasStarted(ReplaceFileDialog.class));
		// The replaced files now have the source sizes (2000 and 2001) instead of 10 and 11.
		assertEquals(2000, new File(dest, "a.txt").length());
		assertEquals(2001, new File(dest, "b.txt").length());
		assertArrayEquals(c, read(new File(dest, "c.txt")));

		File other = tmp.newFolder("other");
		write(other, "a.txt", 10);
		write(other, "b.txt", 11);
		support.paste(src, other, false, "a.txt", "b.txt", "c.txt");
		ask = ask();
		((CheckBox) ask.findViewById(R.id.replace_check)).performClick();
		// Cancel with the box ticked skips both clashes and leaves the 10- and 11-byte files
		// alone, while c.txt is still copied.
		ask.findViewById(R.id.btn_cancel).performClick();
		waitIdle();
		assertFalse(support.wasStarted(ReplaceFileDialog.class));
		assertEquals(text(R.string.Transfer_MSG_File_Operate_Exist_Alart), alert());
		assertEquals(10, new File(other, "a.txt").length());
		assertEquals(11, new File(other, "b.txt").length());
		assertArrayEquals(c, read(new File(other, "c.txt")));
		// The two skipped tasks of this batch are the only errors. b.txt's rows are the finished
		// copy from the first paste and then code 50 for this one.
		assertEquals(2, engine().getM_ErrorTaskArray().size());
		assertRows("b.txt", "5/0", "4/50");
	}

	@Test
	public void copyThatCannotWriteIsAFailure() throws Exception {
		write(src, "a.txt", 2000);
		File dest = tmp.newFolder("dest");
		new File(dest, "a.txt").mkdir(); // a folder of that name is in the way

		// After OK the copy meets the folder, ends with status 4 and code 0 without finishing, and
		// the source file is not left open by this process.
		support.paste(src, dest, false, "a.txt");
		ask().findViewById(R.id.btn_ok).performClick();
		waitIdle();

		assertTrue(engine().getM_FinishTaskArray().isEmpty());
		assertRows("a.txt", "4/0");
		assertFalse(isOpen(new File(src, "a.txt")));
	}

	@Test
	public void folderOntoAnExistingFolderGoesIntoIt() throws Exception {
		write(new File(src, "d"), "x.txt", 100);
		File dest = tmp.newFolder("dest");
		write(new File(dest, "d"), "old.txt", 5);

		// Pasting folder d where d exists merges into it after OK: x.txt goes into dest/d next to
		// the old file, not into dest itself.
		support.paste(src, dest, false, "d");
		ask().findViewById(R.id.btn_ok).performClick();
		waitIdle();

		assertEquals(100, new File(dest, "d/x.txt").length());
		assertEquals(5, new File(dest, "d/old.txt").length());
		assertFalse(new File(dest, "x.txt").exists());
		assertRows("d", "5/0");
	}

	@Test
	public void moveTakesAnEmptySubfolderAlong() throws Exception {
		write(new File(src, "d"), "x.txt", 100);
		new File(src, "d/empty").mkdirs();
		File dest = tmp.newFolder("dest");

		// A move where no name clashes runs without a question. The empty subfolder is recreated
		// at the destination and the source folder is removed.
		support.paste(src, dest, true, "d");
		waitIdle();

		assertTrue(new File(dest, "d/empty").isDirectory());
		assertEquals(100, new File(dest, "d/x.txt").length());
		assertFalse(new File(src, "d").exists());
		assertRows("d", "5/0");
	}

	@Test
	public void aTaskOfATypeWithNoHandlerFailsAndTheNextOneRuns() throws Exception {
		write(src, "a.txt", 100);
		write(src, "b.txt", 200);
		File dest = tmp.newFolder("dest");
		// One ordinary paste runs first, so the engine has already processed a task before the
		// type 1 task is added.
		support.paste(src, dest, false, "a.txt");
		waitIdle();

		// a list of paths makes type 1 tasks, local to a device
		engine().addCopyTaskFileArrayFromListPath(Arrays.asList(new File(src, "b.txt").getPath()), dest.getPath());
		// After adding by path list, the test starts processing itself.
		engine().beginCopyTaskFileHandleProcess();
		waitIdle();
		assertNotNull(task(engine().getM_ErrorTaskArray(), "b.txt"));
		// The type 1 task ends with status 4 and code 0.
		assertRows("b.txt", "4/0");

		// A later ordinary paste of the same file still copies, so the failure did not block the
		// queue.
		support.paste(src, dest, false, "b.txt");
		waitIdle();
		assertEquals(200, new File(dest, "b.txt").length());
	}

	@Test
	public void aTaskWithANullPathIsSavedOnce() throws Exception {
		CopyTaskInfoBean bean = new CopyTaskInfoBean();
		bean.setFileFolder(src.getPath());
		bean.setFileName("n.txt");
		bean.setStatus(1);
		CopyTaskInfoDataOpt opt = SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
		assertTrue(opt.saveCopyTaskInfo(bean));
		bean.setStatus(4);
		assertTrue(opt.saveCopyTaskInfo(bean));
		assertRows("n.txt", "4/0");
		assertTrue(bean.getTaskID() > 0);
	}

	/**
	 * Starting a folder handle on a bare type 7 task registers one TransferSpeedReceiver.
	 * Finishing it reports result 0 and unregisters that receiver.
	 */
	@Test
	public void aFolderHandleLetsGoOfItsReceiverWhenItEnds() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		FolderCopyTaskTransferHandle folder = new FolderCopyTaskTransferHandle();
		CopyTaskInfoBean task = new CopyTaskInfoBean();
		task.setTaskType(7);
		folder.beginThreadToTransferFile(task, new ICopyTaskTransferDelegate() {
			@Override
			public void checkCopyTaskCommandHandle(JudgeType judgeType, int result) {
			}

			@Override
			public void finishCopyTaskCommandHandle(int result) {
				results.add(result);
			}
		});
		assertEquals(1, speedReceivers());

		folder.folderTaskFinishHandle();
		assertEquals(Arrays.asList(0), results);
		assertEquals(0, speedReceivers());
	}

	@Test
	public void replacingTheSourceWithItselfLeavesItWhole() throws Exception {
		byte[] a = read(write(src, "a.txt", 3000));

		// Pasting a file onto itself and accepting the replace keeps its bytes unchanged, while
		// the task is stored as status 4 with code 0.
		support.paste(src, src, false, "a.txt");
		ask().findViewById(R.id.btn_ok).performClick();
		waitIdle();

		assertArrayEquals(a, read(new File(src, "a.txt")));
		assertRows("a.txt", "4/0");
	}

	@Test
	public void pauseAndDeleteStopARunningCopy() throws Exception {
		// more than a pipe holds, whatever the page size
		byte[] big = read(write(src, "big.bin", 4 * 1024 * 1024));
		File dest = tmp.newFolder("dest");
		File slow = fifo(dest, "big.bin"); // a destination that takes data only as it is read

		// OK on the question lets the copy start writing into the FIFO. The running task is the
		// first entry of the copying list.
		support.paste(src, dest, false, "big.bin");
		ask().findViewById(R.id.btn_ok).performClick();
		final CopyTaskInfoBean task = engine().getM_CoppingTaskArray().get(0);
		// The reader gets fewer bytes than the file holds, because the pause ends the write
		// partway.
		assertTrue(readSome(slow, new Runnable() {
			@Override
			public void run() {
				engine().pauseDowningCopyTaskCommand();
			}
		}) < big.length);
		// The bean and the stored row must both show status 2, and the waitFor loop polls until
		// they do.
		waitFor("the pause to be stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return task.getStatus() == 2 && TransferTestSupport.rows("big.bin").equals(Arrays.asList("2/0"));
			}
		});
		// After the pause the FIFO is gone from dest, and the task is still in the copying list.
		assertFalse(slow.exists());
		assertEquals(Arrays.asList(task), engine().getM_CoppingTaskArray());

		// Resuming writes dest/big.bin afresh as a regular file, byte for byte.
		engine().startPauseCopyTaskCommand(task);
		waitIdle();
		assertArrayEquals(big, read(new File(dest, "big.bin")));
		assertRows("big.bin", "5/0");

		File other = tmp.newFolder("other");
		slow = fifo(other, "big.bin");
		support.paste(src, other, false, "big.bin");
		ask().findViewById(R.id.btn_ok).performClick();
		// Deleting the running copy also cuts the write short and removes the FIFO. The task goes
		// to the error list, so big.bin has the finished row from dest and a status 4 row for this
		// task.
		assertTrue(readSome(slow, new Runnable() {
			@Override
			public void run() {
				engine().deleteDowningCopyTaskCommand();
			}
		}) < big.length);
		waitIdle();
		assertFalse(slow.exists());
		assertNotNull(task(engine().getM_ErrorTaskArray(), "big.bin"));
		assertRows("big.bin", "5/0", "4/0");
	}

	@Test
	public void tasksAreReadBackFromTheDatabase() throws Exception {
		write(src, "a.txt", 100);
		write(src, "b.txt", 200);
		write(src, "c.txt", 300);
		File dest = tmp.newFolder("dest");
		write(dest, "a.txt", 10);
		// c.txt finishes into dest, and b.txt fails because its destination is missing.
		support.paste(src, dest, false, "c.txt");
		waitIdle();
		support.paste(src, new File(tmp.getRoot(), "gone"), false, "b.txt");
		waitIdle();
		// a.txt waits on the question, b.txt waits its turn
		support.paste(src, dest, false, "a.txt", "b.txt");
		ask();

		// A new engine is built only from the database.
		TransferFileParserHandle reloaded = support.freshEngine();
		// The reloaded copying list holds a.txt with status 3 and b.txt with status 1. b.txt's
		// earlier failure is still in the error list with code 40.
		assertEquals(3, task(reloaded.getM_CoppingTaskArray(), "a.txt").getStatus());
		assertEquals(1, task(reloaded.getM_CoppingTaskArray(), "b.txt").getStatus());
		assertEquals(40, task(reloaded.getM_ErrorTaskArray(), "b.txt").getErrorCode());
		assertEquals(dest.getPath(), task(reloaded.getM_FinishTaskArray(), "c.txt").getSaveFolder());
		// Only those two tasks are still copying; the earlier failed b.txt is a separate entry in
		// the error list.
		assertEquals(2, reloaded.getM_CoppingTaskArray().size());
	}

	/**
	 * Counts the application's registered receivers that are TransferSpeedReceiver instances.
	 */
	private static int speedReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof FolderCopyTaskTransferHandle.TransferSpeedReceiver) {
				count++;
			}
		}
		return count;
	}

	private ReplaceFileDialog ask() throws Exception {
		// Waits for the replace intent and builds the dialog from it, so the dialog gets the
		// intent's extras.
		Intent intent = support.started(ReplaceFileDialog.class);
		return Robolectric.buildActivity(ReplaceFileDialog.class, intent).setup().get();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String alert() {
		// The latest dialog must be showing; its center text is the alert message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.center_dialog_center_tvinfo)).getText().toString();
	}

	private static File fifo(File dir, String name) throws Exception {
		File file = new File(dir, name);
		// Makes the FIFO with the mkfifo command and requires exit code 0.
		assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
		return file;
	}

	/** Reads 8 KB from a FIFO the copy writes to, runs the command, then reads the rest. */
	private static long readSome(final File fifo, Runnable command) throws Exception {
		// begun is released once 8 KB have been read. The reader then waits on commanded, so the
		// writer fills the pipe and blocks while the command runs.
		final CountDownLatch begun = new CountDownLatch(1);
		final CountDownLatch commanded = new CountDownLatch(1);
		ExecutorService reader = Executors.newSingleThreadExecutor();
		Future<Long> total = reader.submit(new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				InputStream in = new FileInputStream(fifo);
				long count = 0;
				byte[] buffer = new byte[1024];
				int n;
				// With a 1024-byte buffer, count reaches 8192 after eight full reads. The begun
				// check makes the reader stop at that point only once, and the loop ends when the
				// writer closes.
				while ((n = in.read(buffer)) > 0) {
					count += n;
					if (count >= 8 * 1024 && begun.getCount() > 0) {
						begun.countDown();
						commanded.await();
					}
				}
				in.close();
				return count;
			}
		});
		// Fails if the copy has not written 8 KB within 20 s.
		assertTrue("the copy began writing", begun.await(20, TimeUnit.SECONDS));
		command.run();
		commanded.countDown();
		// Waits up to 20 s for the writer to close the FIFO and returns the bytes read in total.
		long count = total.get(20, TimeUnit.SECONDS);
		reader.shutdown();
		return count;
	}
}
