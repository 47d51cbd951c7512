/*
 * Models one school row with a user type, a school type, an isCheck flag and optional look fields,
 * and offers static helpers around a local school table and the "perference" preferences.
 * select_School asks the API center for the schools of an account, keeps only those of the app's
 * own user type whose school_type isn't "1", and marks with isCheck = 1 those already stored
 * locally. The result goes into a caller-owned list, and the caller's Handler is told 101 or 102.
 * add_Init_School stores one school and reset_Init_School removes one; both then set "logined" and
 * "userName".
 */
package com.abc.fjoa.model;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.sql.DBUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class SchoolUtil implements Serializable {
	private static final String TAG = SchoolUtil.class.getSimpleName();
	private String school_id;
	private String school_name;
	private String user_type_id;
	private String school_type;
	/**
	 * Set to 1 by select_School when a school of that name is already in the local table for this
	 * account and user type, otherwise left at 0.
	 */
	private int isCheck;
	private String logo;
	private String welcom_logo;
	private String about_logo;
	private String copy_right;
	private String about_content;

	public SchoolUtil(String school_id, String school_name,
					  String user_type_id, String school_type, int isCheck) {
		this.school_id = school_id;
		this.school_name = school_name;
		this.user_type_id = user_type_id;
		this.school_type = school_type;
		this.isCheck = isCheck;
	}

	/** A school of get_school_list with its look (Zhanghaoshuru passes a list of them to SelectSchool). */
	public SchoolUtil(String school_id, String school_name, String user_type_id, String school_type,
			String logo, String welcom_logo, String about_logo, String copy_right, String about_content) {
		// Delegates with isCheck 0, so the look fields are set only after the base fields.
		this(school_id, school_name, user_type_id, school_type, 0);
		this.logo = logo;
		this.welcom_logo = welcom_logo;
		this.about_logo = about_logo;
		this.copy_right = copy_right;
		this.about_content = about_content;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getSchool_type() {
		return school_type;
	}

	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}

	/**
	 * Appends to school_list without clearing it, so entries already in the list also count toward
	 * the 101/102 result sent to mHandler.
	 */
	public static void select_School(String login_edit_account,
									 List<SchoolUtil> school_list, Handler mHandler, MobileOAApp appState) {
		Log.d(SchoolUtil.TAG, "select_School");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			String name = login_edit_account;

			JSONObject params_jsonObject = new JSONObject();
			params_jsonObject.put("USERNAME", name);
			String jsonString = jsonUtil.head("get_school_list").cond(params_jsonObject).requestApiCenter(); // 接口调用
			jsonUtil.resolveJson(jsonString);
			// A count of 0 skips all parsing and leaves the list as it was.
			if (jsonUtil.getCount() > 0) {

				DBUtil dbUtil = new DBUtil(appState);
				dbUtil.open();
				dbUtil.createSchoolTable();
				// 检查学校名称
				Cursor cursor=dbUtil.fetchAllSchool(login_edit_account,appState.getResources().getString(R.string.user_type_id).toString());
				// Wraps every stored name in "\n" on both sides so the later contains() matches
				// whole names only: with "A" and "AB" stored the text is "\nA\n\nAB\n", so "A"
				// matches but "B" does not.
				String hasAddSchool="";
				while (cursor.moveToNext()) {
					String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
					hasAddSchool=hasAddSchool+"\n"+school_name+"\n";
				}
				// The cursor and database are closed before the JSON rows are read, so no database
				// handle stays open during the loop.
				cursor.close();
				dbUtil.close();
				while (jsonUtil.moveToNext()) {
					String school_id = jsonUtil.getStringColumn("school_id");
					String school_name = jsonUtil.getStringColumn("school_name");
					String user_type_id = jsonUtil.getStringColumn("user_type_id");
					String school_type = jsonUtil.getStringColumn("school_type");
					// 只显示当前用户类型的学校,忽略学校类型为1的学校
					if (appState.getResources()
							.getString(R.string.user_type_id).toString()
							.equals(user_type_id)
							&& !"1".equals(school_type)) {
						SchoolUtil s=new SchoolUtil(school_id, school_name, user_type_id,
								school_type, 0);
						// The match is by name, not by id, so a stored school with the same name
						// but another id still gets isCheck 1.
						if(hasAddSchool.contains("\n"+school_name+"\n")){
							s.setIsCheck(1);
						}
						school_list.add(s);
					}
				}
			}
		} catch (Exception e) {
		}
		// Runs after the catch as well, so the handler gets 102 for an empty list or 101 for a
		// non-empty one even when parsing stopped early on an exception.
		if (school_list.size() == 0) {
			Message message = new Message();
			message.what = 102;
			mHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 101;
			mHandler.sendMessage(message);
		}

	}

	/**
	 * The table row gets the trimmed account, while the "userName" preference gets it exactly as
	 * passed.
	 */
	public static void add_Init_School(String schoolId,String schollName,String user_type_id,String login_edit_account,MobileOAApp appState){
		DBUtil dbUtil = new DBUtil(appState);
		dbUtil.open();
		dbUtil.createSchoolTable();
		dbUtil.createSchool(schoolId,schollName,user_type_id,login_edit_account.trim());
		dbUtil.close();
		// commit() writes the preferences synchronously, so they are saved when this method
		// returns.
		final SharedPreferences share=appState.getSharedPreferences("perference", MobileOAApp.MODE_PRIVATE);
		final SharedPreferences.Editor editoruser = share.edit();
		editoruser.putBoolean("logined", true);
		editoruser.putString("userName", login_edit_account);
		editoruser.commit();
	}

	/**
	 * Removes the row through deleteAPI(schoolId) and then writes the same "logined" and
	 * "userName" preferences as add_Init_School.
	 */
	public static void reset_Init_School(String schoolId,String login_edit_account,MobileOAApp appState){
		DBUtil dbUtil = new DBUtil(appState);
		dbUtil.open();
			dbUtil.deleteAPI(schoolId);
			dbUtil.close();
			final SharedPreferences share=appState.getSharedPreferences("perference", MobileOAApp.MODE_PRIVATE);
			final SharedPreferences.Editor editoruser = share.edit();
			editoruser.putBoolean("logined", true);
			editoruser.putString("userName", login_edit_account);
			editoruser.commit();
	}
}
