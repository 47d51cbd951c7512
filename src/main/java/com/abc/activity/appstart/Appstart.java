/*
 * Splash screen that shows a welcome image, restores a saved API address into the shared
 * application object, and then starts one background runnable that opens the next screen and
 * finishes this activity. The build string resource Special_version and the application's
 * ad-module list decide which runnable runs. intentADActivity goes to the ad screen, AppSpecial
 * goes straight to Login, and AppstartThread picks between Login and account entry from saved
 * preferences, partly through getSchoolCount.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.utils.DBUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * app的启动画面
 */
public class Appstart extends Activity {
	private static  final String TAG=Appstart.class.getSimpleName();
	MobileOAApp appState;
	private ImageView image;
	int loginflag;
	DisplayImageOptions options;
	DisplayImageOptions options1;
	ArrayList<WebUrlBean> webUrlbean;
	/**
	 * handleMessage logs every message and returns without looking at msg.what. The runnables only
	 * store this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handler");
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, because Android rejects feature
		// requests once content has been set.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart_fzsz);
		image = (ImageView) findViewById(R.id.imageView1);

		String special_version=getResources().getString(R.string.Special_version).toString();

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		//设置服务器地址
		SharedPreferences ads_school_apiurl = getSharedPreferences("adsetschoolapiurl", Context.MODE_PRIVATE);
		// Returns an empty string when the key has never been saved.
		String adset_school_apiurlstring = ads_school_apiurl.getString("adschoolapiurl", "");
		if (adset_school_apiurlstring != null || "" != adset_school_apiurlstring){

			appState.setApiUrl(adset_school_apiurlstring);
		}

		 // The two option sets differ only in the drawable shown while loading or on failure:
		 // welcome_fzsz here and welcome in options1. Both keep images on disk but not in memory.
		 options = new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.welcome_fzsz)// 设置图片在下载期间显示的图片
		  .showImageOnFail(R.drawable.welcome_fzsz)// 设置图片加载/解码过程中错误时候显示的图片
		  .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
		  .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .build();// 构建完成

		 options1 = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.welcome)// 设置图片在下载期间显示的图片
		  .showImageOnFail(R.drawable.welcome)// 设置图片加载/解码过程中错误时候显示的图片
		  .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
		  .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .build();// 构建完成

			// A non-null, non-empty list sends every version branch to the ad screen. A null or
			// empty list selects the version-specific runnable.
			webUrlbean=appState.getWebUrlListADMokuai();

		// Example: "1" sets the Special_Version flag, shows welcome_fzsz and, without ad modules,
		// runs AppSpecial. "2" or "" shows welcome and runs AppstartThread. Any other non-empty
		// value matches no branch, so no image is set and no thread starts here.
		if (!"".equals(special_version)) {//不为空执行

			if(special_version.equals("2")){
				appState.setIsSpecial_VersionIqxzdandother(special_version);
				image.setImageResource(R.drawable.welcome);
				if (webUrlbean!=null&&webUrlbean.size()>0) {
					// intentADActivity extends Thread but is passed as a Runnable, so its run
					// executes on this new thread.
					new Thread(new intentADActivity(handler)).start();
				}else{
					new Thread(new AppstartThread(handler)).start();
				}
			}else if(special_version.equals("1")){//特殊版本
				appState.setSpecial_Version(true);
				image.setImageResource(R.drawable.welcome_fzsz);
				if (webUrlbean!=null&&webUrlbean.size()>0) {
					new Thread(new intentADActivity(handler)).start();
				}else{
					new Thread(new AppSpecial(handler)).start();
				}
			}

		} else {//be null
			image.setImageResource(R.drawable.welcome);
			if (webUrlbean!=null&&webUrlbean.size()>0) {
				new Thread(new intentADActivity(handler)).start();
			}else{
				new Thread(new AppstartThread(handler)).start();
			}

		}
	}

	/**
	 * 延时后跳转到广告页面
	 */
	public class intentADActivity  extends Thread {
		private Handler handler;

		public intentADActivity (Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			Log.d(TAG, "AppSpecial-run:");
			try {
				Thread.sleep(1000);
				Intent intent = new Intent(Appstart.this, SevenActivity.class);
				startActivity(intent);
				finish();
			} catch (InterruptedException e) {
				Log.e(TAG, "AppSpecial:"+e.getMessage());
			}
		}
	}

	/**
	 * 特殊版本需要直接跳转登陆
	 */
	public class AppSpecial  extends Thread {
		private Handler handler;

		public AppSpecial (Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			Log.d(TAG, "AppSpecial-run:");
				Intent intent = new Intent(Appstart.this, Login.class);
				startActivity(intent);
				finish();
		}
	}


	/**
	 * 线程，自动登陆
	 */
	public class AppstartThread extends Thread {
		private Handler handler;

		public AppstartThread(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			try {
				// A missing "logined" key counts as false. True waits 1000 ms and opens Login.
				// False calls getSchoolCount at once, which starts the next activity, and only
				// then sleeps 700 ms.
				Boolean isCheck = getSharedPreferences("perference", MODE_PRIVATE)
						.getBoolean("logined", false);
				Log.d(TAG, "AppstartThread-run:"+ isCheck);
				if (isCheck) {
					Thread.sleep(1000);
					Intent intent = new Intent(Appstart.this, Login.class);
					startActivity(intent);
					finish();
				} else {
					getSchoolCount();
					Thread.sleep(700);
				}

			} catch (InterruptedException e) {
				Log.e(TAG, "AppstartThread:"+e.getMessage());
			}
		}
	}
	/**
	 * 根据是否保存过用户名，跳转到账号输入页面或登录页面
	 */
	private void getSchoolCount()  {
		Log.d(TAG, "getSchoolCount");
		try{
			String userName = getSharedPreferences("perference", MODE_PRIVATE).getString("userName", "");
			if("".equals(userName)){
					Log.d(TAG, "getSchoolCount:"+"我是第一次登录");
					Intent intent = new Intent(Appstart.this, Zhanghaoshuru.class);
					startActivity(intent);
					finish();
				}else{

					Log.d(TAG, "getSchoolCount:"+"我是新版本第一次登录");
					Intent intent = new Intent(Appstart.this, Login.class);
					startActivity(intent);
					finish();
				}

		}catch(Exception e){}	
	}
	
	/**
	 * 创建学校表，和配置信息表，需要把当前的学校信息更新
	 */
	public void reCreateScholltableandschollappconfigtable() {
			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			dbUtil.updateSchool();
			dbUtil.close();
	}

	/**
	 * 从游标读取接口地址并设置
	 */
	private void setAppUrl(Cursor cursor) {
		String apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
		System.out.println("apiUrl...."+apiUrl);
		appState.setApiUrl(apiUrl);
	}

}
