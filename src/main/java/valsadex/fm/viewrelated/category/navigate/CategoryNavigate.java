/*
 * A navigate view that holds a category string and passes it, with the storage type kept by the
 * base class, into each category list view it creates.
 */
package valsadex.fm.viewrelated.category.navigate;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import valsadex.fm.viewrelated.basicframe.navigate.NavigateView;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;
import valsadex.fm.viewrelated.category.showview.CategoryFileListShowView;

public class CategoryNavigate extends NavigateView {
	protected String mCategoryType = "picture";
	
	public CategoryNavigate(Context context, Handler uiHandler) {
		super(context, uiHandler);
	}

	public CategoryNavigate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryNavigate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected FileListShowView createFileListShowView() {
		// mCategoryType is read at creation time, so setCategoryType must come before the base
		// class asks for the show view; later calls do not reach views already built.
		return new CategoryFileListShowView(getContext(), mNavStorageType, mCategoryType);
	}
	
	public String getCategoryType() {
		return mCategoryType;
	}

	public void setCategoryType(String categoryType) {
		mCategoryType = categoryType;
	}
}
