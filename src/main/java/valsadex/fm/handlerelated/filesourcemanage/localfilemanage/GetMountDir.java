package valsadex.fm.handlerelated.filesourcemanage.localfilemanage;

import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the mounted storages found by ExternalStorageChecker and builds
 * diagnostic log text about the device and its storages.
 */
public class GetMountDir {
	
	private ArrayList<MountDir> mMountDirs = null;
		
	private StringBuffer logCommon = null;
	private StringBuffer logForce = null;
	private StringBuffer logNormal = null;
	
	public GetMountDir(){
		LOG.writeMsg(this, 4098, "GetMountDir");
		// ArrayList of MountDir instances
		mMountDirs = new ArrayList<MountDir>();
		// 1 For a force-mode
        // 2 For a normal-mode
		logForce = new StringBuffer();
		logNormal = new StringBuffer();
	
		// Information common to both modes
		scanCommonPart();
		Scanning(true);
	}
	
	/**
	 * Returns the list itself, not a copy. It is filled once in the constructor and holds only
	 * storages that were mounted at that time.
	 */
	public ArrayList<MountDir> getMountDirs(){
		LOG.writeMsg(this, 4098, "getMountDirs");
        return mMountDirs;
    }
	
	// Write the collected log-text to the log
	/**
	 * 
	 * @param mode:
	 *            true --Force mode, false --Normal mode
	 */
	private void dispLogText(boolean mode) {
		LOG.writeMsg(this, 4098, "dispLogText, mode:" + mode + " start");
		StringBuffer tmp = new StringBuffer("---[Scan Mode]------\n\n");
		if (mode) {
			tmp.append("Force\n\n"); // Force mode
			tmp.append(logCommon);
			tmp.append("\n\n");
			tmp.append(logForce);
			tmp.append("\n\n");
		} else {
			tmp.append("Normal\n\n"); // Normal mode
			tmp.append(logCommon);
			tmp.append("\n\n");
			tmp.append(logNormal);
			tmp.append("\n\n");
		}
		
		LOG.writeMsg(this, 4098, "tmp: " + tmp);
		LOG.writeMsg(this, 4098, "dispLogText end");
	}
	
	
	
	// Scan the storages with an ExternalStorageChecker in the given mode
	/**
	 * @param mode:
	 *            true --Force mode, false --Normal mode
	 */
	private void Scanning(boolean mode) {
		LOG.writeMsg(this, 4098, "Scanning " + mode);
		StringBuffer logText = null;
		if (mode) { // Force mode
			logText = logForce;
		} else { // Normal mode
			logText = logNormal;
		}

		// One checker serves all four steps below, so they all report from the same scan.
		ExternalStorageChecker esc = new ExternalStorageChecker(mode);

		catDefaultStorageInfo(logText, esc); // Information for DefaultStorage
		catPathListToLog(logText, esc); // List of mount point
		catStorageInfoToLog(logText, esc); // Information on store
		// This runs last and only fills mMountDirs. It writes nothing to logText.
		collectMountedStorages(esc); // Collect mounted storages
	}
	
	// Information common to both scan modes
	private void scanCommonPart() {
		LOG.writeMsg(this, 4098, "scanCommonPart");
		logCommon = new StringBuffer();

		catDeviceInfo();
		catEnvParamToLog();
		catFstab();
		catResOfMountComm();
	}

	public void submitLog() {
	}
	
	/* below var and method are independent with others */
	
	// Information on the device
	private void catDeviceInfo() {
		LOG.writeMsg(this, 4098, "catDeviceInfo start");
		logCommon.append("---[Device info]------\n\n");
		logCommon.append(android.os.Build.MODEL);
		logCommon.append("  ( ");
		logCommon.append(android.os.Build.VERSION.RELEASE);
		logCommon.append(" )");
		logCommon.append("\n");
		logCommon.append(android.os.Build.MANUFACTURER);
		logCommon.append("\n");
		logCommon.append(android.os.Build.BRAND);
		logCommon.append("\n\n");
		LOG.writeMsg(this, 4098, "logCommon: " + logCommon);
		LOG.writeMsg(this, 4098, "catDeviceInfo end");
	}

	// Information for DefaultStorage
	private void catDefaultStorageInfo(StringBuffer logText,
			ExternalStorageChecker esc) {
		LOG.writeMsg(this, 4098, "catDefaultStorageInfo start");
		logText.append("---[Default storage info]------\n\n");
		logText.append(esc.getDefaultStoragePath());
		logText.append("\n   -> ");
		logText.append(esc.getDefaultStorageStatus());
		logText.append("\n\n");
		LOG.writeMsg(this, 4098, "logText " + logText);
		LOG.writeMsg(this, 4098, "catDefaultStorageInfo end");
	}

	/**
	 * Information on store
	 * 
	 * @param logText
	 * @param esc
	 */
	private void catStorageInfoToLog(StringBuffer logText,
			ExternalStorageChecker esc) {
		LOG.writeMsg(this, 4098, "catStorageInfoToLog start");
		int t;
		
		String[] pList = esc.getStoragePaths();
		ArrayList<String> paths = new ArrayList<String>();
		// With N storage paths the test list holds 3N entries. For 2 paths that is 6: the 2 paths,
		// then each with "/test", then each with "_test".
		for (t = 0; t < pList.length; t++) { // valid and exist path
			paths.add(pList[t]);
		}
		for (t = 0; t < pList.length; t++) { // valid but not exist path
											// ( mountable )
			paths.add(pList[t] + "/test");
		}
		for (t = 0; t < pList.length; t++) { // invalid path
			paths.add(pList[t] + "_test");
		}

		logText.append("---[Dummy path test]------\n\n");
		for (t = 0; t < paths.size(); t++) {
			String path = paths.get(t);
			logText.append(path);
			logText.append("\n   -> ");
			ExternalStorageChecker.FsInfo fsi = esc.getExStorageInfo(path);
			// A null result is logged as "Unmountable" rather than treated as an error.
			if (fsi == null) {
				logText.append("Unmountable");
			} else {
				logText.append(fsi.mountPoint);
				logText.append(" , ");
				// null means that no label
				logText.append(fsi.labelForVolume == null ? "(no label)"
						: fsi.labelForVolume);
				logText.append(" , ");
				logText.append(fsi.fileSystem);

				logText.append("\n   -> ");
				logText.append(fsi.isMounted);
				logText.append(" , ");
				logText.append(fsi.totalSzie);
				logText.append(" , ");
				logText.append(fsi.availableSize);
			}
			logText.append("\n\n");
		}
		LOG.writeMsg(this, 4098, "logText " + logText);
		LOG.writeMsg(this, 4098, "catStorageInfoToLog end");
	}

	// Add every mounted storage to mMountDirs
	private void collectMountedStorages(ExternalStorageChecker esc) {
		LOG.writeMsg(this, 4098, "collectMountedStorages");
		int t;
		
		String[] pList = esc.getStoragePaths();
		ArrayList<String> paths = new ArrayList<String>();
		for (t = 0; t < pList.length; t++) { // valid and exist path
			paths.add(pList[t]);
		}
		for (t = 0; t < paths.size(); t++) {
			String path = paths.get(t);
			ExternalStorageChecker.FsInfo fsi = esc.getExStorageInfo(path);
			
			// Null results and storages that are not mounted are skipped, so the list can be
			// empty.
			if(fsi != null && fsi.isMounted){
				MountDir md = new MountDir();
				md.setMountPoint(fsi.mountPoint);
				md.setAvailableSize(fsi.availableSize);
				md.setFileSystem(fsi.fileSystem);
				md.setLabelForVolume(fsi.labelForVolume);
				md.setMounted(fsi.isMounted);
				md.setTotalSzie(fsi.totalSzie);
				
				mMountDirs.add(md);
			}
			
		}
	}
	
	// Mount point list for each scan condition
	private void catPathListToLog(StringBuffer logText,
			ExternalStorageChecker esc) {
		LOG.writeMsg(this, 4098, "catPathListToLog start");
		
		// conditions in the same order as the names in condNames
		int[] conds = { ExternalStorageChecker.GET_ALL_STORAGE, ExternalStorageChecker.OMIT_DEFAULT_STORAGE,
				ExternalStorageChecker.OMIT_UNMOUNT_STORAGE,
				ExternalStorageChecker.OMIT_DEFAULT_STORAGE | ExternalStorageChecker.OMIT_UNMOUNT_STORAGE };
		String[] condNames = { "GET_ALL_STORAGE", "OMIT_DEFAULT_STORAGE",
				"OMIT_UNMOUNT_STORAGE",
				"OMIT_DEFAULT_STORAGE + OMIT_UNMOUNT_STORAGE" };

		logText.append("---[Mount point list]------\n\n");
		for (int t = 0; t < conds.length; t++) {
			logText.append(condNames[t]);
			logText.append("\n");
			logText.append("\tCount:");
			logText.append(esc.count(conds[t]));
			logText.append("\n");
			String[] pList = esc.getStoragePaths(conds[t]);
			for (String p : pList) {
				logText.append("\t\t");
				logText.append(p);
				logText.append("\n");
			}
			logText.append("\n");
		}
		LOG.writeMsg(this, 4098, "logText: " + logText);
		LOG.writeMsg(this, 4098, "catPathListToLog end");
	}

	// Environmental variables
	private void catEnvParamToLog() {
		LOG.writeMsg(this, 4098, "catEnvParamToLog start");
		// The map gives no fixed key order, so the order of lines may differ from run to run.
		Map<String, String> envs = System.getenv();
		Iterator<String> it = envs.keySet().iterator();
		logCommon.append("---[Environmental variables]------\n\n");
		while (it.hasNext()) {
			String key = it.next();
			logCommon.append(key);
			logCommon.append("=");
			logCommon.append(envs.get(key));
			logCommon.append("\n");
		}
		logCommon.append("\n");
		LOG.writeMsg(this, 4098, "logCommon: " + logCommon);
		LOG.writeMsg(this, 4098, "catEnvParamToLog end");
	}

	// Result of the mount command
	private void catResOfMountComm() {
		LOG.writeMsg(this, 4098, "catResOfMountComm start");
		logCommon.append("---[Result of mount command]------\n\n");
		BufferedReader br = null;
		try {
			/* run the "mount" command */ 
			Process p = Runtime.getRuntime().exec("mount");
			// read the output of the process
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// All output is read before waitFor, so the process cannot block on a full output pipe
			// while we wait for it to exit.
			for (;;) { // append each line to the log until EOF
				String line = br.readLine();
				if (line == null) {
					break;
				}
				logCommon.append(line);
				logCommon.append("\n");
			}
			p.waitFor();
			logCommon.append("\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} finally {
			if (br != null) { // null when the command could not be started
				try {
					br.close();
				} catch (IOException e) {
					// ignore errors on close
				}
			}
		}
		LOG.writeMsg(this, 4098, "logCommon: " + logCommon);
		LOG.writeMsg(this, 4098, "catResOfMountComm end");
	}

	// Content of fstab file ( at [/system/etc/vold.fstab] )
	private void catFstab() {
		LOG.writeMsg(this, 4098, "catFstab start");
		logCommon.append("---[Content of fstab file]------\n\n");
		try {
			BufferedReader bfr = new BufferedReader(new FileReader(
					"/system/etc/vold.fstab"));
			for (;;) {
				String line = bfr.readLine();
				if (line == null) {
					break;
				}
				logCommon.append(line);
				logCommon.append("\n");
			}
			logCommon.append("\n");
			bfr.close();
		} catch (FileNotFoundException e) {
			logCommon.append("File not found. ( /system/etc/vold.fstab )\n\n");
		} catch (IOException e) {
			logCommon.append("I/O error\n\n");
		}
		LOG.writeMsg(this, 4098, "logCommon:" + logCommon);
		LOG.writeMsg(this, 4098, "catFstab end");
	}
	
	public String showLogCommon() {
		return logCommon.toString();

	}
}
