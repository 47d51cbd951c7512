/*
 * Lists every student of the teacher's classes as one flat list and opens a notice to the tapped
 * student. A worker thread loads NoticeData.students and posts what 1, or what 2 with the error
 * text. The handler then flattens the classes into rows and matching labels of class name, a space
 * and student name. The picker layout is reused with its OK button and counter hidden.
 */
package com.abc.activity.jiaxiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The class contacts of the class-notice box (SearchView, extra name "1"): the students of the
 * teacher's classes; tapping one starts a notice to that student's parents (FaqiTongzhi name "1").
 */
public class BanjiTongxun extends BaseActivity {
	private MobileOAApp appState;
	private ListView listView;
	private List<BanJiStudentsBean> banji = new ArrayList<BanJiStudentsBean>();
	private List<BanJiMingDanBeana> rows = new ArrayList<BanJiMingDanBeana>();

	/**
	 * Created while the activity is built on the main thread, so it runs there; banji is written
	 * on the worker thread before the message that reads it is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<String> names = new ArrayList<String>();
				for (BanJiStudentsBean c : banji) {
					for (BanJiMingDanBeana s : c.getList()) {
						// rows and names grow together in the same order, so a list position is
						// also the index into rows that the click listener uses.
						rows.add(s);
						names.add(c.getClass_name() + " " + s.getStudent_name());
					}
				}
				listView.setAdapter(new ArrayAdapter<String>(BanjiTongxun.this, android.R.layout.simple_list_item_1, names));
			} else {
				appState.makeText(BanjiTongxun.this, String.valueOf(msg.obj));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_pick);
		appState = (MobileOAApp) getApplicationContext();
		((TextView) findViewById(R.id.title)).setText("班级通讯录");
		findViewById(R.id.notify_ok).setVisibility(View.GONE);
		findViewById(R.id.notify_count).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.notify_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BanjiTongxun.this, FaqiTongzhi.class);
				intent.putExtra("name", "1");
				intent.putExtra("studentname", rows.get(position).getStudent_name());
				intent.putExtra("student_id", rows.get(position).getStudent_id());
				// huizhi and duanxin are put as ints, the same type NoticeData.compose reads them
				// with.
				intent.putExtra("huizhi", 0);
				intent.putExtra("duanxin", 0);
				startActivity(intent);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					banji = NoticeData.students(appState);
					appState.sendMsg(handler, 1);
				} catch (Exception e) {
					appState.sendMsg(handler, 2, e.getMessage());
				}
			}
		}).start();
	}
}
