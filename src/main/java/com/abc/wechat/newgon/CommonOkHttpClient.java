package com.abc.wechat.newgon;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one okhttp client HttpUtil's session posts share.
 */
public class CommonOkHttpClient {
	private static OkHttpClient client;

	public static synchronized OkHttpClient getOkHttpClient() {
		if (client == null) {
			client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
		}
		return client;
	}
}
