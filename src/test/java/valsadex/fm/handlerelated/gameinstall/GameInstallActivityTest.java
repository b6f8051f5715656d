/*
 * Opens GameInstallActivity from another activity through the main frame's launcher. It checks
 * that the screen lists only the game APK from a mounted USB disk and shows its label, version and
 * install button. Pressing install must both start a view intent for the file and send a report to
 * the server that AppInstallFixture runs.
 */
package valsadex.fm.handlerelated.gameinstall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.addApkRow;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.makeApk;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.mountUsb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserverstandin.AppServerStandIn;
import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.appinstall.AppDescriptionActivity;
import valsadex.fm.handlerelated.appinstall.AppInstallFixture;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

@RunWith(RobolectricTestRunner.class)
public class GameInstallActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppServerStandIn server;

	@Before
	public void setUp() throws Exception {
		AppInstallFixture.resetDevice();
		server = AppInstallFixture.startServer(tmp.newFolder("web"));
	}

	@After
	public void tearDown() {
		AppInstallFixture.stopServer(server);
	}

	@Test
	public void listsTheUsbDiskGameApksWithTheirButtons() throws Exception {
		File usb = tmp.newFolder("usb");
		mountUsb(usb);
		// The file name holds a space, a plus and a percent sign, and the started intent must
		// still point at this same file.
		File game = makeApk(new File(usb, "game"), "Space Game+1 %.apk", "com.game.sp", 3, "1.5");
		addApkRow(usb, makeApk(new File(usb, "apps"), "other.apk", "com.other", 1, "1"));
		// Rows are added for both APKs, so the screen has to filter them by path.
		addApkRow(usb, game);

		Activity from = Robolectric.buildActivity(AppDescriptionActivity.class).setup().get();
		// The launcher starts the game screen through an intent, which is then used to build the
		// activity.
		MainFrameHandleInstance.getInstance().showGameInstatllActivity(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		GameInstallActivity a = Robolectric.buildActivity(GameInstallActivity.class, intent).setup().get();

		assertEquals("Game install", ((TextView) a.findViewById(R.id.toplayout_showTv)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.rl_game_nohas).getVisibility());
		ListView list = a.findViewById(R.id.lv_otg_game);
		assertEquals("only the path holding \"game\"", 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Label com.game.sp", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		assertEquals("Version: 1.5", ((TextView) row.findViewById(R.id.version)).getText().toString());
		assertEquals("Install", ((TextView) row.findViewById(R.id.tv_app_install)).getText().toString());

		row.findViewById(R.id.btn_app_install).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(game), started.getData());
		// The report reaches the server asynchronously, so the test waits until the server holds
		// one before reading it.
		AppInstallFixture.waitFor(() -> server.getReports().size() == 1);
		// The report carries the device IMEI, the package name and the version name.
		assertEquals("i p=" + AppInstallFixture.IMEI + " k=com.game.sp v=1.5", server.getReports().get(0).toString());
	}
}
