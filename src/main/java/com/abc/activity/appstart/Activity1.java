package com.abc.activity.appstart;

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

import com.abc.adapter.LayoutA;
import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单页面
 */
public class Activity1 extends Activity {
	private GridView grid;
	private static final String TAG = Activity1.class.getSimpleName();
	private String moduleId;
	public ProgressDialog pBar;
	MobileOAApp appState;
	private List<LayoutUtil> lstlay;
	private LayoutA layoutAdapter;
	private ReflectUtil ref = ReflectUtil.getInstance();
	public static String pkg = "com.abc.oa";
	private List<String> mkList = new ArrayList<String>();
	String module_place;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);
		appState = (MobileOAApp) getApplicationContext();
		
		pBar = new ProgressDialog(Activity1.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		// 接收传过来的信息
		Intent in = getIntent();
		moduleId = in.getStringExtra("id");
		lstlay = new ArrayList<LayoutUtil>();
		layoutAdapter = new LayoutA(this, lstlay, handler);
		// Only "self" and "four" listen for broadcasts. "self" reloads its menu on MENU_ACTION,
		// and both take unread counts on MENU_MSGU_ACTION. onPause unregisters exactly these, so
		// the two branches must stay in step.
		if ("self".equals(moduleId)) {
			layoutAdapter.selft = true;
			// 注册菜单广播
			IntentFilter intentFilter = new IntentFilter("com.abc.android.MENU_ACTION");
			registerReceiver(menuReceiver, intentFilter);
			//注册个人中心未读消息数广播
			IntentFilter intentMsgFilter = new IntentFilter("com.abc.android.MENU_MSGU_ACTION");
			registerReceiver(menuMsgUReceiver,intentMsgFilter);
		}else if ("four".equals(moduleId)) {
			IntentFilter intentMsgFilter = new IntentFilter("com.abc.android.MENU_MSGU_ACTION");
			registerReceiver(menuMsgUReceiver,intentMsgFilter);
			//通知个人中心重新装载菜单
			Intent intnet=new Intent("com.abc.android.MENU_ACTION");
			sendBroadcast(intnet);
		}
		grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(layoutAdapter);
		setLstlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 解除个人中心监听
		super.onPause();
		if ("self".equals(moduleId)) {
			unregisterReceiver(menuReceiver);
			unregisterReceiver(menuMsgUReceiver);
		}else if ("four".equals(moduleId)) {
			unregisterReceiver(menuMsgUReceiver);
		}
	}

	/**
	 * 获取权限
	 */
	private void setLstlay() {
		try {
			// This is true only for "self", whose menu comes from the database. Every other module
			// builds its grid from resource arrays.
			final boolean selfResult = loadSelftData();
			if (!selfResult) {
				lstlay.clear();
				setMkList();
				System.out.println("appState.getSchoolType()"+appState.getSchoolType());
				String[] context=null;
				String[] action=null;
				int[] permissions;
				TypedArray picture =null;
				// Array names are built from moduleId and a suffix, e.g.
				// "teacher_context_first_3". School id "1" always uses suffix 3, and other schools
				// use their school type. The four arrays for one name are parallel: context sets
				// the count, and action, permissions and picture are read at the same index.
				if("1".equals(appState.getSchool_id())){
					 context = getResources().getStringArray(ref.getMPRArray(pkg,"teacher_context_" + moduleId + "_3"));
					 action = getResources().getStringArray(ref.getMPRArray(pkg,"teacher_action_" + moduleId + "_3"));
					 permissions = getResources().getIntArray(ref.getMPRArray(pkg,"teacher_permissions_" + moduleId + "_3"));
					 picture =getResources().obtainTypedArray(ref.getMPRArray(pkg,"teacher_picture_" + moduleId + "_3"));
				}else{
					context = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_context_" + moduleId + "_" +appState.getSchoolType()));
						action = getResources().getStringArray(ref.getMPRArray(pkg,"teacher_action_" + moduleId + "_" + appState.getSchoolType()));
						
						permissions = getResources().getIntArray(ref.getMPRArray(pkg,"teacher_permissions_" + moduleId + "_" + appState.getSchoolType()));
						picture = getResources().obtainTypedArray(ref.getMPRArray(pkg,"teacher_picture_" + moduleId + "_" + appState.getSchoolType()));
						};
				LayoutUtil m;
				for (int i = 0; i < context.length; i++) {
					if("6".equals(appState.getSchool_id())){
						m = new LayoutUtil(context[i], picture
								.getDrawable(i), action[i], permissions[i],picture.getResourceId(i, 0));
					}else{
						if(!"".equals(action[i])&&action[i].length()>4){
							m = new LayoutUtil(context[i], picture
									.getDrawable(i), action[i], permissions[i],picture.getResourceId(i, 0));
						}else{
							// 根据权限显示
							if (mkList.contains(context[i])) {
									m = new LayoutUtil(context[i], picture
											.getDrawable(i), action[i], permissions[i],picture.getResourceId(i, 0));
							} else {
								m = new LayoutUtil(context[i], picture
										.getDrawable(i), action[i], permissions[i],picture.getResourceId(i, 0));
							}
						}
					}
					lstlay.add(m);
				}
			// Web modules are appended after the resource items. Their Chinese place names map to
			// the moduleId values "first", "second", "three" and "four", and only entries for this
			// module are added.
			ArrayList<WebUrlBean> webUrlbean=appState.getWebUrlListMokuai();
			if(webUrlbean!=null){
				for(int i=0,size=webUrlbean.size();i<size;i++){
					// Any module whose name contains this text is left out of every grid.
					if(!webUrlbean.get(i).getModule_name().contains("校门口考勤")){//移除校门口考勤
						if(webUrlbean.get(i).getModule_place().equals("校务管理")){
							module_place="first";
						}else if(webUrlbean.get(i).getModule_place().equals("教务管理")){
							module_place="second";
						}else if(webUrlbean.get(i).getModule_place().equals("学生管理")){
							module_place="three";
						}else if(webUrlbean.get(i).getModule_place().equals("互动平台")){
							module_place="four";
						}
						if(module_place.equals(moduleId)){
								// An empty permission string gets the default 5. Otherwise the
								// string is parsed as an int and the other constructor is used.
								if(webUrlbean.get(i).getModule_quxian().equals("")){
									m = new LayoutUtil(webUrlbean.get(i).getModule_name(),
											webUrlbean.get(i).getModule_logo(),"", 5,webUrlbean.get(i).getModule_url());
								}else{
									m = new LayoutUtil(webUrlbean.get(i).getModule_name(),
											webUrlbean.get(i).getModule_logo(),"", Integer.valueOf(webUrlbean.get(i).getModule_quxian()),webUrlbean.get(i).getModule_url(),5);
								}
							lstlay.add(m);
						}
					}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 设置4各模块信息，因为调用另外一个广播
	 */
	private void loadFourData(String app_type,String num){
		LayoutUtil m ;
		for (int j = 0; j < lstlay.size(); j++) {
			m = lstlay.get(j);
			if(app_type!=null&&app_type.length()>0){
				if(Info_show_type.BGQ_V.value().equals(app_type)&&Info_show_type.BGQ.value().equals(m.getContext())){
					setM0(m,num);
				}else if(Info_show_type.JXQ_V.value().equals(app_type)&&Info_show_type.JXQ.value().equals(m.getContext())){
					setM0(m,num);
					}else if(Info_show_type.XKQ_V.value().equals(app_type)&&Info_show_type.XKQ.value().equals(m.getContext())){
						setM0(m,num);
						}else if(Info_show_type.TDGL_V.value().equals(app_type)&&Info_show_type.TDGL.value().equals(m.getContext())){
							setM0(m,num);
							}else if(Info_show_type.JZQ_V.value().equals(app_type)&&Info_show_type.JZQ.value().equals(m.getContext())){
								setM0(m,num);
								}else if(Info_show_type.XSQ_V.value().equals(app_type)&&Info_show_type.XSQ.value().equals(m.getContext())){
									setM0(m,num);
									}
				}
		}
		if(app_type!=null&&app_type.length()>0){
			layoutAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * "0" clears the count, and any other number is added to it, e.g. current 3 with num "2" gives
	 * 5. A non-numeric num throws before setMnum, so the count is unchanged.
	 */
	private void setM0(LayoutUtil m ,String num){
		try{
			if("0".equals(num)){
				m.setMnum(0);
			}else{
				int mm=m.getMnum();
				mm+=Integer.parseInt(num);
				m.setMnum(mm);
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * 菜单广播接收者
	 */
	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				loadSelftData();
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 *未读数广播
	 */
	private BroadcastReceiver menuMsgUReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String app_type=intent.getStringExtra("app_type");
				String num=intent.getStringExtra("num");
				loadFourData(app_type,num);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 个人中心的数据装载,成功返回 true
	 * 
	 * @return
	 */
	private boolean loadSelftData() {
		boolean result = true;
		if (moduleId.equals("self")) {
			lstlay.clear();
			LayoutUtil m;
			Cursor cursor;
			DBUtil dbUtil = new DBUtil(this);
			// 连接数据
			dbUtil.open();
			dbUtil.createMenuList();
			dbUtil.fetchMenuList(appState.getSchool_id() + "");
			cursor = dbUtil.fetchMenuList(appState.getSchool_id() + "");
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String context = cursor.getString(cursor
							.getColumnIndex("m_context"));
					System.out.println("context"+context);
					String action = cursor.getString(cursor
							.getColumnIndex("m_action"));
					String permissions = cursor.getString(cursor
							.getColumnIndex("m_permissions"));
					String picture = cursor.getString(cursor
							.getColumnIndex("m_picture"));
					Drawable pr = appState.getResources().getDrawable(
							Integer.parseInt(picture));
					m = new LayoutUtil(context, pr, action, Integer
							.parseInt(permissions));
					lstlay.add(m);
				}
			}
			cursor.close();
			dbUtil.close();
			// The self page switches to page 0 when the menu has items and to page 1 when it is
			// empty.
			if (lstlay.size() > 0) {
				layoutAdapter.notifyDataSetChanged();
				//通知个人中心显示第一页
				Intent intnet=new Intent("com.abc.android.PAGE_ACTION");
				intnet.putExtra("page", 0);
				appState.sendBroadcast(intnet);
			} else {
				//没有菜单数据，通知个人中心显示第二页
				Intent intnet=new Intent("com.abc.android.PAGE_ACTION");
				intnet.putExtra("page", 1);
				appState.sendBroadcast(intnet);
			}
		} else {
			result = false;
		}
		return result;
	}

	
	/**
	 * 设置鞥拥有的权限 个人中心的信息不在其中
	 */
	private void setMkList() {
			mkList.add(Info_show_type.JXQ.value());
			mkList.add(Info_show_type.XKQ.value());
			mkList.add(Info_show_type.BGQ.value());
			mkList.add(Info_show_type.WDJXXX.value());
			mkList.add(Info_show_type.BJXX.value());
			mkList.add(Info_show_type.WKZZ.value());
			// School id "1" does not get the SSGL entry.
			if (!"1".equals(appState.getSchool_id())){
				mkList.add(Info_show_type.SSGL.value());
			}
	}
	
	/**
	 * The adapter gets this handler. 15 shows the spinner, 16 and 27 dismiss it, and 17 shows a
	 * no-permission toast.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Log.d(TAG, "handler");
			switch (msg.what) {
			case 15: {
				pBar.show();
				break;
			}
			case 16: {
				pBar.dismiss();
				break;
			}
			case 17: {
				Toast.makeText(Activity1.this, "没有权限", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// 没有数据，也执行结束操作
			case 27: {
				pBar.dismiss();
				break;
			}
			}
		};
	};

}
