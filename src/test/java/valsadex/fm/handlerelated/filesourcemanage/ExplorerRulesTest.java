/*
 * Tests FileNodeArrayManage and the local delete command on files made in a temporary folder.
 * Nodes are loaded from listFiles, and then the tests insert new folders and files, rename a
 * folder, select a node, or delete the selected file and sync the list. UtilTools supplies the
 * URL-encoded paths and the file types the nodes carry.
 */
package valsadex.fm.handlerelated.filesourcemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/** The rules the explorer's jobs rest on: type marks, the sorted insert, the delete result. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void typeMarksFollowTheExtensionInAnyCase() {
		// The extension match ignores case and DIR marks a folder. An unknown extension or an
		// empty string gives 0.
		String[] types = { "DIR", "jpg", "TIF", "Mp3", "ape", "mp4", "rmvb", "docx", "pages", "txt", "xlsx", "pptx",
				"pdf", "htm", "apk", "chm", "swf", "rar", "vcf", "xyz", "" };
		int[] marks = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0, 0 };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], marks[i], AdapterType.getFileTypeMarked(types[i]));
		}
	}

	@Test
	public void newNodesGoInNameOrderFoldersBeforeFilesCaseIgnored() throws Exception {
		new File(tmp.getRoot(), "a").mkdirs();
		new File(tmp.getRoot(), "c").mkdirs();
		new File(tmp.getRoot(), "a.txt").createNewFile();
		new File(tmp.getRoot(), "c.txt").createNewFile();
		FileNodeArrayManage manage = new FileNodeArrayManage();
		// Loads the two folders and two files already on disk, so the later inserts must slot in
		// among them.
		manage.addLocalFileInfoToArray(tmp.getRoot().listFiles(), 4);
		// Node paths are URL-encoded, so the parent path given to new folders is encoded the same
		// way.
		String path = UtilTools.getURLCodeInfoFromUTF8(tmp.getRoot().getPath());

		manage.addNewFolderInfoToArray("d", path, true, 4);
		manage.addNewFolderInfoToArray("B", path, true, 4);
		// B is upper case yet lands between a and c. A folder c is added while c is already
		// listed, and the expected list holds only one c.
		manage.addNewFolderInfoToArray("c", path, true, 4);
		manage.addFileToArray(file("b.txt"));
		manage.addFileToArray(file("D.txt"));
		// 0.txt sorts before a.txt because digits come before letters.
		manage.addFileToArray(file("0.txt"));

		List<String> names = new ArrayList<String>();
		for (FileNode node : manage.getFileNodeArray()) {
			names.add(node.getFileName());
		}
		// Folders come first, then files, each group by name with case ignored.
		assertEquals("[a, B, c, d, 0.txt, a.txt, b.txt, c.txt, D.txt]", names.toString());
	}

	@Test
	public void aRenameChangesOnlyTheLastPartAndAFolderStaysAFolder() throws Exception {
		// Both the parent and the child are named data, so a rename that replaced every match in
		// the path would also change the parent.
		new File(tmp.getRoot(), "data/data").mkdirs();
		FileNodeArrayManage manage = new FileNodeArrayManage();
		manage.addLocalFileInfoToArray(new File(tmp.getRoot(), "data").listFiles(), 4);

		manage.alterFileNameInfoToArray("data", "new");

		FileNode node = manage.getObjectAtIndex(0);
		assertEquals(UtilTools.getURLCodeInfoFromUTF8(tmp.getRoot().getPath() + "/data/new"), node.getFileDevPath());
		assertEquals(FileNode.FILE_TYPE_MARKED_FOLDER, node.getFileTypeMarked());
	}

	/**
	 * Builds a file node with only its name and the type derived from that name.
	 */
	private static FileNode file(String name) {
		FileNode node = new FileNode();
		node.setFileName(name);
		node.setFileType(UtilTools.getFileTypeFromName(name));
		return node;
	}

	@Test
	public void theSelectedIndexIsMinusOneWhenNothingIsSelected() throws Exception {
		new File(tmp.getRoot(), "a.txt").createNewFile();
		new File(tmp.getRoot(), "b.txt").createNewFile();
		FileNodeArrayManage manage = new FileNodeArrayManage();
		manage.addLocalFileInfoToArray(tmp.getRoot().listFiles(), 4);

		assertEquals(-1, manage.getSelectFileNodeIndex());
		manage.getObjectAtIndex(1).setFileIsSelected(true);
		assertEquals(1, manage.getSelectFileNodeIndex());
	}

	@Test
	public void theListSyncAfterALocalDeleteRemovesTheDeletedNodes() throws Exception {
		new File(tmp.getRoot(), "a.txt").createNewFile();
		new File(tmp.getRoot(), "b.txt").createNewFile();
		FileNodeArrayManage manage = new FileNodeArrayManage();
		manage.addLocalFileInfoToArray(tmp.getRoot().listFiles(), 4);
		// The node at index 1 is b.txt, the file the assertions below expect to be deleted.
		manage.getObjectAtIndex(1).setFileIsSelected(true);
		// The result callback does nothing here, because the test checks the disk and the list
		// directly.
		FileListLocalWebDavCommandHandle handle = new FileListLocalWebDavCommandHandle(new ICommandCallback() {
			public void callback(int result) {
			}
		});
		handle.setFileNodeArrayManage(manage);

		// deleteData removes the selected file from disk, and the sync then drops the deleted node
		// from the list, in that order.
		handle.deleteData();
		handle.syncDeleteFileToFileNodeArray();

		assertFalse(new File(tmp.getRoot(), "b.txt").exists());
		assertEquals(1, manage.getFileNodeArray().size());
		assertEquals("a.txt", manage.getObjectAtIndex(0).getFileName());
	}

	@Test
	public void aDeleteThatNoStorageCanDoIsAFailure() {
		// A path that doesn't exist gives false.
		assertFalse(FileListLocalWebDavCommandHandle.deleteFileCommandInUsbDiskOnAndroid5(
				new File(tmp.getRoot(), "none").getPath()));
	}
}
