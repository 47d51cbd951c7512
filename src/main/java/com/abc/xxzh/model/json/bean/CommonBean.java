package com.abc.xxzh.model.json.bean;

import android.content.Context;
import android.database.Cursor;

import com.abc.oa.MobileOAApp;
import com.android.sql.DBUtil;

public class CommonBean {

	/**
	 * True when a school is saved for the account of the last login (perference/userName), as a
	 * parent (user type 3).
	 */
	public static boolean getSchoolCount(MobileOAApp appState) {
		String userName = appState.getSharedPreferences("perference", Context.MODE_PRIVATE).getString("userName", "");
		DBUtil dbUtil = new DBUtil(appState);
		dbUtil.open();
		dbUtil.createSchoolTable();
		Cursor cursor = dbUtil.fetchAllSchool(userName, "3");
		boolean has = cursor.getCount() > 0;
		cursor.close();
		dbUtil.close();
		return has;
	}
}
