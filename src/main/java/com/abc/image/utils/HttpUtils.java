/*
 * Downloads an image over HTTP in one blocking call and gives back the decoded bitmap. Every
 * failure ends as null rather than an exception, and the stream and connection are closed on every
 * path.
 */
package com.abc.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** Blocking GET of an image; null when it cannot be loaded or decoded. */
	public static Bitmap getBitmapFormUrl(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect waits at most 10 s and each read at most 20 s, so a dead server cannot block
			// the caller forever.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			in = conn.getInputStream();
			// decodeStream itself gives null for data that is not an image.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Malformed URLs, timeouts and HTTP errors all end here as null.
			return null;
		} finally {
			// The finally runs after the return as well, so the stream is closed and the
			// connection released on success too.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
