package com.android.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {

	/**
	 * Blocking GET; returns the body read as UTF-8. Throws on a network error or an error status.
	 */
	public static String getContent(String url) throws Exception {
		return read(open(url));
	}

	/** Blocking POST of a form-urlencoded body; returns the reply body. Throws like getContent. */
	public static String post(String url, String body) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		return bytes.toString("UTF-8");
	}
}
