/*
 * Shows a child's evaluation ratings for one period type, chosen by the "pingjia" intent extra:
 * month, week or term. onCreate builds the period entries for the title spinner, then asks banGui
 * for the criteria and lays out one row per criterion, each with a RatingBar recorded in
 * listRating under the criterion id. It then restores the last chosen period index from the
 * "pingjia" SharedPreferences. setHero marks that entry, saves it, and calls pingjia_List, which
 * fetches scores and writes them into the matching bars. The row-building step must run before
 * setHero, because setHero relies on listRating and textMonth.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.AbstractSpinerAdapter;
import com.android.adapter.SpinerPopWindow;
import com.android.model.KaoItemUtil;
import com.android.model.SpinnerUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.TopSpinnerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives period picks from the drop-down popup through onItemClick; its onClick handler does
 * nothing.
 */
public class PingJia extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener,
		View.OnClickListener {

	LayoutAnimal title;
	SpinerPopWindow mSpinerPopWindow;
	MobileOAApp appState;
	/**
	 * Holds the "pingjia" extra, which every branch compares against the three labels for month,
	 * week and term.
	 */
	String type;
	/**
	 * The grade, class and student ids may be absent from the intent; pingjia_List then uses the
	 * matching values held by the application object.
	 */
	String grade_id;
	String class_id;
	String student_id;
	LinearLayout pingjia_linear;
	/**
	 * Set only by pingjia_Month and written only in setHero's month branch, so the week and term
	 * paths never touch it.
	 */
	TextView textMonth;

	/**
	 * Criteria from the last banGui call; banGui clears it before each fetch.
	 */
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();
	/**
	 * Period entries for the popup; an entry's position equals its numeric id minus one, which is
	 * what setHero saves.
	 */
	List<SpinnerUtil> spinner = new ArrayList<SpinnerUtil>();
	/**
	 * The last selected period ids, kept as strings; "0" until setHero picks an entry.
	 */
	private String current_week = "0";
	private String current_month = "0";
	private String current_term = "0";

	/**
	 * Maps each criterion id to its RatingBar so pingjia_List can place a score by id.
	 */
	HashMap<String, RatingBar> listRating = new HashMap<String, RatingBar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia);
		type = getIntent().getStringExtra("pingjia");
		grade_id = getIntent().getStringExtra("grade_id");
		class_id = getIntent().getStringExtra("class_id");
		student_id = getIntent().getStringExtra("student_id");

		pingjia_linear = (LinearLayout) findViewById(R.id.pingjia_linear);
		appState = (MobileOAApp) getApplicationContext();
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);

		initTitle();
		title_Init();

		// Each type keeps its own saved index under its own key; the default 0 selects the first
		// entry on a first visit.
		SharedPreferences share = getSharedPreferences("pingjia", MODE_PRIVATE);
		if (type.equals("月评价")) {
			pingjia_Month();
			setHero(share.getInt("pingjia_month", 0));

		} else if (type.equals("周评价")) {
			pingjia_Week();
			setHero(share.getInt("pingjia_week", 0));
		} else if (type.equals("学期评价")) {
			pingjia_Term();
			setHero(share.getInt("pingjia_term", 0));
		}
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initFour(findViewById(com.abc.wechat.R.id.top));
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
			public void centerBtnClick() {
				showSpinWindow();
			}
		});
	}

	/**
	 * Entry ids are 1-based strings: 1 to 12 for months, 1 to 20 for weeks, and 1 and 2 for the
	 * two terms.
	 */
	public void title_Init() {
		if (type.equals("月评价")) {
			for (int i = 1; i < 13; i++) {
				SpinnerUtil s = new SpinnerUtil("第" + i + "月", i + "", 0);
				spinner.add(s);
			}
		} else if (type.equals("周评价")) {
			for (int i = 1; i < 21; i++) {
				SpinnerUtil s = new SpinnerUtil("第" + i + "周", i + "", 0);
				spinner.add(s);
			}
		} else if (type.equals("学期评价")) {
			SpinnerUtil s = new SpinnerUtil("上学期", "1", 0);
			spinner.add(s);
			SpinnerUtil s1 = new SpinnerUtil("下学期", "2", 0);
			spinner.add(s1);
		}

	}

	/**
	 * Sizes the popup to the title view's width so the list lines up under it.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * Clears the check on every entry and sets it on the chosen one, then saves id minus one. For
	 * example, week entry "5" sits at position 4, and 4 is stored, so the next launch reopens week
	 * 5. The first argument to pingjia_List is the type code, matching the banGui ids: "1" for
	 * week, "2" for month, "3" for term. The month and week branches send the application's
	 * current term, while the term branch sends the chosen term id.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerUtil s = spinner.get(pos);
			for (SpinnerUtil sp : spinner) {
				sp.setCheck(0);
			}
			s.setCheck(1);
			title.setTitleBar(s.getSpinnerTxT());
			SharedPreferences sharedPreferences = getSharedPreferences(
					"pingjia", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (type.equals("月评价")) {
				current_month = s.getSpinnerId();
				editor.putInt("pingjia_month",
						Integer.parseInt(s.getSpinnerId()) - 1);
				textMonth.setText(s.getSpinnerTxT());
				pingjia_List("2", "0", current_month, appState.getSchoolTerm()
						+ "");
			} else if (type.equals("周评价")) {
				current_week = s.getSpinnerId();
				editor.putInt("pingjia_week",
						Integer.parseInt(s.getSpinnerId()) - 1);
				pingjia_List("1", current_week, "0", appState.getSchoolTerm()
						+ "");
			} else if (type.equals("学期评价")) {
				current_term = s.getSpinnerId();
				editor.putInt("pingjia_term",
						Integer.parseInt(s.getSpinnerId()) - 1);
				pingjia_List("3", "0", "0", current_term + "");
			}
			// commit writes the preference synchronously before returning.
			editor.commit();
		}
	}

	/**
	 * Sends a get_baby_evaluate request for the chosen period and school context, then walks the
	 * result rows. Every row has two parallel comma lists: kaoping_id "7,9" with score "3,4" sets
	 * bar 7 to 3 and bar 9 to 4. Ids with no bar in listRating are skipped. When rows come back,
	 * bars that no row names keep their previous rating. Any exception shows the load-failure
	 * toast.
	 */
	public void pingjia_List(String type_id, String kaoping_week,
			String kaoping_month, String school_term) {
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("type_id", type_id);
			hashmap.put("kaoping_week", kaoping_week);
			hashmap.put("kaoping_month", kaoping_month);
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_id", appState.getSchool_id());
			hashmap.put("class_id", class_id != null ? class_id : appState.getClass_id());
			hashmap.put("grade_id", grade_id != null ? grade_id : appState.getGrade_id());
			hashmap.put("school_term", school_term);
			hashmap.put("student_id", student_id != null ? student_id : appState.getStudent_id());
			String json = tjson.head("get_baby_evaluate").cond(hashmap)
					.requestApi();
			System.out.println(json);
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String kaoping_id = tjson.getString(tjson
						.getColumnIndex("kaoping_id"));
				String score = tjson.getString(tjson.getColumnIndex("score"));
				// ids and scores come as parallel comma-separated lists
				String[] kaoping_idStr = kaoping_id.split(",");
				String[] scoreStr = score.split(",");
				for (int i = 0; i < kaoping_idStr.length; i++) {
					String kaoping = kaoping_idStr[i];
					RatingBar r = listRating.get(kaoping);
					if (r != null) {
						r.setRating(Float.parseFloat(scoreStr[i]));
					}
					System.out.println(scoreStr[i] + "");
				}
			}
			// An empty result resets every bar to 0 before the "no evaluation" toast, so scores
			// from the previous period do not linger.
			if (tjson.getCount() == 0) {
				for (Iterator<Map.Entry<String, RatingBar>> iter = listRating
						.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, RatingBar> entry = iter.next();
					entry.getValue().setRating(0);
				}
				Toast.makeText(this, "当前无评价！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "评价加载失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads criteria for the given id through a paged get_bangui_detail request. It builds one
	 * KaoItemUtil per row from the id, Maxscore, Minscore and dspName columns. Exceptions are
	 * swallowed, so the list can end up empty or partial, and the caller then lays out only its
	 * header row.
	 */
	public void banGui(String id) {
		try {
			list.clear();
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("bangui_id", id);
			String json = tjson.head("getData", "get_bangui_detail").cond(hashmap).page()
					.requestApi();
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String id1 = tjson.getString(tjson.getColumnIndex("id"));
				String Maxscore = tjson.getString(tjson
						.getColumnIndex("Maxscore"));
				String minscore = tjson.getString(tjson
						.getColumnIndex("Minscore"));
				String dspName = tjson.getString(tjson.getColumnIndex("dspName"));
				KaoItemUtil kiu = new KaoItemUtil(id1, Maxscore, minscore,
						dspName, 3);
				list.add(kiu);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the term layout: a header row whose rating bar is hidden and whose textView4 shows
	 * the column caption, followed by one row per criterion.
	 */
	private void pingjia_Term() {
		banGui("3");

		if (pingjia_linear.getChildCount() > 0) {
			pingjia_linear.removeAllViews();
		}

		// Inflated without a parent, so the layout params are set by hand before addView.
		View v = LayoutInflater.from(this).inflate(R.layout.pingjia_month, null);
		LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params_title.setMargins(0, 5, 0, 5);
		v.setLayoutParams(params_title);
		TextView t1 = (TextView) v.findViewById(com.abc.oa.R.id.textView1);
		t1.setText("学期评价指标");
		RatingBar ratingbar = (RatingBar) v.findViewById(R.id.ratingbar_Indicator);
		ratingbar.setVisibility(View.INVISIBLE);
		TextView t2 = (TextView) v.findViewById(com.abc.wechat.R.id.textView4);
		t2.setVisibility(View.VISIBLE);
		t2.setText("评价等级");
		pingjia_linear.addView(v);
		for (int i = 0; i < list.size(); i++) {
			KaoItemUtil k = list.get(i);
			View view = LayoutInflater.from(this)
					.inflate(R.layout.pingjia_month, null);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 5, 0, 5);
			view.setLayoutParams(params);
			// Each display name must contain a '|'; for example, "A|B" puts "A" in textView3 and
			// "B" in textView1.
			String[] processes = k.getDspName().split("\\|");
			TextView t0 = (TextView) view.findViewById(com.abc.wechat.R.id.textView3);
			t0.setText(processes[0]);
			TextView t = (TextView) view.findViewById(com.abc.oa.R.id.textView1);
			t.setText(processes[1]);
			RatingBar ratingbar_Indicator = (RatingBar) view
					.findViewById(R.id.ratingbar_Indicator);
			// Every bar starts at 0 with whole-step ratings until pingjia_List fills in scores.
			ratingbar_Indicator.setRating(0);
			ratingbar_Indicator.setStepSize((float) 1);
			// A duplicate criterion id replaces the earlier bar in the map, so only the later row
			// receives scores.
			listRating.put(k.getId(), ratingbar_Indicator);
			pingjia_linear.addView(view);

		}

	}

	/**
	 * Builds the same row layout as the term view, but keeps the header's textView4 as textMonth
	 * so setHero can show the selected month's label there.
	 */
	private void pingjia_Month() {
		banGui("2");

		if (pingjia_linear.getChildCount() > 0) {
			pingjia_linear.removeAllViews();
		}

		View v = LayoutInflater.from(this).inflate(R.layout.pingjia_month, null);
		LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params_title.setMargins(0, 5, 0, 5);
		v.setLayoutParams(params_title);
		TextView t1 = (TextView) v.findViewById(com.abc.oa.R.id.textView1);
		t1.setText("评价标准");
		RatingBar ratingbar = (RatingBar) v.findViewById(R.id.ratingbar_Indicator);
		ratingbar.setVisibility(View.INVISIBLE);
		textMonth = (TextView) v.findViewById(com.abc.wechat.R.id.textView4);
		textMonth.setVisibility(View.VISIBLE);

		pingjia_linear.addView(v);
		for (int i = 0; i < list.size(); i++) {
			KaoItemUtil k = list.get(i);
			View view = LayoutInflater.from(this)
					.inflate(R.layout.pingjia_month, null);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 5, 0, 5);
			view.setLayoutParams(params);
			// Same '|' split as the term view: the part before it goes to textView3 and the part
			// after it to textView1.
			String[] processes = k.getDspName().split("\\|");
			TextView t0 = (TextView) view.findViewById(com.abc.wechat.R.id.textView3);
			t0.setText(processes[0]);
			TextView t = (TextView) view.findViewById(com.abc.oa.R.id.textView1);
			t.setText(processes[1]);
			RatingBar ratingbar_Indicator = (RatingBar) view
					.findViewById(R.id.ratingbar_Indicator);
			ratingbar_Indicator.setRating(0);
			ratingbar_Indicator.setStepSize((float) 1);
			listRating.put(k.getId(), ratingbar_Indicator);
			pingjia_linear.addView(view);

		}

	}

	/**
	 * Builds the week view with the pingjia_week layout: the header uses textView2 for its
	 * caption, and each row shows the whole display name in textView1, with no '|' split.
	 */
	public void pingjia_Week() {
		banGui("1");
		if (pingjia_linear.getChildCount() > 0) {
			pingjia_linear.removeAllViews();
		}

		View v = LayoutInflater.from(this).inflate(R.layout.pingjia_week, null);
		LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params_title.setMargins(0, 5, 0, 5);
		v.setLayoutParams(params_title);
		TextView t1 = (TextView) v.findViewById(com.abc.oa.R.id.textView1);
		t1.setText("我能..");
		RatingBar ratingbar = (RatingBar) v.findViewById(R.id.ratingbar_Indicator);
		ratingbar.setVisibility(View.INVISIBLE);
		TextView t2 = (TextView) v.findViewById(com.abc.wechat.R.id.textView2);
		t2.setVisibility(View.VISIBLE);
		t2.setText("宝宝真棒");

		pingjia_linear.addView(v);
		for (int i = 0; i < list.size(); i++) {
			KaoItemUtil k = list.get(i);
			View view = LayoutInflater.from(this)
					.inflate(R.layout.pingjia_week, null);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 5, 0, 5);
			view.setLayoutParams(params);
			TextView t = (TextView) view.findViewById(com.abc.oa.R.id.textView1);
			t.setText(k.getDspName());
			RatingBar ratingbar_Indicator = (RatingBar) view
					.findViewById(R.id.ratingbar_Indicator);
			ratingbar_Indicator.setRating(0);
			ratingbar_Indicator.setStepSize((float) 1);
			listRating.put(k.getId(), ratingbar_Indicator);
			pingjia_linear.addView(view);
		}
	}

	/**
	 * Every click falls through to the default branch and returns without acting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}

}
