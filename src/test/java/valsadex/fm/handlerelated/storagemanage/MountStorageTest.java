/*
 * Checks how MountStorageBean classifies a volume from its path and the primary path. It also
 * checks that MountStorageManage keeps the volumes listed after a USB disk when asked to leave USB
 * disks out.
 */
package valsadex.fm.handlerelated.storagemanage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import valsadex.fm.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MountStorageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Classifies a single path against the given primary path and returns the resulting type.
	 */
	private int typeOf(File file, String primaryPath) {
		MountStorageBean bean = new MountStorageBean();
		bean.setMSBValue(file, primaryPath);
		return bean.getMSBType();
	}

	@Test
	public void classifiesPrimaryUsbAndOtherVolumes() {
		// A path equal to the primary path is the SD card, even though its name looks like a USB
		// disk.
		assertEquals(MountStorageBean.MSB_SDCARD, typeOf(new File("/storage/usb0"), "/storage/usb0"));
		assertEquals(MountStorageBean.MSB_USB, typeOf(new File("/mnt/UDisk1"), "/sdcard"));
		// UDisk and USB in the path both mark a USB disk. Another name that is not the primary
		// path is an extended SD card.
		assertEquals(MountStorageBean.MSB_USB, typeOf(new File("/mnt/media_rw/USB_A"), "/sdcard"));
		assertEquals(MountStorageBean.MSB_EXTENT_SDCARD, typeOf(new File("/mnt/extsd"), "/sdcard"));
	}

	@Test
	public void leavingOutTheUsbDiskKeepsTheVolumesListedAfterIt() throws Exception {
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(tmp.newFolder("usbdisk"), false);
		StartApp.addStorage(tmp.newFolder("extsd"), false);

		MountStorageManage.getInstance().acceptMountStorageDir(true);

		List<Integer> types = new ArrayList<Integer>();
		for (MountStorageBean bean : MountStorageManage.getInstance().getStorageDirList()) {
			types.add(bean.getMSBType());
		}
		// Three volumes are added and the USB disk is dropped, leaving the two types that were
		// listed after it, in order.
		assertEquals("[100, 101]", types.toString());
	}
}
