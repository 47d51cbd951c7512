/*
 * Homeroom-teacher menu whose data calls in onCreate must keep their order. getClassid fills
 * classid from check_class_teacher, and getgradeid then needs classid to keep only that class's
 * grade rows in listTel. getjisu fills module_url, and CheckFunction stores a permission result in
 * ret. onClick reads these fields to build each screen's extras; when a call fails, its field
 * stays null or empty and only the tile that needs it is affected.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.oa.pa.constants.CMDConstant;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Homeroom teacher toolbox. Loads class, grade and boarding-module data during onCreate and opens
 * the matching screen for each tile, mostly by component in this app's package.
 */
public class Banzhuren extends BaseActivity implements View.OnClickListener {
	private Button back;
	private LinearLayout lnxueji, lnbanganbu, lnpinbi, lnchengji, lnjisusheng,
			lnjiaxiao;
	MobileOAApp appState;

	String classid;
	String module_url;
	private TextView title;
	/**
	 * Grade id, grade number and class id for each class row matching classid. The lnbanganbu tile
	 * reads grade_id from it.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();
	/**
	 * Permission result read by the lnjisusheng tile, which opens only when it equals 1.
	 */
	int ret;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banzhuren);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		init();
		getClassid();
		getgradeid();
		getjisu();
		ret = appState.CheckFunction(18000126);

	}

	/**
	 * 获取班级相关信息
	 */
	private void getgradeid() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("user_id", appState.getUser_id());
			String json = jsonUtil.head(CMDConstant.USER_CLASS).cond(hashmap)
					.requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String grade_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_id"));
				jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String class_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_id"));
				String grade_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_no"));
				// If getClassid found no class, classid is null and this throws. The catch below
				// logs it and leaves listTel empty.
				if (classid.equals(class_id)) {
					HashMap<String, String> hasp = new HashMap<String, String>();
					hasp.put("grade_id", grade_id);
					hasp.put("grade_no", grade_no);
					hasp.put("class_id", class_id);
					listTel.add(hasp);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取宿舍查询模块的地址
	 */
	public String getjisu() {
		// Returns the module_url of the module named "宿舍查询" and also stores it in module_url. It
		// stays null when that module is absent or the request fails; errors are logged.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();

			cond.put("client", "XZD");
			String json = jsonUtil.head("get_appModule").cond(cond)
					.requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String module_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("module_name"));
				jsonUtil.getString(jsonUtil
						.getColumnIndex("module_type"));

				jsonUtil.getString(jsonUtil
						.getColumnIndex("module_place"));
				jsonUtil.getString(jsonUtil
						.getColumnIndex("module_logo"));
				jsonUtil.getString(jsonUtil
						.getColumnIndex("module_object"));
				// When several modules share this name, the last one read wins.
				if (("宿舍查询").equals(module_name)) {
					module_url = jsonUtil.getString(jsonUtil
							.getColumnIndex("module_url"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "get_appModule failed", e);
		}
		return module_url;
	}

	private void getClassid() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();

			cond.put("user_id", appState.getUser_id());
			String json = jsonUtil.head("check_class_teacher")
					.cond(cond).requestApi();
			JSONObject jsonObject = new JSONObject(json);

			JSONArray jsonarray = jsonObject.getJSONArray("results");
			// Each row overwrites classid, so the last class_id in results is kept. With no rows
			// classid stays null, and a response that is not JSON throws into the catch.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject user = (JSONObject) jsonarray.get(i);
				classid = user.getString("class_id");

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()), e);
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("班主任工具箱");
		back = (Button) findViewById(R.id.back);
		lnjiaxiao = (LinearLayout) findViewById(R.id.lnjiaxiao);
		lnxueji = (LinearLayout) findViewById(R.id.lnxueji);
		lnbanganbu = (LinearLayout) findViewById(R.id.lnbanganbu);
		lnpinbi = (LinearLayout) findViewById(R.id.lnpinbi);
		lnchengji = (LinearLayout) findViewById(R.id.lnchengji);
		lnjisusheng = (LinearLayout) findViewById(R.id.lnjisusheng);
		lnjiaxiao.setOnClickListener(this);
		back.setOnClickListener(this);
		lnxueji.setOnClickListener(this);
		lnbanganbu.setOnClickListener(this);
		lnpinbi.setOnClickListener(this);
		lnchengji.setOnClickListener(this);
		lnjisusheng.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.lnxueji) {
			startActivity(new Intent(Banzhuren.this, StudyChaXun.class));
		} else if (v.getId() == R.id.lnbanganbu) {
			Intent intenta = new Intent(
					"com.abc.oa.GongGaoTongZhi");
			ComponentName cn = new ComponentName(getPackageName(),
					"com.android.activity.notice.GongGaoTongZhi");
			intenta.setComponent(cn);
			intenta.putExtra("name", "学生干部");
			intenta.putExtra("Type", "班级信息");
			// Every entry writes the same extra key, so the last grade_id wins. An empty listTel
			// sends no grade_id at all.
			for (int i = 0; i < listTel.size(); i++) {
				intenta.putExtra("grade_id", listTel.get(i).get("grade_id")
						.toString());

			}
			startActivity(intenta);
		} else if (v.getId() == R.id.lnpinbi) {
		} else if (v.getId() == R.id.lnchengji) {
			Intent intent = new Intent();
			// This tile names the target package explicitly, while the others use getPackageName.
			// The class_id extra may be null when no class was found.
			ComponentName cn = new ComponentName("com.android.oa",
					"com.abc.activity.score.Score_Item");
			intent.setComponent(cn);
			intent.putExtra("type", "班级成绩");
			intent.putExtra("class_id", classid);
			startActivity(intent);
		} else if (v.getId() == R.id.lnjisusheng) {
			// The permission check comes first, so a user without permission gets the
			// no-permission message even when the module address is missing.
			if (ret == 1) {
				if (module_url == null) {
					Toast.makeText(Banzhuren.this, "未获取到模块地址", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intenta = new Intent(
						"com.abc.activity.huiyi.WebviewActivity");
				ComponentName cn = new ComponentName(getPackageName(),
						"com.abc.activity.huiyi.WebviewActivity");
				intenta.setComponent(cn);
				intenta.putExtra("name", "寄宿生管理");
				// Non-null here; a missing module is handled above.
				intenta.putExtra("url", module_url);
				intenta.putExtra("title", "班级查询");
				startActivity(intenta);
			} else {
				Toast.makeText(Banzhuren.this, "你没权限", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (v.getId() == R.id.lnjiaxiao) {
			Intent intent = new Intent();
			ComponentName cn = new ComponentName(getPackageName(),
					"com.abc.activity.jiaxiao.SearchView");
			intent.setComponent(cn);
			intent.putExtra("type", "家校沟通");
			startActivity(intent);
		}
	}
}
