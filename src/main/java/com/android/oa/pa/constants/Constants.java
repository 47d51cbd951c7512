package com.android.oa.pa.constants;

public class Constants {

	/**服务器地址**/
	public static final String API_URL = "http://m.schoolapp.example/api_abc/api-center.php";
	/**应用包名**/
	public static final String APP_PACKAGE = "com.android.oa.pa";
//	图片地址接口
	public static final String HEARD_IMAGE = "http://203.0.113.1:20001/api/userpic";
	//面部采集接口
	public static final String ADD_FACE = "http://203.0.113.1:20001/api/face";
	/**
	 * Same text as CMDConstant.REQUEST_HEADER; change both together.
	 */
	public static final String REQUEST_HEADER = "request=";
	public static final String CMD = "cmd";
	public static final String KEY = "key";
	public static final String SID = "sid";
	public static final String COND = "cond";
	
	public static final String URL = "URL";
	
	/**
	 * Scheme prefix, used by Intent filter to identify service type which this
	 * app can deal with.
	 */
	public static final String KNOWN_SCHEME = "xzd://";
	/**
	 * These include the "://", so a full address can be tested with startsWith.
	 */
	public static final String HTTP_SCHEME = "http://";
	public static final String HTTPS_SCHEME = "https://";
	
	/**
	 * 扫一扫 请求 跳转
	 */
	public final static int TO_SCAN_Request=0x132;
	
	/**
	 * 扫一扫 返回 结果
	 */
	public final static int TO_SCAN_Result=0x133;
}
