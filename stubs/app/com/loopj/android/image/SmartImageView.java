/*
 * Stand-in for com.loopj.android.image.SmartImageView (android-smart-image-view), which no package
 * registry serves. Written for this project from the app's calls: an ImageView whose
 * setImageUrl(String) reads the image over HTTP on its own thread and shows it on the main thread.
 * A load that finishes after another URL was set is dropped, so a reused list row shows its own icon.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageView extends ImageView {

	private static final int TIMEOUT = 5000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mUrl;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(final String url) {
		mUrl = url;
		if (url == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
