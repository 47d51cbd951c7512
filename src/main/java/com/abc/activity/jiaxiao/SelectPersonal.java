/*
 * Lets a teacher tick, from one flat list, which students of their classes get a class notice. A
 * worker thread loads the classes through NoticeData.students and hands them to the UI thread
 * through the handler, and only then are the rows built. Students chosen on an earlier visit are
 * read from the shared OnlyAllBean. OK writes the new choice back there before reopening the
 * compose screen, so both that screen and the next visit see it.
 */
package com.abc.activity.jiaxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Student picker of the class notice (FaqiTongzhi, extras biaoti, content, huizhi, duanxin): the
 * students of the teacher's classes, the ones chosen before ticked. OK keeps each class with its
 * students and the ticked ones in OnlyAllBean.banjilist, every ticked student in selectlistall, and
 * opens FaqiTongzhi again with name "2" and the same extras.
 */
public class SelectPersonal extends BaseActivity implements View.OnClickListener {
	private MobileOAApp appState;
	private ListView listView;
	/**
	 * Classes with their students; replaced by the loading thread, and on OK each one's selectlist
	 * is rewritten and the list copied into OnlyAllBean.banjilist.
	 */
	private List<BanJiStudentsBean> banji = new ArrayList<BanJiStudentsBean>();
	/** The rows: every student of every class, in class order. */
	private List<BanJiMingDanBeana> rows = new ArrayList<BanJiMingDanBeana>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 means the classes loaded; any other message carries the exception's text,
			// shown as a toast.
			if (msg.what == 1) {
				show();
			} else {
				appState.makeText(SelectPersonal.this, String.valueOf(msg.obj));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_pick);
		appState = (MobileOAApp) getApplicationContext();
		((TextView) findViewById(R.id.title)).setText("选择学生");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.notify_ok).setOnClickListener(this);
		findViewById(R.id.notify_count).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.notify_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The request runs off the UI thread, and the list is only filled once message 1 reaches
		// the handler.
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

	private void show() {
		// The student ids ticked last time, taken from each class's selectlist; a class with no
		// choice holds null there, so it is skipped.
		List<String> chosen = new ArrayList<String>();
		for (BanJiStudentsBean c : OnlyAllBean.getInstance().banjilist) {
			if (c.getSelectlist() != null) {
				for (BanJiMingDanBeana s : c.getSelectlist()) {
					chosen.add(s.getStudent_id());
				}
			}
		}
		// rows and names are filled in the same order, so row i of the list is rows.get(i); for
		// class "3A" and student "Li" the label reads "3A Li".
		List<String> names = new ArrayList<String>();
		for (BanJiStudentsBean c : banji) {
			for (BanJiMingDanBeana s : c.getList()) {
				rows.add(s);
				names.add(c.getClass_name() + " " + s.getStudent_name());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < rows.size(); i++) {
			// A row is ticked when its student id was in an earlier choice, e.g. an id kept from
			// the last OK.
			listView.setItemChecked(i, chosen.contains(rows.get(i).getStudent_id()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Back leaves OnlyAllBean as it was, so the earlier choice stays.
			finish();
		} else if (v.getId() == R.id.notify_ok) {
			OnlyAllBean all = OnlyAllBean.getInstance();
			// The flat list is rebuilt from scratch, so students unticked now drop out of it.
			all.selectlistall.clear();
			for (BanJiStudentsBean c : banji) {
				List<BanJiMingDanBeana> select = new ArrayList<BanJiMingDanBeana>();
				for (BanJiMingDanBeana s : c.getList()) {
					// rows holds the students in the order of the list rows, so a student's index
					// in rows is its row position.
					boolean on = listView.isItemChecked(rows.indexOf(s));
					if (on) {
						select.add(s);
						all.selectlistall.add(s);
					}
				}
				// A class with no ticked student gets null, the same value show() skips.
				c.setSelectlist(select.isEmpty() ? null : select);
			}
			all.banjilist.clear();
			all.banjilist.addAll(banji);
			// Name "2" tells the compose screen it is returning from this picker; this screen then
			// closes.
			startActivity(NoticeData.compose(this, "2"));
			finish();
		}
	}
}
