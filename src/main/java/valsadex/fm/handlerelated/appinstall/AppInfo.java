/*
 * Plain holder for one web app list entry. Every field is text and is stored and returned
 * unchanged, with no parsing or checks. appInstallStatus is a public field outside this accessor
 * scheme.
 */
package valsadex.fm.handlerelated.appinstall;

/**
 * One <app> entry of the web app list, filled by AppParser with the text of each child element.
 */
public class AppInfo {

	private String appName;
	private String version;
	private String applink;
	private String description;
	private String creatTime;
	private String imageUrl;
	private String packge;
	/**
	 * Kept as the text read from the list, so any size arithmetic must parse it first.
	 */
	private String size;
	/**
	 * Also text: compared as text, "10" sorts before "9", so a numeric comparison needs a parse
	 * first.
	 */
	private String versionCode;

	/** 安装状态，由AppInstallActivity按已安装应用设置 */
	public ApkHandler.AppInstallStatus appInstallStatus = null;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPackge() {
		return packge;
	}

	public void setPackge(String packge) {
		this.packge = packge;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
