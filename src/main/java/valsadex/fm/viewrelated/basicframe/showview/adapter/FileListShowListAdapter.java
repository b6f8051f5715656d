/*
 * Adapts a list of FileNode objects to list rows: getView inflates the filelist_item layout for
 * each new row, stores a FileListViewItem holder in the row's tag, and hands each node to that
 * holder to fill in. updateItemView refreshes a row already on screen, either fully or only its
 * thumbnail, without rebuilding the list. Inflation, holder creation and the click listener are
 * protected hooks, so a subclass can swap layout and holder together. They must stay matched,
 * because a recycled row's tag is always cast back to FileListViewItem.
 */
package valsadex.fm.viewrelated.basicframe.showview.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.viewrelated.basicframe.showview.adapter.item.FileListViewItem;

import java.util.List;

public class FileListShowListAdapter extends ArrayAdapter<FileNode>
{
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
	public static final int UPDATE_ITEM_VIEW_TYPE_IMAGE = 2;
	public static final int UPDATE_ITEM_VIEW_TYPE_SELECT = 3;

	public static final int HANDLER_MESSAGE_UNSELECT_ALL = 1;

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<FileNode> mFileNodeListObject;
	protected View.OnClickListener onclicklistener;

	protected Handler mCmdHandler;

	public FileListShowListAdapter(Context context, List<FileNode> objects,
			Handler cmdHandle)
	{
		super(context, android.R.id.text1, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mFileNodeListObject = objects;
		mCmdHandler = cmdHandle;
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows.
		return mFileNodeListObject == null ? 0 : super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mFileNodeListObject != null)
		{
			int size = mFileNodeListObject.size();
			// Out-of-range positions return convertView unchanged, which is null when no row was
			// handed in for reuse.
			if (size == 0 || size <= position)
			{

			}
			else
			{
				FileNode itemInfo = mFileNodeListObject.get(position);

				FileListViewItem fileListViewItem = null;
				// A new row and holder are built only when nothing is recycled. Otherwise the
				// holder kept in the tag is reused, so the child lookups run once per row view.
				if (convertView == null)
				{
					convertView = accpetConverView(parent);
					fileListViewItem = accpetFileListViewItem();
					fileListViewItem.initChildViewContentInfo(convertView);
					convertView.setTag(fileListViewItem);
				}
				else
				{
					fileListViewItem = (FileListViewItem) convertView.getTag();
				}

				// The hook runs before each bind so a subclass can set onclicklistener. In this
				// class it is left null.
				initOnClickListener();
				fileListViewItem.showItemViewInfo(itemInfo, onclicklistener,
						position);
				Log.v("FileListShowListAdapter",
						"FileListShowListAdapter's position " + position);
			}
		}
		return convertView;
	}

	protected View accpetConverView(ViewGroup parent)
	{
		return mInflater.inflate(R.layout.filelist_item,
				parent, false);
	}

	protected FileListViewItem accpetFileListViewItem()
	{
		return new FileListViewItem();
	}

	protected void initOnClickListener()
	{
	}

	/**
	 * showView must be a row built by this adapter, since its tag is cast to FileListViewItem.
	 * UPDATE_ITEM_VIEW_TYPE_SELECT and any other type change nothing here.
	 */
	public void updateItemView(int nPos, View showView, int updateType)
	{
		if (mFileNodeListObject != null)
		{
			int size = mFileNodeListObject.size();
			if (size == 0 || size <= nPos || showView == null)
			{

			}
			else
			{
				FileNode itemInfo = mFileNodeListObject.get(nPos);
				if (updateType == UPDATE_ITEM_VIEW_TYPE_ALL)
				{
					((FileListViewItem) showView.getTag()).updateItemValue(nPos,
							itemInfo);
				}
				else if (updateType == UPDATE_ITEM_VIEW_TYPE_IMAGE)
				{
					((FileListViewItem) showView.getTag())
							.updateItemImage(itemInfo);
				}
			}

		}
	}
}
