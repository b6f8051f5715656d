/*
 * Shows the files of one category (picture, video, audio or doc) on top of the base browse screen.
 * initIntentContent reads the category from the launching intent. addNewNavigateView hands that
 * category and the mount's storage type to each CategoryNavigate it creates. initShowViewValue
 * picks the title for the category. Resume and pause are forwarded to the Umeng analytics agent.
 */
package valsadex.fm.viewrelated.category;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.basicframe.navigate.NavigateView;
import valsadex.fm.viewrelated.browse.BrowseActivity;
import valsadex.fm.viewrelated.category.navigate.CategoryNavigate;

@SuppressLint("NewApi")
public class BrowseCategoryActivity extends BrowseActivity {
	public static final String CATEGORY_TYPE = "CategoryType";
	protected String mCategoryType = "picture";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics session opens and closes with the
		// activity.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected NavigateView addNewNavigateView(MountStorageBean mountStorageBean) {
		CategoryNavigate categoryNavigate = new CategoryNavigate(BrowseCategoryActivity.this, mHandler);
		categoryNavigate.setNavStorageType(mountStorageBean.getMSBType());
		// The string is copied when the view is built, so a view created before initIntentContent
		// runs keeps "picture".
		categoryNavigate.setCategoryType(mCategoryType);

		return categoryNavigate;
	}

	protected void initFinishedViewHandler() {
		super.initFinishedViewHandler();
		if (mCurrShowNavigateView != null)
			mCurrShowNavigateView.addNewShowViewForRootList();
	}

	@Override
	protected void initIntentContent() {
		super.initIntentContent();
		// Bundle.getString with a default returns "picture" both when the key is absent and when
		// it maps to null.
		mCategoryType = getIntent().getExtras().getString(CATEGORY_TYPE, "picture");
	}

	@Override
	protected void initShowViewValue() {
		// Any other category string leaves the title text as it was.
		if (mCategoryType.equals("picture"))
			mToplayoutShowTv.setText(Strings.getString(R.string.Homepage_Text_Photos, this));
		else if (mCategoryType.equals("video"))
			mToplayoutShowTv.setText(Strings.getString(R.string.Homepage_Text_Videos, this));
		else if (mCategoryType.equals("audio"))
			mToplayoutShowTv.setText(Strings.getString(R.string.Homepage_Text_Music, this));
		else if (mCategoryType.equals("doc"))
			mToplayoutShowTv.setText(Strings.getString(R.string.Homepage_Text_Documents, this));
	}
}
