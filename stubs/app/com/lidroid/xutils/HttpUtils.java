/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils, which no package registry serves. Written
 * for this project from the app's calls: send() and download() run the request on their own thread
 * over HttpURLConnection and call the RequestCallBack on the main thread (onStart, onLoading,
 * then onSuccess, or onFailure for an I/O error or a status of 300 and above).
 * download() saves the body at exactly the target path; it neither resumes nor renames, so its
 * autoResume and autoRename flags are not used.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Unlike xUtils, whose send returns an HttpHandler through which a caller can cancel the
	 * request, this stub returns nothing and gives no way to stop a request once it has started.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<String> callBack) {
		start(callBack, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(method, url);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(in, out, conn.getContentLength(), callBack);
					in.close();
					success(callBack, new String(out.toByteArray(), "UTF-8"));
				} catch (Exception e) {
					failure(callBack, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	public void download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		start(callBack, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				File file = new File(target);
				try {
					conn = open(HttpRequest.HttpMethod.GET, url);
					InputStream in = conn.getInputStream();
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(in, out, conn.getContentLength(), callBack);
					} finally {
						out.close();
						in.close();
					}
					success(callBack, file);
				} catch (Exception e) {
					failure(callBack, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private <T> void start(final RequestCallBack<T> callBack, final Runnable work) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
				new Thread(work).start();
			}
		});
	}

	private HttpURLConnection open(HttpRequest.HttpMethod method, String url)
			throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method.name());
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		int code = conn.getResponseCode();
		if (code >= 300) {
			conn.disconnect();
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
		return conn;
	}

	private <T> void copy(InputStream in, OutputStream out, final long total,
			final RequestCallBack<T> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long current = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			final long done = current;
			// onLoading is posted after every read of up to 8192 bytes, whereas xUtils limits
			// these calls to the callback's rate, one per second unless set otherwise.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, done, false);
				}
			});
		}
	}

	private <T> void success(final RequestCallBack<T> callBack, final T result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private <T> void failure(final RequestCallBack<T> callBack, Exception e) {
		final HttpException error = e instanceof HttpException ? (HttpException) e
				: new HttpException(e);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
