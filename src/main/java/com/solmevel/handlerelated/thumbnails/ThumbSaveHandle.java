package com.solmevel.handlerelated.thumbnails;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缩略图的保存：以PNG写入缩略图目录，目录不存在时先创建。
 * The PNG is written beside the thumbnail and then renamed to it, so a row that shows the
 * thumbnail never reads a half-written file.
 */
public class ThumbSaveHandle {

	public static boolean saveThumbImageFile(String thumbSavePath, Bitmap bm)
	{
		if (bm == null || thumbSavePath == null)
		{
			return false;
		}
		File thumbFile = new File(thumbSavePath);
		File writeFile = new File(thumbSavePath + ".part");
		File thumbFolder = thumbFile.getParentFile();
		if (thumbFolder != null && !thumbFolder.isDirectory() && !thumbFolder.mkdirs())
		{
			return false;
		}
		FileOutputStream out = null;
		boolean isSaved = false;
		try
		{
			out = new FileOutputStream(writeFile);
			isSaved = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			isSaved = false;
		} finally {
			if (out != null)
			{
				try {
					out.close();
				} catch (IOException e) {
					isSaved = false;
				}
			}
		}
		if (isSaved)
		{
			isSaved = writeFile.renameTo(thumbFile);
		}
		if (!isSaved)
		{
			writeFile.delete();
		}
		return isSaved;
	}
}
