package valsadex.fm.viewrelated.baiscframe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

/**
 * The base of the app's screens. It sets no content view: each screen sets its own. Once the
 * screen's views exist it calls {@link #initFinishedViewHandler()}, and when the screen comes to
 * the front it becomes the frame's current context.
 */
public class BasicActivity extends Activity {
	private boolean mViewFinished = false;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!mViewFinished) {
			mViewFinished = true;
			initFinishedViewHandler();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	/**
	 * Gives the status bar the colour of the screen's top view; nothing when that view is not
	 * there.
	 */
	protected void initStatusBar(int rootViewId) {
		View rootView = findViewById(rootViewId);
		if (rootView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (rootView.getBackground() instanceof ColorDrawable) {
			getWindow().setStatusBarColor(((ColorDrawable) rootView.getBackground()).getColor());
		}
	}

	/** Called once, after onCreate, when the screen's views exist. */
	protected void initFinishedViewHandler() {
	}
}
