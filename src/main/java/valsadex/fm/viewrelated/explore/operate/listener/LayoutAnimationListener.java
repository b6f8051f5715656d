package valsadex.fm.viewrelated.explore.operate.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * Class Name: LayoutAnimationListener Description: Animation listener class.
 *   
 */
public class LayoutAnimationListener implements Animation.AnimationListener {
	private View mlayout = null;

	/**
	 * Constructor.
	 *
	 * @param layout
	 */
	public LayoutAnimationListener(View layout) {
		mlayout = layout;
	}

	/**
	 * Override.
	 *
	 * @param animation
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Flips visibility at the end of each animation. Only INVISIBLE becomes VISIBLE, so a GONE
		// view is hidden as INVISIBLE instead.
		if (mlayout.getVisibility() == View.INVISIBLE) {
			mlayout.setVisibility(View.VISIBLE);
		} else {
			mlayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Override.
	 *
	 * @param animation
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
    
	/**
	 * Override.
	 *
	 * @param animation
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}
}
