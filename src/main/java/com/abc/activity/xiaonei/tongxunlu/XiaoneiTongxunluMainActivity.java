package com.abc.activity.xiaonei.tongxunlu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The "people" page inside TongxunluXiaonei (extras id, name, flag): every staff member of the
 * school (get_dept_user_list of all departments), the ones chosen before ticked. Ticking one adds
 * it to OnlyAllBean.bumen_beanlist and personalcontentList (the recipients FaqiTongzhi reads);
 * unticking removes it.
 */
public class XiaoneiTongxunluMainActivity extends BaseActivity {
	/** The count line of the page shown last. */
	private static TextView countView;

	private MobileOAApp appState;
	private ListView listView;
	private List<BumenPersonBean> staff = new ArrayList<BumenPersonBean>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				show();
			} else {
				appState.makeText(XiaoneiTongxunluMainActivity.this, String.valueOf(msg.obj));
			}
		}
	};

	/** Shows on the people page how many recipients are chosen (people and wholly chosen departments' members); page is the picker's current tab. */
	public static void settext(int page) {
		if (countView != null) {
			OnlyAllBean all = OnlyAllBean.getInstance();
			countView.setText("已选择 " + all.bumen_beanlist.size() + " 人, " + all.bumenlist.size() + " 个部门");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_pick);
		appState = (MobileOAApp) getApplicationContext();
		findViewById(R.id.notify_bar).setVisibility(View.GONE);
		countView = (TextView) findViewById(R.id.notify_count);
		listView = (ListView) findViewById(R.id.notify_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnlyAllBean all = OnlyAllBean.getInstance();
				BumenPersonBean p = staff.get(position);
				remove(all.bumen_beanlist, p.getTeacher_id());
				remove(all.personalcontentList, p.getTeacher_id());
				p.setIscheck(listView.isItemChecked(position) ? 1 : 0);
				if (p.getIscheck() == 1) {
					all.bumen_beanlist.add(p);
					all.personalcontentList.add(p);
				}
				settext(0);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The two pages of TongxunluXiaonei load at the same time through the one JsonUtil.
				JsonUtil jsonUtil = appState.getJsonUtil();
				synchronized (jsonUtil) {
					load(jsonUtil);
				}
			}
		}).start();
	}

	private void load(JsonUtil jsonUtil) {
		try {
			staff = staff(jsonUtil);
			appState.sendMsg(handler, 1);
		} catch (Exception e) {
			appState.sendMsg(handler, 2, e.getMessage());
		}
	}

	/** get_dept_user_list of all departments: the school's staff, unticked (also TongxunluBumen's). */
	public static List<BumenPersonBean> staff(JsonUtil jsonUtil) throws Exception {
		JSONObject cond = new JSONObject();
		cond.put("dept_id", "");
		jsonUtil.resolveJson(jsonUtil.head("get_dept_user_list").cond(cond).page(1, 1000).requestApi());
		List<BumenPersonBean> list = new ArrayList<BumenPersonBean>();
		while (jsonUtil.moveToNext()) {
			list.add(new BumenPersonBean(jsonUtil.getStringColumn("teacher_id"),
					jsonUtil.getStringColumn("teacher_name"), jsonUtil.getStringColumn("dept_id")));
		}
		return list;
	}

	private void show() {
		OnlyAllBean all = OnlyAllBean.getInstance();
		all.xiaoneilist.clear();
		all.xiaoneilist.addAll(staff);
		all.personalcontentLista.clear();
		all.personalcontentLista.addAll(staff);
		List<String> names = new ArrayList<String>();
		for (BumenPersonBean p : staff) {
			names.add(p.getTeacher_name());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < staff.size(); i++) {
			for (BumenPersonBean c : all.bumen_beanlist) {
				if (c.getTeacher_id().equals(staff.get(i).getTeacher_id())) {
					staff.get(i).setIscheck(1);
					listView.setItemChecked(i, true);
				}
			}
		}
		settext(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countView = null;
	}

	private static void remove(List<BumenPersonBean> list, String teacher_id) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (teacher_id.equals(list.get(i).getTeacher_id())) {
				list.remove(i);
			}
		}
	}
}
