/*
 * Static helpers that turn a local picture, music or video file into a Bitmap for a thumbnail.
 * Pictures are decoded at a sample size picked from file length, turned upright by
 * LoadingLargeBitmap, then passed to ImgUtil.onDrawBitmap at 128 by 128. Music uses the picture
 * read out by MP3 and is sized the same way. Video takes a platform frame cut to 256 by 256.
 * HandlePictureThumb and HandleMusicThumb return null rather than throw when decoding fails in the
 * cases they catch.
 */
package com.solmevel.handlerelated.thumbnails;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.solmevel.handlerelated.thumbnails.music.MP3;

import valsadex.fm.common.utils.ImgUtil;
import valsadex.fm.common.utils.LoadingLargeBitmap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class GenerateThumb {

	
	public static Bitmap HandlePictureThumb(String originFilePath)
	{
        Bitmap showPictureThumb = null;

        // Only OutOfMemoryError is caught here; other exceptions from decoding or orientation
        // handling reach the caller.
        try 
        {
    		Bitmap sourcePoster = fitSizeImg(originFilePath);
            showPictureThumb = LoadingLargeBitmap.handleImageOrientation(sourcePoster, originFilePath, true);

    		// Skips sizing when decoding or orientation handling gave no bitmap, so the method
    		// then returns null.
    		if (showPictureThumb != null)
            {
                showPictureThumb = ImgUtil.onDrawBitmap(showPictureThumb, 128, 128);
            }
		} catch (OutOfMemoryError e) {
		}         
        
        return showPictureThumb;
	}
	
	public static Bitmap HandleMusicThumb(String originFilePath)
	{
        Bitmap showMusicThumb = null;
        
        // Catches Exception but not OutOfMemoryError, unlike HandlePictureThumb.
        try 
        {
            byte[] imgbyte = null;
            MP3 musicThumb = new MP3(originFilePath,true);
            imgbyte = musicThumb.getBitmapData();
            if (imgbyte != null)
            {
                InputStream bufferIn  = new ByteArrayInputStream(imgbyte, 0, imgbyte.length);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes the embedded picture at full resolution (sample size 1) before it is
                // sized to 128 by 128.
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = 1;
                showMusicThumb = BitmapFactory.decodeStream(bufferIn,null,opts);
                bufferIn.close();
            }
            
            if (showMusicThumb != null)
            {
                showMusicThumb = ImgUtil.onDrawBitmap(showMusicThumb, 128, 128);
                
            }
		} catch (Exception e) {
			e.printStackTrace();
		}         
        
        return showMusicThumb;
	}
	
	public static Bitmap HandleVideoThumb(String originFilePath)
	{
		// Video thumbnails are 256 square, twice the 128 used for pictures and music.
		int width = 256;
		int height = 256;
        Bitmap showVideoThumb = null;
         
        // Takes a MINI_KIND frame, then centre-crops it to 256x256 and recycles the frame. If no
        // frame is found, the result is null.
        showVideoThumb = ThumbnailUtils.createVideoThumbnail(originFilePath, MediaStore.Video.Thumbnails.MINI_KIND); 
        showVideoThumb = ThumbnailUtils.extractThumbnail(showVideoThumb, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT); 
        
		return showVideoThumb;
	}
	
	/** 按文件大小选择采样率解码图片  */ 
	public static Bitmap fitSizeImg (String path) 
	{ 
		try {
			// A null or empty path returns null before any File is touched.
			if( null == path || path.length() < 1) return null;
			File file = new File(path); 
			Bitmap resizeBmp = null;
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			// A missing file has length 0, so it takes sample size 1 and decodeFile then returns
			// null.
			if (file.length() < 1024 * 20) 
			{
				opts.inSampleSize = 1; 
			} 
			else if (file.length() < 1024 * 50) 
			{
				opts.inSampleSize = 1; 
			} 
			else if (file.length() < 1024 * 300) 
			{
				// Example: a 500 KB file (512000 bytes) is at least 307200 and below 819200, so it
				// gets sample size 2 and decodes at half width and height.
				opts.inSampleSize = 2;  
			} 
			else if (file.length() < 1024 * 800) 
			{
				opts.inSampleSize = 2; 
			} 
			else if (file.length() < 1024 * 1024) 
			{
				opts.inSampleSize = 4; 
			} 
			else 
			{
				// Files of 1 MB (1048576 bytes) or more request sample size 6.
				opts.inSampleSize = 6; 
			} 
			 resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts); 
			 
			return resizeBmp; 
		} catch (OutOfMemoryError e) {
			return null;
		}
        
	}
	
	@SuppressLint("NewApi") 
	public static Bitmap getLocalMusicBitmap(String filePath) 
	{ 
		// MP3 reads the embedded picture; an unreadable path gives null.
		byte[] bytes = new MP3(filePath, true).getBitmapData(); 
		// No try block here, so anything thrown while reading or decoding reaches the caller.
		return Bytes2Bimap(bytes); 
	} 
	
	public static Bitmap Bytes2Bimap(byte[] bytes) 
	{ 
        // Null or zero-length data returns null early; decodeByteArray itself returns null for
        // bytes it cannot decode.
        if (bytes == null || bytes.length == 0) 
        { 
        	return null; 
        } 
        
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
	}   

}
