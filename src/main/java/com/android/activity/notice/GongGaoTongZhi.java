/*
 * Shows notices five to a page and opens the full text of a tapped row in ShowText. Each load,
 * whether on start or from the previous, next or go-to controls, clears the list and runs a
 * MyThread whose constructor takes a new number from loadSeq on the main thread. The worker posts
 * rows back with runOnUiThread and drops rows from any older load. It then sends handler messages
 * that end the loading view and show or hide the no-data view. A connectivity receiver lives from
 * onCreate to onDestroy.
 */
package com.android.activity.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.GongGaoTongZhiA;
import com.android.model.GongGaoTongZhiUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 公告通知
 */
@SuppressLint("HandlerLeak")
public class GongGaoTongZhi extends Activity implements View.OnClickListener {

	private ListView listview;
	/**
	 * Shared by the adapter, the row click and the handler; every change to it runs on the main
	 * thread.
	 */
	List<GongGaoTongZhiUtil> list;//加载进listview的数据
	private GongGaoTongZhiA ca;//listview adapter

	private Button back;//返回按钮

	LayoutAnimal title;//标题

	MobileOAApp appState;//全局变量

	ProgressDialog pd;
	// 监听网络变化
	private NetworkStateReceiver mNetworkStateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_gonggaotongzhi);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		back = (Button) findViewById(com.android.oa.pa.R.id.back);
		back.setOnClickListener(this);
		list = new ArrayList<GongGaoTongZhiUtil>();
		ca = new GongGaoTongZhiA(this, list);
		listview = (ListView) findViewById(R.id.listView1);
		listview.setAdapter(ca);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes list directly, so the adapter must keep list's order.
				GongGaoTongZhiUtil c = list.get(position);
				Intent intent = new Intent(GongGaoTongZhi.this, ShowText.class);
				intent.putExtra("text", c.getMsg());
				startActivity(intent);
			}
		});
		//开始监听
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		// The first page loads on a worker thread. Its rows and the handler's messages reach the UI
		// on the main looper.
		new Thread(new MyThread(handler)).start();
		// title is set here, after the thread starts, but before the handler or any row post uses
		// it, because those run on the main looper only after onCreate returns.
		initTitle();

		View view=findViewById(R.id.bottom);
		final EditText e1=(EditText) view.findViewById(com.android.oa.pa.R.id.editText1);
		e1.setText(nowPage+"");
		Button t1=(Button) view.findViewById(R.id.button3);
		t1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// nowPage-1==0 means page 1 is showing. On page 3, say, nowPage becomes 2, and
				// initData later reads that value.
				if(nowPage-1==0){
					Toast.makeText(GongGaoTongZhi.this, "已经是第一页！", Toast.LENGTH_SHORT).show();
				}else{
					nowPage--;
					// Rows still arriving from the older load fail the sequence check in initData
					// and are dropped.
					list.clear();
					ca.notifyDataSetChanged();
					title.startLogNoF();
					new Thread(new MyThread(handler)).start();
					e1.setText(nowPage+"");
				}
			}

		});
		Button t2=(Button) view.findViewById(R.id.Button01);
		t2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				nowPage++;
				list.clear();
				ca.notifyDataSetChanged();
				title.startLogNoF();
				new Thread(new MyThread(handler)).start();
				e1.setText(nowPage+"");
			}

		});
		TextView t3=(TextView) view.findViewById(R.id.button2);
		t3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				int page;
				try {
					page=Integer.parseInt(e1.getText().toString());
				}catch(Exception e){
					page=1;
					Toast.makeText(GongGaoTongZhi.this, "请输入数字页！", Toast.LENGTH_SHORT).show();
				}
				// A value such as 0 only shows a toast; nowPage and the list stay unchanged.
				if(page<1){
					Toast.makeText(GongGaoTongZhi.this, "数字页不小于1！", Toast.LENGTH_SHORT).show();
				}else{
					nowPage=page;
					list.clear();
					ca.notifyDataSetChanged();
					title.startLogNoF();
					new Thread(new MyThread(handler)).start();
				}
			}

		});
	}


	/**
	 * 初始化标题
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initTwo(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load)).setTitle("公告通知");
		title.startLogNoF();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.android.oa.pa.R.id.back:
				GongGaoTongZhi.this.finish();
				break;
			default:
				break;
		}
	}

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	//分页相关变量
	int nowPage=1;
	// Sequence of the latest load, changed only on the main thread when a load starts.
	private int loadSeq = 0;

	/**
	 * Every case runs on the main thread. Codes 0 and 1 refresh the adapter, end loading and hide
	 * the no-data view if rows exist, and 1 also toasts the exception in obj. 100 ends loading,
	 * 101 shows the no-data view and 99 empties the list.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_START:
					ca.notifyDataSetChanged();
					title.clearLoading();
					if (list.size() > 0) {
						title.setNoVB(View.GONE);
					}

					break;
				case MESSAGE_ERROR:
					Exception e = (Exception) msg.obj;
					ca.notifyDataSetChanged();
					Toast.makeText(GongGaoTongZhi.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
					title.clearLoading();
					if (list.size() > 0) {
						title.setNoVB(View.GONE);
					}
					break;
				case 99://清空列表
					list.clear();
					ca.notifyDataSetChanged();
					break;
				case 100://结束加载
					title.clearLoading();
					break;
				case 101://显示无数据
					title.setNoVB(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Runs on the worker thread. A row is added only if seq still equals loadSeq when its post
	 * runs, so any newer request discards the rest of this load's rows.
	 */
	private void initData(final int seq) {
		try {
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JsonUtil tjson = appState.getJsonUtil();

			JSONObject hashmap = new JSONObject();
			// The range runs from a fixed start day to the current time, five rows per page, for
			// whatever page nowPage holds when this line runs.
			hashmap.put("startTime", "2016-09-01");
			hashmap.put("endTime", s.format(new Date()));
			hashmap.put("show_number", "5");
			hashmap.put("pageNow", nowPage+"");
			String json = tjson.head("get_notice").cond(hashmap).requestS14CentApi();
			tjson.resolveJson(json);

			while (tjson.moveToNext()) {
				String notify_id = tjson.getString(tjson.getColumnIndex("notify_id"));

				String send_user_id = tjson.getString(tjson.getColumnIndex("send_user_id"));
				String msg_title = tjson.getString(tjson.getColumnIndex("msg_title"));
				String msg = tjson.getString(tjson.getColumnIndex("msg"));
				String dept_name = tjson.getString(tjson.getColumnIndex("dept_name"));
				String send_time = tjson.getString(tjson.getColumnIndex("send_time"));
				String active_flag = tjson.getString(tjson.getColumnIndex("active_flag"));


				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(notify_id, send_user_id, msg_title, msg, dept_name, send_time, active_flag);
				// These posts share the main-looper queue with the handler, so they are handled
				// before this load's MESSAGE_START, which is sent afterwards.
				runOnUiThread(() -> {
					if (seq != loadSeq) {
						return;
					}
					list.add(c);
					ca.notifyDataSetChanged();
				});
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		// Loading ends after success or a caught failure; 101 follows if list is empty at the
		// moment of this check.
		appState.sendMsg(handler, 100);
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * Used only as a Runnable inside a new Thread. Its constructor runs on the caller's thread,
	 * the main one in each shown use, and marks this as the latest load.
	 */
	public class MyThread extends Thread {
		private Handler handler;
		private final int seq;

		public MyThread(Handler handler) {
			this.handler = handler;
			this.seq = ++loadSeq;
		}

		@Override
		public void run() {
			// MESSAGE_START is sent even after a caught failure, so the list is refreshed once
			// more.
			initData(seq);
			Message message = new Message();
			message.what = MESSAGE_START;

			handler.sendMessage(message);
		}
	}

}
