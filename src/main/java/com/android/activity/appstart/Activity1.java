/*
 * Builds the grid of module tiles for one tab, chosen by the "id" intent extra, and keeps tile
 * badge counts up to date from broadcasts. For "self" the tiles come from the local menu table
 * through loadSelftData; for other ids they come from parallel resource arrays looked up by name,
 * followed by web modules whose place maps to the same id. The same lstlay instance is shared with
 * the LayoutA adapter, so every reload clears and refills it in place and then calls
 * notifyDataSetChanged. The receivers registered in onCreate depend on id, and onDestroy
 * unregisters the same set.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.bean.WebUrlBean;
import com.abc.wechat.R;
import com.abc.xxzh.global.Info_show_type;
import com.android.sql.DBUtil;
import com.abc.fjoa.utils.ReflectUtil;
import com.android.adapter.LayoutA;

import java.util.ArrayList;
import java.util.List;

public class Activity1 extends Activity {
	/**
	 * Shared with the adapter; never reassigned after onCreate, so changes here only show once the
	 * adapter is notified.
	 */
	private List<LayoutUtil> lstlay;
	private LayoutA layout; //每个表格的实现内容
	private GridView grid;
	/**
	 * Selects the tab: "self" and "four" decide which receivers are registered, and the value is
	 * also part of the resource names and is compared with the module_place codes "first",
	 * "second", "three" and "four".
	 */
	private String id;
	private ReflectUtil ref = ReflectUtil.getInstance();
	public static String pkg = "com.abc.oa";
	private List<String> mkList = new ArrayList<String>();
	MobileOAApp appState;
	String module_place;
	private static final String TAG=Activity1.class.getSimpleName();
	/**
	 * Shown and dismissed only through handler messages 15, 16 and 27.
	 */
	public  ProgressDialog pBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);
		appState=(MobileOAApp) getApplicationContext();
		pBar = new ProgressDialog(this);
         pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
         pBar.setMessage("数据载入中，请稍候！");  
		id = getIntent().getStringExtra("id");
		lstlay = new ArrayList<LayoutUtil>();
		// The handler is passed in so the adapter can post the progress and no-permission messages
		// handled below.
		layout = new LayoutA(this,lstlay,handler);
		// Receiver registration here must stay in step with the unregister branches in onDestroy,
		// or unregisterReceiver throws for a receiver that was never registered.
		if("self".equals(id))
		{
			layout.selft = true;
			IntentFilter intentFilter = new IntentFilter(
			"com.abc.android.MENU_ACTION");//监听个人菜单传过来的消息
		    registerReceiver(menuReceiver, intentFilter);
		    
		    IntentFilter intentMsgFilter = new IntentFilter(
			"com.abc.android.MENU_MSGU_ACTION");//监听消息传过来
		    registerReceiver(menuMsgUReceiver, intentMsgFilter);
		}else if("four".equals(id))
		{
			IntentFilter intentFilter = new IntentFilter(
			"com.abc.android.MENU_MSGU_ACTION");//监听消息传过来
		    registerReceiver(menuMsgUReceiver, intentFilter);
		    
		    Intent intnet = new Intent(
			"com.abc.android.MENU_ACTION");//取数据消息
		    // Broadcasts MENU_ACTION; any registered menuReceiver handles it by reloading the menu
		    // table.
		    sendBroadcast(intnet);
		}
		grid = (GridView) findViewById(com.android.oa.pa.R.id.gridview); //找到配置文件中的gridview
		grid.setAdapter(layout); //将具体实现的adapter用于gridview
		// Runs after the adapter is attached, so the list it fills is already the one the grid
		// reads.
		setLstlay(); //生成具体实现内容的集合
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 接收器在onCreate中注册，所以在这里注销
		if("self".equals(id))
		{
			unregisterReceiver(menuReceiver);
			unregisterReceiver(menuMsgUReceiver);
		}else if("four".equals(id))
		{
			unregisterReceiver(menuMsgUReceiver);
		}
	}
	/**
	 * Any exception, such as a missing resource array or a bad permission string, is logged and
	 * leaves lstlay with whatever entries were added before the failure.
	 */
	private void setLstlay()
	{
		lstlay.clear();
		try {
		// For "self" the tiles come from the database and the resource arrays are skipped.
		if(loadSelftData())return;
		setMkList();
		
		// Names are built as prefix + id + "_" + school type; with id "first" and school type 2
		// this looks up "teacher_context_first_2". The four arrays are read by the same index i,
		// so each must have at least as many entries as context.
		String[] context = this.getResources().getStringArray(
				ref.getMPRArray(pkg, "teacher_context_" + id+"_"+appState.getSchoolType()));//从R文件中获得文字描述
		String[] action = this.getResources().getStringArray(ref.getMPRArray(pkg, "teacher_action_" + id+"_"+appState.getSchoolType()));//从R文件中获得动作
		int[] permissions = this.getResources().getIntArray(ref.getMPRArray(pkg, "teacher_permissions_" + id+"_"+appState.getSchoolType()));//从R文件中获得权限
		TypedArray picture = this.getResources().obtainTypedArray(ref.getMPRArray(pkg, "teacher_picture_" + id+"_"+appState.getSchoolType()));//从R文件中获得图片
		LayoutUtil m=null;
		int i;
		for (i = 0; i < context.length; i++) {//for循环把数据集合中的内容分别去出
			System.out.println(context[i]);
			m=null;
			// Non-empty entries are always added; an empty entry is added only when mkList holds
			// that same text.
			if(!"".equals(context[i])){
			m = new LayoutUtil(context[i],picture.getDrawable(i),action[i],permissions[i],picture.getResourceId(i, 0));//将这些内容分别放入
			}else{
				if(mkList.contains(context[i])){
					m = new LayoutUtil(context[i],picture.getDrawable(i),action[i],permissions[i],picture.getResourceId(i, 0));//将这些内容分别放入
				}
			}
			if(m!=null)lstlay.add(m); //将放入具体内容的对象分别添加到集合中以便与之后在adapter中读取,i < context.length决定了将生成多少个layoutView对象
			}
		//根据模块类型获取模块
		
		ArrayList<WebUrlBean> webUrlbean=appState.getWebUrlListMokuai();
		if(webUrlbean!=null){
			for (i = 0; i < webUrlbean.size(); i++) {//for循环把数据集合中的内容分别去出
				module_place="";
				// The place text maps to a code: "校园信息" to first, "学生信息" to second, "校园活动" to
				// three, "互动平台" to four; any other place leaves "", which does not match these tab
				// ids, so the module is skipped.
				if (!webUrlbean.get(i).getModule_name().contains("校门口考勤")){
					if(webUrlbean.get(i).getModule_place().equals("校园信息")){
						module_place="first";
						}else if(webUrlbean.get(i).getModule_place().equals("学生信息")){
							module_place="second";
						}else if(webUrlbean.get(i).getModule_place().equals("校园活动")){
							module_place="three";
						}else if(webUrlbean.get(i).getModule_place().equals("互动平台")){
							module_place="four";
						}
					if(module_place.equals(id+"")){
						LayoutUtil	m1;
						// An empty quxian gives permission 5 through the five-argument
						// constructor; otherwise it is parsed as an int, and a non-numeric value
						// throws, is caught below and stops the remaining modules.
						if(webUrlbean.get(i).getModule_quxian().equals("")){
								m1	= new LayoutUtil(webUrlbean.get(i).getModule_name(),webUrlbean.get(i).getModule_logo(),"",5,webUrlbean.get(i).getModule_url());//将这些内容分别放入 
						}else{
							 m1 = new LayoutUtil(webUrlbean.get(i).getModule_name(),webUrlbean.get(i).getModule_logo(),"",Integer.valueOf(webUrlbean.get(i).getModule_quxian()),webUrlbean.get(i).getModule_url(),5);//将这些内容分别放入
						}
						lstlay.add(m1); //将放入具体内容的对象分别添加到集合中以便与之后在adapter中读取
					}	}
				
				else{
					if(webUrlbean.get(i).getModule_place().equals("校园信息")){
					module_place="first";
					}else if(webUrlbean.get(i).getModule_place().equals("学生信息")){
						module_place="second";
					}else if(webUrlbean.get(i).getModule_place().equals("校园活动")){
						module_place="three";
					}else if(webUrlbean.get(i).getModule_place().equals("互动平台")){
						module_place="four";
					}
				if(module_place.equals(id+"")){
					LayoutUtil	m1;
					if(webUrlbean.get(i).getModule_quxian().equals("")){
							m1	= new LayoutUtil(webUrlbean.get(i).getModule_name(),webUrlbean.get(i).getModule_logo(),"",5,webUrlbean.get(i).getModule_url());//将这些内容分别放入 
					}else{
						 m1 = new LayoutUtil(webUrlbean.get(i).getModule_name(),webUrlbean.get(i).getModule_logo(),"",Integer.valueOf(webUrlbean.get(i).getModule_quxian()),webUrlbean.get(i).getModule_url(),5);//将这些内容分别放入
					}
					lstlay.add(m1); //将放入具体内容的对象分别添加到集合中以便与之后在adapter中读取
				}
			}
			}
		}
		} catch (Exception e) {
			Log.e(TAG, "setLstlay", e);
		}
	}
	
	/**
	 * Codes: 15 shows the spinner, 16 and 27 dismiss it, 17 shows a no-permission toast; other
	 * codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "handler");
			switch (msg.what) {
			case 15:
				pBar.show();
				break;
			case 16:
				pBar.dismiss();
				break;
			case 17:
				Toast.makeText(Activity1.this, "没有权限", Toast.LENGTH_SHORT).show();
				break;
			case 27:
				pBar.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A tile is updated only when app_type equals one of the *_V values and the tile's text equals
	 * the matching name, e.g. app_type equal to BGQ_V updates the tile whose text equals BGQ. The
	 * adapter is refreshed only when app_type is non-empty.
	 */
	private void loadFourData(String app_type,String num) {
		for (int j = 0; j < lstlay.size(); j++) { // 找到图标数量相应的行将数量写入
			LayoutUtil m = lstlay.get(j);
			if(app_type!=null&&app_type.length()>0){
			if(Info_show_type.BGQ_V.value().equals(app_type)
					&& Info_show_type.BGQ.value().equals(m.getContext()))
			{
				setM0(m, num);
			}else if(Info_show_type.JXQ_V.value().equals(app_type)
					&& Info_show_type.JXQ.value().equals(m.getContext()))
			{
				setM0(m, num);
			}else if(Info_show_type.XKQ_V.value().equals(app_type)
					&& Info_show_type.XKQ.value().equals(m.getContext()))
			{
				setM0(m, num);
			}else if(Info_show_type.TDGL_V.value().equals(app_type)
					&& Info_show_type.TDGL.value().equals(m.getContext()))
			{
				setM0(m, num);
			}else if(Info_show_type.JZQ_V.value().equals(app_type)
					&& Info_show_type.JZQ.value().equals(m.getContext()))
			{
				setM0(m, num);
			}else if(Info_show_type.XSQ_V.value().equals(app_type)
					&& Info_show_type.XSQ.value().equals(m.getContext()))
			{
				setM0(m, num);
			}
		 }
		}
		if(app_type!=null&&app_type.length()>0)
		{
			layout.notifyDataSetChanged();
		}
	}
	
	/**
	 * "0" resets the count; any other value is added, so a count of 3 with num "2" becomes 5. A
	 * null or non-numeric num throws inside the try and leaves the count unchanged.
	 */
	private void setM0(LayoutUtil m,String num)
	{
		try {
			if("0".equals(num))
			{
				m.setMnum(0);
			}else{
				int mm = m.getMnum() + Integer.parseInt(num);
				m.setMnum(mm);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reloads the tiles from the menu table; loadSelftData does nothing for ids other than "self".
	 */
	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				abortBroadcast();
				loadSelftData();
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Returns false without touching lstlay unless id is "self". With no rows for the school it
	 * broadcasts PAGE_ACTION with page 1 and leaves the list empty; it still notifies the adapter
	 * and returns true.
	 */
	private boolean loadSelftData()
	{
		if (id.equals("self")) {
			lstlay.clear();
			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			dbUtil.createMenuList();
			dbUtil.fetchMenuList(appState.getSchool_id() + "").close();
			Cursor cursor1 = dbUtil.fetchMenuList(appState.getSchool_id() + "");
			if (cursor1.getCount() == 0) {

				Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
				intnet.putExtra("page", 1);
				appState.sendBroadcast(intnet);
			} else {

				while (cursor1.moveToNext()) {
					// Each row stores its picture as a drawable resource id and its permission as
					// an int, both as text, so a non-numeric value throws here.
					String context = cursor1.getString(cursor1
							.getColumnIndex("m_context"));
					String action = cursor1.getString(cursor1
							.getColumnIndex("m_action"));
					String permissions = cursor1.getString(cursor1
							.getColumnIndex("m_permissions"));
					String picture = cursor1.getString(cursor1
							.getColumnIndex("m_picture"));

					Drawable pr = null;
					pr = appState.getResources().getDrawable(
							Integer.parseInt(picture));

					LayoutUtil m = new LayoutUtil(context, pr, action,
							Integer.parseInt(permissions));// 将这些内容分别放入
					lstlay.add(m); // 将放入具体内容的对象分别添加到集合中以便与之后在adapter中读取
				}
			}
			cursor1.close();
			dbUtil.close();
			layout.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * Reads the "app_type" and "num" extras and passes them to loadFourData; a failure there is
	 * swallowed.
	 */
	private BroadcastReceiver menuMsgUReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				abortBroadcast();
				String app_type = intent.getStringExtra("app_type");
				String num = intent.getStringExtra("num");
				loadFourData(app_type, num);
			} catch (Exception e) {
			}
		}
	};


	/**
	 * SSGL is added only when the school id does not equal the string "1".
	 */
	private void setMkList()
	{
		mkList.add(Info_show_type.JXQ.value());
		mkList.add(Info_show_type.XKQ.value());
		mkList.add(Info_show_type.BGQ.value());	
		mkList.add(Info_show_type.WDJXXX.value());
		mkList.add(Info_show_type.BJXX.value());
		mkList.add(Info_show_type.WKZZ.value());
		if(!"1".equals(appState.getSchool_id()))
		{
			mkList.add(Info_show_type.SSGL.value());
		}
	}
}
