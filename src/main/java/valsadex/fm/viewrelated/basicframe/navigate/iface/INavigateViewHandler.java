package valsadex.fm.viewrelated.basicframe.navigate.iface;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 里面的方法主要针对父view，来处理listview 和 子View 调用的方法
 */
public interface INavigateViewHandler {
	//打开指定文件夹的目录
	public void openFolderHandler(FileNode fileNode);
}
