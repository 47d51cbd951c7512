/*
 * Account entry screen that finds which schools an account belongs to and routes the user to the
 * next step. onCreate first reads the key name from the sp_demo preferences; if it holds the
 * marker value that ZhanghaoThread saves after a single-school match, the screen opens Login and
 * closes at once. Otherwise the get-class button drives the flow: select_School runs on a worker
 * thread and fills listSchoolUtil and lookupFailed, then the result is judged on the main thread.
 * Zero schools shows a popup, one school leads to Login and several lead to SelectSchool, both
 * through ZhanghaoThread, which signals handler to dismiss the progress dialog.
 */
package com.abc.activity.appstart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.utils.Poptishiwindow;
import com.abc.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Zhanghaoshuru extends BaseActivity {
	MobileOAApp appState;
	String name;
	private ImageView tvclose;
	String schoolid;
	String schoolname;
	private TextView tvgetclass;
	private EditText edphone;
	/**
	 * Schools matched for the typed account. It is cleared before each lookup, written by
	 * select_School on the worker thread and read on the main thread afterwards.
	 */
	private List<SchoolUtil> listSchoolUtil = new ArrayList<SchoolUtil>();
	private DisplayImageOptions options;
	private ProgressDialog pBar;
	/**
	 * Set by select_School when the request returns an empty string or throws. It lets the main
	 * thread tell a failed request apart from an account with no schools, since both leave the
	 * list empty.
	 */
	private boolean lookupFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghaoshuru);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		init();
		initloadimage();
		SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
		name = sp.getString("name", null);
		// The marker compared here is the value ZhanghaoThread stores under name with flag 1, so a
		// user who once matched exactly one school skips this screen on later launches.
		if ("小张".equals(name)) {
			Intent intent = new Intent(this, Login.class);
			if (listSchoolUtil.size() == 1) {
				intent.putExtra("school_id", listSchoolUtil.get(0)
						.getSchool_id());
				intent.putExtra("schoolname", schoolname);
				intent.putExtra("xuehao", edphone.getText().toString());
			}
			startActivity(intent);
			finish();
		}

	}

	// 初始化图片异步加载
	private void initloadimage() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_log) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.default_log) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	private void init() {
		edphone = (EditText) findViewById(R.id.edphone);
		tvclose = (ImageView) findViewById(R.id.tvclose);
		tvclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edphone.setText("");
			}
		});
		tvgetclass = (TextView) findViewById(R.id.tvgetclass);
		tvgetclass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset both results first so a previous lookup cannot leak into this one;
				// select_School only adds to the list.
				listSchoolUtil.clear();
				lookupFailed = false;
				// Runs on a worker thread, and the branches below run on the main thread once it
				// returns. A failed request leaves the list empty and sets lookupFailed, which shows an
				// error message instead of the popup.
				final String phone = edphone.getText().toString();
				// One lookup at a time: the button comes back when the result is shown.
				v.setEnabled(false);
				// The request runs off the main thread, and the result is read only inside
				// runOnUiThread, after select_School has returned.
				new Thread() {
					public void run() {
				select_School(phone);
				runOnUiThread(new Runnable() {
					public void run() {
						// Re-enabled before any branch, so the button returns after every outcome,
						// including an empty account or a failure.
						tvgetclass.setEnabled(true);
				System.out.println(listSchoolUtil.size());
				yingcangruanyingpan();
				// The field is read again here rather than using phone. An empty account still
				// goes through the request, but its result is then ignored in favour of the
				// empty-account message.
				if (edphone.getText().toString().length() != 0) {
					if (lookupFailed) {
						Toast.makeText(Zhanghaoshuru.this, "查询失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					} else if (listSchoolUtil.size() == 0) {
						// Only reached when the request succeeded but no row had user_type_id "2".
						Poptishiwindow d = new Poptishiwindow(
								Zhanghaoshuru.this);
						d.basepop("未找到相应学校，请跟学校负责人确认是否已登记账号。");
					} else if (listSchoolUtil.size() == 1) {
						// One school: show the spinner and let ZhanghaoThread with flag 1 open
						// Login with that school's id and name.
						pBar.show();
						try {
							Thread.sleep(1000);
							new Thread(new ZhanghaoThread(handler, 1)).start();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (listSchoolUtil.size() > 1) {
						// Two or more schools: ZhanghaoThread with flag 2 passes the whole list on
						// to SelectSchool.
						pBar.show();
						try {
							Thread.sleep(1000);
							new Thread(new ZhanghaoThread(handler, 2)).start();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (edphone.getText().toString().length() == 0) {
					Toast.makeText(Zhanghaoshuru.this, "账号不能为空",
							Toast.LENGTH_SHORT).show();
				}
					}
				});
					}
				}.start();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("账号输入");
		// The spinner cannot be closed by touching outside it; it goes away only when handler
		// receives message 16.
		pBar = new ProgressDialog(Zhanghaoshuru.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		pBar.setCanceledOnTouchOutside(false);
	}

	// 隐藏软键盘
	private void yingcangruanyingpan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard if it is showing and does nothing when it is already hidden.
		imm.hideSoftInputFromWindow(edphone.getWindowToken(), 0);
	}

	// 判断是否为手机号
	private boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 判断这个手机号已对应多少所学校
	 */
	private void select_School(String edphone) {
		// Fills listSchoolUtil from get_school_list for the given account, keeping only rows whose
		// user_type_id is "2". Any exception is logged, clears the list and sets lookupFailed.
		Log.d("TAG", "select_School");

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			String name = edphone;
			JSONObject hashmap = new JSONObject();
			hashmap.put("USERNAME", name);
			String json = jsonUtil.head("get_school_list").cond(
					hashmap).requestApiCenter();
			// A failed request returns "", which resolveJson would read as no schools.
			lookupFailed = "".equals(json);
			jsonUtil.resolveJson(json);

			// Database work and row parsing happen only when the response has rows; otherwise the
			// list stays empty.
			if (jsonUtil.getCount() > 0) {
				DBUtil dbUtil = new DBUtil(appState);
				dbUtil.open();
				dbUtil.createSchoolTable();

				Cursor cursor = dbUtil.fetchAllSchool(name, appState
						.getResources().getString(R.string.user_type_id)
						.toString()); // 查询当前有几个学校 是否重复
				String hasAddSchool = "";
				while (cursor.moveToNext()) {
					String school_name = cursor.getString(cursor
							.getColumnIndex("school_name"));
					hasAddSchool = hasAddSchool + school_name;
				}
				cursor.close();
				System.out.println("hasAddSchool...." + hasAddSchool);
				while (jsonUtil.moveToNext()) {

					String school_id = jsonUtil.getStringColumn("school_id");

					String school_name = jsonUtil.getStringColumn("school_name");
					String user_type_id = jsonUtil
							.getStringColumn("user_type_id");
					String school_type = jsonUtil.getStringColumn("school_type");
					String logo = jsonUtil.getStringColumn("logo");
					String welcom_logo = jsonUtil.getStringColumn("welcom_logo");
					String about_logo = jsonUtil.getStringColumn("about_logo");
					String copy_right = jsonUtil.getStringColumn("copy_right");
					String about_content = jsonUtil
							.getStringColumn("about_content");

					// Only rows with user_type_id "2" are kept. For example, three rows typed "2",
					// "3" and "2" leave two schools, which sends the user to SelectSchool.
					if ("2".equals(user_type_id)) {
						SchoolUtil s = new SchoolUtil(school_id, school_name,
								user_type_id, school_type, logo, welcom_logo,
								about_logo, copy_right, about_content);
						listSchoolUtil.add(s);
					}
					System.out.println(listSchoolUtil.size());
				}
				dbUtil.close();

			}

		} catch (Exception e) {
			Log.e("TAG", "select_School", e);
			// Rows added before the exception are dropped, so the main thread never sees a partial
			// list that it might treat as a real match.
			listSchoolUtil.clear();
			lookupFailed = true;
		}

	}

	/**
	 * Created while the activity is constructed, so it is tied to the main thread's looper and the
	 * dialog calls below run there even when a worker sends the message. Message 15 shows the
	 * spinner, 16 dismisses it and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("TAG", "handler:" + msg);
			switch (msg.what) {
			case 15:
				pBar.show();
				break;
			case 16:
				pBar.dismiss();
				break;
			}
		}
	};

	/**
	 * Carries the outcome chosen on the main thread: flag 1 means exactly one school and flag 2
	 * means several. It reads listSchoolUtil and edphone when it runs.
	 */
	private class ZhanghaoThread implements Runnable {
		private Handler handler;
		private int flag;

		public ZhanghaoThread(Handler handler, int flag) {
			super();
			this.handler = handler;
			this.flag = flag;
		}

		@Override
		public void run() {
			// Besides opening Login, this branch saves the marker under name together with
			// school_id, schoolname and xuehao in sp_demo, and sets the app-wide school id. The
			// saved marker is what lets onCreate skip this screen next time.
			if (flag == 1) {
				Intent intent = new Intent(Zhanghaoshuru.this, Login.class);
				intent.putExtra("school_id", listSchoolUtil.get(0)
						.getSchool_id());
				intent.putExtra("schoolname", listSchoolUtil.get(0)
						.getSchool_name());
				intent.putExtra("xuehao", edphone.getText().toString());
				startActivity(intent);
				handler.sendEmptyMessage(16);
				finish();
				SharedPreferences sp = getSharedPreferences("sp_demo",
						MODE_PRIVATE);
				sp.edit().putString("name", "小张").commit();
				sp.edit().putString("school_id",
						listSchoolUtil.get(0).getSchool_id()).commit();
				sp.edit().putString("schoolname",
						listSchoolUtil.get(0).getSchool_name()).commit();
				sp.edit().putString("xuehao", edphone.getText().toString())
						.commit();
				appState.setSchool_id(listSchoolUtil.get(0).getSchool_id());
			} else if (flag == 2) {
				startActivity(new Intent(Zhanghaoshuru.this, SelectSchool.class)
						.putExtra("list", (Serializable) listSchoolUtil)
						.putExtra("xuehao", edphone.getText().toString()));
				handler.sendEmptyMessage(16);
				finish();
			}
		}
	}

}
