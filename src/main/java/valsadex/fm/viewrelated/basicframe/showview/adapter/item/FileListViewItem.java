/*
 * Holds the four child views of one list row and fills them from a FileNode.
 * initChildViewContentInfo must run first to find the thumbnail, name, time and size views. After
 * that, showItemViewInfo or the update methods can rebind the same holder to any node. A full bind
 * runs the click hook, then the text, size and thumbnail setters, then the expand-image hook. Both
 * hooks are empty here and are left for subclasses.
 */
package valsadex.fm.viewrelated.basicframe.showview.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

public class FileListViewItem {
	protected TextView mNameText;
	protected TextView mTimeText;
	protected TextView mSizeText;
	protected ImageView mThumbImage;

	public FileListViewItem() {
	}

	public void initChildViewContentInfo(View parentView) {
		iniChildValue(parentView);
	}

	protected void iniChildValue(View parentView) {
		mThumbImage = (ImageView) parentView.findViewById(R.id.item_thumb);
		mNameText = (TextView) parentView.findViewById(R.id.item_name);
		mTimeText = (TextView) parentView.findViewById(R.id.item_time);
		mSizeText = (TextView) parentView.findViewById(R.id.item_size);
	}

	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		bindClick(onclick, position);
		updateItemValue(position, fileNode);
		setExpandImage(fileNode);
	}

	protected void bindClick(View.OnClickListener onclick, int position) {
	}

	/**
	 * itemIndex is not used by this refresh.
	 */
	public void updateItemValue(int itemIndex, FileNode fileNode) {

		setTextValue(fileNode);
		setFileSize(fileNode);
		loadMediaThumb(fileNode);
	}

	public void setTextValue(FileNode fileNode) {
		mTimeText.setText(fileNode.getFileCreateTime());
		// The stored name goes through UtilTools.getUTF8CodeInfoFromURL before it is shown.
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
	}

	public void setFileSize(FileNode fileNode) {
		// no size is shown for a folder
		if (fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_FOLDER) {
			// INVISIBLE keeps the view's space in the row, unlike GONE.
			mSizeText.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is set again because a recycled holder may last have shown a folder.
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		}
	}

	/**
	 * Only the thumbnail is reloaded, leaving text and size as they were.
	 */
	public void updateItemImage(FileNode fileNode) {
		loadMediaThumb(fileNode);
	}

	public void updateSingleItemImage(FileNode fileNode) {
		loadMediaThumb(fileNode);
	}

	protected void setExpandImage(FileNode fileNode) {
	}

	private void loadMediaThumb(FileNode fileNode) {
		mThumbImage.setImageBitmap(fileNode.acceptFileThumbImage());
	}
}
