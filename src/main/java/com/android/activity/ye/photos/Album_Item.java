/*
 * Shows a grid of pictures for one student within a time range. It reads the student id, name,
 * count and time bounds from the launching Intent and queries the picture service through
 * TextUploadUtil. The JSON reply is parsed row by row into PictureUtil objects, which are appended
 * to the list the grid adapter was built on. Tapping a cell passes that picture's fields to
 * Album_Detail, and the handler dismisses the progress dialog on start or error messages.
 */
package com.android.activity.ye.photos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.PicturesA;
import com.android.model.PictureUtil;
import com.android.oa.pa.R;
import com.android.wrapper.TextUploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Album_Item extends Activity {

	private String student_name;
	private String count;
	private String student_id;
	MobileOAApp appState;
	private String start_time;
	private String end_time;
	private TextView text;
	private GridView gridview;
	private List<PictureUtil> list = new ArrayList<PictureUtil>();
	private PicturesA pa;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView installs the layout, so this
		// call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_item);
		// The application object supplies the school name, both service URLs and the shared JSON
		// parser used below.
		appState = (MobileOAApp) getApplicationContext();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		student_id = getIntent().getStringExtra("student_id");
		student_name = getIntent().getStringExtra("student_name");
		count = getIntent().getStringExtra("count");
		start_time = getIntent().getStringExtra("start_time");
		end_time = getIntent().getStringExtra("end_time");
		System.out.println("student_id+++++++++"+student_id);
		text = (TextView) findViewById(com.abc.oa.R.id.textView1);
		// For example, a name of "Sam" and a count of "12" give the header "Sam(12)"; a missing
		// extra prints as "null".
		text.setText(student_name+"(" + count + ")");
		System.out.println();
		gridview = (GridView) findViewById(R.id.gridview);
		// The adapter holds this same list instance, so pictures that initPicture appends are the
		// ones the grid reads.
		pa = new PicturesA(this, gridview, list);
		gridview.setAdapter(pa);
		gridview.setOnItemClickListener(mOnItemClickListener);
		initPicture();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View view) {
		finish();
	}

	public void initPicture() {
		try {
			TextUploadUtil t = new TextUploadUtil(handler);
			HashMap<String, String> hash = new HashMap<String, String>();
			// Fixed filters are user "0" and published status "1"; media type, category and
			// address are sent empty.
			hash.put("user_id", "0");
			hash.put("school", appState.getSchool_name());
			hash.put("media_type", "");
			hash.put("object", student_id);
			hash.put("category", "");
			hash.put("begin_record_time", start_time);
			hash.put("published_status", "1");
			hash.put("end_record_time", end_time);
			hash.put("record_addr","");
			String json = t.picturesQuery(hash, appState.getPicsQryUrl());
			JsonUtil tjson = appState.getJsonUtil();
			System.out.println(json);
			// resolveJson loads the reply, and then each moveToNext advances one row whose fields
			// are read by column name.
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String school = tjson.getString(tjson.getColumnIndex("school"));
				String record_addr = tjson.getString(tjson
						.getColumnIndex("record_addr"));
				String category = tjson.getString(tjson
						.getColumnIndex("category"));
				String face = tjson.getString(tjson.getColumnIndex("face"));
				String desc = tjson.getString(tjson.getColumnIndex("desc"));
				String record_time = tjson.getString(tjson
						.getColumnIndex("record_time"));
				String file_name = tjson.getString(tjson
						.getColumnIndex("file_name"));
				String upload_id = tjson.getString(tjson
						.getColumnIndex("upload_id"));
				String favour_count = tjson.getString(tjson.getColumnIndex("favour_count"));
				String download_count = tjson.getString(tjson.getColumnIndex("download_count"));
				// The thumbnail URL is the pictures base plus "s/" plus the file name, so a base
				// "B" and "a.jpg" give "Bs/a.jpg".
				PictureUtil p = new PictureUtil(school,record_addr,category,face,desc,record_time,appState.getPicsUrl()+"s/"+file_name,upload_id, favour_count, download_count);
				list.add(p);
			}
		} catch (Exception e) {
			// Failures are only printed, and any rows added before the failure stay in the list.
			e.printStackTrace();
		}

	}
	
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
	/**
	 * Bound to the main looper, so the dialog and toast calls run on the UI thread whichever
	 * thread sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				// Error messages must carry an Exception in obj, or this cast fails.
				Exception e = (Exception) msg.obj;
				Toast.makeText(Album_Item.this, "发生错误!"+e.getMessage(),
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;

			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position indexes the backing list directly, relying on the adapter showing items
			// in list order.
			PictureUtil p = list.get(position);
			Intent intent = new Intent(Album_Item.this, Album_Detail.class);
			intent.putExtra("school", p.getSchool());
			intent.putExtra("record_addr", p.getRecord_addr());
			intent.putExtra("category", p.getCategory());
			intent.putExtra("face", p.getFace());
			intent.putExtra("record_time", p.getRecord_time());
			intent.putExtra("file_name", p.getFile_name());
			intent.putExtra("desc", p.getDesc());
			intent.putExtra("upload_id",p.getUpload_id());
			startActivity(intent);
		}
	};
	
}
