package valsadex.fm.handlerelated.backup.bean;

/**
 * One backed-up media file: name is the file name inside the backup folder, path the full path
 * on the device the file came from (and goes back to).
 */
public class BackupFileInfo {
	public long id;
	public String name;
	public String path;

	public BackupFileInfo() {
	}
}
