package com.abc.xxzh.model.json.bean;

import android.content.Context;
import android.os.Handler;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * One conduct evaluation of a student (getData, tableName dy_get_eva_detail): item name, score,
 * date and the evaluating teacher.
 */
public class DeYuBean {
	private String dsp_name;
	private String score;
	private String eva_date;
	private String eva_user_name;

	public DeYuBean() {
	}

	/**
	 * Adds to list the evaluations of eva_object for the class class_no or the student stu_no
	 * (an empty value is no filter). Blocking: call it off the UI thread. A server error is thrown.
	 */
	public static void manageInfo(String eva_object, String class_no, String stu_no, List<DeYuBean> list,
			MobileOAApp appState) throws Exception {
		JsonUtil tjson = appState.getJsonUtil();
		JSONObject hashmap = new JSONObject();
		hashmap.put("eva_object", eva_object);
		hashmap.put("class_no", class_no);
		hashmap.put("stu_no", stu_no);
		String json = tjson.head("getData", "get_eva_detail").cond(hashmap).page().requestApi();
		tjson.resolveJson(json);
		while (tjson.moveToNext()) {
			DeYuBean d = new DeYuBean();
			d.setDsp_name(tjson.getStringColumn("dsp_name"));
			d.setScore(tjson.getStringColumn("score"));
			d.setEva_date(tjson.getStringColumn("eva_date"));
			d.setEva_user_name(tjson.getStringColumn("eva_user_name"));
			list.add(d);
		}
	}

	/**
	 * Logs in again on a worker thread (JsonUtil.loginRequest with the login account and password),
	 * so that a score is sent with a fresh session. Posts 0 when it starts, 2 when done, 1 (with
	 * the Exception) on an error. Requests of these threads take turns on the shared JsonUtil.
	 */
	public static void loginApiThread(Context context, final Handler handler, final MobileOAApp appState) {
		new Thread() {
			@Override
			public void run() {
				appState.sendMsg(handler, 0);
				try {
					JsonUtil tjson = appState.getJsonUtil();
					synchronized (tjson) {
						tjson.loginRequest(appState.getUserName(), appState.getUserPwd());
					}
					appState.sendMsg(handler, 2);
				} catch (Exception e) {
					appState.sendMsg(handler, 1, e);
				}
			}
		}.start();
	}

	/**
	 * Sends one assessment score on a worker thread (appendData, tableName dy_upload_eva_data_m):
	 * for the class class_id (eva_object "2") when it is not empty, else for the student school_no
	 * (eva_object "1"); item itemCode, score, evaluated by the user. Posts 0 when it starts, 2 when
	 * the server took it, 1 (with the Exception, whose message is the server's msg) otherwise.
	 */
	public static void deyuKeheSendThread(final String class_id, final String school_no, final String itemCode,
			final String score, Context context, final Handler handler, final MobileOAApp appState) {
		new Thread() {
			@Override
			public void run() {
				appState.sendMsg(handler, 0);
				try {
					JsonUtil tjson = appState.getJsonUtil();
					synchronized (tjson) {
						JSONObject cond = new JSONObject();
						cond.put("eva_object", "".equals(class_id) ? "1" : "2");
						cond.put("class_id", class_id);
						cond.put("stu_no", school_no);
						cond.put("item_id", itemCode);
						cond.put("score", score);
						cond.put("eva_user_id", appState.getUser_id());
						String json = tjson.head("appendData", "upload_eva_data_m").cond(cond).requestApi();
						tjson.resolveJson(json);
					}
					appState.sendMsg(handler, 2);
				} catch (Exception e) {
					appState.sendMsg(handler, 1, e);
				}
			}
		}.start();
	}

	public String getDsp_name() {
		return dsp_name;
	}

	public void setDsp_name(String dsp_name) {
		this.dsp_name = dsp_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getEva_date() {
		return eva_date;
	}

	public void setEva_date(String eva_date) {
		this.eva_date = eva_date;
	}

	public String getEva_user_name() {
		return eva_user_name;
	}

	public void setEva_user_name(String eva_user_name) {
		this.eva_user_name = eva_user_name;
	}
}
