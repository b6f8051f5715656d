package valsadex.fm.handlerelated.appinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.StorageVolumeBuilder;

import appserverstandin.AppServerStandIn;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.FileSQLiteOpenHandler;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

/** Device and host parts for the app-install tests: APK files, the USB disk and its cache, packages, network. */
public class AppInstallFixture {

	public static final String IMEI = "866123456789012";

	/** The stand-in app-list and stats server on a free loopback port, named to the app by "appserver.host". */
	public static AppServerStandIn startServer(File root) throws IOException {
		AppServerStandIn server = new AppServerStandIn(root, 0).start();
		System.setProperty("appserver.host", server.getBaseUrl());
		return server;
	}

	public static void stopServer(AppServerStandIn server) {
		System.clearProperty("appserver.host");
		if (server != null) {
			server.stop();
		}
	}

	/** The device before each test: no USB cache open, no earlier download, the phone's id. */
	public static void resetDevice() {
		CacheManager.getInstance().endDBHandler();
		File[] old = new File(AppInstallActivity.APK_FOLDER).listFiles();
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
		shadowOf(context().getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
	}

	/** The app list the server gives at the path the app names; each entry: name, package, versionCode, url of the APK. */
	public static void writeList(File root, String... entries) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>");
		for (int i = 0; i + 3 < entries.length; i += 4) {
			xml.append("<app><appname>").append(entries[i]).append("</appname><version>v").append(entries[i + 2])
					.append("</version><versionCode>").append(entries[i + 2]).append("</versionCode><package>")
					.append(entries[i + 1]).append("</package><size>2048</size><appurl>").append(entries[i + 3])
					.append("</appurl><imageurl>").append(entries[i + 3].replaceAll("/[^/]*$", "/icon.png"))
					.append("</imageurl><description>About\\n").append(entries[i]).append("</description></app>");
		}
		write(new File(root, "c/OTG/appinfos.xml"), xml.append("</apps>").toString());
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** An APK made by aapt from a small manifest. */
	public static File makeApk(File dir, String fileName, String pkg, int versionCode, String versionName)
			throws Exception {
		File work = new File(dir, fileName + ".src");
		work.mkdirs();
		File manifest = new File(work, "AndroidManifest.xml");
		write(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\">"
				+ "<application android:label=\"Label " + pkg + "\"/></manifest>");
		File apk = new File(dir, fileName);
		apk.getParentFile().mkdirs();
		Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).redirectErrorStream(true)
				.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return apk;
	}

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	/** Registers a USB disk volume at the folder and lets the app's storage list and cache database take it. */
	public static void mountUsb(File usbRoot) {
		usbRoot.mkdirs();
		shadowOf(context().getSystemService(StorageManager.class)).addStorageVolume(
				new StorageVolumeBuilder("usb", usbRoot, "USB", UserHandle.SYSTEM, "mounted").setIsRemovable(true)
						.build());
		MountStorageManage.getInstance().acceptMountStorageDir(false);
		assertEquals(usbRoot.getPath(), CacheManager.getInstance().getOtgUdiskPath());
		assertTrue(CacheManager.getInstance().startDBHandler());
	}

	/** A row of the USB cache's apk table, as the USB scan writes it (path relative to the disk root). */
	public static void addApkRow(File usbRoot, File apk) {
		ContentValues values = new ContentValues();
		values.put(FileSQLiteOpenHandler.COLUMN_NAME, apk.getName());
		values.put(FileSQLiteOpenHandler.COLUMN_PATH, apk.getPath().substring(usbRoot.getPath().length()));
		values.put(FileSQLiteOpenHandler.COLUMN_SIZE, String.valueOf(apk.length()));
		values.put(FileSQLiteOpenHandler.COLUMN_MODIFYTIME, String.valueOf(apk.lastModified()));
		values.put(FileSQLiteOpenHandler.COLUMN_CREATETIME, String.valueOf(apk.lastModified()));
		values.put(FileSQLiteOpenHandler.COLUMN_TYPY, "1");
		SQLiteDatabase db = CacheManager.getInstance().getFileSqlOpenHandler().getWritableDatabase();
		db.insert("apk", null, values);
		db.close();
	}

	/** A non-system package installed on the device. */
	public static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	/** The active network: Wi-Fi or mobile data. */
	public static void network(boolean wifi) {
		ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds (work of the app's threads arrives there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
