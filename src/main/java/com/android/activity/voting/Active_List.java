/*
 * Lists voting activities fetched from the server and, in the mode picked by the Type extra, lets
 * the user choose one. onCreate picks an adapter, then calls get_voting_list on the same thread.
 * That method fills the list both adapters share and posts progress to the main-looper handler,
 * which switches the loading and no-data views. Rows respond to clicks only when Type is 设置活动: an
 * entry with an empty user_id opens Active_Report, and any other is saved to SharedPreferences and
 * returned with result code 305. Field initializers create the handler and click listener before
 * onCreate runs, so both exist when it uses them.
 */
package com.android.activity.voting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.Active_ListA;
import com.android.adapter.Active_List_SetA;
import com.android.model.ActiveUtil;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动列表
 * @ClassName: Active_List 
 */
public class Active_List extends Activity {
	ListView listview;
	MobileOAApp appState;
	String type;
	/**
	 * get_voting_list fills this same instance in place; it is given to whichever adapter is
	 * created and indexed by click position.
	 */
	List<ActiveUtil> list = new ArrayList<ActiveUtil>();
	/**
	 * Only one of these two adapters is created per instance, chosen by type, and the other stays
	 * null; that is why every use repeats the same type check.
	 */
	Active_List_SetA voteSettingAdapter;
	Active_ListA voteListAdapter;
	LayoutAnimal title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_list);
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		type = getIntent().getStringExtra("Type");
		initTitle();
		listview = (ListView) findViewById(R.id.listView1);
		// This id comes from the com.android.oa.pa R class, not the one imported above.
		final Button back = (Button) this.findViewById(com.android.oa.pa.R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		// Only this mode registers the click listener, so in the other mode tapping a row does
		// nothing.
		if ("设置活动".equals(type)) {
			voteSettingAdapter = new Active_List_SetA(this, list);
			listview.setAdapter(voteSettingAdapter);
			listview.setOnItemClickListener(mOnItemClickListener);
		} else {
			voteListAdapter = new Active_ListA(this, list);
			listview.setAdapter(voteListAdapter);
		}
		get_voting_list();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initLoading(findViewById(R.id.load));
		// The screen starts in the loading state until message 100 clears it.
		title.startLogNoF();
	}

	/**
	 * Each row is read by column name. An exception stops parsing, but rows already added are
	 * kept. Message 100 is always sent. On failure MESSAGE_ERROR follows it; otherwise 101 is
	 * sent only for an empty list. Both go to the main looper in that order, so 101 runs second
	 * and shows the no-data view again.
	 */
	public void get_voting_list() {
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The condition object carries the current school and user ids for the
			// get_voting_list_h request.
			hashmap.put("school_id", appState.getSchool_id());
			hashmap.put("user_id", appState.getUser_id());
			String json = tjson.head("get_voting_list_h").cond(hashmap).page()
					.requestApi();
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String voting_list_id = tjson.getString(tjson
						.getColumnIndex("voting_list_id"));
				String theme = tjson
						.getString(tjson.getColumnIndex("theme"));
				String begin_time = tjson.getString(tjson
						.getColumnIndex("begin_time"));
				String end_time = tjson.getString(tjson
						.getColumnIndex("end_time"));
				String entry_rules = tjson.getString(tjson
						.getColumnIndex("entry_rules"));
				String participat_schools = tjson.getString(tjson
						.getColumnIndex("participat_schools"));
				String activity_profile = tjson.getString(tjson
						.getColumnIndex("activity_profile"));
				String isAlive =tjson.getString(tjson.getColumnIndex("isAlive"));
				String promulgator =tjson.getString(tjson.getColumnIndex("promulgator"));
				String insert_time =tjson.getString(tjson.getColumnIndex("insert_time"));
				String apply_begin_time =tjson.getString(tjson.getColumnIndex("apply_begin_time"));
				String apply_end_time =tjson.getString(tjson.getColumnIndex("apply_end_time"));
				String school_type =tjson.getString(tjson.getColumnIndex("school_type"));
				String reward =tjson.getString(tjson.getColumnIndex("reward"));
				String apply_rules =tjson.getString(tjson.getColumnIndex("apply_rules"));
				String type_id = tjson.getString(tjson.getColumnIndex("type_id"));
				String user_id = tjson.getString(tjson.getColumnIndex("user_id"));
				// All seventeen fields are read as strings and passed in the constructor's order,
				// which differs from the read order: user_id and type_id come first.
				ActiveUtil activeUtil = new ActiveUtil(user_id, type_id, voting_list_id, theme,
						begin_time, end_time, entry_rules,
						participat_schools, activity_profile,isAlive,promulgator,insert_time,apply_begin_time,apply_end_time,
						school_type,reward,apply_rules);
				list.add(activeUtil);
			}
		} catch (Exception e) {
			e.printStackTrace();
			appState.sendMsg(handler, 100);
			// Wrapping e.toString() gives a non-null message, which the MESSAGE_ERROR case needs;
			// an exception such as a NullPointerException can have a null getMessage.
			handler.obtainMessage(MESSAGE_ERROR, new Exception(e.toString())).sendToTarget();
			// Returning here skips the second 100 and the empty-list check.
			return;
		}
		appState.sendMsg(handler, 100);
		// For example, zero rows sends 100 and then 101, so the no-data view ends up visible,
		// while three rows send only 100.
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	// List Item的点击事件
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position is used directly as an index into list, the same list the settings adapter
			// shows.
			ActiveUtil utils = list.get(position);
			if ("设置活动".equals(type)) {
				// The toast text treats an empty user_id as not yet signed up; Active_Report opens
				// for that voting_list_id and this screen closes.
				if("".equals(utils.getUser_id())){
					Toast.makeText(Active_List.this, "对不起，你尚未报名.",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(Active_List.this,
							Active_Report.class);
					i.putExtra("voting_list_id", utils.getVoting_list_id());
					startActivity(i);
					finish();
				}else{
					// commit writes the chosen id and theme synchronously, so they are stored
					// before finish returns control to the caller.
					SharedPreferences shareCount = getSharedPreferences(
							"perference", MODE_PRIVATE);
					SharedPreferences.Editor editor = shareCount.edit();
					editor.putString("voting_list_id", utils.getVoting_list_id());
					editor.putString("theme", utils.getTheme());
					editor.commit();
					Toast.makeText(Active_List.this, "设置活动成功!",
							Toast.LENGTH_SHORT).show();
					Intent intent = getIntent();
					// 305 goes back as the result code, with this activity's own launch intent as
					// the result data.
					setResult(305, intent);
					finish();
				}
			}
		}
	};

	/**
	 * MESSAGE_START is never sent by this class. MESSAGE_ERROR is sent when loading the list
	 * fails and expects msg.obj to be an Exception whose message is not null.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	// 刷新列表并更新加载/无数据提示
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				if ("设置活动".equals(type)) {
					voteSettingAdapter.notifyDataSetChanged();
				} else {
					voteListAdapter.notifyDataSetChanged();
				}
				title.clearLoading();
				break;
			// The adapter is refreshed so that rows parsed before the failure appear, and then the
			// error text is shown in a toast.
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				if ("设置活动".equals(type)) {
					voteSettingAdapter.notifyDataSetChanged();
				} else {
					voteListAdapter.notifyDataSetChanged();
				}
				Toast.makeText(Active_List.this,
						"发生错误!" + e.getMessage().toString(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			// Hides the no-data view and ends the loading state but does not refresh the adapter.
			case 100:
				title.setNoVB(View.GONE);
				title.clearLoading();
				break;
			// Only makes the no-data view visible; the loading state stays as message 100 left it.
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};
}
