package valsadex.fm.handlerelated.appinstall.iface;

/**
 * Told by ApkHandler when its list of APK entries has been rebuilt.
 */
public interface IAcceptAppList {
	public void refushAppListData();
}
