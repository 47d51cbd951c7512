/*
 * Shows the scoring items of one assessment as a list and lets the user pick and submit a score
 * for an item. onCreate loads items through KaoItemUtil.initData_detail into list, turns each into
 * a row map with display text and min/max bounds, and binds the maps with a SimpleAdapter. Tapping
 * a row opens popScoreFill, whose spinner offers "0" plus every score in that row's range.
 * Confirming writes the choice back into the same row map, refreshes the list and starts the
 * DeYuBean login and submit calls. handler turns their messages into showing or hiding pd.
 */
package com.abc.activity.deyu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.model.KaoItemUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.android.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.DeYuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeYu_Result extends ListActivity {

	MobileOAApp appState;
	LayoutAnimal title;

	/**
	 * Filled by KaoItemUtil.initData_detail in onCreate; onCreate may swap an entry's min and max
	 * here.
	 */
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();

	ListView kaoHeList;
	ProgressDialog pd;

	/**
	 * Read from the launching intent; type decides whether a submit sends class_id or school_no.
	 */
	String class_id, school_no, type;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_result);
		appState = (MobileOAApp) getApplicationContext();
		kaoHeList = (ListView) findViewById(android.R.id.list);

		Bundle extras = getIntent().getExtras();
		String id = extras.getString("id");
		school_no = extras.getString("school_no");
		class_id = extras.getString("class_id");
		type = extras.getString("Type");

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		initTitle();

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		KaoItemUtil.initData_detail(id, appState, list);

		// Items with a null max score get no row; scores are parsed with Integer.parseInt, so a
		// non-numeric max or min throws NumberFormatException out of onCreate.
		for (int i = 0; i < list.size(); i++) {
			KaoItemUtil kiu = list.get(i);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ItemCode", kiu.getId());
			map.put("ItemTitle", kiu.getDspName());
			if (kiu.getMaxscore() != null) {
				// A positive max marks an added-points item: equal bounds give "加5分", otherwise
				// min 1, max 3 gives "加1分到3分".
				if (Integer.parseInt(kiu.getMaxscore()) > 0) {
					if (kiu.getMaxscore().equals(kiu.getMinscore())) {
						map.put("ItemText", "加" + kiu.getMaxscore() + "分");
					} else {
						map.put("ItemText", "加" + kiu.getMinscore() + "分到"
								+ kiu.getMaxscore() + "分");
					}
					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					map.put("ScoreItem", kiu.getMinscore());
					mylist.add(map);
				} else {
					// A max of zero or below marks a deduction, and the bounds are shown negated,
					// so min and max both -2 give "减2分".
					if (kiu.getMaxscore().equals(kiu.getMinscore())) {
						map.put("ItemText", "减"
								+ (0 - Integer.parseInt(kiu.getMinscore()))
								+ "分");
					} else {
						// Orders the pair so max is the larger: max -3, min -1 become max -1, min
						// -3, shown as "减1分到3分". The swap is also written back into the
						// KaoItemUtil.
						if (Integer.parseInt(kiu.getMaxscore()) < Integer
								.parseInt(kiu.getMinscore())) {
							String m = kiu.getMaxscore();
							String n = kiu.getMinscore();
							kiu.setMaxscore(n);
							kiu.setMinscore(m);
						}
						map.put(
								"ItemText",
								"减"
										+ (0 - Integer.parseInt(kiu
												.getMaxscore()))
										+ "分到"
										+ (0 - Integer.parseInt(kiu
												.getMinscore())) + "分");
					}
					// popScoreFill reads min, max and ScoreItem from this map; ScoreItem starts at
					// min, so the spinner first opens on the lowest score.
					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					map.put("ScoreItem", kiu.getMinscore());
					mylist.add(map);
				}
			}
		}

		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.deyu_resultm, // ListItem的XML实现
				new String[] { "ItemTitle", "ItemText", "ScoreItem" },
				new int[] { R.id.ItemTitle, R.id.ItemText, R.id.ScoreItem });

		kaoHeList.setAdapter(mSchedule);

	}

	public void initTitle() {

		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle(
				"考核内容");

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Log.i("TAG", "选中的项：" + String.valueOf(position));

		HashMap<String, String> map = (HashMap<String, String>) l
				.getItemAtPosition(position);
		String itemTitle = (String) map.get("ItemTitle");

		Log.i("TAG", "ItemTitle：" + itemTitle);

		popScoreFill(map, v);
	}

	private void popScoreFill(final HashMap<String, String> map, View view) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View v = factory.inflate(R.layout.kaohescorefill, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("设置分数");
		dialog.setView(v);

		final Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);

		System.out
				.println(" Integer.parseInt(map.get(max))"
						+ Integer.parseInt(map.get("max")));

		int max = Integer.parseInt(map.get("max"));
		int min = Integer.parseInt(map.get("min"));
		// One slot for the leading "0" plus max - min + 1 scores: min 1, max 3 gives
		// "0","1","2","3", and a deduction with min -3, max -1 gives "0","-3","-2","-1".
		int counts = max - min + 2;

		// first entry is "0", followed by every score from min to max
		String[] m = new String[counts];
		m[0] = "0";
		int k = 0;
		for (int i = Integer.parseInt(map.get("min")); i <= Integer
				.parseInt(map.get("max")); i++) {
			k++;
			m[k] = String.valueOf(i);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Because of the leading "0", a score s sits at index s - min + 1: ScoreItem "2" with min
		// 1 selects index 2. An empty or "0" ScoreItem selects index 1, the min score.
		if (map.get("ScoreItem").equals("") || map.get("ScoreItem").equals("0")) {
			spinner.setSelection(1);
		} else {
			spinner.setSelection(Integer.parseInt(map.get("ScoreItem"))
					- Integer.parseInt(map.get("min")) + 1);
		}

		dialog.setPositiveButton("设置",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Log.i("TAG", "whichButton:" + String.valueOf(whichButton));

				TextView spinTxtView = (TextView) spinner.getSelectedView();
				Log.i("TAG", spinTxtView.getText().toString());

				// Stores the choice in the row's own map, which the adapter displays, so
				// notifyDataSetChanged shows it at once. A stored "0" counts as unset, so the next
				// open starts at min.
				if (spinTxtView.getText().toString().equals("")) {
					map.put("ScoreItem", "");
				} else {
					map.put("ScoreItem", spinTxtView.getText().toString());
				}
				((SimpleAdapter) kaoHeList.getAdapter()).notifyDataSetChanged();
				// Both DeYuBean calls get the same handler. For class assessment the item is sent
				// with class_id and an empty school_no; otherwise it is sent with school_no and an
				// empty class_id.
				DeYuBean.loginApiThread(DeYu_Result.this, handler, appState);

				if ("班级考核".equals(type)) // 班级考核
					DeYuBean.deyuKeheSendThread(class_id, "", map.get("ItemCode"),
							spinTxtView.getText().toString(),
							DeYu_Result.this, handler, appState); // 班级考核提交
				else
					DeYuBean.deyuKeheSendThread("", school_no, map.get("ItemCode"),
							spinTxtView.getText().toString(),
							DeYu_Result.this, handler, appState); // 人员考核提交
				// 班级人员不同

			}
		});
		dialog.setNegativeButton("取消",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Log.i("TAG", "which:" + String.valueOf(which));

			}
		});
		dialog.show();
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// what 0 shows the progress dialog, 1 hides it and shows the Exception carried in obj,
			// and 2 only hides it.
			switch (msg.what) {
			case 0:
				pd.setMessage("数据加载中，请稍候...");
				pd.show();
				break;
			case 1:
				Exception e = (Exception) msg.obj;

				pd.hide();
				appState.showMsg(DeYu_Result.this,
						"错误信息:" + e.getMessage());

				break;
			case 2:

				pd.hide();

				break;

			}
		}
	};

}
