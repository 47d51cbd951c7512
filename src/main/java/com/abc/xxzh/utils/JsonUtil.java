/*
 * Builds JSON requests for a remote API on one shared instance, signs most of them with HMAC-SHA1
 * over a timestamp, sends them over HTTP, and turns tabular replies into a string table that is
 * read through a cursor. A call chain starts with head, ADhead or setRequest, which each replace
 * the pending request. It then adds cond, page or data parts, and a request method serializes,
 * signs and posts it. Replies are parsed by resolveJson, resolveJsona or getOtherData into arr and
 * the column-name map, and moveToNext with the getters reads rows back out. The session sid and
 * key live in the application object: loginRequest and resetSid write them, and the head variants
 * copy them into each request.
 */
package com.abc.xxzh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.wrapper.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.TextUploadUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final String TAG = JsonUtil.class.getSimpleName();

	/**
	 * Application object that supplies the session id and key, stored credentials, the API URL and
	 * system services.
	 */
	MobileOAApp appState;

	/**
	 * Every builder returns this one object, so all callers share a single pending request and a
	 * single parsed result.
	 */
	private static JsonUtil instance = null;

	private final String CMD = "cmd";
	private final String TABLENAME = "tableName";
	private final String TABLETAG = "tableTag";
	private final String DATA = "data";
	private final String SID = "sid";
	private final String KEY = "key";
	private final String REQUEST_TYPE = "request_type";
	private final String PAGE = "page";
	private final String COND = "cond";

	/**
	 * Row count of the last parsed result; it is also the upper bound used by the cursor methods.
	 */
	private int record_count;
	/**
	 * Cursor row. -1 means before the first row, so moveToNext must run before getString(int) or
	 * getStringColumn.
	 */
	private int position = -1;
	private int nextpage = 0;
	private JSONObject jsonObj;
	private JSONObject request;
	/**
	 * Cached serialization of request. It is null until toJson runs after the latest head, ADhead
	 * or setRequest.
	 */
	private String request_data;
	/**
	 * Maps a column name to its index in each row of arr.
	 */
	private HashMap<String, Integer> hasMap;
	private int codeObj;
	/**
	 * True only while resetSid runs its one nested retry.
	 */
	private boolean sidRetrying = false;
	/**
	 * Parsed rows, indexed as arr[row][column]. It is reassigned only when a result has a non-zero
	 * record_count.
	 */
	public String[][] arr;

	/**
	 * Keeps the application context cast to MobileOAApp. A context whose application is not a
	 * MobileOAApp fails here with ClassCastException.
	 */
	private JsonUtil(Context con) {
		Log.d(TAG, "JsonUtil");

		appState = (MobileOAApp) con.getApplicationContext();
	}

	/**
	 * The first call creates the instance. Later calls return it and ignore con.
	 */
	public static JsonUtil getInstance(Context con) {
		Log.d(TAG, "getInstance");

		if (instance == null) {
			instance = new JsonUtil(con);
		}

		return instance;
	}

	/**
	 * Starts a new request holding only request_type. Unlike head, it adds no sid or key.
	 */
	public JsonUtil setRequest(String type) {
		Log.d(TAG, "setRequest:" + type);

		try {
			request_data = null;
			request = new JSONObject();
			instance.setType(type);
		} catch (Exception e) {
		}
		return instance;
	}

	/**
	 * Example: head("q", "news") gives tableName "dy_news", tableTag "fzsz_news", plus cmd, sid
	 * and key.
	 */
	public JsonUtil head(String cmd, String tableName) {
		Log.d(TAG, "head:" + cmd);

		try {
			request_data = null;
			request = new JSONObject();
			instance.cmd(cmd);
			instance.setDyTableNameTag(tableName);
			instance.setSidKey(request);
		} catch (JSONException e) {
		}

		return instance;
	}

	/**
	 * Example: tag "a" with table "news" gives tableName "a_news". A null tag leaves it as "news".
	 * The tag is always "fzsz_news".
	 */
	public JsonUtil head(String cmd, String tableName, String tag) {
		Log.d(TAG, "head:" + cmd);

		try {
			request_data = null;
			request = new JSONObject();
			instance.cmd(cmd);
			if (tag == null){
				request.put(TABLENAME, tableName);
			}else{
				request.put(TABLENAME, tag+"_"+tableName);
			}
			request.put(TABLETAG, "fzsz_"+tableName);
			instance.setSidKey(request);
		} catch (JSONException e) {
		}

		return instance;
	}

	/**
	 * Request with cmd plus the session sid and key, and no table fields.
	 */
	public JsonUtil head(String cmd) {
		Log.d(TAG, "head:" + cmd);

		try {
			request_data = null;
			request = new JSONObject();
			request.put(CMD, cmd);
			instance.setSidKey(request);
		} catch (JSONException e) {
		}

		return instance;
	}
	/**
	 * Like head(cmd) but with no sid or key added.
	 */
	public JsonUtil ADhead(String cmd) {
		Log.d(TAG, "head:" + cmd);

		try {
			request_data = null;
			request = new JSONObject();
			request.put(CMD, cmd);
		} catch (JSONException e) {
		}

		return instance;
	}

	/**
	 * Copies the current session id and key from appState. A re-login therefore changes only
	 * requests started afterwards.
	 */
	private JsonUtil setSidKey(JSONObject request) throws JSONException {
		Log.d(TAG, "setSidKey");

		request.put(SID, appState.getSessionId());
		request.put(KEY, appState.getSessionKey());
		return instance;
	}

	private void setDyTableNameTag(String table) throws JSONException {
		Log.d(TAG, "setDyTableNameTag");

		request.put(TABLENAME, "dy_" + table);
		request.put(TABLETAG, "fzsz_" + table);
	}

	public void setType(String type) throws JSONException {
		Log.d(TAG, "setType");

		request.put(REQUEST_TYPE, type);
	}

	private void cmd(String cmd) throws JSONException {
		Log.d(TAG, "setCmd");

		request.put(CMD, cmd);
	}

	/**
	 * Putting COND again replaces any earlier cond on the same request.
	 */
	public JsonUtil cond(JSONObject cond) throws JSONException {
		Log.d(TAG, "setCond");

		request.put(COND, cond);
		return instance;
	}

	public JsonUtil page(int pageIdx, int limit) throws JSONException {
		Log.d(TAG, "setPage");

		JSONObject page = new JSONObject();
		page.put("pageIdx", pageIdx);
		page.put("limit", limit);
		request.put(PAGE, page);
		return instance;
	}
	/**
	 * Same as the three-argument form, with "course_id" as the sort field.
	 */
	public JsonUtil pageIndex(int pageIdx, int limit) throws JSONException {
		Log.d(TAG, "setPage");
		return pageIndex(pageIdx, limit, "course_id");
	}
	public JsonUtil pageIndex(int pageIdx, int limit, String sname) throws JSONException {
		Log.d(TAG, "setPage");

		JSONObject page = new JSONObject();
		page.put("pageIdx", pageIdx);
		page.put("limit", limit);
		page.put("sidx", sname);
		request.put(PAGE, page);
		return instance;
	}

	/**
	 * Sends an empty page object, with no index or limit.
	 */
	public JsonUtil pageNull() throws JSONException {
		Log.d(TAG, "pageNull");

		request.put(PAGE, new JSONObject());
		return instance;
	}

	/**
	 * Defaults to page 1 with a limit of 100.
	 */
	public JsonUtil page() throws JSONException {
		Log.d(TAG, "setPage");

		instance.page(1, 100);
		return instance;
	}

	/**
	 * List items become keys R1, R2 and so on. For example, ["x","y"] gives {"R1":"x","R2":"y"},
	 * and an empty list gives an empty data object.
	 */
	public JsonUtil setData(List<String> data) throws JSONException {
		Log.d(TAG, "setData");

		JSONObject dataj = new JSONObject();
		for (int i = 0; i < data.size(); i++) {
			dataj.put("R"+(i+1),data.get(i));
		}
		request.put(DATA, dataj);
		return instance;
	}

	public JsonUtil setData(JSONObject data) throws JSONException {
		request.put(DATA, data);
		return instance;
	}

	/**
	 * Caches the current request text. Changes made after this call reach requestJson(String) only
	 * if toJson runs again.
	 */
	public JsonUtil toJson() {

		try {
			request_data = request.toString();
			Log.d(TAG, "toRString");
		} catch (Exception e) {
		}
		return instance;
	}

	/**
	 * Posts the request without a signature, reusing request_data if it was already serialized.
	 */
	public String requestJson(String apiUrl) {
		Log.d(TAG, "requestJson-apiUrl");
		String json = "";
		instance.autoToJson();
		json = GetPostUtil.sendPost(apiUrl, request_data);
		return json;
	}

	/**
	 * Signs the current request and posts it to the fixed API-center endpoint. It returns whatever
	 * sendPost returns.
	 */
	public String requestApiCenter() {
		Log.d(TAG, "requestJsonCenter");
		String json = "", str = "";
		str = instance.setCommondSign();
		json = GetPostUtil.sendPost("http://api.demo.example:8060/api_abc/api-center.php", str);
		Log.d(TAG, "requestJsonCenter-done");
		return json;
	}

	public String requestJsonCenter(String apiUrl) {
		Log.d(TAG, "requestJsonCenter-apiUrl");
		String json = "", str = "";
		str = instance.setCommondSign();
		json = GetPostUtil.sendPost(apiUrl, str);

		return json;
	}

	/**
	 * 带签名上传文件
	 */
	public void requestJsonCenter(File file, Handler handler) {
		// The signed text here is the encoded JSON followed by "&time=..." with no "request="
		// prefix. The raw JSON, the raw time and the signature go as upload form fields.
		Log.d(TAG, "requestJsonCenter:" + file);
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data = request.toString();
		String datas = instance.toJson().request_data;
		String timeValue = s.format(new Date());
		String time = "&time=" + timeValue;
		byte[] b = HMACSHA1.getHmacSHA1(
				URLEncoder.encode(datas + time).replace("+", "%20"),
				"YOUR_API_CENTER_KEY");

		String sign = URLEncoder.encode((new BASE64Encoder()).encode(b));

		TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);

		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("request", data);
		hash.put("time", timeValue);
		hash.put("sign", sign);
		textUploadUtil.uploadFile_ce(hash, file,
				"http://api.demo.example:8060/api_abc/api-center.php");
	}

	/**
	 * Serializes the request again, then signs the URL-encoded text "request=<json>&time=<time>"
	 * (with '+' turned into '%20') using HMAC-SHA1. The result is Base64-encoded and URL-encoded.
	 */
	private String setCommondSign() {
		String str = "";

		try {
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data = instance.toJson().request_data;
			String time = s.format(new Date());
			String timeHead = "&time=";
			byte[] b = HMACSHA1.getHmacSHA1(
					URLEncoder.encode("request=" + data + timeHead + time)
							.replace("+", "%20"), "YOUR_API_CENTER_KEY");
			String sign = URLEncoder.encode((new BASE64Encoder()).encode(b));
			Log.d(TAG, "setCommondSign-str:" + str);
			// The body encodes each value separately, so it is not the same text as the string
			// that was signed. Any exception leaves the method returning an empty string.
			str = "request=" + URLEncoder.encode(data) + "&time="
					+ URLEncoder.encode(time) + "&sign=" + sign;
		} catch (Exception e) {

		}

		return str;
	}

	/**
	 * Signs sid + "&" + timeString with a separate web-app key. It returns only a "&sign=..."
	 * fragment, meant to be appended to a URL that already carries those values.
	 */
	public String setWebAppUrlCommondSign(String sid, String timeString) {
		String timeHead = "&";
		byte[] b = HMACSHA1.getHmacSHA1(
				URLEncoder.encode(sid + timeHead + timeString).replace("+",
						"%20"), "YOUR_WEB_APP_KEY");
		String sign = URLEncoder.encode((new BASE64Encoder()).encode(b));
		String str = "&sign=" + sign;
		Log.d(TAG, "setCommondSign-str:" + str);
		return str;
	}

	/**
	 * 这个请求，专门用于登录，要的是用户密码。
	 *
	 * @throws Exception
	 */
	public String loginRequest(String user, String pwd) throws Exception {
		// Sends an api_login request with user name and password, signed but without sid or key.
		Log.d(TAG, "loginRequest");
		String json = "", str = "";
		try {
			JSONObject data = new JSONObject();
			data.put("user_name", user);
			data.put("user_pwd", pwd);
			str = instance.setRequest("api_login").setData(data)
					.setCommondSign();
			json = GetPostUtil.sendPost("http://api.demo.example:8060/api_abc/api-center.php", str);
			JSONObject jsonObj = new JSONObject(json);
			int codeObj = jsonObj.getInt("code");
			// Code 0 stores the returned sid and key. The "SID非法" message triggers resetSid and
			// the reply is still returned. Any other message is thrown as an Exception.
			if (codeObj == 0) {
				// 获取sid和key
				appState.setSessionId(jsonObj.getString(SID));
				appState.setSessionKey(jsonObj.getString(KEY));
			} else {

				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
				} else {
					throw new Exception(msg);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return json;
	}

	public String requestJsonTest(String apiUrl, String msg) {
		Log.d(TAG, "requestJsonTest-apiUrl");
		String json = "";
		json = GetPostUtil.sendPost(apiUrl, msg);
		return json;
	}

	/**
	 * Sends a plain form body. Only the three cond values are UTF-8 encoded, so the request must
	 * carry a cond with content_title, content and task_start_time. Otherwise the exception is
	 * swallowed and "" is returned.
	 */
	public String requestJsonTest() {
		Log.d(TAG, "requestJsonTest");
		String json = "";
		try {
			String str = "userId=" + appState.getBduserId() + "&username="
					+ appState.getUserName() + "&channelId="
					+ appState.getBdchannelId() + "&content_title="
					+ URLEncoder.encode(request.getJSONObject(COND).getString("content_title"), "UTF-8")
					+ "&content="
					+ URLEncoder.encode(request.getJSONObject(COND).getString("content"), "UTF-8")
					+ "&task_start_time="
					+ URLEncoder.encode(request.getJSONObject(COND).getString("task_start_time"), "UTF-8");
			json = GetPostUtil.sendPost("http://203.0.113.1:8070/abcserver/sms", str);
		} catch (Exception e) {

		}
		return json;
	}

	/**
	 * Signed POST to the API URL configured in appState.
	 */
	public String requestApi() {
		Log.d(TAG, "requestApi");
		String json = "", str = "";
		instance.autoToJson();

		str = instance.setCommondSign();
		json = GetPostUtil.sendPost(appState.getApiUrl(), str);
		return json;
	}

	public String requestADApi() {
		Log.d(TAG, "requestApi");
		String json = "", str = "";
		instance.autoToJson();

		str = instance.setCommondSign();
		String apiUrl = appState.getApiUrl();
		// Drops the last 10 characters of the API URL and appends "api-msg.php". For example, a
		// URL ending in "api-s1.php" becomes one ending in "api-msg.php". A URL shorter than 10
		// characters throws.
		String apiUrlsub = apiUrl.substring(0, apiUrl.length() - 10);
		json = GetPostUtil.sendPost(apiUrlsub + "api-msg.php", str);
		return json;
	}

	/**
	 * Sends the signed string as the query of a GET to a fixed web-app endpoint.
	 */
	public String requestApi1() {
		Log.d(TAG, "requestApi");
		String json = "", str = "";
		instance.autoToJson();
		str = instance.setCommondSign();

		json = GetPostUtil
				.sendGet("http://m.demo.example/web_app/api-web.php", str);
		return json;
	}


	/**
	 * 14中心接口
	 */
	public String requestS14CentApi() {
		// Points the configured URL at "api-center.php" in place of "api-s1.php". If that name is
		// absent, the URL is used unchanged.
		Log.d(TAG, "requestApi");
		String json = "";
		instance.autoToJson();
		String url = appState.getApiUrl();
		url = url.replace("api-s1.php", "api-center.php");
		json = instance.requestJsonCenter(url);

		return json;
	}

	/**
	 * Uploads a file with the raw request JSON as a form field, unsigned, and returns the upload
	 * call's result.
	 */
	public String requestJson_pingjia(File file, Handler handler) {
		Log.d(TAG, "requestJson_pingjia-handler");

		String json = "";
		TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);

		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("request", request.toString());

		String URL = appState.getApiUrl();
		json = textUploadUtil.uploadFile_PingJia(hash, file, URL);

		return json;
	}

	/**
	 * Same signature scheme as setCommondSign, but request, time and sign go as separate upload
	 * fields. The time has '+' turned into '%20'.
	 */
	public void requestJson(File file, Handler handler) {
		Log.d(TAG, "requestJson-handler");

		TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);

		HashMap<String, String> hash = new HashMap<String, String>();
		try {
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data = request.toString();
			String time = s.format(new Date());
			String timeHead = "&time=";
			byte[] b = HMACSHA1.getHmacSHA1(
					URLEncoder.encode("request=" + data + timeHead + time)
							.replace("+", "%20"), "YOUR_API_CENTER_KEY");
			String sign = URLEncoder.encode((new BASE64Encoder()).encode(b));
			String timeS = URLEncoder.encode(time).replace("+", "%20");
			hash.put("request", URLEncoder.encode(data));
			hash.put("time", timeS);
			hash.put("sign", sign);
			String URL = appState.getApiUrl();

			textUploadUtil.uploadFile_ce(hash, file, URL);
		} catch (Exception e) {
		}
	}

	/**
	 * Serializes only when nothing is cached since the last head or setRequest.
	 */
	private void autoToJson() {
		Log.d(TAG, "autoToJson");

		if (request_data == null)
			instance.toJson();
	}

	/**
	 * Parses a reply. A non-zero code throws its msg, and the "SID非法" message first triggers
	 * resetSid, which replaces the pending request. A JSONException instead sets record_count to 0
	 * and returns normally.
	 */
	public JsonUtil resolveJson(String json) throws Exception {
		Log.d(TAG, "resolveJson");

		try {
			hasMap = new HashMap<String, Integer>();
			jsonObj = new JSONObject(json);
			codeObj = jsonObj.getInt("code");
			if (codeObj != 0) {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					resetSid();
				}
				throw new Exception(msg);
			}
			JSONObject resultsObj = jsonObj.getJSONObject("results");
			// Resets the cursor so the caller's first moveToNext lands on row 0.
			instance.moveToFirst();
			record_count = resultsObj.getInt("record_count");

			if (record_count != 0) {
				JSONArray ColsAry = resultsObj.getJSONArray("Cols");
				for (int i = 0; i < ColsAry.length(); i++) {

					JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);

					// Each entry in Cols is an array whose fourth element is the column name.
					// Duplicate names keep the last index and shrink the map.
					hasMap.put(ColsDataAry.optString(3), i);
				}

				// Example: columns "id" and "title" with row ["7","Hi"] give arr[0] = {"7","Hi"}
				// and getColumnIndex("title") = 1. The width is the number of distinct names.
				arr = new String[record_count][hasMap.size()];
				JSONArray dataAry = resultsObj.getJSONArray("Data");

				for (int i = 0; i < record_count; i++) {
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					for (int j = 0; j < hasMap.size(); j++) {
						arr[i][j] = dataDataAry.optString(j);
					}
				}
			}
		} catch (JSONException e) {
			record_count = 0;
			Log.e(TAG, "resolveJson:" + e.getMessage());
		}

		return instance;
	}

	/**
	 * Same as resolveJson but ignores code. Because of that, getCode keeps its older value and no
	 * reply is turned into an exception.
	 */
	public JsonUtil resolveJsona(String json) throws Exception {
		Log.d(TAG, "resolveJsona");

		try {
			hasMap = new HashMap<String, Integer>();
			jsonObj = new JSONObject(json);

			JSONObject resultsObj = jsonObj.getJSONObject("results");
			instance.moveToFirst();
			record_count = resultsObj.getInt("record_count");

			if (record_count != 0) {
				JSONArray ColsAry = resultsObj.getJSONArray("Cols");
				for (int i = 0; i < ColsAry.length(); i++) {

					JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);

					hasMap.put(ColsDataAry.optString(3), i);
				}

				arr = new String[record_count][hasMap.size()];
				JSONArray dataAry = resultsObj.getJSONArray("Data");

				for (int i = 0; i < record_count; i++) {
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					for (int j = 0; j < hasMap.size(); j++) {
						arr[i][j] = dataDataAry.optString(j);
					}
				}
			}
		} catch (JSONException e) {
			record_count = 0;
			Log.e(TAG, "resolveJsona:" + e.getMessage());
		}

		return instance;
	}

	/**
	 * Fills the table from an already extracted results object. It does not reset the cursor or
	 * replace jsonObj. On failure it only logs, so record_count may keep the value just read.
	 */
	public JsonUtil getOtherData(JSONObject resultsObj) {
		try {
			hasMap = new HashMap<String, Integer>();

			record_count = resultsObj.getInt("record_count");

			if (record_count != 0) {
				JSONArray ColsAry = resultsObj.getJSONArray("Cols");
				for (int i = 0; i < ColsAry.length(); i++) {

					JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);

					hasMap.put(ColsDataAry.optString(3), i);
				}

				arr = new String[record_count][hasMap.size()];
				JSONArray dataAry = resultsObj.getJSONArray("Data");

				for (int i = 0; i < record_count; i++) {
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					for (int j = 0; j < hasMap.size(); j++) {
						arr[i][j] = dataDataAry.optString(j);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getOtherData:" + e.getMessage());
		}

		return instance;
	}

	/**
	 * Reads msg from the last reply parsed by resolveJson or resolveJsona.
	 */
	public String getMsg() throws JSONException {
		return jsonObj.getString("msg");
	}

	/**
	 * Updated only by resolveJson.
	 */
	public int getCode() {
		return codeObj;
	}

	public JSONObject getJsonObj() {
		return jsonObj;
	}

	/**
	 * 重新登录，获取新的sid和key
	 */
	public void resetSid() {

		// Logs in again with the stored user name and password plus the IMEI, IMSI, SIM serial and
		// Wi-Fi MAC, then stores the new sid and key. Every failure is swallowed.
		try {
			TelephonyManager telephonemanage = (TelephonyManager) appState
					.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject cond = new JSONObject();
			cond.put("USERNAME", appState.getUserName());
			cond.put("PASSWORD", appState.getUserPwd());
			cond.put("imei", telephonemanage.getDeviceId());
			cond.put("imsi", telephonemanage.getSubscriberId());
			cond.put("iccid", telephonemanage.getSimSerialNumber());

			// 获取mac地址
			String macAddress = "000000000000";
			try {
				WifiManager wifiMgr = (WifiManager) appState
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = (null == wifiMgr ? null : wifiMgr
						.getConnectionInfo());
				if (null != info) {
					macAddress = info.getMacAddress();
					if (!TextUtils.isEmpty(macAddress)) {
						// Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". An empty or missing
						// address stays twelve zeros.
						macAddress = macAddress.replace(":", "");
					} else {
						macAddress = "000000000000";
					}
				}
			} catch (Exception ee) {
				macAddress = "000000000000";
			}
			cond.put("mac", macAddress);
			// This replaces the pending request, so anything a caller was building is lost.
			String jsonStr = instance.setRequest("mobile_login").cond(cond)
					.requestApi();
			JSONObject jsonObj = new JSONObject(jsonStr.trim());
			int retcode = jsonObj.getInt("code");
			String msg = jsonObj.getString("msg");
			if (retcode == 0) {
				// 获取sid和key
				appState.setSessionId(jsonObj.getString(SID));
				appState.setSessionKey(jsonObj.getString(KEY));
			} else {
				// sidRetrying stays true during the nested call, so if that call runs on this
				// object and gets the same message, it does not retry again.
				if ("SID非法".equals(msg) && !sidRetrying) {// 重入
					sidRetrying = true;
					try {
						appState.getJsonUtil().resetSid();
					} finally {
						sidRetrying = false;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 根据key,获得值。
	 *
	 * @param name
	 * @return
	 */
	public Object getJsonKey(String name) {
		// Returns a top-level value from the last parsed reply, or null when the key is missing.
		Object o = null;
		try {
			o = jsonObj.get(name);
		} catch (JSONException e) {
		}
		return o;
	}

	/**
	 * Reads from the cursor row. A column of -1 gives null, and a cursor still at -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getString(int columnIndex) {
		return columnIndex == -1 ? null : arr[position][columnIndex];
	}

	public String getString(int position, int columnIndex) {
		return columnIndex == -1 ? null : arr[position][columnIndex];
	}

	public int getInt(int position, int columnIndex) {
		return Integer.parseInt(arr[position][columnIndex]);
	}

	/**
	 * An unknown name makes the map return null. Unboxing that null throws, which is caught, so
	 * the method returns -1.
	 */
	public int getColumnIndex(String fileName) {
		int value = -1;

		try {
			value = (Integer) hasMap.get(fileName);// 看哈希表
		} catch (Exception e) {
		}

		return value;
	}

	public String getStringColumn(String fileName) {
		int index = getColumnIndex(fileName);
		return getString(index);
	}

	public int getIntColumn(String fileName) {
		int index = getColumnIndex(fileName);
		// An unknown column gives a null string, and parseInt then throws NumberFormatException.
		return Integer.parseInt(getString(index));
	}

	public int getCount() {
		return record_count;
	}

	public void moveToFirst() {
		position = -1;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Example with record_count 2: the calls return true at rows 0 and 1, then false, with
	 * position left at 2.
	 */
	public Boolean moveToNext() {
		position++;
		if (position < record_count) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets position one past the last row, so a following moveToBack lands on the last row. With 3
	 * rows, position 3 becomes 2.
	 */
	public Boolean moveToLast() {
		position = record_count;
		return true;
	}

	/**
	 * Returns false once the cursor moves back past row 0 to -1.
	 */
	public Boolean moveToBack() {
		position--;
		if (position > -1) {
			return true;
		} else {
			return false;
		}
	}

	public void bitmap(Handler handler, String url) {
		// Hands the image URL to HttpConnection, which reports to the given handler.
		HttpConnection http = new HttpConnection(handler);
		http.bitmap(url);
	}

	/**
	 * Returns the reply's msg. If the text does not parse or has no msg, it returns the JSON error
	 * message.
	 */
	public String returnMsg(String json) {
		String str;
		try {
			str = new JSONObject(json).getString("msg");
		} catch (JSONException e) {
			str = e.getMessage();
		}
		return str;
	}

	public static void showErrorMsg(Context con, String msg) {
		// Shows a modal message whose single button just closes the dialog.
		new AlertDialog.Builder(con).setMessage(msg)
				.setPositiveButton("确认", null).show();
	}
}
