/*
 * Walks a user through phone registration in two taps. The first tap sends a text message carrying
 * the check string from the launching intent's extras. The second tap posts that string to the
 * check endpoint. A check reply with code 0 supplies a pbingStr that is posted to the bind
 * endpoint, and only a bind reply with code 0 shows success and closes the screen. Each request
 * body comes from buildRequest and goes through HttpConnection with a Handler; both handlers in
 * this file share the one spinner dialog.
 */
package com.android.activity.appstart;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.wrapper.HttpConnection;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机信息，用户验证：
 * 发送注册短信后，向服务器提交校验串验证，验证成功后更新用户手机绑定信息
 */
public class PhoneCheck extends Activity implements View.OnClickListener{
	/**
	 * Sent as userId in the phone_check request; starts equal to UserId_org and is replaced when
	 * Relogin_resolveJson accepts a reply.
	 */
	private int UserId; //userid
	/**
	 * Keeps the id from the intent unchanged; the phone_bind request uses this one, not UserId.
	 */
	private int UserId_org;
	private String Username; //username
	private String Password;
	/**
	 * Suffix of the SMS body and the check value for phone_check; Relogin_resolveJson may
	 * overwrite it with the server's chkStr.
	 */
	private String CheckStr; //check code
	MobileOAApp appState ;
	private Intent intent;
	private String imei;
	private String imsi;
	private String iccid;
	SmsManager sManager ;//android短信管理
	ProgressDialog pd ;
	private Button phonecheck_btn;
	private Button phonebind_btn;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecheck);
		// finish() only schedules the close, so the rest of onCreate still runs; these defaults
		// give the length test below a value when no extras arrive.
		Username = "";
		CheckStr = "";
		//get value
		try {
			Intent data=getIntent();
			Bundle bundle=data.getExtras();
			if(bundle != null){
				Username = bundle.getString("UserName");
				Password = bundle.getString("Password");
				CheckStr = bundle.getString("CheckStr");
				UserId_org = bundle.getInt("UserId");
				UserId = UserId_org;
				imei = bundle.getString("imei");
				imsi = bundle.getString("imsi");
				iccid = bundle.getString("iccid");
			}else{
				this.finish();
			}
		} catch (Exception e) {
			this.finish();
		}
		// An empty name or an empty check string closes the screen, since neither the SMS nor the
		// check request can work without them.
		if(Username.length()<1 || CheckStr.length()<1) this.finish();
		
		Log.i("TAG", "check ["+Username+"@" + CheckStr + "]");
		
		appState = (MobileOAApp)getApplicationContext();
		
		//注册按钮
		phonecheck_btn = (Button)findViewById(R.id.phonecheck_btn);
		phonecheck_btn.setOnClickListener(this);
		phonecheck_btn.setClickable(true);
		
		//绑定Btn
		phonebind_btn = (Button)findViewById(R.id.phonebind_btn);
		phonebind_btn.setOnClickListener(this);
		// The bind button is kept non-clickable until the register tap has handed the SMS to
		// SmsManager.
		phonebind_btn.setClickable(false);
		
		// Created once and reused: each handler changes its text, shows it on what 0 and hides it
		// after a failure or response.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("账户验证中，请稍候！");
		
		//注册  之前先短信发送注册，然后进行注册验证，走bind这条路
	}
	@Override
	public void onClick(View v) {
		if (v == phonecheck_btn){//注册
			// Android 6 and later throw on sendTextMessage until the user grants SEND_SMS: ask, then 注册 again.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);
				return;
			}
			sendchecksms(CheckStr);
			// The dialog appears as soon as the send is requested; delivery is not awaited before
			// the bind button is enabled.
			showMsg("注册短信已发送\n请稍后进行账户认证");
			phonebind_btn.setClickable(true);
		}else if (v == phonebind_btn){//绑定账户
			// onClick reads the fields at tap time, so any CheckStr or UserId replaced earlier by
			// Relogin_resolveJson is what gets checked.
			phonebindThread(Username, CheckStr);
		}
	}
	//注册-账户密码检测
	public void ReloginCheckThread(final String userName , final String Password ,final String imei,final String imsi,final String iccid) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: 
					pd.setMessage("账户验证中，请稍候...");
					pd.show();
					break;
				case 1:		
					// For what 1 the handler expects msg.obj to be an Exception, and for what 2 a
					// response String.
					Exception ex = (Exception) msg.obj;
					ex.printStackTrace();
					pd.hide();
					showMsg("账户验证失败，请重试:" + ex.getMessage());
					break;
				case 2:
					String response = (String) msg.obj;
					Relogin_resolveJson(response);
					pd.hide();
					break;
				}
			}
		};
		String data = buildRequest("mobile_login", "USERNAME", userName, "PASSWORD", Password, "imei", imei, "imsi", imsi, "iccid", iccid);
		Log.i("TAG", "relogin:" + appState.getApi_pchkUrl() );
		Log.i("TAG", "relogin ["+userName + "]");
		
		HttpConnection connection = new HttpConnection(handler); 
		connection.post(appState.getApi_pchkUrl(), data);	
		
	}
	//注册-账户密码检测
	private void getData(String userName ,String Password,String imei,String imsi,String iccid){
		JSONObject cond = new JSONObject();
		try {
			cond.put("USERNAME", userName);
			cond.put("PASSWORD", Password);
			cond.put("imei", imei);
			cond.put("imsi", imsi);
			cond.put("iccid", iccid);
			
			JsonUtil jsonUtil = JsonUtil.getInstance(appState);
			String jsonStr = jsonUtil.setRequest("mobile_login").cond(cond).requestApi();
			jsonUtil.resolveJson(jsonStr);
		} catch (Exception e) {
		}
	}
	//注册-账户密码检测结果解析
	private void Relogin_resolveJson(String jsonStr){
		Log.i("TAG", "pcheck ret ["+jsonStr+"]");
		try {
			JSONObject jsonObj = new JSONObject(jsonStr.trim()); 
			//parse json
			int retcode = jsonObj.getInt("code");
			if (retcode != 500005){
				showMsg("用户认证失败(A01)，请联系客服！");
				finish();//finish当前的Activity
			}else{
				// Both replacements are read later by onClick and phonebindThread.
				CheckStr = jsonObj.getString("chkStr");
				UserId = jsonObj.getInt("userId");
			}
		} catch (JSONException ex) {
			showMsg("relogin解析Json串出错：" + ex.getMessage());
			Log.i("TAG", jsonStr);
			finish();
		}
	}
	//短信通知服务器认证，内容 SJZC@CheckStr
	private void sendchecksms(String CheckStr){
		sManager = SmsManager.getDefault();
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
		sManager.sendTextMessage("1065000000", null, "SJZC@"+CheckStr, pi, null);
	}

	/**
	 * The userName parameter does not go into the request; the body uses the UserId field and
	 * checkStr.
	 */
	public void phonebindThread(final String userName,final String checkStr) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: 
					pd.setMessage("账户验证中，请稍候...");
					pd.show();
					break;
				case 1:		
					Exception ex = (Exception) msg.obj;
					ex.printStackTrace();
					pd.hide();
					showMsg("账户验证失败，错误信息:" + ex.getMessage());
					break;
				case 2:
					String response = (String) msg.obj;
					resolveJson(response);
					pd.hide();
					break;
				}
			}
		};
		String data = buildRequest("phone_check", "userId", String.valueOf(UserId), "check", checkStr);
		Log.i("TAG", "check:" + appState.getApi_pchkUrl() );
		Log.i("TAG", "pcheck ["+data + "]");
		
		HttpConnection connection = new HttpConnection(handler); 
		connection.post(appState.getApi_pchkUrl(), data);	
		
	}
	
	/**
	 * Code 0 starts the bind request; the four known codes get fixed messages, and any other code
	 * shows the server's msg text.
	 */
	private void resolveJson(String jsonStr){
		Log.i("TAG", "pcheck ret ["+jsonStr+"]");
		try {
			JSONObject jsonObj = new JSONObject(jsonStr.trim()); 
			//parse json
			int retcode = jsonObj.getInt("code");
			if (retcode != 0){
				switch(retcode){
				case 500001:
					showMsg("用户ID不存在！");
					break;
				case 500002:
					showMsg("认证不成功！");
					break;
				case 500003:
					showMsg("还未收到认证短信，请重试！");
					break;
				case 500004:
					showMsg("认证短信无效！\n(有效期:3分钟)");
					break;
				default:
					// If msg is absent, getString throws and the outer catch shows the generic
					// system error instead.
					showMsg(jsonObj.getString("msg"));
				}
			}else{
				//绑定用户手机
				String pbingStr = jsonObj.getString("pbingStr");			
				// Uses the id from the intent, even if the check request was sent with a replaced
				// UserId.
				String data = buildRequest("phone_bind", "userId", String.valueOf(UserId_org), "pbind", pbingStr);
				Log.i("TAG", "bind:" + appState.getApi_pbindUrl() );
				Log.i("TAG", "pbind ["+data + "]");
				
				//执行绑定操作,post操作；绑定回复code为0才提示认证成功
				Handler handler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							// The && short-circuit makes the cast to String happen only for what
							// 2.
							if (msg.what == 2 && new JSONObject(((String) msg.obj).trim()).getInt("code") == 0) {
								showMsg("账户认证成功！\n请正常登录系统。");
								finish();
							} else if (msg.what != 0) {
								showMsg("账户绑定失败，请重试！");
							}
						} catch (JSONException ex) {
							showMsg("账户绑定失败，请重试！");
						}
					}
				};
				HttpConnection connection2 = new HttpConnection(handler2); 
				connection2.post(appState.getApi_pbindUrl(), data);	
			}
		} catch (JSONException ex) {
			showMsg("系统错误，请退出系统重试!");
		}
	}

	//构造请求串：request={"request_type":...,"cond":{...}}，条件以键值对依次给出
	private static String buildRequest(String requestType, String... condPairs){
		try {
			JSONObject cond = new JSONObject();
			for (int i = 0; i + 1 < condPairs.length; i += 2) {
				cond.put(condPairs[i], String.valueOf(condPairs[i + 1]));
			}
			JSONObject request = new JSONObject();
			request.put("request_type", requestType);
			request.put("cond", cond);
			return "request=" + request.toString();
		} catch (JSONException e) {
			// Rethrown unchecked so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The dialog does not block, so callers that call finish() right after still close the screen.
	 */
	private void showMsg(String msg){
		new AlertDialog.Builder(this).setMessage(msg)  
		.setPositiveButton("Ok", null).show();
	}


}
