/*
 * Drives AppInstallActivity under Robolectric against a local HTTP server that serves the app list
 * and APKs and records install and download reports. Each test resets the device and writes the
 * list the server gives. It may mount a USB folder with rows in its cache database. Then it opens
 * the activity and pumps the main looper with waitFor until the app's background work lands. The
 * local tab lists USB APKs as Install, Update or Open by version code. The web tab drops entries
 * already on the USB disk and downloads them, asking first only on mobile data. Private views are
 * read by field name through reflection.
 */
package valsadex.fm.handlerelated.appinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.IMEI;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.addApkRow;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.context;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.install;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.makeApk;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.mountUsb;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.network;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.waitFor;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.writeList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import appserverstandin.AppServerStandIn;
import com.loopj.android.image.SmartImageView;
import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.homepage.HomePageActivity;

@RunWith(RobolectricTestRunner.class)
public class AppInstallActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Root folder the server serves from; writeList and makeApk put the list and APKs under it.
	 */
	private File web;
	/**
	 * Started for each test and stopped in tearDown, which also clears the system property that
	 * points the app at it.
	 */
	private AppServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// Closes any USB cache left open, deletes earlier downloads and sets the device id that
		// reports carry, so tests do not see each other's state.
		AppInstallFixture.resetDevice();
		web = tmp.newFolder("web");
		server = AppInstallFixture.startServer(web);
	}

	@After
	public void tearDown() {
		AppInstallFixture.stopServer(server);
	}

	private AppInstallActivity open() throws Exception {
		// setup() takes the activity through create, start and resume; the web fetch then ends off
		// the main thread, so open() waits until it has ended either way.
		final AppInstallActivity a = Robolectric.buildActivity(AppInstallActivity.class).setup().get();
		waitFor(() -> !webLoading(a));
		return a;
	}

	/** True until the web list's fetch has ended in a list or in the "nothing" view. */
	private static boolean webLoading(AppInstallActivity a) {
		// Both views are checked because a failed fetch leaves the adapter null but shows the
		// nothing view.
		return list(a, "mHotListView").getAdapter() == null && nothing(a, "mNoHasListLayoutWeb").getVisibility() != View.VISIBLE;
	}

	private static ListView list(AppInstallActivity a, String field) {
		// Fields are read by name, so renaming them in AppInstallActivity breaks these tests at
		// run time, not at compile time.
		return ReflectionHelpers.getField(a, field);
	}

	private static View nothing(AppInstallActivity a, String field) {
		return ReflectionHelpers.getField(a, field);
	}

	private static View row(ListView list, int i) {
		// A fresh row is built on each call with no view to recycle, so it reflects the adapter's
		// current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String apkUrl(String name) {
		// writeList derives each icon URL from this by replacing the last path part with icon.png.
		return server.getBaseUrl() + "/apk/" + name;
	}

	@Test
	public void recommendButtonOpensScreenWithTabsSwipeAndClosingTitle() throws Exception {
		// One entry, so the web tab has a single row once loaded.
		writeList(web, "Web App", "com.web.one", "1", apkUrl("Web App.apk"));
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The recommend button only starts the activity here; the test builds the activity from
		// the captured intent.
		home.findViewById(R.id.homepage_recommend_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AppInstallActivity.class.getName(), intent.getComponent().getClassName());

		final AppInstallActivity a = Robolectric.buildActivity(AppInstallActivity.class, intent).setup().get();
		waitFor(() -> !webLoading(a));
		TextView title = a.findViewById(R.id.toplayout_showTv);
		assertEquals("App install", title.getText().toString());
		ViewPager pager = a.findViewById(R.id.my_viewpager);
		TextView recommend = a.findViewById(R.id.tv_recommend);
		TextView local = a.findViewById(R.id.tv_nodowninstall);
		assertEquals(1, list(a, "mHotListView").getAdapter().getCount());

		local.performClick();
		assertEquals(1, pager.getCurrentItem());
		// rgb(0, 132, 240) marks the selected tab, and only the cursor under it is shown.
		assertEquals(Color.rgb(0, 132, 240), local.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.cursor_right).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.cursor_left).getVisibility());

		// swipe right: back to the web page
		pager.beginFakeDrag();
		// Dragging right by 70% of the page width passes the halfway point, so the pager settles
		// on the previous page, 0.
		pager.fakeDragBy(pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(Color.rgb(0, 132, 240), recommend.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.cursor_left).getVisibility());

		recommend.performClick();
		assertEquals(0, pager.getCurrentItem());
		title.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void localApksShowStatusInstallOpenAndRefreshOnPackageAdded() throws Exception {
		File usb = tmp.newFolder("usb");
		mountUsb(usb);
		// Three APKs on the USB disk: com.fresh is not installed, com.upd is installed at 1 below
		// its 2, and com.opn is installed at 1, equal to its own; rows come back in insertion
		// order.
		File fresh = makeApk(new File(usb, "apps"), "Fresh App.apk", "com.fresh", 1, "1.0");
		File upd = makeApk(new File(usb, "apps"), "upd.apk", "com.upd", 2, "2.0");
		File opn = makeApk(new File(usb, "apps"), "opn.apk", "com.opn", 1, "1.0");
		addApkRow(usb, fresh);
		addApkRow(usb, upd);
		addApkRow(usb, opn);
		install("com.upd", 1);
		install("com.opn", 1);
		// A launcher activity for com.opn, so its Open button has something to start.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.opn");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.opn";
		ri.activityInfo.name = "com.opn.Main";
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(launch, ri);
		// An empty list keeps the web tab empty.
		writeList(web);

		AppInstallActivity a = open();
		ListView local = list(a, "mNoDownListView");
		assertEquals(View.GONE, nothing(a, "mNoHasListLayoutLocal").getVisibility());
		assertEquals(3, local.getAdapter().getCount());
		View r0 = row(local, 0);
		// The label and version name come from the manifest makeApk writes; the APK is small
		// enough that its size starts with 0.00.
		assertEquals("Label com.fresh", text(r0, R.id.appname));
		assertEquals("Version: 1.0", text(r0, R.id.version));
		assertTrue(text(r0, R.id.size).startsWith("Size: 0.00"));
		assertNotNull(((android.widget.ImageView) r0.findViewById(R.id.img)).getDrawable());
		assertEquals("Install", text(r0, R.id.tv_app_install));
		assertEquals("Update", text(row(local, 1), R.id.tv_app_install));
		assertEquals("Open", text(row(local, 2), R.id.tv_app_install));

		// Install hands the file to the system installer by its file Uri and the APK MIME type,
		// and sends the server an install report with the device id, package and version name.
		r0.findViewById(R.id.btn_app_install).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(fresh), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
		waitFor(() -> server.getReports().size() == 1);
		assertEquals("i p=" + IMEI + " k=com.fresh v=1.0", server.getReports().get(0).toString());

		row(local, 2).findViewById(R.id.btn_app_install).performClick();
		assertEquals("com.opn", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

		// installed now: the broadcast refreshes the list and the row offers Open
		install("com.fresh", 1);
		// The web adapter is kept to show that the broadcast also refetches the web list, which
		// sets a new adapter.
		ListAdapter webBefore = list(a, "mHotListView").getAdapter();
		a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fresh")));
		waitFor(() -> "Open".equals(text(row(local, 0), R.id.tv_app_install)));
		waitFor(() -> list(a, "mHotListView").getAdapter() != webBefore);
	}

	@Test
	public void localNothingViewRetriesAndUsbMountRefreshes() throws Exception {
		File usb = tmp.newFolder("usb");
		mountUsb(usb);
		writeList(web);
		AppInstallActivity a = open();
		View nothingLocal = nothing(a, "mNoHasListLayoutLocal");
		// The disk is mounted but its cache has no apk rows, so the local tab shows its nothing
		// view.
		assertEquals(View.VISIBLE, nothingLocal.getVisibility());

		addApkRow(usb, makeApk(usb, "one.apk", "com.one", 1, "1"));
		// The nothing view's image button reloads the local list from the cache at once.
		nothingLocal.findViewById(R.id.iv_app_onhas).performClick();
		assertEquals(View.GONE, nothingLocal.getVisibility());
		assertEquals(1, list(a, "mNoDownListView").getAdapter().getCount());

		addApkRow(usb, makeApk(usb, "two.apk", "com.two", 1, "1"));
		ListAdapter webBefore = list(a, "mHotListView").getAdapter();
		// A media-mounted broadcast refreshes both tabs: the local list picks up the second row
		// and the web list gets a new adapter.
		a.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
		waitFor(() -> list(a, "mNoDownListView").getAdapter().getCount() == 2);
		waitFor(() -> list(a, "mHotListView").getAdapter() != webBefore);
	}

	@Test
	public void webListMarkedAgainstDeviceAndUsbThenDownloadedAfterConfirm() throws Exception {
		File usb = tmp.newFolder("usb");
		mountUsb(usb);
		// com.usb.dup is both on the USB disk and in the web list, so its web entry is dropped.
		addApkRow(usb, makeApk(usb, "dup.apk", "com.usb.dup", 1, "1"));
		makeApk(new File(web, "apk"), "Web App.apk", "com.web.dl", 3, "3.0");
		// All four entries' icons point at apk/icon.png, so one 8x8 PNG serves them.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(web, "apk/icon.png"));
		writeList(web, "Web App", "com.web.dl", "3", apkUrl("Web App.apk"),
				"Upd App", "com.web.upd", "5", apkUrl("upd.apk"),
				"Same App", "com.web.open", "2", apkUrl("same.apk"),
				"Usb App", "com.usb.dup", "1", apkUrl("dup.apk"));
		// Installed com.web.upd 4 is below the list's 5 and com.web.open 2 equals the list's 2,
		// giving Update and Open; com.web.dl is absent, giving Download.
		install("com.web.upd", 4);
		install("com.web.open", 2);
		// Mobile data, so a download asks for confirmation first.
		network(false);

		AppInstallActivity a = open();
		ListView hot = list(a, "mHotListView");
		assertEquals("the entry already on the USB disk is dropped", 3, hot.getAdapter().getCount());
		View r0 = row(hot, 0);
		assertEquals("Web App", text(r0, R.id.appname_app_web));
		// writeList puts a backslash and n in the description, and the row shows them as a line
		// break.
		assertEquals("About\nWeb App", text(r0, R.id.description_app_web));
		assertEquals("Version: v3", text(r0, R.id.version_app_web));
		// The list's size of 2048 is shown as 2048/1024 = 2.00 with an m.
		assertEquals("Size: 2.00m", text(r0, R.id.size_app_web));
		assertEquals("Download", text(r0, R.id.tv_app_install_web));
		assertEquals("Update", text(row(hot, 1), R.id.tv_app_install_web));
		assertEquals("Open", text(row(hot, 2), R.id.tv_app_install_web));
		SmartImageView icon = r0.findViewById(R.id.app_web_imageView);
		waitFor(() -> icon.getDrawable() != null);

		r0.findViewById(R.id.btn_app_install_web).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The progress dialog appears once the download starts, after the confirm.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();

		File target = new File(AppInstallActivity.APK_FOLDER, "Web App.apk");
		waitFor(() -> server.getReports().size() == 2);
		assertTrue(target.isFile());
		// When the download ends, the progress dialog is dismissed and the installer is started
		// for the saved file.
		assertFalse(progress.isShowing());
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Uri.fromFile(target), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
		List<String> reports = new ArrayList<String>();
		for (AppServerStandIn.Report r : server.getReports()) {
			reports.add(r.toString());
		}
		// The download and install reports may arrive in either order, so they are compared
		// sorted.
		Collections.sort(reports);
		assertEquals(Arrays.asList("d p=" + IMEI + " k=com.web.dl v=3.0", "i p=" + IMEI + " k=com.web.dl v=3.0"), reports);
		// the list is fetched again and the downloaded entry now offers Install
		waitFor(() -> hot.getAdapter() != null && "Install".equals(text(row(hot, 0), R.id.tv_app_install_web)));
	}

	@Test
	public void failedFetchShowsNothingViewAndRetryLoads() throws Exception {
		// No list was written, so the fetch fails and the web tab shows its nothing view with no
		// adapter.
		AppInstallActivity a = open();
		View nothingWeb = nothing(a, "mNoHasListLayoutWeb");
		assertEquals(View.VISIBLE, nothingWeb.getVisibility());
		assertNull(list(a, "mHotListView").getAdapter());

		writeList(web, "Web App", "com.web.one", "1", apkUrl("Web App.apk"));
		// Retrying after the list exists loads it and hides the nothing view.
		nothingWeb.findViewById(R.id.iv_app_onhas).performClick();
		waitFor(() -> list(a, "mHotListView").getAdapter() != null);
		assertEquals(View.GONE, nothingWeb.getVisibility());
		assertEquals(1, list(a, "mHotListView").getAdapter().getCount());
	}

	@Test
	public void downloadOnWifiAsksNothingAndAFailedDownloadLeavesNoFile() throws Exception {
		// The URL names gone.apk, which the server's folder does not hold, so the download fails.
		writeList(web, "Gone App", "com.gone", "1", apkUrl("gone.apk"));
		network(true);
		AppInstallActivity a = open();
		ListView hot = list(a, "mHotListView");
		row(hot, 0).findViewById(R.id.btn_app_install_web).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// On Wi-Fi the only dialog shown is the progress one.
		assertEquals("no confirm dialog on Wi-Fi", 1, ShadowDialog.getShownDialogs().size());

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// On failure the progress dialog stays up with an error message, leaves no file behind and
		// sends no report.
		waitFor(() -> shadowOf(progress).getMessage().toString().startsWith("Download error"));
		assertTrue(progress.isShowing());
		assertFalse(new File(AppInstallActivity.APK_FOLDER, "Gone App.apk").exists());
		assertTrue(server.getReports().isEmpty());
	}

	@Test
	public void descriptionScreenOpensItsLayout() {
		// Only checks that the description screen inflates its main layout.
		AppDescriptionActivity a = Robolectric.buildActivity(AppDescriptionActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.app_description_main_ll));
	}
}
