package valsadex.fm.viewrelated.explore.operate.bean;

/**
 * Class Name: OperateShowBean Description: The operate show class.
 *
 */
public class OperateShowBean {
	// newOperate
	public final static int OSB_CREATEFOLDER_REFRESH = 110; 	// refresh
	/**
	 * These values also serve as view ids and click keys in OperateSelectLayout, so they must stay
	 * distinct. They are grouped by tens: 11x create-folder, 12x copy/cut, 13x paste.
	 */
	public final static int OSB_CREATEFOLDER_NEW = 111;			// new
	public final static int OSB_CREATEFOLDER_EDIT = 112;		// edit
	// CopyAndCut Operate
	public final static int OSB_COPYANDCUT_COPY = 120;			// copy
	public final static int OSB_COYPANDCUT_CUT = 121;			// cut
	public final static int OSB_COYPANDCUT_DELETE = 122;		// delete
	public final static int OSB_COYPANDCUT_RENAME = 123;		// rename
	// when you copy something, you will get three items.
	public final static int OSB_PASTE_PASTE = 130;				//paste
	public final static int OSB_PASTE_NEW = 131;					//new
	public final static int OSB_PASTE_CANCEL = 132;				//cancel

	private int mOSImageResId = 0;
	private String mOSName = "";
	/**
	 * The default of 0 matches no type constant, so a bean whose type is never set produces an
	 * item with no action.
	 */
	private int mOSType = 0;

	public int getOSImageResId() {
		return mOSImageResId;
	}
	public void setOSImageResId(int oSImageResId) {
		mOSImageResId = oSImageResId;
	}
	public String getOSName() {
		return mOSName;
	}
	public void setOSName(String oSName) {
		mOSName = oSName;
	}
	public int getOSType() {
		return mOSType;
	}
	public void setOSType(int oSType) {
		mOSType = oSType;
	}
}
