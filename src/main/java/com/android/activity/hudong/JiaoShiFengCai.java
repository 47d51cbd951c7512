/*
 * Shows a teacher's profile. Name, phone and photo name come from the launching Intent, and the
 * motto and introduction text are fetched from the get_teacher_elegant API during onCreate. The
 * photo is loaded through Universal Image Loader from a URL built from the app's student picture
 * URL, and a placeholder drawable is used when no picture name is given. A click on the photo view
 * makes both text fields editable and sets the title's update action text.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.android.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JiaoShiFengCai extends Activity implements View.OnClickListener {

	private EditText edit_introduce;
	private EditText edit_maxim;
	private TextView serch_other;
	private ImageView teacher_head;
	private TextView teacher_name;
	private TextView teacher_phone;

	private String type;
	DisplayImageOptions options;

	LayoutAnimal title;
	MobileOAApp appState;
	/**
	 * A message with what 11 shows a String as a toast, 1 shows an Exception's message through
	 * JsonUtil.showErrorMsg, and 2 puts a Bitmap into the photo view. The obj must hold the
	 * matching type, or the cast throws.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 11:
				String msg = (String) message.obj;
				Toast.makeText(JiaoShiFengCai.this, msg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Exception e = (Exception) message.obj;
				JsonUtil.showErrorMsg(JiaoShiFengCai.this, e.getMessage());
				break;
			case 2:
				Bitmap response = (Bitmap) message.obj;
				teacher_head.setImageBitmap(response);
				break;
			}
		};
	};
	private String name;
	private String id;
	private String phone;
	private String teapicname;
	private List<String> pathlst = new ArrayList<String>();
	private String path = "";
	public static final String IMAGE_PATH = "My_mobileOA";

	/**
	 * Computed once when the class loads, giving My_mobileOA/images/screenshots under external
	 * storage.
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.jiaoshifengcai);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		edit_introduce = (EditText) findViewById(com.abc.wechat.R.id.edit_introduce);
		edit_maxim = (EditText) findViewById(com.abc.wechat.R.id.edit_maxim);
		teacher_head = (ImageView) findViewById(com.abc.wechat.R.id.teacher_head);
		teacher_name = (TextView) findViewById(com.abc.wechat.R.id.teacher_name);
		teacher_phone = (TextView) findViewById(com.abc.wechat.R.id.teacher_phone);
		serch_other = (TextView) findViewById(com.abc.wechat.R.id.serch_other);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.abc.wechat.R.drawable.empty)// 设置图片加载中显示的图片
				.showImageOnFail(com.abc.wechat.R.drawable.empty)// 设置加载失败时显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存到内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存到sdcard中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		serch_other.setOnClickListener(this);
		initTitle();
		Intent intent = getIntent();
		name = intent.getStringExtra("teacher_name");

		id = intent.getStringExtra("teacher_id");
		phone = intent.getStringExtra("mobile_number");
		teapicname = intent.getStringExtra("teapicname");
		teacher_name.setText(name);
		teacher_phone.setText(phone);

		// The picture base is getStuPicsUrl without its last eight characters, followed by
		// teacherpics/. A URL shorter than eight characters makes substring throw here.
		String picUrl = appState.getStuPicsUrl().substring(0,
				appState.getStuPicsUrl().length() - 8)
				+ "teacherpics/";
		// With a picture name, the loader fetches picUrl plus that name asynchronously. Without
		// one, the placeholder is set directly.
		if (teapicname == null) {
			teacher_head.setImageResource(com.abc.wechat.R.drawable.empty);
		} else {
			String mImageUrl = picUrl + teapicname;
			ImageLoader.getInstance().displayImage(mImageUrl, teacher_head, options);
		}
		qet_teacher_elegant(id);

	}

	/**
	 * 初始化标题部分
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(com.abc.wechat.R.id.top))
				.setTitle("教师风采");
	}

	/**
	 * Sends teacher_id as the only condition and runs on the calling thread, here the one running
	 * onCreate. Each row overwrites both fields, so with several rows the last one is shown. Any
	 * failure, from building the request to reading columns, is reported through
	 * JsonUtil.showErrorMsg.
	 */
	public void qet_teacher_elegant(String teacher_id) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id", teacher_id);
			String josn = jsonUtil.head("get_teacher_elegant").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(josn);
			while (jsonUtil.moveToNext()) {
				String maxim = jsonUtil.getString(jsonUtil
						.getColumnIndex("maxim"));
				String introduce = jsonUtil.getString(jsonUtil
						.getColumnIndex("introduce"));
				edit_maxim.setText(maxim);
				edit_introduce.setText(introduce);
			}
		} catch (Exception e) {
			JsonUtil.showErrorMsg(this, e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// A click on serch_other does nothing. A click on the photo sets the title's update action
		// to the save text and enables both fields for editing.
		switch (v.getId()) {
		case com.abc.wechat.R.id.serch_other:
			break;
		case com.abc.wechat.R.id.teacher_head:
			title.setUpdateTitle("保存");
			edit_introduce.setEnabled(true);
			edit_maxim.setEnabled(true);
			break;

		}

	}
}
