/*
 * Broadcast receiver whose onReceive does nothing, so every intent delivered to it ends there.
 */
package valsadex.fm.handlerelated.backupsms.regsiter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intentionally empty receiver.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
