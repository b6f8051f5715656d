/*
 * Local-file variant of FileOpenHandler with no behaviour of its own: both constructors pass the
 * node, the view and either a node array manager or a data-source handle straight to the matching
 * parent constructor.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodeopen;

import android.view.View;

import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * 本地文件打开方式处理接口。
 */
public class FileOpenOfLocalHandler extends FileOpenHandler {

    public FileOpenOfLocalHandler(FileNode fileNode, View view, FileNodeArrayManage fileNodeArrayManage) {
        super(fileNode, view, fileNodeArrayManage);
    }

    public FileOpenOfLocalHandler(FileNode fileNode, View view, FileListDataSourceOptHandle fileListDataSourceHandle) {
        super(fileNode, view, fileListDataSourceHandle);
    }

}
