/*
 * A list adapter that reuses all of the base adapter's behaviour and changes only the layout used
 * for each row.
 */
package valsadex.fm.viewrelated.category.showview.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.viewrelated.basicframe.showview.adapter.FileListShowListAdapter;

import java.util.List;

public class CategoryFileListShowListAdapter extends FileListShowListAdapter {
	public CategoryFileListShowListAdapter(Context context, List<FileNode> objects, Handler handler) {
		super(context, objects, handler);
	}
	
	@Override
	protected View accpetConverView(ViewGroup parent) {
		// attachToRoot is false so the parent's layout params apply while the list itself adds the
		// row.
		return mInflater.inflate(R.layout.filelist_item_category, parent, false);
	}
}
