/*
 * Shows a grid of departments, loads them off the main thread, and either opens one department or
 * lets the user tick several and send to them. initData first reads departments from the local
 * database. Only when that table is empty does it fetch them with the get_dept_list_ex request and
 * write each row into the table, so later openings read the stored copy. The worker thread hands
 * its rows and status codes to the main-thread handler, which is where the shared list and the
 * adapter get changed. The top-bar refresh button deletes the stored rows, empties the list and
 * reloads, which forces the network path.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.BuMenA;
import com.android.model.BuMenUtil;
import com.android.sql.DBUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuMen extends Activity {
	private NetworkStateReceiver mNetworkStateReceiver;
	private List<BuMenUtil> list;
	private BuMenA bmadapter;
	private GridView listview;
	MobileOAApp appState;
	private int checkNum = 0;
	private View v;
	private TextView textview2,sure;
	private String info_show_type,XinXi,xiaoYuanTongXunLu,keChengBiao;
	LayoutAnimal title;
	
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper so adapter and title updates run on the UI thread. Codes 0 and 1
	 * end a load, normally or with an error toast. Code 99 empties the list before a refresh, 100
	 * stops the title animation and loading, and 101 shows the no-result view.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				bmadapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) msg.obj;
				bmadapter.notifyDataSetChanged();
				Toast.makeText(BuMen.this,
						"发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				BuMen.this.clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Loads the departments on a worker thread, then passes code 0 to the handler so the grid is
	 * refreshed and the loading indicator cleared.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			BuMen.this.initData();
			appState.sendMsg(handler, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bumen);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetworkStateReceiver, filter);
		initTitle();
		initList();
		new Thread(new MyThread(handler)).start();

		info_show_type = this.getIntent().getStringExtra("info_show_type");
		XinXi = this.getIntent().getStringExtra("XinXi");
		
		xiaoYuanTongXunLu = this.getResources().getText(R.string.xiaoYuanTongXunLu).toString();
		keChengBiao = this.getResources().getText(com.abc.oa.R.string.keChengBiao).toString();
		// Both the campus address book label and the timetable label put the screen in single-pick
		// mode. The selection counter and send bar are hidden, and a tap opens the department
		// directly, matching the branches in mOnItemClickListener.
		if(xiaoYuanTongXunLu.equals(XinXi)){
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}else if(keChengBiao.equals(XinXi)){
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; a receiver still registered when the
		// activity is destroyed is reported by Android as leaked.
		this.unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle() {
		
		title=new LayoutAnimal(this).initNoFind(
				findViewById(R.id.nofind)).initThree(
						findViewById(R.id.top)).initLoading(
								findViewById(R.id.load)).setTitle("请选择部门");
		
		title.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				// The list is still loading (on opening too): that load ends before another starts.
				if (title.isLoading())
					return;
				title.startAnimation();
				if(title.isPlay()){
					title.startLogNoF();
					// Deleting the stored rows makes the following initData find an empty table
					// and fetch the list from the server again.
					DBUtil dbUtil = new DBUtil(BuMen.this);
					dbUtil.open();
					dbUtil.deleteBuMen();
					dbUtil.close();
					// Code 99 empties the shown list on the main thread before the new load adds
					// its rows, so entries are not listed twice.
					appState.sendMsg(handler, 99);
					new Thread(new MyThread(handler)).start();
				} 
			}
		});
		title.startLogNoF();
	}

	/**
	 * Resets the list and the selection counter together, since checkNum counts the ticked rows of
	 * this list.
	 */
	public void clear() {
		list.clear();
		bmadapter.notifyDataSetChanged();
		checkNum = 0;
		textview2.setText("当前已选中" + checkNum + "项");
	}

	public void initList() {
		textview2 = (TextView) findViewById(R.id.textView2);
		v = (View) findViewById(R.id.bottom1);
		sure  = (TextView) v.findViewById(R.id.button2);

		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sure();
			}
		});
		list = new ArrayList<BuMenUtil>();
		listview = (GridView) findViewById(R.id.listView1);
		bmadapter = new BuMenA(BuMen.this, list);
		listview.setAdapter(bmadapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Joins the ticked departments into comma-separated id and name strings; with ticked rows of
	 * ids 3 and 7, dept_id becomes "3,7" and count is 2. No tick shows a prompt, exactly one opens
	 * that department's staff screen, and two or more open the message screen addressed to all of
	 * them.
	 */
	public void sure() {
		String dept_id = "", class_name = "";
		int count = 0;
		for (BuMenUtil ts : list) {
			if (ts.getIscheck() == 1) {
				if ("".equals(dept_id)) {
					class_name = ts.getDept_name();
					dept_id = ts.getDept_id();
				} else {
					class_name += "," + ts.getDept_name();
					dept_id += "," + ts.getDept_id();
				}
				count++;
			}
		}

		if (count == 0) {
			Toast.makeText(BuMen.this, "请选择部门!", Toast.LENGTH_SHORT).show();
		} else if (count == 1) {
			Intent intent = new Intent(BuMen.this, TongShi.class);
			intent.putExtra("class_id", "");
			intent.putExtra("dept_id", dept_id);
			intent.putExtra("dept_name", class_name);
			intent.putExtra("info_show_type", info_show_type);
			intent.putExtra("XinXi", XinXi);
			startActivity(intent);
		} else {
			Intent intent = new Intent(BuMen.this, FaXin.class);
			intent.putExtra("Type", "teacher_to_teacher");
			intent.putExtra("class_id", "");
			intent.putExtra("teacher_id", "");
			intent.putExtra("dept_id", dept_id);
			intent.putExtra("teacher_name", class_name);
			intent.putExtra("info_show_type", info_show_type);
			intent.putExtra("XinXi", XinXi);
			startActivity(intent);
		}
	}

	/**
	 * Runs on the worker thread, so it collects rows into a local list and leaves list and the
	 * views to the handler.
	 */
	public void initData() {
		final List<BuMenUtil> rows = new ArrayList<BuMenUtil>();
		DBUtil dbUtil = new DBUtil(BuMen.this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllBuMen();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (cursor != null) {
					BuMenUtil bmu = new BuMenUtil();
					bmu.setDept_id(cursor.getString(cursor.getColumnIndex("dept_id")));
					bmu.setDept_name(cursor.getString(cursor.getColumnIndex("dept_name")));
					bmu.setSort_no(cursor.getString(cursor.getColumnIndex("sort_no")));
					bmu.setIscheck(0);
					rows.add(bmu);
				}
			}
		} else {
			try {
				String json;
				JsonUtil tjson = appState.getJsonUtil();
				JSONObject params = new JSONObject();

				json = tjson.head("get_dept_list_ex").cond(params).requestApi();

				tjson.resolveJson(json);
				while (tjson.moveToNext()) {
					String dept_id = tjson.getString(tjson.getColumnIndex("dept_id"));
					String dept_name = tjson.getString(tjson.getColumnIndex("dept_name"));
					String sort_no = tjson.getString(tjson.getColumnIndex("sort_no"));
					BuMenUtil bma = new BuMenUtil(dept_id, dept_name, sort_no, 0);
					dbUtil.createBuMen(dept_id, dept_name, sort_no);
					rows.add(bma);
				}

			} catch (Exception e) {
				// If parsing fails partway, rows already read stay in rows and in the database.
				// Error code 1 is sent, and the method still goes on to close the cursor and
				// publish what it has.
				appState.sendMsg(handler, 1, e);
			}
		}
		cursor.close();
		dbUtil.close();
		// Adding on the main thread keeps the adapter's list from changing while the grid is
		// reading it.
		handler.post(new Runnable() { public void run() { list.addAll(rows); bmadapter.notifyDataSetChanged(); } });

		appState.sendMsg(handler, 100);
		// An empty result, including a failed fetch that produced no rows, shows the no-result
		// view through code 101.
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			BuMenA.ViewHolder holder = (BuMenA.ViewHolder) v.getTag();
			BuMenUtil tsu = (BuMenUtil) list.get(position);

			if (xiaoYuanTongXunLu.equals(XinXi)) {
				Intent intent = new Intent(BuMen.this, TongShi.class);
				intent.putExtra("class_id", "");
				intent.putExtra("dept_id", tsu.getDept_id());
				intent.putExtra("dept_name", tsu.getDept_name());
				intent.putExtra("info_show_type", info_show_type);
				intent.putExtra("XinXi", XinXi);
				startActivity(intent);
			}else if(keChengBiao.equals(XinXi)){
				Intent intent = new Intent(BuMen.this, TongShi.class);
				intent.putExtra("dept_id", tsu.getDept_id());
				intent.putExtra("dept_name", tsu.getDept_name());
				intent.putExtra("XinXi", XinXi);
				startActivity(intent);
			}else{
				// Flips the row's ischeck flag between 0 and 1, keeps checkNum in step, and
				// recolours the tapped cell through its view holder; sure() later reads exactly
				// these flags.
				if (tsu.getIscheck() == 0) {
					tsu.setIscheck(1);
					checkNum++;
					holder.image.setBackgroundResource(R.drawable.bumen_blue);
					holder.image1.setVisibility(View.VISIBLE);
				} else {
					tsu.setIscheck(0);
					checkNum--;
					holder.image.setBackgroundResource(R.drawable.bumen_grey);
					holder.image1.setVisibility(View.GONE);
				}
				textview2.setText("当前已选中" + checkNum + "项");
			}
		}
	};
}
