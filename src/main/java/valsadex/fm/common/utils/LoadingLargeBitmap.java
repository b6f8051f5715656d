package valsadex.fm.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 大图片的加载：按需要的尺寸采样解码，并按EXIF方向摆正。
 */
public class LoadingLargeBitmap {
	private static final int REQ_SIZE = 256;

	/**
	 * A sampled decode to about REQ_SIZE pixels a side; null when the file is missing or can't be
	 * decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath)
	{
		if (filePath == null || !new File(filePath).isFile())
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= REQ_SIZE && options.outHeight / (inSampleSize * 2) >= REQ_SIZE)
		{
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		try {
			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Rotates the bitmap by the EXIF orientation of the file at filePath. With isRecycle the source
	 * is recycled when a rotated copy is returned. Without EXIF data the bitmap comes back as it is.
	 */
	public static Bitmap handleImageOrientation(Bitmap bitmap, String filePath, boolean isRecycle)
	{
		if (bitmap == null)
		{
			return null;
		}
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
			{
				degree = 90;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
			{
				degree = 180;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
			{
				degree = 270;
			}
		} catch (IOException e) {
			degree = 0;
		}
		if (degree == 0)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (isRecycle && rotated != bitmap)
		{
			bitmap.recycle();
		}
		return rotated;
	}
}
