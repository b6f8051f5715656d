package valsadex.fm.handlerelated.devicestorage;

/**
 * Defines the methods for getting the storage devices.
 */
interface IDev {

	/**
	 * Implementations return the mount info for the external and the internal storage device.
	 */
	DevMountInfo.DevInfo getExternalInfo();
	DevMountInfo.DevInfo getInternalInfo();
}
