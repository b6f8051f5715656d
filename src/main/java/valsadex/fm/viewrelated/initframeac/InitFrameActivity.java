package valsadex.fm.viewrelated.initframeac;

import android.app.Activity;
import android.os.Bundle;

import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

/**
 * The launcher, and the screen MainFrameHandleInstance starts again on a restart. It is the first
 * to get the frame singleton, on the main thread, so that the singleton's handler runs there; then
 * it hands over to the home page, which finishes this screen.
 */
public class InitFrameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainFrameHandleInstance.getInstance().initMainFrameHandle();
		MainFrameHandleInstance.getInstance().showHomePageActivity(this);
	}
}
