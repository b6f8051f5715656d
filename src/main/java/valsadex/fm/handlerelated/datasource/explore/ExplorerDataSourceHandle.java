/*
 * Extends FileListDataSourceHandle without adding behavior, passing the callback, node manager and
 * paging flag straight to the parent, and serves as the shared base that the local explorer handle
 * builds on.
 */
package valsadex.fm.handlerelated.datasource.explore;

import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

public class ExplorerDataSourceHandle extends FileListDataSourceHandle {
	private static final long serialVersionUID = 1L;
/************************************************************************
 * Constructor method
 ************************************************************************/
	public ExplorerDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack,
			FileNodeArrayManage manage, boolean isNeedPage) {
		super(idatafinishCallBack, manage, isNeedPage);
	}
	
}
