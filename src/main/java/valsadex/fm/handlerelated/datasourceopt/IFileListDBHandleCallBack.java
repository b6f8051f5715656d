/*
 * Callback for database work on a FileNode's Top25 and favorite marks. Each method passes the node
 * concerned and whether the add or delete succeeded. The opt handle unboxes success.
 */
package valsadex.fm.handlerelated.datasourceopt;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

public interface IFileListDBHandleCallBack {

	// 参数描述：
	//		@ fileNode : 是Field 需要更新的FileNode;
	//		@ success : 结果;
	
	public abstract void didFinishedAddTop25File(FileNode fileNode, Boolean success);

	public abstract void didFinishedDelTop25File(FileNode fileNode, Boolean success);

	public abstract void didFinishedAddFavoriteFile(FileNode fileNode, Boolean success);

	public abstract void didFinishedDelFavoriteFile(FileNode fileNode, Boolean success);
	
}
