/*
 * Registers UsbStateReceiver with a main-looper handler and sends media broadcasts for a file URI.
 * It checks that the receiver posts one code for mount and one for each of the four removal
 * actions, and posts nothing after it is unregistered.
 */
package valsadex.fm.handlerelated.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@RunWith(RobolectricTestRunner.class)
public class UsbStateReceiverTest {

	@Test
	public void mountGives33RemovalsGive34AndUnregisterStopsThem() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		UsbStateReceiver receiver = new UsbStateReceiver(context, handler);
		receiver.registerReceiver();
		Uri disk = Uri.fromFile(new java.io.File("/mnt/usb"));
		String[] actions = { Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_EJECT,
				Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_BAD_REMOVAL };
		for (String action : actions) {
			context.sendBroadcast(new Intent(action, disk));
		}
		// a media broadcast without the file:// data does not match
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		// Broadcasts reach the receiver, and its messages reach the handler, only when the main
		// looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[33, 34, 34, 34, 34]", messages.toString());

		receiver.unRegisterReceiver();
		// Unregistering a second time must not throw.
		receiver.unRegisterReceiver();
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, disk));
		shadowOf(Looper.getMainLooper()).idle();
		// The mount sent after unregistering adds no message.
		assertEquals(5, messages.size());
	}
}
