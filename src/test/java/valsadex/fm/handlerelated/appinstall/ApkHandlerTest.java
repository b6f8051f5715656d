/*
 * Checks ApkHandler's status for an APK file against the device's installed packages, and its
 * refresh when the data source has no node list. Packages are installed through the fixture's
 * package manager shadow and APKs are built by aapt. GameApkHandler goes through the same refresh
 * path as ApkHandler.
 */
package valsadex.fm.handlerelated.appinstall;

import static org.junit.Assert.assertEquals;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.context;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.install;
import static valsadex.fm.handlerelated.appinstall.AppInstallFixture.makeApk;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valsadex.fm.handlerelated.appinstall.ApkHandler.AppInstallStatus;
import valsadex.fm.handlerelated.appinstall.iface.IAcceptAppList;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.gameinstall.GameApkHandler;

@RunWith(RobolectricTestRunner.class)
public class ApkHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void statusOfAnApkFileByVersionCode() throws Exception {
		File dir = tmp.newFolder();
		// Installed versions 3, 5 and 9 are set against APK versions 4, 5 and 2: only a newer APK
		// (4 over 3) gives UPDATE, while an equal one (5) or an older one (2 under 9) gives OPEN.
		install("com.newer", 3);
		install("com.same", 5);
		install("com.older", 9);
		// The callback does nothing here; only getApkInstallStatus is exercised.
		ApkHandler handler = new ApkHandler(context(), new IAcceptAppList() {
			@Override
			public void refushAppListData() {
			}
		});

		assertEquals(AppInstallStatus.UPDATE, handler.getApkInstallStatus(makeApk(dir, "n.apk", "com.newer", 4, "4").getPath()));
		assertEquals(AppInstallStatus.OPEN, handler.getApkInstallStatus(makeApk(dir, "s.apk", "com.same", 5, "5").getPath()));
		assertEquals(AppInstallStatus.OPEN, handler.getApkInstallStatus(makeApk(dir, "o.apk", "com.older", 2, "2").getPath()));
		// A package not on the device, and a file that is not a zip and so has no readable
		// package, both give INSTALL.
		assertEquals(AppInstallStatus.INSTALL, handler.getApkInstallStatus(makeApk(dir, "x.apk", "com.absent", 1, "1").getPath()));
		File broken = new File(dir, "broken.apk");
		AppInstallFixture.write(broken, "not a zip");
		assertEquals(AppInstallStatus.INSTALL, handler.getApkInstallStatus(broken.getPath()));
	}

	@Test
	public void refreshWithNoNodeListGivesAnEmptyList() {
		// A one-element array lets the anonymous callback count its calls, since a captured local
		// must be effectively final.
		final int[] told = {0};
		IAcceptAppList accept = new IAcceptAppList() {
			@Override
			public void refushAppListData() {
				told[0]++;
			}
		};
		ApkHandler apps = new ApkHandler(context(), accept) {
			@Override
			protected void initDataSource() {
				// The null-list source is put in place before the inherited setup runs.
				mFileNodeArrayManage = new NoNodeList();
				super.initDataSource();
			}
		};
		ApkHandler games = new GameApkHandler(context(), accept) {
			@Override
			protected void initDataSource() {
				mFileNodeArrayManage = new NoNodeList();
				super.initDataSource();
			}
		};
		// With a null node list each handler must still end with an empty list rather than null,
		// and notify the callback once, hence the count of 2.
		apps.finishAcceptDataHandle(0);
		games.finishAcceptDataHandle(0);
		assertEquals(0, apps.getList().size());
		assertEquals(0, games.getList().size());
		assertEquals(2, told[0]);
	}

	/** A data source's node array that holds no list. */
	private static class NoNodeList extends FileNodeArrayManage {
		@Override
		public List<FileNode> getFileNodeArray() {
			return null;
		}
	}
}
