/*
 * Lists the current student's evaluation records for the current week. onCreate builds the list
 * and adapter, shows the progress dialog and runs MyThread. The worker calls getData, which gets
 * the date range from getThime and requests "get_eva_detail" with class, student number and range.
 * Rows are collected in a local list. A Runnable posted to the main-looper handler then replaces
 * list's contents and refreshes the adapter. Code 101 (no rows) or MESSAGE_SUCCESS is then passed
 * to appState.sendMsg. Every handled code dismisses the progress dialog.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AtSchoolActivity extends Activity {
	LayoutAnimal title;
	MobileOAApp appState;
	private List<DeYuBean> list;
	AtSchoolLAdapter mAdapter;
	ListView kaoqinpalistView1;
	Intent intent;
	String type = "";
	/**
	 * Message codes read by handler. The literal 101 marks an empty result and reveals the reload
	 * panel.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	public final int MESSAGE_SUCCESS = 2;
	LinearLayout error_reload;
	String begin_dt, end_dt;
	ProgressDialog pd;

	/**
	 * Passed into new Thread(...) below; since Thread is a Runnable, run() executes on that outer
	 * thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			getData();
			Message message = new Message();
			// Sent after getData returns, so the dialog is dismissed once more at the very end
			// whatever happened.
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	/**
	 * Bound to the main looper so the worker's messages and posted Runnables touch views on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				Toast.makeText(AtSchoolActivity.this,
						"发生错误!" + e.getMessage(), 0).show();
				pd.dismiss();
				break;
			case MESSAGE_SUCCESS:
				mAdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case 101:
				error_reload.setVisibility(View.VISIBLE);
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atschool_act);
		appState = (MobileOAApp) getApplication();
		appState.addActivity(this);
		intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("Type");
		}
		// A missing "Type" extra yields null; "" keeps type.equals in initTitle from throwing.
		if (type == null) {
			type = "";
		}
		initView();
		// pd must exist before the worker starts, since every handler branch calls pd.dismiss().
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		pd.show();
		new Thread(new MyThread(handler)).start();
		initTitle();

	}

	private void getData() {
		// Rows are built off the UI thread in a local list. list itself is changed only inside the
		// posted Runnable, so the adapter never sees a half-filled list.
		final List<DeYuBean> rows = new ArrayList<DeYuBean>();
		getThime();
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("class_id", appState.getClass_id());
			hashmap.put("begin_dt", begin_dt);
			hashmap.put("stu_no", appState.getSchoolNo());
			hashmap.put("eva_object", "1");
			hashmap.put("end_dt", end_dt);
			String api_request = tjson.head("getData", "get_eva_detail")
					.cond(hashmap).page().requestApi();
			tjson.resolveJson(api_request);
			if (tjson.getCount() > 0) {
				while (tjson.moveToNext()) {
					DeYuBean sxu = new DeYuBean();
					sxu.setDsp_name(tjson.getString(tjson
							.getColumnIndex("dsp_name")));
					sxu.setScore(tjson.getString(tjson
							.getColumnIndex("score")));
					sxu.setEva_date(tjson.getString(tjson
							.getColumnIndex("eva_date")));
					sxu.setEva_user_name(tjson.getString(tjson
							.getColumnIndex("eva_user_name")));
					rows.add(sxu);
					}
				}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		handler.post(new Runnable() {
			public void run() {
				list.clear();
				list.addAll(rows);
				mAdapter.notifyDataSetChanged();
			}
		});
		// Zero rows, whether from an empty response or a failure, shows the reload panel instead
		// of a success refresh.
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		} else {
			appState.sendMsg(handler, MESSAGE_SUCCESS);
		}
	}

	/**
	 * Range runs from the day after the locale's first day of week to today. Example: week starts
	 * Sunday, so begin_dt is Monday. On that Sunday itself, begin_dt is the Monday before it.
	 */
	private void getThime() {
		// Only the date part is sent, so end_dt is today with the time dropped.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long weekStart = getTimeOfWeekStart();
		// Adds one day, that is 86,400,000 ms. Example: with a Sunday-first week on a Wednesday,
		// Sunday 00:00 becomes Monday, so the range is Monday to Wednesday.
		weekStart = weekStart + 1000 * 60 * 60 * 24;
		if (weekStart > System.currentTimeMillis()) weekStart -= 7L * 1000 * 60 * 60 * 24;
		begin_dt = sDateFormat.format(new java.util.Date(weekStart));
		end_dt = sDateFormat.format(new java.util.Date());
	}

	/**
	 * Moves today's midnight to the locale's first day of the current week and returns it in epoch
	 * milliseconds.
	 */
	public static long getTimeOfWeekStart() {
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.clear(Calendar.MINUTE);
		ca.clear(Calendar.SECOND);
		ca.clear(Calendar.MILLISECOND);
		// Set after the time fields are cleared, so the result is that day's midnight.
		ca.set(Calendar.DAY_OF_WEEK, ca.getFirstDayOfWeek());
		return ca.getTimeInMillis();
	}

	private void initView() {
		// Created before the worker starts, because the posted Runnable clears and refills this
		// list and refreshes mAdapter.
		list = new ArrayList<DeYuBean>();
		kaoqinpalistView1 = (ListView) findViewById(R.id.kaoqinpalistView1);
		mAdapter = new AtSchoolLAdapter(this, list);
		kaoqinpalistView1.setAdapter(mAdapter);
		error_reload = (LinearLayout) findViewById(R.id.error_reload);
	}

	public void initTitle() {
		title = new LayoutAnimal(this)
				.initNoFind(findViewById(com.abc.wechat.R.id.nofind))
				.initTwo(findViewById(com.abc.wechat.R.id.top));
		// The title text is set only for this exact Type; any other value keeps whatever
		// LayoutAnimal shows by default.
		if (type.equals("在校表现")) {
			title.setTitle("在校表现");
		}
	}
}
