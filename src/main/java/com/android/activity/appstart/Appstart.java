/*
 * Splash screen that decides which screen opens next and then finishes itself. It restores a saved
 * API URL, requests the ad modules and, if any exist, starts a thread that opens SevenActivity
 * after one second. Otherwise another thread checks the "logined" preference: true opens Login
 * after one second, false goes through getSchoolCount, which picks Login or FirstLogin. Each of
 * these paths ends in finish().
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.model.json.bean.CommonBean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Appstart extends Activity {

	private MobileOAApp appState;
	ArrayList<WebUrlBean> webUrlbean;
	ArrayList<Bitmap> adPicUrl = new ArrayList<Bitmap>();
	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// An empty saved value keeps the application's current API URL.
		String url = getSharedPreferences("jxadsetschoolapiurl", Context.MODE_PRIVATE).getString("jxadschoolapiurl", "");
		if(!(url == null) && !"".equals(url)){
			appState.setApiUrl(url);
		}
		// The ad module list is read right after this call.
		appState.getADWebUrlData("ADGUARDIAN",3);
		// 获得广告模块
		 webUrlbean = appState.getWebUrlListADMokuai();
		 if(webUrlbean.size() > 0){
			 for(int i = 0;i < webUrlbean.size(); i++){
				 String logoUrl = webUrlbean.get(i).getModule_logo();
				 System.out.println("logoUrl......" + logoUrl);
			 }
		 }
		// A non-empty ad list takes the ad path; otherwise the login path runs.
		if(webUrlbean != null && webUrlbean.size() > 0){
			new Thread(new intentADActivity(handler)).start();
		}else{
			new Thread(new AppstartThread(handler)).start();
		}
		
	}

	/**
	 * No saved userName opens FirstLogin; otherwise CommonBean.getSchoolCount decides, with true
	 * opening Login and false opening FirstLogin. It is called from AppstartThread's worker
	 * thread.
	 */
	private void getSchoolCount() {
		String userInfo = getSharedPreferences("perference",
				Context.MODE_PRIVATE).getString("userName", "");
		Intent intent;
		// 如果是第一次登录，无需判断
		if ("".equals(userInfo)) {
			System.out.println("我是第一次登录");
			intent = new Intent(this, FirstLogin.class);
			startActivity(intent);
			finish();
			// 登录过一次 跳转到login界面 有为保存的学校信息 跳转到选择学校界面
		} else {
			System.out.println("我是新版本第一次登录");
			boolean flag = CommonBean.getSchoolCount(appState);
			if (flag) {
				intent = new Intent(this, Login.class);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent(this, FirstLogin.class);
				startActivity(intent);
				finish();
			}
		}
	}
	Handler handler = new Handler() {

		//当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {//判断标志位
				case 0:
					break;
				}
			super.handleMessage(msg);
			
		}
	};
	/**
	 * 根据URL得到Bitmap对象
	 */
	public static Bitmap getImageBitmap(String path) throws Exception {
		// The stream and the connection are both closed in finally blocks, even when decoding
		// throws; decodeStream returns null for data it cannot decode.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
	//跳转到广告界面
	public class intentADActivity extends Thread {
		private Handler handler;
		public intentADActivity(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			try {
				Intent intent;
					// One-second pause before the ad screen; the "imjiaxiao" extra goes to
					// SevenActivity.
					Thread.sleep(1000);
					intent = new Intent(Appstart.this,SevenActivity.class);
					intent.putExtra("imjiaxiao", "imjiaxiao");
					startActivity(intent);
					finish();
			} catch (InterruptedException e) {
			}
		}
	}
	public class AppstartThread extends Thread {
		private Handler handler;

		public AppstartThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {

			try {
				Intent intent;
				// Defaults to false, so a missing preference goes through getSchoolCount.
				Boolean isCheck = getSharedPreferences("perference",Context.MODE_PRIVATE).getBoolean("logined", false);
				if (isCheck){
					Thread.sleep(1000);
					intent = new Intent(Appstart.this,Login.class);
					startActivity(intent);
					finish();
				}else{
					getSchoolCount();
					// getSchoolCount has already started the next activity and called finish()
					// before this pause.
					Thread.sleep(700);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
