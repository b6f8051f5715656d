/*
 * A file list view whose data source is filtered by a category string. The base class calls
 * initShowViewDataSource, which here builds a FileListDataSourceOptHandle from the storage type
 * and this class's mCategoryType field. initFileListAdapterValue then binds a category adapter to
 * that handle's FileNode array.
 */
package valsadex.fm.viewrelated.category.showview;

import android.content.Context;

import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;
import valsadex.fm.viewrelated.category.showview.adapter.CategoryFileListShowListAdapter;

public class CategoryFileListShowView extends FileListShowView {
	protected String mCategoryType = "picture";
	
	public CategoryFileListShowView(Context context, int sourceType, String categoryType) {
		super(context, sourceType, categoryType);
	}
	
	protected void initShowViewDataSource(int sourceType, Context context) {
		// Only the source type is passed on; the category comes from the mCategoryType field,
		// which setFileListDataSourceInfo sets.
		initShowViewDataSourceByCategoryType(sourceType);
	}
	
	protected void initShowViewDataSourceByCategoryType (int sourceType) {
		mFileListDataSourceOptHandle = new FileListDataSourceOptHandle(mFileListDataSourceOptHandleObserver, sourceType, mCategoryType);
	}
	
	protected void initFileListAdapterValue() {
		// The adapter shares the handle's node list, so the handle's changes to that array reach
		// the list.
		mFileListAdapter = new CategoryFileListShowListAdapter(this.getContext(), mFileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListListShowView.setAdapter(mFileListAdapter);
	}
	
	public void setFileListDataSourceInfo (String categoryType) {
		mCategoryType = categoryType;
	}
}
