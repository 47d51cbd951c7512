package com.abc.wechat.newgon;

import okhttp3.OkHttpClient;

/**
 * The one okhttp client HttpUtil's session posts share.
 */
public class CommonOkHttpClient {
	private static final OkHttpClient client = new OkHttpClient();

	public static OkHttpClient getOkHttpClient() {
		return client;
	}
}
