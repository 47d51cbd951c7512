/*
 * Sends form-encoded and multipart POST requests and plain GET requests with OkHttp, then turns
 * each reply into calls on small callback interfaces. The POST helpers wrap the caller's
 * parameters in a map holding encryptType "0" and the parameters under "data", and send its JSON
 * as one "request" field. The sessionPost family posts results back to the main looper and reads
 * "status", "msg" and "result" from the reply. The other POST helpers, and get, invoke their
 * callbacks directly on OkHttp's callback thread, so callers must switch threads themselves before
 * touching views.
 */
package com.abc.wechat.newgon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.oa.pa.utils.Md5Utils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.utils.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
	
	//网络出错
	protected final static int NETWORK_ERROR = -1;
	//json解析出错
	protected final static int JSON_ERROR = -2;
	/**
	 * Reported when the reply lacks expected fields, through the NullPointerException branch.
	 */
	protected final static int OTHER_ERROR = -3;
	
	//网络出错提示
	protected final static String NETWORK_ERROR_MSG = "网络出问题啦";
	//json解析出错提示
	protected final static String JSON_ERROR_MSG = "数据解析异常";
	//服务器无响应
	protected final static String SERVICE_ERROR_MSG = "服务器未响应";
	//暂无数据
	protected final static String OTHER_ERROR_MSG = "暂无数据";
	
	/**
	 * Every uploaded file part is labelled with this type, whatever its bytes hold.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

	/**
	 * Builds the address as url + "?" + params, so params must already be an encoded query string;
	 * for example "a=1&b=2" gives url?a=1&b=2.
	 */
	public static void get(String  url,String params,final GetResult callback){
		StringBuffer stringBuffer=new StringBuffer(url);
		stringBuffer.append("?").append(params);
		OkHttpClient okHttpClient = new OkHttpClient();
		final Request request = new Request.Builder()
		  .url(stringBuffer.toString())
		  .build();
	  okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if(callback!=null){
					callback.fail(-1, "网络异常");
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// An empty body reaches fail with -1; any other text, JSON or not, goes to success
				// unparsed.
				String result= response.body().string();
				if(callback!=null){
					if(TextUtils.isEmpty(result)){
						callback.fail(-1, "未请求到数据");	
					}else{
						callback.success(result);
					}				
				}
			}
	    });
	}
	
	/**
	 * Same as the four-argument form with a null class, so success receives the raw "result"
	 * string.
	 */
	public static void sessionPost(String  url, ConcurrentHashMap<String, Object> params,final GetResultCallback callback){
		sessionPost(url, params, null, callback);
	}
	
	/**
	 * Success passes the "result" field as a String when c is null, or as an object of class c
	 * parsed from it; any nonzero status goes to failture with the server's status and msg.
	 */
	public static void sessionPost(String url, ConcurrentHashMap<String, Object> params, Class<?> c, final GetResultCallback callback){
		// A Handler on the main looper makes every callback in this method run on the UI thread,
		// even though OkHttp delivers replies on a background thread.
		final Handler mhandler = new Handler(Looper.getMainLooper());	
		OkHttpClient mOkHttpClient = CommonOkHttpClient.getOkHttpClient();
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, Object> map = new HashMap<>();
	    // For params {a=1} the posted field is request={"encryptType":"0","data":{"a":1}}, give or
	    // take key order.
	    map.put("encryptType", "0");
	    map.put("data", params);
	    builder.add("request",	JSON.toJSONString(map));
	    FormBody formBody = builder.build();
	    Request request = new Request.Builder().url(url).post(formBody).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(callback != null){
							callback.failture(NETWORK_ERROR, NETWORK_ERROR_MSG);
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// The body is read on the network thread, before posting, because reading it
				// performs I/O.
				final String result = response.body().string();
				if(callback != null){
					mhandler.post(new Runnable() {
						
						@Override
						public void run() {
							try{
								// A reply with an empty body is reported as NETWORK_ERROR with the
								// no-response message, not as a parse failure.
								if(TextUtils.isEmpty(result)){
									callback.failture(NETWORK_ERROR, SERVICE_ERROR_MSG);
								}else{
									L.e(result);
									JSONObject jsonObject = JSON.parseObject(result);
									Integer status = jsonObject.getInteger("status");
									String msg = jsonObject.getString("msg");
									String data = jsonObject.getString("result");
									// If "status" is absent, unboxing the null Integer throws
									// NullPointerException, which the second catch reports as
									// OTHER_ERROR.
									if(status == 0){
										if(c == null){
											callback.success(data);
										}else{
											callback.success(JSON.parseObject(data, c));
										}
									}else{
										callback.failture(status, msg);
									}
								}
							}catch (JSONException je){
								je.printStackTrace();
								callback.failture(JSON_ERROR, JSON_ERROR_MSG);
								L.e(response.toString());
							}catch(NullPointerException ne){
								// Also reached when the body parses to no object at all, so
								// jsonObject is null.
								ne.printStackTrace();
								callback.failture(OTHER_ERROR, OTHER_ERROR_MSG);
								L.e(response.toString());
							}
						}
					});
				}
			}
		});
	}
	
	
    /**
     * Works like sessionPost with a null class, but posts multipart form data so files can travel
     * with the "request" field; success always receives the "result" field as a String.
     */
    public static void sessionPostWithPhotos(String  url, ConcurrentHashMap<String, Object> params, List<String> fileNameArr,List<byte[]> fileArr, final GetResultCallback callback){
		final Handler mhandler = new Handler(Looper.getMainLooper());	
		OkHttpClient mOkHttpClient = CommonOkHttpClient.getOkHttpClient();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Map<String, Object> map = new HashMap<>();
	    map.put("encryptType", "0");
	    map.put("data", params);
	    builder.addFormDataPart("request",	JSON.toJSONString(map));
		// Files are added only when both lists are non-null; fileArr must then hold at least as
		// many entries as fileNameArr, since it is read by the same index.
		if(fileNameArr != null && fileArr != null){
			for (int i = 0; i < fileNameArr.size(); i++) {		
				// Each file name serves as both the form field name and the uploaded file name.
				builder.addFormDataPart(fileNameArr.get(i), fileNameArr.get(i), RequestBody.create(MEDIA_TYPE_PNG, fileArr.get(i)));
			}
		}
	    MultipartBody body = builder.build();
	    Request request = new Request.Builder().url(url).post(body).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(callback != null){
							callback.failture(NETWORK_ERROR, NETWORK_ERROR_MSG);
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				final String result = response.body().string();
				if(callback != null){
					mhandler.post(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(TextUtils.isEmpty(result)){
									callback.failture(NETWORK_ERROR, SERVICE_ERROR_MSG);
									
								}else{
									L.e(result);
									JSONObject jsonObject = JSON.parseObject(result);
									Integer status = jsonObject.getInteger("status");
									String msg = jsonObject.getString("msg");
									String data = jsonObject.getString("result");
									// Status 0 means success, as in sessionPost.
									if(status == 0){
										callback.success(data);
									}else{
										callback.failture(status, msg);
									}
								}
							}catch (JSONException je){
								je.printStackTrace();
								callback.failture(JSON_ERROR, JSON_ERROR_MSG);
								L.e(response.toString());
							}catch(NullPointerException ne){
								ne.printStackTrace();
								callback.failture(OTHER_ERROR, OTHER_ERROR_MSG);
								L.e(response.toString());
							}
						}
					});
				}
				
			}
		});
	}

	/**
	 * Callback used only by get; both methods run on OkHttp's background thread.
	 */
	public interface GetResult{
		void success(String obj);
		void fail(int code ,String str);
	}

	/**
	 * Callback for the sessionPost family; both methods run on the main thread.
	 */
	public interface GetResultCallback {
		void success(Object obj);
		void failture(int code ,String str);
	}

	/**
	 * 带参请求
	 */
	public interface HttpCallback {
		void whenSucess(String resultStr, int status ,String msg);
		void whenFailture(IOException e);
	}
	
	/**
	 * @Description : 无返回数据的回调方法接口
	 */
	public interface PostCallback {
		void whenSucess();
		void whenFailture(int code, String msg);
	}
	
	/**
	 * @Description : 用于查询单个结果的回调方法接口
	 */
	public interface QueryResultCallback<T> {
		void whenSucess(T obj);
		void whenFailture(int code, String msg);
	}
	
	/**
	 * @Description : 用于查询列表结果的回调方法接口
	 */
	public interface QueryListCallback<T> {
		void whenSucess(List<T> objs, Integer pages);
		void whenFailture(int code, String msg);
	}
	
	/**
	 * 带参请求
	 */
	public static void sessionPostResultWithParam(String url, Map<String, Object> params, final HttpCallback callback){
		// Unlike sessionPost, this uses a new OkHttpClient on each call and does not check
		// callback for null.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, Object> map = new HashMap<>();
	    map.put("encryptType", "0");
	    map.put("data", params);
	    builder.add("request",	JSON.toJSONString(map));
	    
	    
	    FormBody formBody = builder.build();
	    Request request = new Request.Builder().url(url).post(formBody).build();
		Call call = mOkHttpClient.newCall(request);
	    call.enqueue(new Callback() {
			// Transport failures pass the IOException through unchanged; any reply from the
			// server, even an error status, goes to whenSucess.
			public void onFailure(Call call, IOException e) {
				Log.v("httpLog","Exception: " + Log.getStackTraceString(e));
				e.printStackTrace();
				callback.whenFailture(e);
			}
			public void onResponse(Call call, Response response) throws IOException {
				String responseStr = response.body().string();
				try {
					// Parsing into a Map lets the "result" field be inspected as either a string
					// or a nested structure.
					Map<String, Object> result = JSON.parseObject(responseStr);
					Integer status = (Integer)result.get("status");
					String resultStr = "";
					// A string result is passed as is; an object or array is serialized back to
					// JSON, so {"id":3} becomes the text {"id":3}, and a missing result becomes
					// "null".
					if (!(result.get("result") instanceof String)) {
						resultStr = JSON.toJSONString(result.get("result"));
					} else {
						resultStr = (String)result.get("result");
					}
					callback.whenSucess(resultStr, status, String.valueOf(result.get("msg")));
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON is still handed to whenSucess, as the raw text with
					// status -1.
					callback.whenSucess(responseStr, -1, "服务端返回格式错误");
				}
			}
	    });
	}

	/**
	 * 带参数和图片的POST请求
	 */
	public static void sessionPostResultUploadImageWithParam(String url,Map<String, Object> params, List<String> fileNameArr, List<byte[]> fileArr, final HttpCallback callback){
		// fileNameArr and fileArr must both be non-null here, with no null check as in
		// sessionPostWithPhotos, and fileArr must be at least as long as fileNameArr.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Map<String, Object> map = new HashMap<>();
	    map.put("encryptType", "0");
	    map.put("data", params);
	    builder.addFormDataPart("request", JSON.toJSONString(map));
		for (int i = 0; i < fileNameArr.size(); i++) {
			builder.addFormDataPart(fileNameArr.get(i), fileNameArr.get(i),
					RequestBody.create(MEDIA_TYPE_PNG, fileArr.get(i)));
		}
	    MultipartBody body = builder.build();
	    Request request = new Request.Builder().url(url).post(body).build();
		Call call = mOkHttpClient.newCall(request);
	    call.enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				Log.v("httpLog","Exception: " + Log.getStackTraceString(e));
				e.printStackTrace();
				callback.whenFailture(e);
			}
			public void onResponse(Call call, Response response) throws IOException {
				String resultStr;
				String responseStr = response.body().string();
				Log.e("onResponse", responseStr);
				Map<String, Object> result;
				// Only parsing sits inside the try; a failed parse returns early so the field
				// reads below run only on a parsed map.
				try {
					result = JSON.parseObject(responseStr);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.whenSucess(responseStr, -1, "服务端返回格式错误");
					return;
				}
				// Status may be null when the reply has no "status" field; it is handed on
				// unchanged.
				Integer status = (Integer)result.get("status");
				if (!(result.get("result") instanceof String)) {
					resultStr = JSON.toJSONString(result.get("result"));
				} else {
					resultStr = (String)result.get("result");
				}
				callback.whenSucess(resultStr, status, String.valueOf(result.get("msg")));
			}
	    });
	}

	/**
	 * Same request and reply handling as sessionPostResultWithParam, plus a "sign" field sent
	 * beside "request".
	 */
	public static void postResultWithParam(String url, Map<String, Object> params, final HttpCallback callback){
		OkHttpClient mOkHttpClient = new OkHttpClient();
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, Object> map = new HashMap<>();
		map.put("encryptType", "0");
		map.put("data", params);
		// The sign is computed by Md5Utils.encrypt over the same serialized map, which is
		// serialized again for the "request" field below, so both are built from the same map.
		String sign = Md5Utils.encrypt(JSON.toJSONString(map));
		builder.add("sign", sign);
		builder.add("request",	JSON.toJSONString(map));
		FormBody formBody = builder.build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			// Unlike the other HttpCallback methods, a failure here is not written to the
			// "httpLog" log.
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.whenFailture(e);
			}
			// The reply body is logged at error level before parsing, then handled as in
			// sessionPostResultUploadImageWithParam.
			public void onResponse(Call call, Response response) throws IOException {
				String resultStr;
				String responseStr = response.body().string();
				Log.e("onResponse", responseStr);
				Map<String, Object> result;
				try {
					result = JSON.parseObject(responseStr);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.whenSucess(responseStr, -1, "服务端返回格式错误");
					return;
				}
				Integer status = (Integer)result.get("status");
				if (!(result.get("result") instanceof String)) {
					resultStr = JSON.toJSONString(result.get("result"));
				} else {
					resultStr = (String)result.get("result");
				}
				callback.whenSucess(resultStr, status, String.valueOf(result.get("msg")));
			}
		});
	}
	
}
