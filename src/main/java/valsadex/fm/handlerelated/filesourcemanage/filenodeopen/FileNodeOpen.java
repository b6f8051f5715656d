/*
 * Wraps a FileOpenHandler for one file node. Each constructor immediately builds a local-file
 * handler from the node plus either a data-source handle or a node array manager. The openFile
 * methods then pass a click or long-press request on to that handler. The handler is created only
 * when the node reports it is local, so openFile must be called only for local nodes.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodeopen;

import android.view.View;

import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * 用于节点文件的打开，是对文件进行标记后，将文件实施打开操作的控制。
 * 
 * 功能说明：
 * 将此文件是否是本地化的标示区分开来、并提供不同的文件打开处理模式接口。
 */
public class FileNodeOpen {
	
	FileOpenHandler fileOpenHandler = null;
	
	public FileNodeOpen(View view, FileNode fileNode, FileListDataSourceOptHandle fileListDataSourceHandle){
		fileOpen(fileNode, view,fileListDataSourceHandle);
	}
	
	public FileNodeOpen(View view, FileNode fileNode, FileNodeArrayManage fileNodeArrayManage){
		fileOpen(fileNode, view,fileNodeArrayManage);
	}

	public void fileOpen(FileNode fileNode, View view, FileListDataSourceOptHandle fileListDataSourceHandle){
		if(fileNode.isFileIsLocal()){
			fileOpenHandler = new FileOpenOfLocalHandler(fileNode, view,fileListDataSourceHandle);
		 }
	}
	
	public void fileOpen(FileNode fileNode, View view, FileNodeArrayManage fileNodeArrayManage){
		if(fileNode.isFileIsLocal()){
			fileOpenHandler = new FileOpenOfLocalHandler(fileNode, view,fileNodeArrayManage);
		 }
	}
	
	/**
	 * 提供打开文件选择
	 * @param which  1 为正常点击操作， 其他为长按时操作
	 */                
	public void openFile(int which){
		// Any value other than 1, for example 0, takes the long-press route through
		// openFile(true).
		if(which == 1)
			fileOpenHandler.openFile();
		else
			fileOpenHandler.openFile(true);
	}

	/**
	 * 默认情况为用户点击操作
	 */
	public void openFile(){
		fileOpenHandler.openFile();
	}
}
