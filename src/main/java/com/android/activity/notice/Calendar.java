/*
 * Lists school calendar rows (week, dates and agenda) for the current year and term. Each load
 * runs on a MyThread that queries get_school_calendar, collects rows in a local list and posts
 * them to the main thread. There they are appended to the adapter's list only if no newer load has
 * started. loadGeneration is the shared counter: each MyThread takes the next value when
 * constructed, and the refresh button empties the list before starting a new one. Codes 100 and
 * 101 end the loading animation and show the empty-result view.
 */
package com.android.activity.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.CalendarA;
import com.android.model.CalendarUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Calendar extends Activity implements View.OnClickListener {
	private ListView listview;
	private Button back;
	MobileOAApp appState;
	ProgressDialog pd;
	private NetworkStateReceiver mNetworkStateReceiver;

	private CalendarA ca;

	List<CalendarUtil> list;
	/**
	 * Incremented in the MyThread constructor and compared in the posted Runnable, both on the
	 * main thread, so a slower earlier request cannot append stale rows after a refresh.
	 */
	int loadGeneration;

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by MyThread after initData finishes.
			case 0:
				ca.notifyDataSetChanged();
				title.clearLoading();
				break;
			// 设置空了数据源
			case 99:
				// Dispatched synchronously from rightBtnClick, so the list is already empty when
				// the new thread starts.
				list.clear();
				ca.notifyDataSetChanged();
				break;

			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				ca.notifyDataSetChanged();
				Toast.makeText(Calendar.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			// 结束加载动画
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			// Shows the no-data view; sent whenever a load produced no rows, including a failed
			// one.
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		back = (Button) this.findViewById(com.android.oa.pa.R.id.back);
		back.setOnClickListener(this);
		list = new ArrayList<CalendarUtil>();
		ca = new CalendarA(this, list);
		listview = (ListView) this.findViewById(R.id.listView1);
		listview.setAdapter(ca);

		// The receiver drives the netConnect view and must be unregistered in onDestroy.
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		// Messages from the thread are handled on the main looper only after onCreate returns, so
		// title is set by initTitle before any case uses it.
		new Thread(new MyThread(handler)).start();
		initTitle();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initThree(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setTitle("校历");
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Reloads only when isPlay reports true after startAnimation.
				if (title.isPlay()) {
					title.startLogNoF();
					// dispatchMessage runs handleMessage right away on this thread instead of
					// queueing it.
					handler.dispatchMessage(handler.obtainMessage(99));
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		title.startLogNoF();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	LayoutAnimal title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.android.oa.pa.R.id.back:
			this.finish();
			break;
		}
	}

	/**
	 * Runs on the worker thread. After an exception, the rows collected so far are still posted
	 * after the error message.
	 */
	private void initData(final int generation) {
		final List<CalendarUtil> rows = new ArrayList<CalendarUtil>();
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			String json = tjson.head("get_school_calendar").cond(hashmap).page().requestApi();
			System.out.println(json);
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String week = tjson.getString(tjson.getColumnIndex("week"));
				String dates = tjson.getString(tjson.getColumnIndex("dates"));
				String main_agenda = tjson.getString(tjson.getColumnIndex("main_agenda"));
				CalendarUtil c = new CalendarUtil(week, dates, main_agenda);
				rows.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		handler.post(new Runnable() {
			public void run() {
				if (generation == loadGeneration) {
					list.addAll(rows);
					ca.notifyDataSetChanged();
				}
			}
		});
		appState.sendMsg(handler, 100);
		// An empty result also shows the no-data view through code 101.
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	public class MyThread extends Thread {
		private Handler handler;
		private final int generation;

		public MyThread(Handler handler) {
			this.handler = handler;
			this.generation = ++loadGeneration;
		}

		@Override
		public void run() {
			initData(generation);
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
}
