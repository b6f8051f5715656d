package valsadex.fm;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import devicestandin.DeviceProviders;
import valsadex.fm.handlerelated.cache.CacheManager;

/**
 * The start command: runs the app under Robolectric from the manifest's launcher and shows the
 * screen it reaches. It does the host's part only: it registers the device's storage volumes
 * (the internal storage and, when given, a USB folder whose name holds "usb") with their sizes
 * and the device providers of stubs/, then starts the launcher, lets the start run, prints the
 * texts of the screen reached and writes a PNG of it.
 *
 *   mvn -q test -Dtest=StartApp [-Dstorage=DIR] [-Dusb=DIR] [-Dpng=FILE]
 *
 * storage: the internal storage folder (default: Robolectric's external storage folder);
 * usb: a USB disk folder; png: the picture written (default: target/start-screen.png).
 * Not a test: its name matches none of surefire's patterns, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
public class StartApp {

	@Test
	public void start() throws Exception {
		String storage = System.getProperty("storage", "");
		String usb = System.getProperty("usb", "");
		File internal = Environment.getExternalStorageDirectory();
		if (!storage.isEmpty()) {
			internal = new File(storage).getAbsoluteFile();
			ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
		}
		addStorage(internal, true);
		if (!usb.isEmpty()) {
			addStorage(new File(usb).getAbsoluteFile(), false);
		}
		addDeviceProviders();

		Activity screen = startFromLauncher();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForUsbScan(60000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		layout(screen, 480, 800);
		System.err.println("Screen: " + screen.getClass().getName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.err.println("  " + text);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.err.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		File png = new File(System.getProperty("png", "target/start-screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		writePng(screen, png);
		System.err.println("Picture: " + png);
	}

	/** A mounted volume at dir, with the sizes of the host's disk under it. */
	public static void addStorage(File dir, boolean primary) {
		dir.mkdirs();
		StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
		shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder(dir.getName(), dir, dir.getName(),
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(primary).setIsRemovable(!primary).build());
		long block = ShadowStatFs.BLOCK_SIZE;
		ShadowStatFs.registerStats(dir, (int) (dir.getTotalSpace() / block), (int) (dir.getFreeSpace() / block),
				(int) (dir.getUsableSpace() / block));
	}

	/** The device's providers (media store, SMS, call log, contacts) from stubs/devicestandin. */
	public static void addDeviceProviders() {
		ProviderInfo info = new ProviderInfo();
		info.authority = DeviceProviders.AUTHORITIES;
		Robolectric.buildContentProvider(DeviceProviders.class).create(info);
	}

	/** Starts the manifest's launcher and follows the screens it hands on to; the last one. */
	public static Activity startFromLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(app).getNextStartedActivity();
		}
		return activity;
	}

	/**
	 * Waits until the USB disk scan and its category updates (CacheManager's worker threads, each
	 * starting the next) have ended.
	 */
	public static void waitForUsbScan(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		int quiet = 0;
		// the chain of category updates hands on from thread to thread: wait until none is seen for a while
		while (System.currentTimeMillis() < end && quiet < 6) {
			Thread worker = null;
			for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
				if (entry.getKey().isAlive() && entry.getKey().getName().matches("Thread-\\d+")
						&& isScanWorker(entry.getValue())) {
					worker = entry.getKey();
				}
			}
			if (worker == null) {
				quiet++;
				Thread.sleep(50);
			} else {
				quiet = 0;
				worker.join(100);
			}
		}
	}

	private static boolean isScanWorker(StackTraceElement[] stack) {
		// a thread just started shows no frame yet
		if (stack.length == 0) {
			return true;
		}
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().startsWith(CacheManager.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the worker threads ("Thread-n") started since known was taken have ended. */
	public static void waitForWorkers(Set<Thread> known, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Thread worker = null;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && !known.contains(t) && t.getName().matches("Thread-\\d+")) {
					worker = t;
				}
			}
			if (worker == null) {
				return;
			}
			worker.join(end - System.currentTimeMillis() > 0 ? end - System.currentTimeMillis() : 1);
		}
	}

	public static Set<Thread> threadsNow() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	public static void layout(Activity activity, int width, int height) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
	}

	/** The texts of the shown TextViews (buttons included), in view order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	private static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
