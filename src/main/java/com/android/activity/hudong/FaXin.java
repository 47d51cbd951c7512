/*
 * Lets a parent write a short message to one or more teachers and posts it to the server API as a
 * signed form request. onCreate reads the recipient details from the launching Intent. It fills
 * the title and recipient fields according to the Type extra, and for one type it fetches the
 * recipient list on a worker thread. A TextWatcher caps the body at MAX_COUNT weighted units using
 * calculateLength, and the count label shows how many are left. Tapping the send button runs
 * initData, which builds the request JSON, signs it, posts it off the UI thread and, on success,
 * returns to MainActivity.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.appstart.MainActivity;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FaXin extends Activity {
	private String course_name;
	private EditText edit1;
	private EditText edit2;
	private EditText mEditText;
	private TextView mTextView;
	private LinearLayout rlayout;
	private ImageView image_wangshang;
	private ImageView image_putong;
	private RelativeLayout rlayout2;
	private RelativeLayout rlayout3;
	/**
	 * Value sent as the "type" field of the request. A tap on the r2 row sets it to 0 and a tap on
	 * r3 sets it to 1; it starts at 1.
	 */
	private int selecttype = 1;
	/**
	 * Recipient user ids. For the schoolmaster type this becomes a comma-joined list such as
	 * "7,9"; otherwise it is the teacher_id extra exactly as passed.
	 */
	private String teacher_id = "";
	private String teacher_name = "";
	private String type;
	private String class_id;
	private String dept_id;
	private NetworkStateReceiver mNetworkStateReceiver;
	LayoutAnimal title;
	private View v;
	private TextView send;
	MobileOAApp appState;
	/**
	 * Limit in the units of calculateLength, where an ASCII character counts as half a unit, so
	 * 220 ASCII characters or 110 other characters fit.
	 */
	private static final int MAX_COUNT = 110;
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:

				break;
			case MESSAGE_ERROR:

				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxin);
		Intent intent = this.getIntent();
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		// The receiver is given the netConnect view and registered for connectivity changes.
		// onDestroy unregisters it, so the two calls must stay paired.
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		teacher_id = intent.getStringExtra("teacher_id");
		teacher_name = intent.getStringExtra("teacher_name");
		course_name = intent.getStringExtra("course_name");
		type = intent.getStringExtra("Type");
		class_id = intent.getStringExtra("class_id");
		dept_id = intent.getStringExtra("dept_id");
		// These calls must run before the branches below, which write into title, edit1 and edit2.
		initTitle();
		initBtn();
		// For this type the recipients are not in the Intent. They are fetched from the
		// get_schoolmaster API on a worker thread, and the views are updated afterwards through
		// runOnUiThread.
		if ("校长信箱".equals(type)) {
			new Thread() {
				public void run() {
			try {
				JsonUtil tjson = appState.getJsonUtil();
				JSONObject cond1 = new JSONObject();
				String josn = tjson.head("get_schoolmaster").cond(cond1)
						.page().requestApi();
				tjson.resolveJson(josn);
				int count = 1;
				while (tjson.moveToNext()) {
					// This local shadows the field of the same name, which is why the field is
					// written through FaXin.this below.
					String teacher_id = tjson.getString(tjson
							.getColumnIndex("teacher_id"));
					tjson.getString(tjson.getColumnIndex("user_id"));
					String real_name = tjson.getString(tjson
							.getColumnIndex("real_name"));
					// The first row replaces the values from the Intent, and later rows are
					// appended after a comma. For example, rows with ids 7 and 9 give teacher_id
					// "7,9", and the names are joined the same way after the prefix.
					if (count == 1) {
						FaXin.this.teacher_id = teacher_id;
						count++;
						teacher_name = "校长：" + real_name;
					} else {
						FaXin.this.teacher_id = FaXin.this.teacher_id + ","
								+ teacher_id;
						FaXin.this.teacher_name = FaXin.this.teacher_name + ","
								+ real_name;
					}
				}
				runOnUiThread(new Runnable() {
					public void run() {
				title.setTitle("校长信箱");
				// Calendar.MONTH is zero-based, hence the +1. On 5 March the title text starts
				// with 3月5日 and is followed by the student name.
				Calendar c = Calendar.getInstance();
				edit1.setText((c.get(Calendar.MONTH) + 1) + "月"
						+ c.get(Calendar.DATE) + "日" + "("
						+ appState.getStudent_name() + "家长)");
				// With zero rows, teacher_id keeps the value from the Intent, and the recipient
				// field shows a notice instead of names.
				if (tjson.getCount() == 0) {
					Toast.makeText(FaXin.this, "校长信箱暂时无法获取",
							Toast.LENGTH_SHORT).show();
					edit2.setText("校长信箱暂时无法获取");
				} else {
					edit2.setText(teacher_name);
				}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
				}
			}.start();
		} else if ("功课请教".equals(type)) {
			title.setTitle("功课请教");
			Calendar c = Calendar.getInstance();
			edit1.setText((c.get(Calendar.MONTH) + 1) + "月"
					+ c.get(Calendar.DATE) + "日" + "("
					+ appState.getStudent_name() + "家长)请教" + course_name);
			edit2.setText(course_name + ":" + teacher_name + "老师");
		} else if ("老师在线".equals(type)) {
			title.setTitle("老师在线");
			Calendar c = Calendar.getInstance();
			edit1.setText((c.get(Calendar.MONTH) + 1) + "月"
					+ c.get(Calendar.DATE) + "日" + "("
					+ appState.getStudent_name() + "家长)询问在线老师");
			edit2.setText(course_name + ":" + teacher_name + "老师在线");
		} else {
			title.setTitle("家长反馈信息");
			Calendar c = Calendar.getInstance();
			edit1.setText((c.get(Calendar.MONTH) + 1) + "月"
					+ c.get(Calendar.DATE) + "日" + "("
					+ appState.getStudent_name() + "家长)");
			edit2.setText(teacher_name + "老师");
		}
		// Starts with the second option (value 1) shown as checked, which matches what the r3
		// click handler does.
		selecttype = 1;
		if (selecttype == 1) {
			selecttype = 1;
			image_wangshang.setBackgroundResource(R.drawable.check_unselect);
			image_putong.setBackgroundResource(R.drawable.check_select);
		} else if (selecttype == 0) {
			selecttype = 0;
			image_wangshang.setBackgroundResource(R.drawable.check_select);
			image_putong.setBackgroundResource(R.drawable.check_unselect);
		}
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top));
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	/**
	 * The send button lies inside the bottom1 container, so it is looked up through that view. The
	 * three listeners all go to mOnClickListener, which tells them apart by view id.
	 */
	private void initBtn() {
		v = (View) findViewById(R.id.bottom1);
		send = (TextView) v.findViewById(R.id.button2);
		edit1 = (EditText) findViewById(com.android.oa.pa.R.id.editText1);
		edit2 = (EditText) findViewById(R.id.editText3);
		mEditText = (EditText) findViewById(R.id.content);
		mEditText.addTextChangedListener(mTextWatcher);
		mTextView = (TextView) findViewById(R.id.count);
		rlayout = (LinearLayout) findViewById(R.id.r1);
		image_wangshang = (ImageView) findViewById(R.id.imageView1);
		image_putong = (ImageView) findViewById(R.id.imageView2);
		rlayout2 = (RelativeLayout) findViewById(R.id.r2);
		rlayout3 = (RelativeLayout) findViewById(R.id.r3);
		send.setOnClickListener(mOnClickListener);
		rlayout2.setOnClickListener(mOnClickListener);
		rlayout3.setOnClickListener(mOnClickListener);
		mEditText.requestFocus();
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		// Trims text from the caret backwards, one character per pass, until calculateLength is
		// within MAX_COUNT. The watcher is removed while it rewrites the field, because setText
		// would otherwise call it again; it is added back after the caret is restored. Example:
		// pasting three CJK characters at 109 units gives 112, and two passes delete the two
		// characters before the caret.
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			mEditText.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	/**
	 * Escapes a value for use inside a JSON string literal.
	 */
	private static String escapeJson(String value) {
		// JSONObject.quote returns the escaped text wrapped in double quotes. The substring strips
		// those quotes so the result can go between the quotes already written in the hand-built
		// request; for a"b the method returns a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	@SuppressWarnings("deprecation")
	public void initData() {
		// Only a non-empty body is sent. A body of spaces alone trims to empty, so the user only
		// gets a toast.
		String title = edit1.getText().toString().trim();
		String context = mEditText.getText().toString().trim();
		if (!context.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The request is built by joining strings. The recipient, class, dept, title and body
			// values go through escapeJson; the session, account and the other values are inserted
			// as they are.
			String data = "{\"cmd\":\"appendData\",\"tableName\":\"dy_upload_fsi_messages\",\"tableTag\":\"fzsz_upload_fsi_messages\",";
			String sid = "\"sid\":\"" + appState.getSessionId() + "\",";
			String key = "\"key\":\"" + appState.getSessionKey() + "\",";
			String cond = "\"cond\":"
					+ "{\"recv_user_id\":\""
					+ escapeJson(teacher_id)
					+ "\",\"recv_class_id\":\""
					+ escapeJson(class_id == null ? "" : class_id)
					+ "\",\"send_user_role_id\":\""
					+ ""
					+ "\",\"dept_id\":\""
					+ escapeJson(dept_id == null ? "" : dept_id)
					+ "\",\"send_user_id\":\""
					+ appState.getAccount_id()
					+ "\","
					+ "\"content_title\":\""
					+ escapeJson(title)
					+ "\","
					+ "\"content\":\""
					+ escapeJson(context)
					+ "\","
					+ "\"content_big\":\""
					+ ""
					+ "\","
					+ "\"content_option\":\""
					+ ""
					+ "\","
					+ "\"content_type\":\"simple\",\"ATTACHMENT\":\" "
					+ "\",\"send_form\":\"0\",\"info_show_type\":\""
					+ "普通信息"
					+ "\",\"type\":\""
					+ selecttype
					+ "\",\"info_type\":\"SMS\","
					+ "\"msg_type\":\""
					+ (type != null && type.contains("_to_") ? type : "parents_to_teacher")
					+ "\"," + "\"task_start_time\":\""
					+ sdf.format(new Date(System.currentTimeMillis()))
					+ "\"," + "\"expiry\":\""
					+ sdf.format(new Date(System.currentTimeMillis()))
					+ "\"," + "\"reply_time\":\""
					+ sdf.format(new Date(System.currentTimeMillis())) + "\"}";
			String data1 = ",\"data\":{},";
			String page = "\"page\":{} }";
			data = data + sid + key + cond + data1 + page;
			data = "request=" + data;
			SimpleDateFormat s = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The time is formatted once and used both in the signed text and in the posted time
			// parameter, so the two match.
			String time = s.format(new Date());
			String dataHead = data;
			String timeHead = "&time=" + time;
			// The signed text is request=<json>&time=<time>, URL-encoded as a whole with '+'
			// turned into %20, so spaces appear as %20.
			String strSign = dataHead + timeHead;
			strSign = URLEncoder.encode(strSign);
			strSign = strSign.replace("+", "%20");
			// The HMAC-SHA1 bytes are Base64-encoded and then URL-encoded to form the sign
			// parameter.
			byte[] b = HMACSHA1.getHmacSHA1(strSign,
					"YOUR_SIGN_KEY");
			BASE64Encoder ba = new BASE64Encoder();
			String sign = URLEncoder.encode(ba.encode(b));
			// The request JSON and the time sent here are the strings signed above, URL-encoded as
			// form values so that '&', '+' or '%' in the content reach the server unchanged.
			final String params = "request=" + URLEncoder.encode(data.substring("request=".length()))
					+ "&time=" + URLEncoder.encode(time) + "&sign=" + sign;
			// Posted on a worker thread and the reply handled on the UI thread. The send button
			// stays disabled until then, so a second tap cannot send the message twice.
			send.setEnabled(false);
			new Thread() {
				public void run() {
			final String json = GetPostUtil.sendPost(appState.getApiUrl(),
					params);
			System.out.println(json);
			runOnUiThread(new Runnable() {
				public void run() {
			send.setEnabled(true);
			try {
				// A reply that is not JSON, or has no integer code, throws JSONException and leads
				// to the failure toast.
				JSONObject jsonObj = new JSONObject(json);
				int codeObj = jsonObj.getInt("code");
				// A non-zero code shows the server's msg text and leaves the screen as it is.
				if (codeObj != 0) {
					String msg = jsonObj.getString("msg");
					Toast.makeText(FaXin.this, msg, Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					Toast.makeText(FaXin.this, "发送成功!",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(FaXin.this, "发送失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Runs only for code 0. A non-zero code or an unreadable reply returns above, so the
			// screen stays open with the typed text. Here the fields are cleared, MainActivity is
			// started and this screen closes.
			edit1.setText("");
			edit2.setText("");
			Intent intent = new Intent();
			intent.setClass(FaXin.this, MainActivity.class);
			startActivity(intent);
			FaXin.this.finish();
				}
			});
				}
			}.start();
		} else {
			Toast.makeText(FaXin.this, "尚未填写内容!", Toast.LENGTH_SHORT).show();
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The r2 and r3 rows work as a two-way choice: each sets selecttype and swaps the
			// check drawables of the two images.
			switch (v.getId()) {
			case R.id.button2:
				initData();
				break;
			case R.id.r2:
				selecttype = 0;
				image_wangshang.setBackgroundResource(R.drawable.check_select);
				image_putong.setBackgroundResource(R.drawable.check_unselect);
				break;
			case R.id.r3:
				selecttype = 1;
				image_wangshang.setBackgroundResource(R.drawable.check_unselect);
				image_putong.setBackgroundResource(R.drawable.check_select);
				break;
			}
		}
	};

	/**
	 * Calls the jiaxiao_login API with the stored user name, password and user type, and saves
	 * account_id from each result row through setHudongId, so with several rows the last one is
	 * kept. It runs on the calling thread and only prints the stack trace when something fails.
	 */
	public void initclassId() {
		try {
			JsonUtil tsjson = appState.getJsonUtil();
			JSONObject cond1 = new JSONObject();
			cond1.put("userID", appState.getUserName());
			cond1.put("userPassWord", appState.getUserPwd());
			cond1.put("userType", appState.getUser_type_id());
			String josn1 = tsjson.head("getData", "jiaxiao_login").cond(cond1)
					.page(1, 10).requestApi();
			tsjson.resolveJson(josn1);
			while (tsjson.moveToNext()) {
				appState.setHudongId(tsjson.getString(tsjson
						.getColumnIndex("account_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts characters with codes 1 to 126 as half a unit and every other character, including
	 * codes 0 and 127, as one unit, then rounds half up. So "ab" is 1, "abc" is 1.5 rounded to 2,
	 * and two CJK characters are 2.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * Shows the remaining units as left/limit; for example, 30 units typed shows 80/110.
	 */
	private void setLeftCount() {
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())) + "/" + MAX_COUNT);
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}
}
