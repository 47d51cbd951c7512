/*
 * Shows a grid of a class's students with their guardians' phone numbers and lets the user call or
 * message a guardian. onCreate registers a connectivity receiver, binds the adapter to the shared
 * list, shows a progress dialog and starts a background thread. That thread fills the list through
 * initData, then posts to a main-looper handler, which refreshes the grid and closes the dialog. A
 * grid tap stores the tapped entry in bj, and dialog later reads bj for its title and for the
 * messaging extras.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.TongXunA;
import com.android.model.BanJiMingDanUtil;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TongXunDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TongXun extends Activity {
	private GridView gridview;
	/**
	 * Shared by the adapter and the loader thread: initData appends to it, and the adapter is told
	 * to refresh only afterwards, through MESSAGE_START.
	 */
	private List<BanJiMingDanUtil> list = new ArrayList<BanJiMingDanUtil>();
	private TongXunA tongA;
	private NetworkStateReceiver mNetworkStateReceiver;
	private String grade_id;
	/**
	 * Entry last tapped in the grid; dialog and its callbacks read it, so it must be set before
	 * dialog is called.
	 */
	private BanJiMingDanUtil bj;
	MobileOAApp appState;
	AlertDialog dialog2 = null;
	// 数据加载界面
	ProgressDialog pd;

	/**
	 * Message codes for handler. When initData fails it sends MESSAGE_ERROR and run then still
	 * sends MESSAGE_START, so after a failure the toast shows and the grid refreshes with any rows
	 * added before the exception.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	// 建立handler对象,主要接收消息和操作视图
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) { // 处理接收到的消息
			switch (msg.what) {
			case MESSAGE_START:
				tongA.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				Toast.makeText(TongXun.this,
						"发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
		// Leaving while the list loads closes the loading dialog; the handler's later dismiss does nothing.
		pd.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which is why the title bar is
		// removed first.
		setContentView(R.layout.tongxun);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		// Read before the loader thread starts, because initData sends this value in its request.
		grade_id = getIntent().getStringExtra("grade_id");

		tongA = new TongXunA(this, list);
		gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);
		gridview.setAdapter(tongA);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					final int position, long id) {
				bj = list.get(position);
				// An absent or empty number shows a notice instead of any dialog.
				if (bj.getMobil_number() == null
						|| bj.getMobil_number().equals("")) {
					showMsg("暂无家长号码,请通知管理员录入!");
				} else {
					String str = bj.getMobil_number();// 一个家长可有多个电话号码，以逗号分隔

					// For example "a,b" gives two entries and a chooser with two number buttons
					// plus an exit button. A string without commas goes straight to dialog.
					final String strs[] = str.split(",");
					if (strs.length > 1) {
						View view = LayoutInflater.from(TongXun.this).inflate(
								R.layout.bodaliebiao, null);
						LinearLayout l = (LinearLayout) view
								.findViewById(R.id.layout);
						for (int i = 0; i < strs.length; i++) {
							Button b = new Button(view.getContext());

							b.setText(strs[i]);
							b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
							b.setTextColor(getResources().getColor(
									com.android.oa.pa.R.color.white));
							b.setTextSize(20);
							// The tag carries the number, so the click handler can read it back
							// from the clicked view.
							b.setTag(strs[i]);

							b.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// dialog2 is assigned below before the chooser is shown, so it
									// is set by the time any button can be clicked.
									dialog2.dismiss();
									String str = (String) v.getTag();

									dialog(str);
								}
							});
							l.addView(b);
						}
						Button b = new Button(view.getContext());
						b.setText("退出");
						b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
						b.setTextColor(getResources().getColor(com.android.oa.pa.R.color.white));
						b.setWidth(280);
						b.setTextSize(20);
						b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog2.dismiss();
							}
						});
						l.addView(b);

						AlertDialog.Builder builder = new AlertDialog.Builder(
								TongXun.this);
						builder.setTitle("选择拨打的电话:         ");
						builder.setView(view);

						dialog2 = builder.create();
						dialog2.show();
					} else {
						final String str1 = str;

						dialog(str1);
					}
				}
			}
		});
		// 数据加载界面
		pd = new ProgressDialog(this);
		pd.setMessage("数据载入中，请稍候！");
		pd.show();

		// 新建一个线程访问数据
		MyThread mythread = new MyThread(handler);
		// MyThread is used only as the Runnable of a new Thread, so initData runs off the UI
		// thread.
		new Thread(mythread).start();
	}

	/** 消息框 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(TongXun.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	// 线程中需要处理的操作
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * Opens a dialog titled with the tapped student's name and the chosen number. Its first action
	 * opens the dialer with the number filled in. The second opens FaXin, passing the student's id
	 * and name under the teacher extras.
	 */
	public void dialog(String tellphone) {

		TongXunDialog modifyAvatarDialog = new TongXunDialog(TongXun.this) {
			@Override
			public void doGoToImg() {
				dismiss();

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tellphone));
				startActivity(intent);
			}

			@Override
			public void doGoToPhone() {
				dismiss();

				Intent intent = new Intent(TongXun.this, FaXin.class);
				intent.putExtra("Type", "class_to_parents");
				intent.putExtra("teacher_id", bj.getStudent_id());
				intent.putExtra("dept_id", "");
				intent.putExtra("class_id", "");
				intent.putExtra("teacher_name", bj.getStudent_name());
				intent.putExtra("info_show_type", "普通信息");
				intent.putExtra("XinXi", "家长通讯录");
				startActivity(intent);
			}
		};
		AlignmentSpan span = new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER);
		// With dip set to true, 25 means 25 density-independent pixels. Both spans cover the whole
		// title, for example 0 to 16 for a 16-character title.
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);

		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle =bj.getStudent_name()+"("+tellphone+")";
		System.out.println(dTitle);
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		modifyAvatarDialog.setTitle(spannable);

		modifyAvatarDialog.show();
	}

	/** 初始化方法 */
	private void initData() {
		// Runs on the loader thread. Any failure from the request or from parsing goes to the
		// handler as MESSAGE_ERROR with the exception, and rows already added stay in the list.
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_no", "0");
			hashmap.put("grade_id", grade_id);
			hashmap.put("school_no", "");
			String json = tjson.head("get_student_guardian_tel").cond(hashmap)
					.page().requestApi();
			System.out.println(json);
			tjson.resolveJson(json);
			// Each result row becomes one grid entry, appended in the order the server returns
			// them.
			while (tjson.moveToNext()) {
				String class_name = tjson.getString(tjson
						.getColumnIndex("class_name"));
				String school_id = tjson.getString(tjson
						.getColumnIndex("student_id"));
				String student_name = tjson.getString(tjson
						.getColumnIndex("student_name"));
				String seat_no = tjson.getString(tjson
						.getColumnIndex("seat_no"));
				String mobile_number = tjson.getString(tjson
						.getColumnIndex("mobile_number"));
				String school_no = tjson.getString(tjson
						.getColumnIndex("school_no"));
				BanJiMingDanUtil bjmd = new BanJiMingDanUtil(seat_no, school_id,
						student_name, class_name, mobile_number, school_no);
				list.add(bjmd);
			}

		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}
}
