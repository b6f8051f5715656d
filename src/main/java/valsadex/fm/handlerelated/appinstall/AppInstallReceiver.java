/*
 * Turns package add and remove broadcasts into empty messages on the handler given at
 * construction; any other action is dropped.
 */
package valsadex.fm.handlerelated.appinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Passes package added / removed broadcasts to the screen's handler as message 12 / 13
 * (AppInstallActivity.APP_INSTALL_OK / APP_UNINSTALL_OK).
 */
public class AppInstallReceiver extends BroadcastReceiver {

	private Handler mHandler;

	public AppInstallReceiver(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the action is read, so the handler learns that some package changed but not which
		// one.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			mHandler.sendEmptyMessage(AppInstallActivity.APP_INSTALL_OK);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			mHandler.sendEmptyMessage(AppInstallActivity.APP_UNINSTALL_OK);
		}
	}
}
