/*
 * Builds the main screen: a header with school, user and class details, four tab buttons, and a
 * ViewPager whose pages are the windows of embedded activities. Startup runs in a chain. onCreate
 * starts a worker that loads the class list, and the handler then starts a second worker that
 * fetches the tab and module menu. setMenuData then builds the pages on the UI thread. The handler
 * is the hub for the loading dialog, error toasts and header text, and changImage keeps the tab
 * button images in step with the current page.
 */
package com.abc.fjoa.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MyPagerAdapter;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.hudong.ShouXin;
import com.abc.activity.setting.Exit;
import com.abc.activity.setting.Setting;
import com.abc.fjoa.model.TabModel;
import com.abc.fjoa.model.TabModules;
import com.abc.fjoa.utils.ImageUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.HttpUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity
{
	MobileOAApp appState;
	private ViewPager viewpager;
	/**
	 * Hosts the embedded activities; the decor view of each one becomes a page in lstview.
	 */
	private LocalActivityManager manager;
	/**
	 * Holds the pager's pages in tab order, so index n matches tab button n and tabList entry n.
	 */
	private List<View> lstview;
	private Button turorBtn;
	private Button coachingBtn;
	private Button circle;
	private Button science;
	private TypedArray button;
	private TypedArray button_click;
	TextView w81_top_text1;
	TextView w81_top_text2;
	ImageView w81_top_img2;
	Button setup;
	Button message_btn;
	TextView tv_teachermodel;	
	ImageButton paizhao;
	ImageButton voice;

	public static final String IMAGE_PATH = "My_MobilOA";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Resolves to external storage/My_MobilOA/images/screenshots, computed once when the class
	 * loads.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	private Context mCon;
	public ProgressDialog waitDialog;
	private RelativeLayout select_class;
	/**
	 * Filled on the class-loading worker thread; read by handler case 25 and by the
	 * class-selection dialog.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();

	private NetworkStateReceiver mNetworkStateReceiver;
	/**
	 * Replaced on the menu worker thread, then read only on the UI thread by setMenuData and
	 * changImage.
	 */
	private List<TabModel> tabList;
	MyDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		HttpUtil.mPhoneNum= appState.getUser_id();
		//启动网络状态广播接收器
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Paired with unregisterReceiver in onDestroy; the receiver updates the netConnect view.
		this.registerReceiver(mNetworkStateReceiver, filter);

		mCon = this;

		waitDialog = new ProgressDialog(this);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setMessage("数据载入中，请稍候！");

		viewpager = (ViewPager) findViewById(R.id.tabpager);
		lstview = new ArrayList<View>();
		// The second argument puts the manager in single mode; dispatchCreate passes the saved
		// state on to the embedded activities.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		// Must run before the worker starts, because handler cases 25 and 26 write to
		// w81_top_text2.
		findBtn();
		
		// MyThread is used only as a Runnable here, so its run executes on the new outer thread.
		new Thread(new MyThread(handler)).start();

	}

	/**
	 * Drives the first load step by sending 22 (show the dialog), filling spinner, then 23 (hide
	 * it) and 112233 (start the menu load), all in that order.
	 */
	public class MyThread extends Thread
	{
		private Handler handler;

		public MyThread(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			appState.sendMsg(handler, 22);
			SpinnerBean.initData(spinner, handler, appState);
			appState.sendMsg(handler, 23);
			// The menu load is chained here, so it starts only after the class list is ready.
			appState.sendMsg(handler, 112233);
		}
	}

	private void getMenuData()
	{
		// Runs on a worker thread. Any exception stops this method with no message. setMenuData
		// runs on the main thread inside its own try, so a failure there is dropped too.
		try
		{
			// A new list is made each call, so the UI thread never sees a half-filled list swapped
			// in.
			tabList = new ArrayList<TabModel>();
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("type", "teacher");
			String json = jsonUtil.head("get_app_tab")
							.cond(cond)
							.requestApi();
			// resolveJson loads the response as rows and moveToNext steps through them, so each
			// row becomes one TabModel.
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				TabModel tabModel = new TabModel(jsonUtil);
				tabList.add(tabModel);
			}
			
			// One request per tab, made in sequence; the shared jsonUtil is safe to reuse because
			// the tab rows were already copied into tabList.
			for (TabModel tabModel : tabList) {
				JSONObject cond_1 = new JSONObject();
				cond_1.put("tid", tabModel.getTab_id());
				String json_1 = jsonUtil.head("get_app_module")
										.cond(cond_1)
										.requestApi();
				jsonUtil.resolveJson(json_1);
				List<TabModules> tabModulesList = new ArrayList<>();
				
				while(jsonUtil.moveToNext()) {
					TabModules tabModules = new TabModules(jsonUtil);
					tabModulesList.add(tabModules);
				}
				tabModel.setTabMap(tabModulesList);
			}
			
			// Stored on the application before the UI is built, so the embedded activities can
			// read it.
			appState.setTabList(tabList);
			// Views may only be touched on the UI thread, so the page build is posted there.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					try
					{
						setMenuData();
					}
					catch (Exception e)
					{
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Creates four pages, all of class Activity1, with tid 0 to 3 as their position. It reads
	 * tabList indices 0 to 3, so it needs at least four tabs.
	 */
	private void setMenuData()
	{
		lstview.add(getView("Activity0", new Intent(MainActivity.this, Activity1.class), 0));
		lstview.add(getView("Activity1", new Intent(MainActivity.this, Activity1.class), 1));
		lstview.add(getView("Activity2", new Intent(MainActivity.this, Activity1.class), 2));
		lstview.add(getView("Activity3", new Intent(MainActivity.this, Activity1.class), 3));

		// The pager's listener is set with the adapter; page changes then call changImage.
		viewpager.setAdapter(new MyPagerAdapter(lstview));
		viewpager.setOnPageChangeListener(mOnPageChangeListener);
		turorBtn.setBackgroundResource(tabList.get(0).getTab_img_normal());
		coachingBtn.setBackgroundResource(tabList.get(1).getTab_img_normal());
		circle.setBackgroundResource(tabList.get(2).getTab_img_normal());
		science.setBackgroundResource(tabList.get(3).getTab_img_normal());
		// Highlights the first tab, matching the pager's starting page.
		changImage(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Passes isFinishing so the embedded activities are destroyed along with this one.
		manager.dispatchDestroy(isFinishing());
		unregisterReceiver(mNetworkStateReceiver);
	}

	public void findBtn()
	{
		turorBtn = (Button) findViewById(R.id.button1);
		coachingBtn = (Button) findViewById(R.id.button2);
		circle = (Button) findViewById(R.id.button3);
		science = (Button) findViewById(R.id.button4);

		View main_person_info = findViewById(R.id.main_person_info);
		View main_person_paizhao = findViewById(R.id.main_person_paizhao);

		// The header views are looked up inside their include containers, not the whole layout.
		w81_top_text1 = (TextView) main_person_info.findViewById(R.id.w81_top_text1);
		w81_top_text2 = (TextView) main_person_info.findViewById(R.id.w81_top_text2);
		w81_top_img2 = (ImageView) main_person_info.findViewById(R.id.w81_top_img2);
		setup = (Button) main_person_info.findViewById(R.id.setup);
		message_btn = (Button) main_person_info.findViewById(R.id.message_btn);
		tv_teachermodel = (TextView) main_person_paizhao.findViewById(R.id.tv_teachermodel);
		paizhao = (ImageButton) main_person_paizhao.findViewById(R.id.paizhao);
		voice = (ImageButton) main_person_paizhao.findViewById(R.id.voice);
		select_class = (RelativeLayout) main_person_info.findViewById(R.id.select_class);

		w81_top_img2.setOnClickListener(mOnClickListener);
		message_btn.setOnClickListener(mOnClickListener);
		setup.setOnClickListener(mOnClickListener);
		paizhao.setOnClickListener(mOnClickListener);
		voice.setOnClickListener(mOnClickListener);
		w81_top_text1.setText(appState.getSchool_name() + "\n\n" + appState.getRealName());
		w81_top_text2.setText("暂无任课");

		turorBtn.setOnClickListener(mOnClickListener);
		coachingBtn.setOnClickListener(mOnClickListener);
		circle.setOnClickListener(mOnClickListener);
		science.setOnClickListener(mOnClickListener);
		select_class.setOnClickListener(mOnClickListener);
	}

	public View getView(String id, Intent intent)
	{
		// The returned Window's decor view is used as a page view.
		return manager.startActivity(id, intent).getDecorView();
	}

	public View getView(String id, Intent intent, int tid)
	{
		// tid is the page position (0 to 3) that setMenuData passes, not a tab id from the server.
		intent.putExtra("tid", tid);
		return getView(id, intent);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// The tab buttons only move the pager; the image change comes through onPageSelected.
			case R.id.button1:
				viewpager.setCurrentItem(0);
				break;
			case R.id.button2:
				viewpager.setCurrentItem(1);
				break;
			case R.id.button3:
				viewpager.setCurrentItem(2);
				break;
			case R.id.button4:
				viewpager.setCurrentItem(3);
				break;
			case R.id.message_btn:
				Intent intent1 = new Intent(MainActivity.this, ShouXin.class);
				intent1.putExtra("Type", "收信箱");
				startActivity(intent1);
				break;
			case R.id.setup:
				Intent it = new Intent(MainActivity.this, Setting.class);
				startActivity(it);
				break;
			case R.id.paizhao:
				// The result comes back through onActivityResult, which hands it to
				// ImageUtil.resultActivity.
				ImageUtil.paozhao(MainActivity.this);
				break;
			case R.id.voice:
				// School type 2 opens RenKeBanJi, types 12 and 1 jump to page 2, and any other
				// type does nothing.
				if (appState.getSchoolType() == 2) {
					Intent voice_intent = new Intent(MainActivity.this, RenKeBanJi.class);
					// 跳转Type
					voice_intent.putExtra("Type", "class_to_parents");
					voice_intent.putExtra("info_show_type", Info_show_type.GKAP.value());
					voice_intent.putExtra("XinXi", Info_show_type.GKAP.value());
					startActivity(voice_intent);
				} else if (appState.getSchoolType() == 12) {
					viewpager.setCurrentItem(2);
				} else if (appState.getSchoolType() == 1) {
					viewpager.setCurrentItem(2);
				}
				break;
			case R.id.select_class:
				// A new dialog is built on each click, showing the current spinner list.
				myDialog = new MyDialog(MainActivity.this);
				myDialog.init_Select_Class(R.layout.dialog_select_class);
				myDialog.setListData(spinner);
				myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener()
				{
					@Override
					public void listOnItemlClick(int i)
					{
						// Single selection: the tapped row gets check 1 and every other row gets
						// 0. For example, tapping row 1 of three leaves checks 0,1,0 and sends
						// message 26 with that row's text to the header.
						for (int g = 0; g < spinner.size(); g++) {
							SpinnerBean ok = spinner.get(g);
							if (g == i) {
								ok.setCheck(1);
								appState.sendMsg(handler, 26, ok.getSpinnerTxT());
							} else {
								ok.setCheck(0);
							}
						}
						myDialog.setNotifyDataSetChanged();
						myDialog.dismiss();
					}
				});
				myDialog.show();
				break;
			}
		}
	};

	/**
	 * Created as a field while the activity is built on the UI thread, so it runs its messages on
	 * the main looper.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 22:
				waitDialog.show();
				break;
			case 23:
				waitDialog.dismiss();
				break;
			case 24:
				// Message 24 must carry an Exception in obj.
				Exception e = (Exception) msg.obj;
				Toast.makeText(MainActivity.this, "发生错误!" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
				waitDialog.dismiss();
				break;
			case 25:
				// With no classes the placeholder text stays; otherwise the first class is shown.
				if (spinner.size() == 0) {
					w81_top_text2.setText("暂无任课");
				}else{	
					SpinnerBean ok = spinner.get(0);
					w81_top_text2.setText(ok.getSpinnerTxT());
				}
				break;
			case 26:
				// Message 26 carries the chosen class name as a String.
				String className = (String)msg.obj;
				w81_top_text2.setText(className);
				break;
			case 112233:
				// class data loaded, now load the tab menu on a worker thread and build it
				new Thread()
				{
					public void run()
					{
						getMenuData();
					}
				}.start();
				break;
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is handed to ImageUtil, paired with the photo action started from the
		// paizhao button.
		ImageUtil.resultActivity(requestCode, resultCode, data);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			changImage(arg0);
		}
	};

	/**
	 * Sets the selected tab's click image and the normal image on the other three. For example,
	 * number 2 gives circle its click image. Values outside 0 to 3 change nothing, and it needs
	 * tabList filled with four entries.
	 */
	public void changImage(int number)
	{
		switch (number)
		{
		case 0:
			turorBtn.setBackgroundResource(tabList.get(0).getTab_img_click());
			coachingBtn.setBackgroundResource(tabList.get(1).getTab_img_normal());
			circle.setBackgroundResource(tabList.get(2).getTab_img_normal());
			science.setBackgroundResource(tabList.get(3).getTab_img_normal());
			break;
		case 1:
			turorBtn.setBackgroundResource(tabList.get(0).getTab_img_normal());
			coachingBtn.setBackgroundResource(tabList.get(1).getTab_img_click());
			circle.setBackgroundResource(tabList.get(2).getTab_img_normal());
			science.setBackgroundResource(tabList.get(3).getTab_img_normal());
			break;
		case 2:
			turorBtn.setBackgroundResource(tabList.get(0).getTab_img_normal());
			coachingBtn.setBackgroundResource(tabList.get(1).getTab_img_normal());
			circle.setBackgroundResource(tabList.get(2).getTab_img_click());
			science.setBackgroundResource(tabList.get(3).getTab_img_normal());
			break;
		case 3:
			turorBtn.setBackgroundResource(tabList.get(0).getTab_img_normal());
			coachingBtn.setBackgroundResource(tabList.get(1).getTab_img_normal());
			circle.setBackgroundResource(tabList.get(2).getTab_img_normal());
			science.setBackgroundResource(tabList.get(3).getTab_img_click());
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Only the first back-key press (repeat count 0) opens Exit; held repeats are ignored.
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, Exit.class);
			startActivity(intent);
		}
		// Super is never called, so the activity's default key handling is skipped for every key,
		// including back.
		return false;
	}
}
