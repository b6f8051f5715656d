/*
 * Probes and edits a USB disk on two paths: the plain file system, and a document tree whose URI
 * is saved in shared preferences. setUsbDiskUri stores the tree URI, and every tree-based method
 * reads it back through getUsbDiskUri, so it must be saved before those calls do anything. Paths
 * are split on "/" and walked one segment at a time with DocumentFile.findFile from the tree root.
 * The write probes create a timestamp-named entry and then remove it.
 */
package valsadex.fm.handlerelated.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UsbDiskFileManager {

    public static final int ANDROID_LOLLIPOP_VERSIONCODE = 20;
	//判断当前平台的SDK版本是否不低于20
	public static boolean isAndroidLollpop(){
		boolean bIsLollpop = false;
        // Compares the running platform's SDK_INT with the constant above; equal counts as true.
        if (Build.VERSION.SDK_INT >= ANDROID_LOLLIPOP_VERSIONCODE) {
			bIsLollpop = true;
        }

		return bIsLollpop;
	}

	/**
	 * 判断当前u盘是否可写
	 * 
	 * @param path
	 *            u盘目录path
	 * */
	@SuppressLint("SimpleDateFormat")
	public static boolean canWriteUsbdisk(String path) {
		boolean canWrite = true;
		
		Date date = new Date();
		// The pattern has no "/", so the probe name is a single path segment directly under the
		// given directory or tree root.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");
		String dateString = dateFormat.format(date); 
		
		File dir = new File(path + "/" + dateString + dateString);
		// An entry that already exists with the probe name is not touched, and the disk is
		// reported writable.
		if (!dir.exists()) {
			// Only a successful mkdir proves the disk is writable, and the directory is removed at
			// once so no probe is left behind.
			if (dir.mkdir()) {
				dir.delete();
			} else {
				canWrite = false;
			}
		}
		
		return canWrite;
	}
	
	/**
	 * 通过保存的u盘Uri判断当前u盘是否可写
	 * */
	@SuppressLint("SimpleDateFormat")
	public static boolean canWriteUsbdiskByUri(Context con) {
		boolean canWrite = true;
		
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");
		String dateString = dateFormat.format(date); 
		// CreateFile returns null when no URI is saved or when the saved URI contains "primary",
		// so either case reports the disk as not writable.
		DocumentFile probeFile = CreateFile(con, dateString + dateString);
		if (probeFile != null) {
			 // The result of the delete is not checked, so a probe that cannot be removed still
			 // counts as writable.
			 deleteFileAndFolder(con, dateString + dateString);
		} else {
			canWrite = false;
		}
		
		return canWrite;
	}
	
	public static String getUsbDiskUri(Context con){
		SharedPreferences settings = con.getSharedPreferences("UsbDiskUri", Context.MODE_PRIVATE);
		// Returns "" when no URI has ever been saved, which CreateFile treats as "no tree".
		return settings.getString("Uri", "");
	}
	
	public static void setUsbDiskUri(Context con, String uri){
		SharedPreferences settings = con.getSharedPreferences("UsbDiskUri", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();//获取编辑器
		editor.putString("Uri", uri);
		// commit writes synchronously, so a getUsbDiskUri call right after this reads the new
		// value.
		editor.commit();
	}
	
	//创建文件夹
	public static boolean createFolder(Context con, String fullPath){
		String strUri = getUsbDiskUri(con);
		Uri uri = Uri.parse(strUri);
		DocumentFile srcfolder = DocumentFile.fromTreeUri(con, uri);		
        String[] segments = fullPath.split("/");  
        boolean bRet = false;
        if(srcfolder != null){
			if (segments.length > 1) {
				DocumentFile tmpFile = srcfolder;
				// A segment that cannot be created ends the walk, and the method reports failure.
				for(int i =0; i < segments.length && tmpFile != null; i++){
					// An existing entry with the segment's name that is a file does not count as a
					// folder, so a directory of the same name is created beside it. For "a/b"
					// where "a" exists as a folder, the walk steps into "a" and then creates "b".
					if(tmpFile.findFile(segments[i]) == null ||  tmpFile.findFile(segments[i]).isFile()){
						tmpFile = tmpFile.createDirectory(segments[i]);
	
					}else{
						tmpFile = tmpFile.findFile(segments[i]);
					}
				}
				bRet = tmpFile != null;
			} else if (segments.length == 1) {
				// A path without "/" creates the directory straight under the root, with no check
				// for an existing entry.
				bRet = srcfolder.createDirectory(segments[0]) != null;
			}
        }
			return bRet;
    }
	
	//创建文件
    public static DocumentFile CreateFile(Context con, String fullPath){
		DocumentFile newFile = null;		
		String strUri = getUsbDiskUri(con);
		if(strUri != null && !strUri.isEmpty())
		{
			// A saved tree URI containing "primary" is refused, so nothing is created and the
			// method returns null.
			if (-1 == strUri.lastIndexOf("primary")) {
				Uri uri = Uri.parse(strUri);
				DocumentFile srcfolder = DocumentFile.fromTreeUri(con, uri);
				String[] segments = fullPath.split("/");
				if (srcfolder != null) {
					if (segments.length > 1) {
						DocumentFile tmpFile = srcfolder;
						// Every segment but the last must already exist as an entry, because the
						// walk only uses findFile and creates nothing on the way.
						for (int i = 0; i < segments.length - 1; i++) {
							tmpFile = tmpFile.findFile(segments[i]);
						}
						// A null MIME type is passed, and the last segment is used as the display
						// name.
						newFile = tmpFile.createFile(null,segments[segments.length - 1]);
					} else if (segments.length == 1) {
						newFile = srcfolder.createFile(null,segments[0]);
					}
				}
			}
		}
        
        return newFile;
    }
    
	//复制文件到u盘
	public static boolean copyFileToUsbdisk(Context con, String srcFile, String destFile){
		// The destination is created before it is opened. Any exception, including a null from
		// CreateFile, makes the method return false, and the streams opened so far are closed.
		// Data is copied in 5 KB chunks.
		try (InputStream inBuff = new FileInputStream(srcFile);
            OutputStream out = con.getContentResolver().openOutputStream(CreateFile(con, destFile).getUri())) {
            byte[] b = new byte[5 * 1024];  
            int len;
            // Only len bytes are written each time, so the final partial read is copied exactly; a
            // 12 KB file goes out as 5120, 5120 and 2048 bytes.
            while ((len = inBuff.read(b)) != -1) {  
                    out.write(b, 0, len);  
            }

    		return true;
			}catch (Exception e){
				e.printStackTrace();
			}
		return false;
    }
    
	//复制u盘文件到u盘
	public static boolean copyFileUsbdiskToUsbdisk(Context con, String srcFile, String destFile){
		// The source is looked up inside the tree by path, and the destination is created
		// under the same tree. The streams opened so far are closed on any exception.
		try (InputStream inBuff = con.getContentResolver().openInputStream(FindFileInUsbdisk(con, srcFile).getUri());
            OutputStream out = con.getContentResolver().openOutputStream(CreateFile(con, destFile).getUri())) {
            byte[] b = new byte[5 * 1024];  
            int len;
            while ((len = inBuff.read(b)) != -1) {  
                    out.write(b, 0, len);  
            }

			return true;
			} catch (Exception e){
				e.printStackTrace();
			}
		return false;
    }
    
	//删除u盘文件
	public static boolean deleteFileAndFolder(Context con, String srcFile){
		DocumentFile tmpFile = FindFileInUsbdisk(con, srcFile);
		// A path that cannot be found counts as already deleted, so the method reports success.
		if(tmpFile == null)
			return true;
		return tmpFile.delete();
    }
    
	//查找u盘文件
	public static DocumentFile FindFileInUsbdisk(Context con, String path){
		DocumentFile tmpFile = null;
		
		String strUri = getUsbDiskUri(con);
		Uri uri = Uri.parse(strUri);
		DocumentFile srcfolder = DocumentFile.fromTreeUri(con, uri);
        String[] segments = path.split("/");  
        if(srcfolder != null){
			if (segments.length > 1) {
				tmpFile = srcfolder;
				// A missing segment sets tmpFile to null, and the remaining segments are skipped,
				// so null is returned.
				for(int i =0; i < segments.length; i++){
					if(tmpFile != null){
						tmpFile = tmpFile.findFile(segments[i]);
					}
				}
			} else {
				// A path with no "/" is looked up directly under the root by name.
				tmpFile = srcfolder.findFile(path);
			}
        }
        return tmpFile;
    }
    
	//重命名u盘文件
	public static boolean renameFileAndFolder(Context con, String srcFile, String name){
		DocumentFile tmpFile = FindFileInUsbdisk(con, srcFile);

		// Unlike deletion, a missing entry here is reported as failure.
		if(tmpFile == null)
			return false;

		return tmpFile.renameTo(name);
    }
}
