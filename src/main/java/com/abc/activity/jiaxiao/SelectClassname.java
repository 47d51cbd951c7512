package com.abc.activity.jiaxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.android.model.RenKeBanJiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class picker of the class notice (FaqiTongzhi, extras biaoti, content, huizhi, duanxin): the
 * teacher's classes, the ones chosen before ticked. OK puts the teacher's classes into
 * OnlyAllBean's grade slots (printList, gaoyi … chusan) and the ticked ones into gaoyia … chusana,
 * then opens FaqiTongzhi again with name "3" and the same extras.
 */
public class SelectClassname extends BaseActivity implements View.OnClickListener {
	private MobileOAApp appState;
	private ListView listView;
	private List<RenKeBanJiUtil> classes = new ArrayList<RenKeBanJiUtil>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				show();
			} else {
				appState.makeText(SelectClassname.this, String.valueOf(msg.obj));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_pick);
		appState = (MobileOAApp) getApplicationContext();
		((TextView) findViewById(R.id.title)).setText("选择班级");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.notify_ok).setOnClickListener(this);
		findViewById(R.id.notify_count).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.notify_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					classes = NoticeData.classes(appState);
					appState.sendMsg(handler, 1);
				} catch (Exception e) {
					appState.sendMsg(handler, 2, e.getMessage());
				}
			}
		}).start();
	}

	/** The classes in the grade slots; a class chosen before (in a chosen slot) starts ticked. */
	private void show() {
		OnlyAllBean all = OnlyAllBean.getInstance();
		List<String> chosen = new ArrayList<String>();
		List<String> grades = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			for (RenKeBanJiUtil c : slot(i, true)) {
				chosen.add(c.getClass_id());
			}
			slot(i, false).clear();
		}
		all.printList.clear();
		all.printList.addAll(classes);
		List<String> names = new ArrayList<String>();
		for (RenKeBanJiUtil c : classes) {
			if (!grades.contains(c.getGrade_id())) {
				grades.add(c.getGrade_id());
			}
			slot(Math.min(grades.indexOf(c.getGrade_id()), 5), false).add(c);
			names.add(c.getClass_name());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < classes.size(); i++) {
			listView.setItemChecked(i, chosen.contains(classes.get(i).getClass_id()));
		}
	}

	/** Grade slot i (0..5) of OnlyAllBean: all classes of the grade, or the chosen ones. */
	private static List<RenKeBanJiUtil> slot(int i, boolean chosen) {
		OnlyAllBean all = OnlyAllBean.getInstance();
		switch (i) {
		case 0:
			return chosen ? all.gaoyia : all.gaoyi;
		case 1:
			return chosen ? all.gaoera : all.gaoer;
		case 2:
			return chosen ? all.gaosana : all.gaosan;
		case 3:
			return chosen ? all.chuyia : all.chuyi;
		case 4:
			return chosen ? all.chuera : all.chuer;
		default:
			return chosen ? all.chusana : all.chusan;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.notify_ok) {
			for (int i = 0; i < 6; i++) {
				slot(i, true).clear();
			}
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			for (int s = 0; s < 6; s++) {
				for (RenKeBanJiUtil c : slot(s, false)) {
					int i = classes.indexOf(c);
					c.setIsCheck(checked.get(i) ? 1 : 0);
					if (checked.get(i)) {
						slot(s, true).add(c);
					}
				}
			}
			startActivity(NoticeData.compose(this, "3"));
			finish();
		}
	}
}
