package valsadex.fm.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片的绘制处理。
 */
public class ImgUtil {

	/**
	 * Draws the bitmap, scaled to fit and centred, onto a new width x height bitmap and recycles
	 * the source.
	 */
	public static Bitmap onDrawBitmap(Bitmap bitmap, int width, int height)
	{
		Bitmap drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawBitmap);
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int drawWidth = Math.round(bitmap.getWidth() * scale);
		int drawHeight = Math.round(bitmap.getHeight() * scale);
		int left = (width - drawWidth) / 2;
		int top = (height - drawHeight) / 2;
		canvas.drawBitmap(bitmap, null, new Rect(left, top, left + drawWidth, top + drawHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		if (bitmap != drawBitmap && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		return drawBitmap;
	}
}
