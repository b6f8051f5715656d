/*
 * Plain holder pairing a content-type code with a name; BackupHandler switches on the code to pick
 * a backuper, and a type left at its default 0 matches none of the five codes, so no backuper is
 * built for it.
 */
package valsadex.fm.handlerelated.backup.contentbean;

public class BackupContentBean {
	public static final int BCB_SMS = 100;
	public static final int BCB_CALL = 101;
	public static final int BCB_CONTACTS = 102;
	public static final int BCB_VIDEO = 103;
	public static final int BCB_PHOTO = 104;
	
	private int mBCBtype = 0;
	private String mBCBName = "";
	
	public BackupContentBean(){
		
	}
	
	public int getBCBtype() {
		return mBCBtype;
	}
	public void setBCBtype(int mBCBtype) {
		this.mBCBtype = mBCBtype;
	}
	public String getBCBName() {
		return mBCBName;
	}
	public void setBCBName(String mBCBName) {
		this.mBCBName = mBCBName;
	}
}
