package com.solmevel.handlerelated.thumbnails.music;

import android.media.MediaMetadataRetriever;

/**
 * MP3文件的内嵌封面。The picture is read by the same MediaMetadataRetriever call that
 * GenerateThumb.getLocalMusicBitmap uses; that method decodes this data.
 */
public class MP3 {
	private String mFilePath;
	private byte[] mBitmapData = null;

	/**
	 * @param filePath the decoded local path of the file
	 * @param isReadPicture true reads the embedded picture at once
	 */
	public MP3(String filePath, boolean isReadPicture)
	{
		mFilePath = filePath;
		if (isReadPicture)
		{
			mBitmapData = readEmbeddedPicture(filePath);
		}
	}

	/**
	 * The embedded picture's encoded bytes, or null when the file has none or can't be read.
	 */
	public byte[] getBitmapData()
	{
		if (mBitmapData == null)
		{
			mBitmapData = readEmbeddedPicture(mFilePath);
		}
		return mBitmapData;
	}

	private static byte[] readEmbeddedPicture(String filePath)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(filePath);
			return mmr.getEmbeddedPicture();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
			}
		}
	}
}
