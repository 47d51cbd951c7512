package com.abc.xxzh.utils;

import com.android.wrapper.NetworkTool;

/**
 * Blocking HTTP helpers of the older version: the body is form-urlencoded by the caller. Each
 * returns the reply body, or "" on any failure (callers test the result against "").
 */
public class GetPostUtil {

	public static String sendPost(String url, String params) {
		try {
			return NetworkTool.post(url, params);
		} catch (Exception e) {
			return "";
		}
	}

	public static String sendGet(String url, String params) {
		try {
			return NetworkTool.getContent((params == null || params.length() == 0) ? url : url + "?" + params);
		} catch (Exception e) {
			return "";
		}
	}
}
