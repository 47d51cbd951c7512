package com.android.wrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Asynchronous HTTP on a worker thread. The handler gets what 0 when the request starts, then
 * what 1 with the Exception in obj, or what 2 with the reply in obj (the body as a String for
 * post, a Bitmap for bitmap).
 */
public class HttpConnection {

	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	private Handler handler;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	/** POSTs data (a form-urlencoded body) to url. */
	public void post(final String url, final String data) {
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(DID_START));
				try {
					String body = NetworkTool.post(url, data);
					handler.sendMessage(handler.obtainMessage(DID_SUCCEED, body));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(DID_ERROR, e));
				}
			}
		}.start();
	}

	/** GETs the image at url. */
	public void bitmap(final String url) {
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(DID_START));
				try {
					HttpURLConnection conn = NetworkTool.open(url);
					Bitmap bitmap;
					try {
						InputStream in = conn.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					handler.sendMessage(handler.obtainMessage(DID_SUCCEED, bitmap));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(DID_ERROR, e));
				}
			}
		}.start();
	}
}
