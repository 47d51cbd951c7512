/*
 * Lists the user's classes in an expandable list grouped by grade and remembers each grade group's
 * open or closed state in the local database. onCreate first loads grade names into info, then
 * loads classes into seven per-grade lists appended to groupInfo, and only then builds
 * NDYExAdapter over both. Group state is read through fetchGradeda when the list is built, and
 * written through IsExitUpdateNotInsernt on each group click. Request failures are posted to
 * handler, which shows them as a toast.
 */
package com.abc.activity.deyu;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.base.BaseActivity;
import com.android.model.RenKeBanJiUtil;
import com.abc.oa.R;
import com.android.wrapper.LayoutAnimal;
import com.android.sql.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewDeYu extends BaseActivity {
	ExpandableListView exListview;
	List<BanjiInfo> info = new ArrayList<BanjiInfo>();
	List<List<RenKeBanJiUtil>> groupInfo = new ArrayList<List<RenKeBanJiUtil>>();
	/**
	 * Buckets by grade_no: 1 to 6 fill gaoyi through chusan in that order, and any other value
	 * goes to other. On success, groupInfo receives the buckets in this same order.
	 */
	private List<RenKeBanJiUtil> gaoyi, gaoer, gaosan, chuyi, chuer, chusan,
			other;
	NDYExAdapter mFAdapter;
	LayoutAnimal title;
	public final int MESSAGE_ERROR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_new);

		initTitle();
		getDataRequest();
		initData();
		initView();
	}

	private void initView() {
		exListview = (ExpandableListView) findViewById(R.id.exListView);
		mFAdapter = new NDYExAdapter(this, info, groupInfo);
		exListview.setAdapter(mFAdapter);
		exListview.setGroupIndicator(null);
		// Group i is matched to info.get(i), so the grade order from getDataRequest has to line up
		// with the bucket order in groupInfo. A stored flag of 1 collapses the group; 2, or no
		// stored row (fetchGradeda returns 0), expands it.
		for (int i = 0; i < mFAdapter.getGroupCount(); i++) {
			if (fetchGradeda(String.valueOf(info.get(i).getGrade_id())) == 1) {
				exListview.collapseGroup(i);
			} else {
				exListview.expandGroup(i);
			}

		}
		exListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Runs before the list toggles the group: an expanded group is about to close, so
				// 1 is stored, otherwise 2. Returning false lets the default expand or collapse
				// still happen.
				boolean b = parent.isGroupExpanded(groupPosition);
				if (b) {
					IsExitUpdateNotInsernt(
							String.valueOf(info.get(groupPosition).getGrade_id()),
							1);
				} else {
					IsExitUpdateNotInsernt(
							String.valueOf(info.get(groupPosition).getGrade_id()),
							2);
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * 收缩状态 为1 为展开 为2
	 * 
	 * */
	private void IsExitUpdateNotInsernt(String gradeid, int flaga) {

		// fetchGraded returns "" when the grade has no stored row, which picks insert over update.
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		String studentid = fetchGraded(gradeid);
		if (!"".equals(studentid)) {
			dbUtil.updateDYGrade(gradeid, flaga); // 更新
		} else {
			dbUtil.createDYGrade(gradeid, flaga); // 插入数据库
		}
		dbUtil.close();
	}

	/**
	 * Returns the gradeid column of the last matching row, or "" when there is none; it serves
	 * only as an existence check.
	 */
	private String fetchGraded(String gradeida) {
		String gradeid = "";
		Log.i("fetchGradea", "fetchGradea");
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchDYGradea(gradeida);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				gradeid = cursor.getString(cursor.getColumnIndex("gradeid"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}

	/**
	 * Returns the flaga of the last matching row, or 0 when the grade has no stored state.
	 */
	private int fetchGradeda(String gradeida) {
		int gradeid = 0;
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchDYGradea(gradeida);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				gradeid = cursor.getInt(cursor.getColumnIndex("flaga"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}

	/**
	 * Running per-grade counters, all starting at 0 as int fields, that give each class a 1-based
	 * serial number within its grade.
	 */
	private int count, counta, countb, countc, countd, counte, countf = 0;

	private void initData() {
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		other = new ArrayList<RenKeBanJiUtil>();

		try {

			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", "" + appState.getSchoolYear());
			hashmap.put("school_term", "" + appState.getSchoolTerm());
			hashmap.put("user_id", appState.getUser_id());

			// Requests classes for the current school year, term and user. Any exception in the
			// request or parsing skips the groupInfo appends, which leaves groupInfo empty while
			// info may still hold grades.
			String json = jsonUtil.head("get_user_class").cond(hashmap)
					.page().requestApi();

			jsonUtil.resolveJson(json);

			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				int grade_no = jsonUtil.getIntColumn("grade_no");

				RenKeBanJiUtil bkju = new RenKeBanJiUtil();

				bkju.setClass_name(class_name);
				bkju.setClass_id(class_id);
				bkju.setGrade_id(grade_id);
				// The third class seen with grade_no 2 gets count 3 and lands in gaoer.
				if (grade_no == 1) {
					count++;
					bkju.setCount(count);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoyi.add(bkju);
				} else if (grade_no == 2) {
					counta++;
					bkju.setCount(counta);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoer.add(bkju);
				} else if (grade_no == 3) {
					countb++;
					bkju.setCount(countb);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaosan.add(bkju);
				} else if (grade_no == 4) {
					countc++;
					bkju.setCount(countc);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuyi.add(bkju);
				} else if (grade_no == 5) {
					countd++;
					bkju.setCount(countd);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuer.add(bkju);
				} else if (grade_no == 6) {
					counte++;
					bkju.setCount(counte);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chusan.add(bkju);
				} else {
					countf++;
					bkju.setCount(countf);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					other.add(bkju);
				}

			}
			groupInfo.add(gaoyi);
			groupInfo.add(gaoer);
			groupInfo.add(gaosan);
			groupInfo.add(chuyi);
			groupInfo.add(chuer);
			groupInfo.add(chusan);
			groupInfo.add(other);
		} catch (Exception e) {

			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);

		}
	}

	/**
	 * Bound to the main looper, and sendMessage only queues, so the error case runs after onCreate
	 * returns, by which point initView has set mFAdapter.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;

				mFAdapter.notifyDataSetChanged();

				Toast.makeText(NewDeYu.this, "发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	public void getDataRequest() {
		JsonUtil jsonUtil = appState.getJsonUtil();
		try {

			JSONObject hashmap2 = new JSONObject();// json数据
			String json = jsonUtil.head("getData", "grade").cond(hashmap2)
					.requestApi();// 请求服务器，取得服务器数据
			jsonUtil.resolveJson(json);
			// On any failure, info keeps only the grades added before it and an error is shown.
			if (jsonUtil.getCount() > 0) {
				while (jsonUtil.moveToNext()) {
					// Each grade row becomes one group header, and its grade_id is the key for
					// that group's stored open or closed flag.
					int grade_id = jsonUtil.getIntColumn("grade_id");
					String grade_name = jsonUtil.getStringColumn("grade_name");

					BanjiInfo banjiInfo = new BanjiInfo(grade_id, grade_name);
					info.add(banjiInfo);
				}
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle(
				"德育考核");

	}
}
