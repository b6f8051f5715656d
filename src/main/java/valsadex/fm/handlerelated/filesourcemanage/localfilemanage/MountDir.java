package valsadex.fm.handlerelated.filesourcemanage.localfilemanage;

/**
 * Holds one mounted storage, copied field by field from an ExternalStorageChecker.FsInfo. The
 * setters store values as given, with no checks.
 */
public class MountDir {
	private String mountPoint; // path of the mount-point
	private String labelForVolume; // volume label, null when there is none
	private boolean isMounted; // true -> mounted , false -> not mounted
	private String fileSystem; // file system type
	private long totalSzie; // storage capacity [bytes]
	private long availableSize; // available space [bytes]
	
	public MountDir(){
		mountPoint = null;
		labelForVolume = null;
		isMounted = false;
		fileSystem = null;
		// -1 marks a size that was never set, which differs from a real size of zero.
		totalSzie = -1; // storage capacity [bytes]
		availableSize = -1; // available space [bytes]
	}
	
	public String getMountPoint() {
		return mountPoint;
	}
	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}
	
	public String getLabelForVolume() {
		return labelForVolume;
	}
	public void setLabelForVolume(String labelForVolume) {
		this.labelForVolume = labelForVolume;
	}
	
	public boolean isMounted() {
		return isMounted;
	}
	public void setMounted(boolean isMounted) {
		this.isMounted = isMounted;
	}
	
	public String getFileSystem() {
		return fileSystem;
	}
	public void setFileSystem(String fileSystem) {
		this.fileSystem = fileSystem;
	}
	
	public long getTotalSzie() {
		return totalSzie;
	}
	public void setTotalSzie(long totalSzie) {
		this.totalSzie = totalSzie;
	}
	
	public long getAvailableSize() {
		return availableSize;
	}
	public void setAvailableSize(long availableSize) {
		this.availableSize = availableSize;
	}
}
