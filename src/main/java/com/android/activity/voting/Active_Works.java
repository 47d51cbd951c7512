/*
 * Shows a grid of photos for one voting entry. onCreate reads user_id, voting_list_id,
 * voting_user_id and count from the launching intent, then calls get_user_vote_photo while still
 * inside onCreate. That method sends the three ids as the "get_user_vote_photo_h" request and
 * turns each returned row into an ActiveUtil. Each item is appended to list, the same list
 * instance handed to the Active_WorksA adapter beforehand.
 */
package com.android.activity.voting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.Active_WorksA;
import com.android.model.ActiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Active_Works extends Activity {
	MobileOAApp appState;
	String user_id;
	String voting_list_id;
	String voting_user_id;
	String count;
	private GridView gridview;
	Active_WorksA aw;
	ProgressDialog pd;	

	/**
	 * Shared with the adapter by reference; get_user_vote_photo only appends to it and never
	 * replaces it.
	 */
	private List<ActiveUtil> list = new ArrayList<ActiveUtil>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_works);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");	
		gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);
		aw = new Active_WorksA(this, gridview, list);
		gridview.setAdapter(aw);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		Intent i = getIntent();
		user_id = i.getStringExtra("user_id");
		voting_list_id = i.getStringExtra("voting_list_id");
		voting_user_id = i.getStringExtra("voting_user_id");
		// Copied unchanged onto every item through setCount.
		count = i.getStringExtra("count");
		this.get_user_vote_photo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void get_user_vote_photo() {	
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", user_id);
			// Appending "" turns a missing extra into the text "null" rather than a JSON null.
			hashmap.put("voting_list_id", voting_list_id + "");
			hashmap.put("voting_user_id", voting_user_id);
			String api_request = tjson
					.head("get_user_vote_photo_h")
					.cond(hashmap).requestApi();
			tjson.resolveJson(api_request);
			// These locals shadow the fields of the same names. The request above used the intent
			// values, while the loop below refers to each row's values.
			String voting_list_id = null;
			String user_id = null;
			String isAlive = null;
			String voting_user_file_id = null;
			String is_theme_photo = null;
			String photo_name = null;
			String photo_path = null;
			String caption = null;			
			// The loop walks the rows of the resolved response; an empty response leaves list
			// empty and shows no message.
			while (tjson.moveToNext()) {
				voting_list_id = tjson.getString(tjson
						.getColumnIndex("voting_list_id"));
				user_id = tjson.getString(tjson
						.getColumnIndex("user_id"));
				isAlive = tjson.getString(tjson
						.getColumnIndex("isAlive"));
				voting_user_file_id = tjson.getString(tjson
						.getColumnIndex("voting_user_file_id"));
				is_theme_photo = tjson.getString(tjson
						.getColumnIndex("is_theme_photo"));
				photo_name = tjson.getString(tjson
						.getColumnIndex("photo_name"));
				photo_path = tjson.getString(tjson
						.getColumnIndex("photo_path"));
				caption = tjson.getString(tjson
						.getColumnIndex("caption"));
				ActiveUtil c = new ActiveUtil(voting_list_id, isAlive,
						 user_id, photo_name, photo_path, caption,
						 voting_user_file_id, is_theme_photo);
				c.setCount(count);
				list.add(c);
			}
		} catch (Exception e) {		
			e.printStackTrace();
			Toast.makeText(this, "数据载入失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
