/*
 * Shows the signed-in student's enrolment details and photo. onCreate opens a spinner, then calls
 * appState.sendMsg(handler, 88) at once when a seat number is already held in the shared
 * MobileOAApp state. Otherwise it starts a worker thread that fetches the student's base info,
 * stores it in that state and then sends 88. The main-looper handler turns 88 into the text block
 * and closes the spinner, and failures reach it as MESSAGE_ERROR carrying the exception. The photo
 * loads separately through the universal image loader from a signed URL built in downloadStuPic.
 */
package com.android.activity.kechengbiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.activity.appstart.MainActivity;
import com.android.oa.pa.utils.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XueJiChaXun extends Activity {
	MobileOAApp appState;
	private ImageView imageView;
	private TextView loadImgeTextView;
	ImageDownLoader loade;
	ProgressDialog pd;
	private int school_year;
	private int school_term;
	/**
	 * Text shown in tv_msg; case 88 appends to it rather than replacing it, starting from empty.
	 */
	String print = "";
	/**
	 * Set in downloadStuPic from the current time in milliseconds cast to int, then used both as a
	 * query parameter and as input to the sign.
	 */
	private int timestamp;
	/**
	 * Appended after school id and account id before the inner MD5 in downloadStuPic, so any other
	 * value yields a different sign.
	 */
	private String yanba = "YOUR_SIGN_SALT"; // 验证 set_school_id set_account_id
											// timestamp
	Button back;
	TextView title;
	private TextView tv_msg;
	ArrayList<HashMap<String, Object>> ClassItem;
	DisplayImageOptions options;
	static Context ctx = null;

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	/**
	 * Bound to the main looper so the worker thread can hand results here and the views are
	 * updated on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				// msg.obj must carry the Exception, as initStudentInfomation sends it through
				// obtainMessage.
				Exception e = (Exception) msg.obj;
				Toast.makeText(XueJiChaXun.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 88:
				// The four fields come from the shared app state, so they must be stored there
				// before 88 is sent, either already cached or written by initStudentInfomation.
				print += "姓名：" + appState.getStudent_name() + "\n\n";
				print += "班级：" + appState.getClass_name() + "\n\n";
				print += "座号：" + appState.getSeat_no() + "\n\n";
				print += "学号：" + appState.getSchoolNo();
				tv_msg.setText(print);
				pd.dismiss();
				break;
			}

		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejichaxun);
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);

		// The same grey placeholder is shown while loading and on failure; images are cached on
		// disc only, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(com.abc.wechat.R.drawable.man_slim_grey) // 设置图片下载期间显示的图片
				.showImageOnFail(com.abc.wechat.R.drawable.man_slim_grey) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Static so ShowDialog can build dialogs from it; onDestroy clears it only if it still
		// points at this instance, so a newer instance keeps its own reference.
		ctx = this;
		loade = new ImageDownLoader(ctx);
		tv_msg = (TextView) this.findViewById(com.abc.wechat.R.id.TextView);
		imageView = (ImageView) this.findViewById(com.abc.wechat.R.id.imageView1);
		loadImgeTextView = (TextView) this.findViewById(com.abc.wechat.R.id.textView4);
		loadImgeTextView.setText("");
		// The spinner is shown before any loading starts and is closed by case 88 or by the error
		// path in initStudentInfomation.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		pd.show();
		initTitle();
		// 座号未缓存时，从服务器拉取学生信息
		if (appState.getSeat_no() != null && !(appState.getSeat_no().equals(""))) {
			// Cached path: no request is made and the handler formats whatever name, class and
			// school number the app state already holds.
			appState.sendMsg(handler, 88);
		} else {
			// The request runs off the main thread, and its results reach the screen only through
			// the handler.
			new Thread() {
				public void run() {
					initStudentInfomation();
				}
			}.start();
		}
		// Photo loading starts at once, whether or not the info request has finished; the URL
		// takes student_id from the app state.
		downloadStuPic(appState.getSchoolNo());
	}

	/**
	 * Sends year, term (as a string) and student id to get_student_base_info and copies each
	 * returned row into the app state. With several rows the last one wins, and with none the
	 * state is unchanged but 88 is still sent.
	 */
	private void initStudentInfomation() {
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("student_id", appState.getStudent_id());
			String json = tjson.head("get_student_base_info").cond(hashmap).page().requestApi();
			System.out.println("json" + json);
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String student_name = tjson.getString(tjson.getColumnIndex("student_name"));
				String school_no = tjson.getString(tjson.getColumnIndex("school_no"));
				String class_name = tjson.getString(tjson.getColumnIndex("class_name"));
				String seat_no = tjson.getString(tjson.getColumnIndex("seat_no"));
				appState.setStudent_name(student_name);
				appState.setSchoolNo(school_no);
				appState.setClass_name(class_name);
				appState.setSeat_no(seat_no);
			}
		} catch (Exception e) {
			// On any failure the error goes to the handler, the spinner closes and the method
			// returns before sending 88, so no text is shown.
			e.printStackTrace();
			handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
			pd.dismiss();
			return;
		}
		appState.sendMsg(handler, 88);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (ctx == this) {
			ctx = null;
		}
	}

	public void initTitle() {
		title = (TextView) this.findViewById(com.android.oa.pa.R.id.title);
		back = (Button) this.findViewById(com.android.oa.pa.R.id.back);
		title.setText("学籍查询");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * True when at least one activity resolves the bare action with MATCH_DEFAULT_ONLY, that is,
	 * one declaring the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * sign = MD5(timestamp + MD5(school_id + account_id + yanba)), all joined as strings; with
	 * timestamp 12345, school 7 and account 9, the inner hash covers "79" plus the salt and the
	 * outer covers "12345" plus the inner result.
	 */
	public void downloadStuPic(String schoolNo) {
		timestamp = (int) new Date().getTime();
		String imageUrl = "http://203.0.113.10:20001/api/userpic?"
				+ "school_id=" + appState.getSchool_id() + "&account_id=" + appState.getAccount_id() + "&student_id="
				+ appState.getStudent_id() + "&timestamp=" + timestamp + "&sign="
				+ Md5Utils.encrypt(timestamp + "" + Md5Utils.encrypt(appState.getSchool_id() + "" + appState.getAccount_id() + yanba));
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	/**
	 * Builds the dialog on the static ctx, so it needs a live instance; OK only closes it.
	 */
	public void ShowDialog(String msg) {
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		}).show();
	}

	/**
	 * 菜单键响应
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens MainActivity and consumes the event; other keys, back included, get
		// the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Runs stuFindExec with the stored student name, then sends MESSAGE_START to the handler it
	 * was given.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			stuFindExec(appState.getStudent_name());
			appState.sendMsg(handler, MESSAGE_START);
		}
	}

	/**
	 * Searches students by name (page 1, up to 50 rows) and accepts only a row whose name and
	 * school number both equal the app state's. On the first match it builds the text, reloads the
	 * photo and returns.
	 */
	private void stuFindExec(String uname) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("key_word", uname);
			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("seat_no");
			data.add("student_id");
			data.add("school_no");
			data.add("name");
			data.add("sex");
			data.add("enter_school_time");
			jsonUtil.head("getData", "student");
			String json = jsonUtil.cond(cond).setData(data).page(1, 50).requestApi();
			jsonUtil.resolveJson(json);
			String print = "";
			if (jsonUtil.getCode() == 0) {
				if (jsonUtil.getCount() != 0) {
					while (jsonUtil.moveToNext()) {
						String student_name = jsonUtil.getStringColumn("student_name");
						String sex = jsonUtil.getStringColumn("sex");
						String class_name = jsonUtil.getStringColumn("class_name");
						String school_no = jsonUtil.getStringColumn("school_no");
						// Keeps the first ten characters, such as a yyyy-MM-dd prefix of a longer
						// timestamp; a shorter value throws and the empty catch ends the method.
						String enter_school_time = jsonUtil.getStringColumn("enter_school_time").substring(0, 10);
						String class_id = jsonUtil.getStringColumn("class_id");
						if (appState.getStudent_name().equals(student_name) && school_no.equals(appState.getSchoolNo())) {
							print += "姓名：" + student_name + "\n";
							print += "班级：" + class_name + "\n";
							print += "座号：" + jsonUtil.getStringColumn("seat_no") + "\n";
							print += "学号：" + school_no + "\n";
							print += "入学年份：" + enter_school_time + "\n";
							System.out.println("print..." + print);
							downloadStuPic(school_no);
							return;
						}
					}
				}
			} else {
				// A non-zero code replaces the text with the server's message.
				print = jsonUtil.getMsg();
			}
			// Reached on a non-zero code or when no row matched; with no match print is empty, so
			// the text is cleared.
			tv_msg.setText(print);
		} catch (Exception e) {
		}
	}

}
