package com.android.activity.voting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.ye.photos.Album_Record;

import org.json.JSONObject;

/**
 * Works of a voting activity the user has joined (extra voting_list_id): makes it the current
 * activity (SP perference voting_list_id and theme, as Active_List's 设置活动 does, with the theme
 * of get_voting_list_h) and opens the photo upload (Album_Record), whose voting mode sends the
 * photos to that activity.
 */
public class Active_Upload extends Activity {
	MobileOAApp appState;
	String voting_list_id;
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp) getApplicationContext();
		voting_list_id = getIntent().getStringExtra("voting_list_id");
		new Thread() {
			public void run() {
				final String theme = theme();
				handler.post(new Runnable() {
					public void run() {
						SharedPreferences.Editor editor = getSharedPreferences("perference", MODE_PRIVATE).edit();
						editor.putString("voting_list_id", voting_list_id);
						editor.putString("theme", theme);
						editor.commit();
						startActivity(new Intent(Active_Upload.this, Album_Record.class));
						finish();
					}
				});
			}
		}.start();
	}

	private String theme() {
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_id", appState.getSchool_id());
			hashmap.put("user_id", appState.getUser_id());
			tjson.resolveJson(tjson.head("get_voting_list_h").cond(hashmap).page().requestApi());
			while (tjson.moveToNext()) {
				if (voting_list_id != null && voting_list_id.equals(tjson.getStringColumn("voting_list_id"))) {
					return tjson.getStringColumn("theme");
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
