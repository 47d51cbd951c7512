package com.abc.activity.jiaxiao;

import android.app.Activity;
import android.content.Intent;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.model.RenKeBanJiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The teacher's classes and their students, as the class-notice pickers (SelectClassname,
 * SelectPersonal) and the class phone book (BanjiTongxun) read them (blocking: call off the UI
 * thread), and the compose screen the pickers return to.
 */
final class NoticeData {
	private NoticeData() {
	}

	/** FaqiTongzhi opened again from a picker in mode name, with the picker's extras biaoti, content, huizhi, duanxin. */
	static Intent compose(Activity picker, String name) {
		Intent intent = new Intent(picker, FaqiTongzhi.class);
		intent.putExtra("name", name);
		intent.putExtra("biaoti", picker.getIntent().getStringExtra("biaoti"));
		intent.putExtra("content", picker.getIntent().getStringExtra("content"));
		intent.putExtra("huizhi", picker.getIntent().getIntExtra("huizhi", 0));
		intent.putExtra("duanxin", picker.getIntent().getIntExtra("duanxin", 0));
		return intent;
	}

	/** get_user_class of this term: the classes the user teaches, unchecked. */
	static List<RenKeBanJiUtil> classes(MobileOAApp appState) throws Exception {
		JsonUtil jsonUtil = appState.getJsonUtil();
		JSONObject cond = new JSONObject();
		cond.put("school_year", appState.getSchoolYear());
		cond.put("school_term", appState.getSchoolTerm() + "");
		cond.put("user_id", appState.getUser_id());
		jsonUtil.resolveJson(jsonUtil.head("get_user_class").cond(cond).page().requestApi());
		List<RenKeBanJiUtil> list = new ArrayList<RenKeBanJiUtil>();
		while (jsonUtil.moveToNext()) {
			list.add(new RenKeBanJiUtil(jsonUtil.getStringColumn("class_id"), jsonUtil.getStringColumn("class_name"), 0,
					jsonUtil.getStringColumn("grade_id")));
		}
		return list;
	}

	/** Each class of classes() with its students (getData student of the class and term). */
	static List<BanJiStudentsBean> students(MobileOAApp appState) throws Exception {
		List<BanJiStudentsBean> out = new ArrayList<BanJiStudentsBean>();
		for (RenKeBanJiUtil c : classes(appState)) {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm() + "");
			cond.put("class_id", c.getClass_id());
			String json = jsonUtil.head("getData", "student").cond(cond).page(1, 200).requestApi();
			List<BanJiMingDanBeana> students = new ArrayList<BanJiMingDanBeana>();
			if (new JSONObject(json).getJSONObject("results").getInt("record_count") > 0) {
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					BanJiMingDanBeana s = new BanJiMingDanBeana();
					s.setStudent_id(jsonUtil.getStringColumn("student_id"));
					s.setStudent_name(jsonUtil.getStringColumn("student_name"));
					students.add(s);
				}
			}
			out.add(new BanJiStudentsBean(c.getClass_id(), c.getClass_name(), students));
		}
		return out;
	}
}
