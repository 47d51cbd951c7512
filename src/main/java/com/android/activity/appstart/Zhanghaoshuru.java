/*
 * Account-entry screen that finds which schools an account belongs to. Tapping the query button
 * disables it, runs select_School on a background thread, then back on the UI thread re-enables it
 * and branches on the result. A failed lookup shows a toast, no match shows a popup, one match
 * opens ZLogin and saves the choice to "sp_demo" preferences, and several open SelectSchool with
 * the list. onCreate checks those preferences and jumps straight to ZLogin when a saved marker is
 * found.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.utils.Poptishiwindow;
import com.abc.fjoa.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.sql.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Zhanghaoshuru  extends BaseActivity {

	
	MobileOAApp appState;
	
	private ProgressDialog pBar;
	
	private List<SchoolUtil> listSchoolUtil = new ArrayList<SchoolUtil>();
	/**
	 * Set by select_School, so the UI can tell a failed request from a lookup that found no
	 * schools.
	 */
	private boolean lookupFailed;
	
	private TextView tvgetclass;
	private ImageView tvclose;
	private EditText edphone;
	
	private DisplayImageOptions options;
	//处理Handler
	String schoolid;
	String schoolname;
	/**
	 * Messages 15 and 16 show and dismiss the progress dialog; ZhanghaoThread sends 16 from its
	 * worker thread so the dismiss runs on the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {			
			Log.d("TAG", "handler:"+msg);
			switch(msg.what){
			
			//数据查询中confirm
			case 15:
				pBar.show();
				break;		
			case 16:
				pBar.dismiss();			
				break;	
			}
		}
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghaoshuru);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 进度条风格
		pBar.setMessage("数据载入中，请稍候！");
		pBar.setCanceledOnTouchOutside(false);
		init();
		initloadimage();
		SharedPreferences sp = getSharedPreferences("sp_demo",
				Activity.MODE_PRIVATE);
		// ZhanghaoThread writes this marker under "userName" after a single-school match, so a
		// later launch skips the entry screen and finishes.
		String username = sp.getString("userName", "");
		if("阿明".equals(username)){
			Intent intent = new Intent(Zhanghaoshuru.this, ZLogin.class);
			if(listSchoolUtil.size() == 1){
					intent.putExtra("school_id", schoolid);
					intent.putExtra("schoolname", schoolname);
					intent.putExtra("xuehao", edphone.getText().toString());
			}			
			startActivity(intent);
			finish();
		}
	}
	private void initloadimage(){
		//图片解析        
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_log)
        .showImageOnFail(R.drawable.default_log)
        .cacheInMemory(false)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}
	private void init() {
		TextView title = (TextView) findViewById(com.android.oa.pa.R.id.title);
		title.setText("账号输入");
		edphone=(EditText)findViewById(R.id.edphone);
		tvclose=(ImageView)findViewById(R.id.tvclose);
		tvclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edphone.setText("");					
				
			}
		});
		//获取数据
		tvgetclass=(TextView)findViewById(R.id.tvgetclass);
		tvgetclass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String phone = edphone.getText().toString();
				// One lookup at a time: the button comes back when the result is shown.
				v.setEnabled(false);
				// The network lookup runs off the UI thread; all reading of its results and every
				// UI change happen in the runOnUiThread block after it returns.
				new Thread() {
					public void run() {
				select_School(phone);
				runOnUiThread(new Runnable() {
					public void run() {
						tvgetclass.setEnabled(true);
				System.out.println(listSchoolUtil.size());
				yingcangruanyingpan();
				// An empty account is only rejected after the lookup has already run with it.
				if(edphone.getText().toString().length()!=0){
					if(lookupFailed){
						Toast.makeText(Zhanghaoshuru.this, "查询失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}else if(listSchoolUtil.size() == 0){
						 new Poptishiwindow(Zhanghaoshuru.this).basepop("未找到相应学校，请跟学校负责人确认是否已登记账号。");
					}else if(listSchoolUtil.size() == 1){
						// With one school the dialog is shown and a worker thread (flag 1) opens
						// ZLogin; with more than one, flag 2 opens SelectSchool with the whole
						// list.
						pBar.show();
						try {
							Thread.sleep(1000);
							new Thread(new ZhanghaoThread(handler,1)).start();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}else if(listSchoolUtil.size() > 1){
						pBar.show();
						try {
							Thread.sleep(1000);
							new Thread(new ZhanghaoThread(handler,2)).start();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						
					}
					
				}else if(edphone.getText().toString().length()==0){
					Toast.makeText(Zhanghaoshuru.this, "账号不能为空", Toast.LENGTH_SHORT).show();
				}
					}
				});
					}
				}.start();
			}
		});
		
	}
	 /**
     * 隐藏软键盘
     */
    private void yingcangruanyingpan(){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edphone.getWindowToken(), 0);
    }
	
	
    
    /**
     * Runs after a lookup and opens the next screen, chosen by flag. 1 takes the first school in
     * listSchoolUtil and 2 passes the whole list. Both close this activity, and flag 1 also stores
     * the school id, name and account in "sp_demo".
     */
    private class ZhanghaoThread implements Runnable {
    	
		private Handler handler;
		
		private int flag;
		
		public ZhanghaoThread(Handler handler,int flag) {
			this.handler = handler;
			this.flag = flag;
		}
		
		@Override
		public void run() {
			if(flag == 1){
				// Stores the school in the outer fields as well as the intent, so they hold the
				// chosen school after this runs.
				schoolid = listSchoolUtil.get(0).getSchool_id();
				schoolname = listSchoolUtil.get(0).getSchool_name();
				Intent intent = new Intent(Zhanghaoshuru.this, ZLogin.class);
				intent.putExtra("school_id", schoolid);
				intent.putExtra("schoolname", schoolname);
				intent.putExtra("xuehao", edphone.getText().toString());
				startActivity(intent);
				handler.sendEmptyMessage(16);
				finish();
				SharedPreferences sp = getSharedPreferences("sp_demo",
						Activity.MODE_PRIVATE);
				// Each value is saved with its own edit and commit; the "userName" marker is what
				// onCreate checks on the next launch.
				sp.edit().putString("userName", "阿明").commit();
				sp.edit().putString("school_id", schoolid).commit();
				sp.edit().putString("schoolname", schoolname).commit();						
				sp.edit().putString("xuehao", edphone.getText().toString()).commit();
			}else if(flag == 2){
				Intent intent = new Intent(Zhanghaoshuru.this,SelectSchool.class);
				// The list is sent as a Serializable extra, so SchoolUtil entries are serialized
				// and SelectSchool receives copies.
				intent.putExtra("list", (Serializable) listSchoolUtil);
				intent.putExtra("xuehao", edphone.getText().toString());
				startActivity(intent);
				handler.sendEmptyMessage(16);
				finish();
			}
		}
    }
    
    
    
	
    private boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		//Matches() 判断字符串是否和正则表达式匹配
		else
			return mobiles.matches(telRegex);
	}
    
	
    /** 	查询学号对应的学校 */	
	@SuppressWarnings("unused")
	private void select_School(String edphone){	
		// Clearing the list and flag first means an earlier lookup's schools or failure never leak
		// into this one's result.
		listSchoolUtil.clear();
		lookupFailed = false;
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			String mphone = edphone;
			JSONObject hashmap = new JSONObject();		
			hashmap.put("USERNAME", mphone);	
			String result = jsonUtil.head("get_school_list").cond(hashmap).requestApiCenter();
			// A failed request returns "", which resolveJson would read as no schools.
			lookupFailed = "".equals(result);
			jsonUtil.resolveJson(result);
			// Schools are read only when the response has at least one row; otherwise the list
			// stays empty and the UI reports no match.
			if(jsonUtil.getCount() > 0) {
				DBUtil dbUtil = new DBUtil(appState);
				dbUtil.open();
				dbUtil.createSchoolTable();
				Cursor cursor = dbUtil.fetchAllSchool(edphone,appState.getResources().getString(R.string.user_type_id).toString());	        	
				String hasAddSchool = "";        	        
				while(cursor.moveToNext()){
					String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
					hasAddSchool += school_name;
				}
				cursor.close();
				System.out.println("hasAddSchool...."+hasAddSchool);
				
				while(jsonUtil.moveToNext()){
					String school_id = jsonUtil.getStringColumn("school_id");
					String school_name = jsonUtil.getStringColumn("school_name");
					String user_type_id = jsonUtil.getStringColumn("user_type_id");
					String school_type = jsonUtil.getStringColumn("school_type");
					String logo = jsonUtil.getStringColumn("logo");
					String welcom_logo = jsonUtil.getStringColumn("welcom_logo");
					String about_logo =jsonUtil.getStringColumn("about_logo");
					String copy_right = jsonUtil.getStringColumn("copy_right");
					String about_content = jsonUtil.getStringColumn("about_content");
					// Only rows whose user_type_id is "3" become SchoolUtil entries; others are
					// skipped, so the UI sees their count alone.
					if("3".equals(user_type_id)){
						SchoolUtil s = new SchoolUtil(school_id, school_name, user_type_id, school_type, logo, welcom_logo, about_logo, copy_right, about_content);
						listSchoolUtil.add(s);
					}
					System.out.println(listSchoolUtil.size());
				}
				dbUtil.close();
			}
		} catch (Exception e) {
			// Any exception, including one from the database or JSON parsing, empties the list and
			// marks the lookup failed, so the UI shows the network-failure toast instead of "not
			// found".
			Log.e("TAG", "select_School failed", e);
			listSchoolUtil.clear();
			lookupFailed = true;
		}
	}
	
	
	
	
	
	
	
	
}
