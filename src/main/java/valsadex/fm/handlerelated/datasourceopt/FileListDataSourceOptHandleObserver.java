/*
 * Abstract base bundling the command, data source and database callbacks that the opt handle
 * forwards to each observer.
 */
package valsadex.fm.handlerelated.datasourceopt;

import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;

public abstract class FileListDataSourceOptHandleObserver implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack{

}
