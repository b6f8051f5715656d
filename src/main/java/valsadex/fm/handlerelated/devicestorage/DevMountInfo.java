package valsadex.fm.handlerelated.devicestorage;

/**
 * The mount info IDev hands out for a storage device. Nothing implements IDev: the storage list
 * comes from MountStorageManage and MountStorageBean.
 */
public class DevMountInfo {

	public static class DevInfo {
	}
}
