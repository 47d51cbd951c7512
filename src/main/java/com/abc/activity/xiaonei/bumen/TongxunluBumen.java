/*
 * Loads the departments and the whole staff in one worker pass, and shows the departments as a
 * multiple-choice list. The choices live in the shared OnlyAllBean, so they outlast this page and
 * can be seen by the people page and by FaqiTongzhi. The staff list is kept here only so that
 * ticking a department can copy its members into the shared recipient list. The people page's
 * count line is refreshed after each change.
 */
package com.abc.activity.xiaonei.bumen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.tongxunlu.XiaoneiTongxunluMainActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.model.BuMenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The "departments" page inside TongxunluXiaonei (extras id, name, flag): the school's departments
 * (get_dept_list_ex), the ones chosen before ticked. Ticking one adds it to OnlyAllBean.bumenlist
 * and its staff (get_dept_user_list) to bumenquanxuanlist, the recipients FaqiTongzhi reads;
 * unticking removes both.
 */
public class TongxunluBumen extends BaseActivity {
	private MobileOAApp appState;
	private ListView listView;
	/**
	 * Departments in list order; index i is row i of the list.
	 */
	private List<BuMenUtil> depts = new ArrayList<BuMenUtil>();
	/**
	 * Every staff member of the school; the members of a department are picked out of it by
	 * dept_id.
	 */
	private List<BumenPersonBean> staff = new ArrayList<BumenPersonBean>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 means both lists loaded; any other message carries the error text, shown
			// as a toast.
			if (msg.what == 1) {
				show();
			} else {
				appState.makeText(TongxunluBumen.this, String.valueOf(msg.obj));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_pick);
		appState = (MobileOAApp) getApplicationContext();
		findViewById(R.id.notify_bar).setVisibility(View.GONE);
		findViewById(R.id.notify_count).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.notify_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnlyAllBean all = OnlyAllBean.getInstance();
				BuMenUtil dept = depts.get(position);
				// The department and its members are first removed whatever the new state is, so
				// ticking twice never adds them twice; walking backwards keeps the indices still
				// to visit valid after a removal.
				for (int i = all.bumenlist.size() - 1; i >= 0; i--) {
					if (dept.getDept_id().equals(all.bumenlist.get(i).getDept_id())) {
						all.bumenlist.remove(i);
					}
				}
				for (int i = all.bumenquanxuanlist.size() - 1; i >= 0; i--) {
					if (dept.getDept_id().equals(all.bumenquanxuanlist.get(i).getDept_id())) {
						all.bumenquanxuanlist.remove(i);
					}
				}
				// The list has already toggled the row by the time this listener runs, so
				// isItemChecked gives the new state.
				dept.setIscheck(listView.isItemChecked(position) ? 1 : 0);
				if (dept.getIscheck() == 1) {
					all.bumenlist.add(dept);
					// Only staff whose dept_id matches join the recipients, e.g. all members of
					// department "7" when department "7" is ticked.
					for (BumenPersonBean p : staff) {
						if (dept.getDept_id().equals(p.getDept_id())) {
							all.bumenquanxuanlist.add(p);
						}
					}
				}
				// Updates the count line on the people page; nothing happens when that page has no
				// count view.
				XiaoneiTongxunluMainActivity.settext(1);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The two pages of TongxunluXiaonei load at the same time through the one JsonUtil.
				JsonUtil jsonUtil = appState.getJsonUtil();
				// Both requests run inside one lock on the shared JsonUtil, so the other page
				// cannot move its cursor between them.
				synchronized (jsonUtil) {
					load(jsonUtil);
				}
			}
		}).start();
	}

	private void load(JsonUtil jsonUtil) {
		try {
			// An empty condition asks for every department; each one starts unticked (0).
			jsonUtil.resolveJson(jsonUtil.head("get_dept_list_ex").cond(new JSONObject()).requestApi());
			List<BuMenUtil> d = new ArrayList<BuMenUtil>();
			while (jsonUtil.moveToNext()) {
				d.add(new BuMenUtil(jsonUtil.getStringColumn("dept_id"), jsonUtil.getStringColumn("dept_name"),
						jsonUtil.getStringColumn("sort_no"), 0));
			}
			// Reads with the same JsonUtil, under the same lock, after the department rows have
			// been read.
			staff = XiaoneiTongxunluMainActivity.staff(jsonUtil);
			// depts is set only after both requests have succeeded; on failure it stays empty and
			// the error goes to the toast.
			depts = d;
			appState.sendMsg(handler, 1);
		} catch (Exception e) {
			appState.sendMsg(handler, 2, e.getMessage());
		}
	}

	private void show() {
		OnlyAllBean all = OnlyAllBean.getInstance();
		// Publishes the full department list in OnlyAllBean.
		all.bumenBeanlist.clear();
		all.bumenBeanlist.addAll(depts);
		List<String> names = new ArrayList<String>();
		for (BuMenUtil d : depts) {
			names.add(d.getDept_name());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Rows are ticked by dept_id against the earlier choice, so a department chosen before
		// shows ticked again.
		for (int i = 0; i < depts.size(); i++) {
			for (BuMenUtil c : all.bumenlist) {
				if (c.getDept_id().equals(depts.get(i).getDept_id())) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}
}
