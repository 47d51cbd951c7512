/*
 * Hosts a web module inside a WebView, with the intent's "urltype" extra choosing the mode. "2"
 * builds a signed URL from the "appurl" extra, session values and user fields, then loads it. "4"
 * first starts a QR scanner, and onActivityResult builds a login URL from the scanned school
 * number. Both paths store the final URL's host in appHost, which the WebViewClient uses to keep
 * same-host links in the page and send the rest to the system. Every load goes through loadurl,
 * which sends attach.php links to downloadAttach and otherwise shows the progress dialog with
 * handler message 0; the chrome client hides it with message 1 at full progress.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.oa.pa.utils.ADFilterTool;
import com.android.oa.pa.bean.User;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.code.CaptureActivity;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//接管浏览器的网页加载
public class WebAppQiaotaoActivity extends Activity {
	
	private WebView wv;
	/**
	 * Cleared in onPageFinished; nothing shown here reads it.
	 */
	private boolean isClose;
	ProgressDialog pd;
	Handler handler;
	Intent intent;
	String urlType;
	String appurl;
	String appmodulename;
	TextView title;
	Button back;
	MobileOAApp appState;
	Button btn_showData;
	Intent classintent=null;	
	private String school_no = "";
	private String class_id = "";
	User user;
	/**
	 * Host of the last URL this activity built; it stays null until one is built, so until then
	 * every link the page opens leaves the WebView.
	 */
	private String appHost;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daibangongwen);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Copies the session fields from the application object into a User, so Gson can later
		// turn them into the JSON object that "@" placeholders in appurl are filled from.
		user=new User();
		user.setAccount_id(appState.getAccount_id());
		user.setClass_id(appState.getClass_id());
		user.setClass_name(appState.getClass_name());
		user.setGrade_id(appState.getGrade_id());
		user.setGrade_no(appState.getGrade_no());
		user.setGuardian_name(appState.getGuardian_name());
		user.setId_card(appState.getId_Card());
		user.setMobile_number(appState.getMobile_number());
		user.setSchool_no(appState.getSchoolNo());
		user.setStudent_id(appState.getStudent_id());
		user.setStudent_name(appState.getStudent_name());
		user.setUser_code(appState.getUser_code());
		user.setUser_id(appState.getUser_id());
		user.setUser_relation(appState.getUser_relation());
		user.setDevice("student");
        if(getIntent()!=null){
            intent = getIntent();
            urlType = intent.getStringExtra("urltype");
            appurl   = intent.getStringExtra("appurl");
			appmodulename =intent.getStringExtra("appmodulename");
        }
		title = (TextView) findViewById(com.android.oa.pa.R.id.title);
		// Both the title and the load step below branch on urlType; any value other than "2" or
		// "4" leaves the title unchanged and loads nothing.
		if(urlType.equals("2")){
			title.setText(appmodulename);
			appmodulename.contains("校门口考勤");
		}else if(urlType.equals("4")){
			title.setText("食堂认证");
		}
		
		back = (Button) findViewById(com.android.oa.pa.R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
		// Message 0 shows the spinner dialog (sent by loadurl before each load) and message 1
		// hides it (sent at 100% progress), so pd must exist before the first message arrives.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		
		wv = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = wv.getSettings(); 
		//设置可以支持缩放 
		webSettings.setBuiltInZoomControls(true);
		//扩大比例的缩放 
		webSettings.setUseWideViewPort(true); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭缓存 
		webSettings.setLightTouchEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//页面加载比例 
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setGeolocationEnabled(true);
		
		wv.requestFocus();
		wv.setWebChromeClient(new MyWebChromeClient());
		
		wv.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every branch means the WebView never follows a link by itself:
				// tel: links and foreign hosts go to an ACTION_VIEW intent, and only appHost links
				// are reloaded here.
				if(url.startsWith("tel:" )){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
					startActivity(intent);
				}else if(appHost!=null && appHost.equalsIgnoreCase(Uri.parse(url).getHost())){
					loadurl(view,url); 
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				return true;
			}
			
		     /** 
	    	 * 处理广告
	    	 */  
			@Override
			public WebResourceResponse shouldInterceptRequest(
					WebView view, String url) {
				String dataView="";
				// The ad check is made on the lower-cased URL, so the filter's matching is
				// effectively case-insensitive.
				dataView = url.toLowerCase();
				if (!ADFilterTool.hasAd(WebAppQiaotaoActivity.this, dataView)) {  
					return super.shouldInterceptRequest(view, dataView);  
					} else {  
					// A response with null MIME type, encoding and data gives the page an empty
					// body for the matched request, so the ad is not fetched.
					return new WebResourceResponse(null, null, null);  
					}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isClose = false;
			}
		});
		
		// One WebAppInterface is exposed under each of two JavaScript names, so page scripts can
		// call it through either global.
		wv.addJavascriptInterface(new WebAppInterface(this), "doUpload");
		wv.addJavascriptInterface(new WebAppInterface(this), "do_action");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		MobileOAApp appState = (MobileOAApp)getApplicationContext();
		String url="";
		// Mode "2": appurl may carry "@"-separated field names that are replaced by the user's
		// values; then sid, time, a signature from JsonUtil and key are appended.
		if(urlType.equals("2")){
			String urla=appurl.trim();
			JsonUtil jsonUtil = appState.getJsonUtil();
			String urlsid = appState.getSessionId();
			String urlkey = appState.getSessionKey();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataTime = s.format(new Date());
			String timeString = "&time=" + URLEncoder.encode(dataTime);
			String urlSign = jsonUtil.setWebAppUrlCommondSign(urlsid, dataTime);
			Gson gson=new Gson();
			String obj2 = gson.toJson(user);
			JSONObject jo = null;
			String[] strs; 
			try {
				jo=new JSONObject(obj2);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			/*
			 *  appurl里面没有参数，没有@
			 */
			if(urla.indexOf("?")==-1&&urla.indexOf("@")==-1){
				urla=urla+"?sid=";
			/*
			 *  appurl里面有@，没有参数，分解@后的参数
			 */
			}else if(urla.indexOf("@")!=-1&&urla.indexOf("?")==-1){
				strs = urla.split("@");
				url="";
				for(int i=0;i<strs.length;i++){
					if(i==0){
						url+=strs[i]+"?";
					}else{
						if(strs[i].indexOf(",")==-1){
							try {
								url+=strs[i]+"="+URLEncoder.encode(jo.getString(strs[i]))+"&";
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}else{
							String[] ss=strs[i].split(",");
							for(int j=0;j<ss.length;j++){
								try {
									url+=ss[j]+"="+URLEncoder.encode(jo.getString(ss[j]))+"&";
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				urla=url+"sid=";
			/*
			 *  appurl里面有参数，有@，分解@后的参数
			 */
			}else if(urla.indexOf("@")!=-1||urla.indexOf("?")==-1){
				strs = urla.split("@");
				url=strs[0]+"&";
				for(int i=1;i<strs.length;i++){
					if(strs[i].indexOf(",")==-1){
						try {
							url+=strs[i]+"="+URLEncoder.encode(jo.getString(strs[i]))+"&";
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}else{
						String[] ss=strs[i].split(",");
						for(int j=0;j<ss.length;j++){
							try {
								url+=ss[j]+"="+URLEncoder.encode(jo.getString(ss[j]))+"&";
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				urla=url+"sid=";
			/*
			 *  appurl里面有参数，没有@
			 */
			}else{
				urla+="&sid=";
			}
			//头部固定参数
			url = urla + URLEncoder.encode(urlsid) + timeString + urlSign+"&key="+URLEncoder.encode(urlkey);
			// Records the host before loading, so shouldOverrideUrlLoading keeps this site's links
			// inside the WebView.
			appHost = Uri.parse(url).getHost();
			loadurl(wv,url);
		}else if(urlType.equals("4")){
			classintent = new Intent(this,CaptureActivity.class);	          
			classintent.putExtra("webappflag","webappflag");
			// Request code 306 is matched in onActivityResult; the "webappflag" extra goes to the
			// scanner activity.
			startActivityForResult(classintent,306);
		}
    }
	
	/**
	 * "attach.php" counts only after position 0. Other URLs are posted to the UI thread, which
	 * shows the spinner and loads them in the given WebView.
	 */
	public void loadurl(final WebView view,final String url){
		if(url.indexOf("attach.php")>0){
			downloadAttach(url);
		}else{
			runOnUiThread(new Runnable(){
				public void run() {
					if(url.indexOf("attach.php")>0){
						downloadAttach(url);
					}else{
						handler.sendEmptyMessage(0);
						view.loadUrl(url);
					}
					
				};
			});
		}
	}
	
 	public boolean onKeyDown(int keyCode,KeyEvent event)  
	{   
	    boolean ret = true;  
	  
	    // Both handled keys return true so the event is consumed; Back walks WebView history
	    // before closing, and key code 82 (KEYCODE_MENU) opens MainActivity.
	    if(keyCode==KeyEvent.KEYCODE_BACK)  
	    {  
	        ConfirmExit();  
	    }else if(keyCode == 82){
	  	      Intent intent = new Intent();
	  	      intent.setClass(WebAppQiaotaoActivity.this,com.android.activity.appstart.MainActivity.class);
	  	      startActivity(intent);
	    }else{
	        ret = super.onKeyDown(keyCode, event);  
	    }  
	    return ret;  
	}  
	public void ConfirmExit()  
	{  
	    if(wv.canGoBack()){  
	        wv.goBack();  
	    }else{  
	        finish();  
	    }  
	}  
	
	/**
	 * Copies the attachment URL to the clipboard, then launches a fixed external app's main screen
	 * if the system resolves it. Otherwise it opens the URL with ACTION_VIEW, and Android throws
	 * if no app handles that.
	 */
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:"+url);
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder","com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		if (isIntentAvailable(this, intent)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(i);
		}
	}

	/**
	 * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY, so startActivity
	 * will not fail for lack of a handler.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
    
	class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }
        
        
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){    		
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 306:				
	    		// Result 307 means the scanner returned a school number in "RESULT"; it is sent as
	    		// the URL-encoded "keyword" parameter of a fixed login URL signed like mode "2".
	    		if(resultCode==307){
	    			String schoolNo;
	    			schoolNo = data.getStringExtra("RESULT");  //用户通过二维码识别的id schoolno
	    			class_id = "";		    			
	    			school_no = schoolNo;
	    			String url = "http://m.campus.example:8060/Public/login";
	    			String urlsid = appState.getSessionId();
					String urlkey = appState.getSessionKey();
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String dataTime = s.format(new Date());
					String timeString = "&time=" + URLEncoder.encode(dataTime);
					JsonUtil jsonUtil = appState.getJsonUtil();
					String urlSign = jsonUtil.setWebAppUrlCommondSign(urlsid, dataTime);
					String schoolidString = "&keyword=" + URLEncoder.encode(school_no);					
					url = url + "?sid=" + URLEncoder.encode(urlsid) + timeString + urlSign+schoolidString+"&key="+URLEncoder.encode(urlkey);
					appHost = Uri.parse(url).getHost();
					loadurl(wv, url);
	    		}else if(resultCode==0){	
	    			RelativeLayout rl_scancancel = (RelativeLayout)findViewById(R.id.rl_scancancel);
					rl_scancancel.setVisibility(View.VISIBLE);					
					TextView tv_scancancel = (TextView)findViewById(R.id.tv_scancancel);
					tv_scancancel.setText("扫描取消");
					Toast.makeText( WebAppQiaotaoActivity.this,"扫描取消",Toast.LENGTH_SHORT).show();
				}else{				
					Toast.makeText(WebAppQiaotaoActivity.this,"扫描异常",Toast.LENGTH_SHORT).show();
				}
			break;
		}		
	}
	
	
	
    public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Hides the spinner only at 100%; loads that never finish leave it showing.
			if(progress==100){
				handler.sendEmptyMessage(1);
			}
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String titles) {
			super.onReceivedTitle(view, titles);
			// The page's own title replaces the module name set in onCreate once the page reports
			// one.
			title.setText(titles);
		}
    	
    }

	ValueCallback<Uri> mUploadMessage;
}
