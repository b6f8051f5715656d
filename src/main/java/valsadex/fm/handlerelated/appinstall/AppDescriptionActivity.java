/*
 * Shows the app description screen: after base setup it hides the title bar before inflating the
 * layout, as Android requires, then passes the root layout id to initStatusBar.
 */
package valsadex.fm.handlerelated.appinstall;

import android.os.Bundle;
import android.view.Window;

import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

public class AppDescriptionActivity extends BasicActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_app_description);
		initStatusBar(R.id.app_description_main_ll);
	}
}
