/*
 * Turns storage media broadcasts into empty messages on the handler it was built with.
 * registerReceiver must run before any message can arrive, and unRegisterReceiver releases it from
 * the same context. isRegistered links the two, so unregistering a receiver that was never
 * registered does nothing.
 */
package valsadex.fm.handlerelated.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import valsadex.fm.common.utils.App;

/**
 * Tells a screen's handler when a storage is mounted (33) or goes away (34). Media broadcasts
 * carry a file:// Uri, so the filter names the "file" scheme.
 */
public class UsbStateReceiver extends BroadcastReceiver {

	public static final int USB_STATE_MOUNTED = 33;
	public static final int USB_STATE_UNMOUNTED = 34;

	private Context mContext;
	private Handler mHandler;
	private boolean isRegistered = false;

	public UsbStateReceiver(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		mContext.registerReceiver(this, filter);
		// Set only after registerReceiver returns, so unRegisterReceiver never unregisters what
		// was not registered.
		isRegistered = true;
	}

	// a second call does nothing
	public void unRegisterReceiver() {
		if (isRegistered) {
			mContext.unregisterReceiver(this);
			isRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			App.sendCommandHandlerEmptyMessage(mHandler, USB_STATE_MOUNTED);
		} else {
			// Each of the four other filtered actions reports USB_STATE_UNMOUNTED, so one storage
			// leaving can send several such messages if more than one of these broadcasts arrives.
			App.sendCommandHandlerEmptyMessage(mHandler, USB_STATE_UNMOUNTED);
		}
	}
}
