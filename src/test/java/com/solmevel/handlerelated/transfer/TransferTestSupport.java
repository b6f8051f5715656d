package com.solmevel.handlerelated.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Shared steps of the transfer tests: the explorer's copy, cut and paste as ExploreNavigate runs
 * them, files, free space, and waiting for the engine's threads.
 */
public class TransferTestSupport {

	/** The explorer's callback codes, in order. */
	public final List<Integer> callbacks = new ArrayList<Integer>();
	private final List<Intent> started = new ArrayList<Intent>();

	/** A new engine over this test's database, as the app makes one when it starts. */
	public TransferFileParserHandle freshEngine() {
		TransferFileParserHandle engine = new TransferFileParserHandle(0);
		TransferFileHandleInStance.getInstance().setTransferFileParserHandle(engine);
		return engine;
	}

	public static TransferFileParserHandle engine() {
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	/** Registers the free space StatFs reports under a folder. */
	public static void room(File dir, int freeBlocks) {
		ShadowStatFs.registerStats(dir, 100000, freeBlocks, freeBlocks);
	}

	public static File write(File dir, String name, int size) throws IOException {
		dir.mkdirs();
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 7 + name.length());
		}
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** Whether this process holds the file open. */
	public static boolean isOpen(File file) throws IOException {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException closed) {
				// closed while listed
			}
		}
		return false;
	}

	public static byte[] read(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/** The explorer showing a folder, its listing loaded, the named entries ticked. */
	public FileListLocalWebDavCommandHandle explorer(File folder, String... names) {
		FileNodeArrayManage manage = new FileNodeArrayManage();
		manage.addLocalFileInfoToArray(folder.listFiles(), 4);
		List<String> wanted = Arrays.asList(names);
		for (FileNode node : manage.getFileNodeArray()) {
			node.setFileIsSelected(wanted.contains(UtilTools.getUTF8CodeInfoFromURL(node.getFileName())));
		}
		FileListLocalWebDavCommandHandle command = new FileListLocalWebDavCommandHandle(new ICommandCallback() {
			@Override
			public void callback(int result) {
				synchronized (callbacks) {
					callbacks.add(result);
				}
			}
		});
		command.setFileNodeArrayManage(manage);
		command.setCurFolderPath(folder.getPath());
		return command;
	}

	/** Copy (or cut) the named entries of a folder, then paste them in another. */
	public void paste(File from, File to, boolean cut, String... names) {
		FileListLocalWebDavCommandHandle command = explorer(from, names);
		if (cut) {
			command.cutData();
		} else {
			command.copyData();
		}
		command.setCurFolderPath(to.getPath());
		command.pasteData(false);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the copying list is empty. */
	public static void waitIdle() throws Exception {
		waitFor("the copying list to empty", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return engine().getM_CoppingTaskArray().isEmpty();
			}
		});
	}

	/** Waits for an activity of that class to be started, and takes its intent. */
	public Intent started(final Class<?> activity) throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] found = new Intent[1];
		waitFor(activity.getSimpleName() + " to start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent;
				while ((intent = app.getNextStartedActivity()) != null) {
					started.add(intent);
				}
				for (Intent i : started) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
						found[0] = i;
						started.remove(i);
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Whether an activity of that class was started and not yet taken. */
	public boolean wasStarted(Class<?> activity) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedActivity()) != null) {
			started.add(intent);
		}
		for (Intent i : started) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
				return true;
			}
		}
		return false;
	}

	public static CopyTaskInfoBean task(List<CopyTaskInfoBean> list, String name) {
		for (CopyTaskInfoBean task : list) {
			if (name.equals(task.getFileName())) {
				return task;
			}
		}
		return null;
	}

	/** The stored rows of a file name: "status/errorCode" each. */
	public static List<String> rows(String fileName) {
		List<String> rows = new ArrayList<String>();
		// the engine's threads open and close the database under this lock
		synchronized (FMApplication.getInstance().getWdSQLite()) {
			Cursor cursor = FMApplication.getInstance().getWdSQLite().getReadableDatabase().query("copytaskinfo",
					new String[] { "status", "errorCode" }, "fileName=?", new String[] { fileName }, null, null, "taskID");
			try {
				while (cursor.moveToNext()) {
					rows.add(cursor.getInt(0) + "/" + cursor.getInt(1));
				}
			} finally {
				cursor.close();
			}
		}
		return rows;
	}

	public static void assertRows(String fileName, String... expected) {
		assertEquals(Arrays.asList(expected), rows(fileName));
	}
}
