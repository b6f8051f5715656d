/*
 * A list item that adds nothing to the base item; child setup goes straight to FileListViewItem.
 */
package valsadex.fm.viewrelated.category.showview.adapter.item;

import android.view.View;

import valsadex.fm.viewrelated.basicframe.showview.adapter.item.FileListViewItem;

public class CategoryFileListViewItem extends FileListViewItem {
	
	@Override
	protected void iniChildValue(View mParentView) {
		super.iniChildValue(mParentView);
	}
}
