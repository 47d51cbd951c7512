/*
 * Shows the members of one department in a grid and lets the user act on them in one of three
 * modes chosen by the launching intent. onCreate reads the department and mode extras, builds the
 * buttons, list and adapter, then starts a MyThread that runs initData off the main thread.
 * initData reads cached rows for the department from the local database or, when none are cached,
 * posts a signed request to the server and caches each returned member. The collected rows reach
 * the shared list on the main thread through handler, whose numeric messages end the loading
 * indicators, report errors or show the empty view.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.kechengbiao.WoDePaiKe;
import com.android.adapter.TongShiA;
import com.android.model.TongShiUtil;
import com.android.sql.DBUtil;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TongKeDialog;
import com.android.wrapper.TopBarClickListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TongShi extends Activity {
	private GridView gridview;
	private List<TongShiUtil> list;
	private TongShiA tsdapter;
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	private NetworkStateReceiver mNetworkStateReceiver;

	private View v;
	private String dept_id;
	private String dept_name;
	private Button selectAll;

	private Button selectNoting;
	private TextView request;
	LayoutAnimal title;
	private String info_show_type;
	/**
	 * Entry-mode extra. It is compared with the xiaoYuanTongXunLu and keChengBiao resource strings
	 * to choose between the directory, timetable and selection behaviours.
	 */
	private String XinXi;
	private String xiaoYuanTongXunLu;
	private TextView textview2;
	/**
	 * Number of checked rows shown in textview2. It is reset by clear and select-all and moved by
	 * one per row toggle.
	 */
	private int checkNum = 0;
	private String keChengBiao;
	/**
	 * Member tapped last in directory or timetable mode; dialog and its three callbacks read this
	 * field, so it must be set before dialog is called.
	 */
	private TongShiUtil ts;
	MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongshi);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(TongShi.this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		// Runs before initTitle, which shows dept_name, and before the worker, whose initData
		// queries by dept_id.
		getIntentDate();
		initBtn();
		// The list and adapter must exist before the worker thread's rows are added to them.
		initListView();
		initTitle();
		// Database and network work run on this thread so the UI is not blocked; results come back
		// only through handler.
		new Thread(new MyThread(handler)).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the receiver registered in onCreate would leak with the activity.
		unregisterReceiver(mNetworkStateReceiver);
	}

	// 初始化导航
	public void initTitle() {
		// Binds the not-found view, top bar and loading view, and puts the department name in the
		// title.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load)).setTitle(dept_name);
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				// The list is still loading (on opening too): that load ends before another starts.
				if (title.isLoading())
					return;
				// A refresh runs only while the animation is playing. It deletes the cached rows
				// so initData goes back to the server, and clear() empties the list first.
				title.startAnimation();
				if (title.isPlay()) {
					title.startLogNoF();
					DBUtil dbUtil = new DBUtil(TongShi.this);
					dbUtil.open();
					dbUtil.deleteTongShi(dept_id);
					dbUtil.close();
					clear();
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		// Shows the loading state for the first load started in onCreate; message 100 clears it.
		title.startLogNoF();
	}

	// 初始化Handler
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Sent by MyThread after initData returns; the runnable that appends rows was
				// posted earlier on the same handler, so it runs first.
				tsdapter.notifyDataSetChanged();
				title.clearLoading();

				break;
			case 1:

				// Sent from initData's catch with the exception in obj; rows parsed before the
				// failure are still posted.
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				Toast.makeText(TongShi.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();

				break;
			case 99:
				clear();

				break;
			case 100:
				// Sent after a load finishes, stopping both the refresh animation and the loading
				// indicator.
				title.clearAnimation();
				title.clearLoading();

				break;
			case 101:
				// Sent when a load produced no rows, so the empty view is shown.
				title.setNoVB(0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Empties the list shared with the adapter and resets the counter; it touches the adapter's
	 * data, so it must run on the main thread.
	 */
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
		checkNum = 0;
		textview2.setText("当前已选中" + checkNum + "项");
	}

	private void initBtn() {
		v = findViewById(R.id.bottom1);

		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting = (Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);
		textview2 = (TextView) findViewById(R.id.textView2);

		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);

		// The mode extras are read here because the check below needs them.
		info_show_type = getIntent().getStringExtra("info_show_type");

		XinXi = getIntent().getStringExtra("XinXi");

		this.xiaoYuanTongXunLu = TongShi.this.getResources().getText(
				R.string.xiaoYuanTongXunLu).toString();

		this.keChengBiao = TongShi.this.getResources().getText(
				com.abc.oa.R.string.keChengBiao).toString();

		// 通讯录或课程表入口时隐藏底部按钮
		if (xiaoYuanTongXunLu.equals(XinXi) || keChengBiao.equals(XinXi)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}

	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button2:
				// Collects ids and names of checked rows as comma-terminated lists. Checked ids 7
				// and 9 give "7,9,", trailing comma kept; an empty buffer means nothing is
				// checked.
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				for (TongShiUtil ts : list) {
					if (ts.getIsCheck() == 1) {
						String s = String.valueOf(ts.getTeacher_id());
						sb.append(s + ",");
						String s1 = String.valueOf(ts.getTeacher_name());
						sb1.append(s1 + ",");
					}
				}
				if (sb.toString() != null && !sb.toString().equals("")) {
					Intent intent = new Intent(TongShi.this, FaXin.class);
					intent.putExtra("Type", "teacher_to_teacher");
					intent.putExtra("teacher_id", sb.toString());
					intent.putExtra("class_id", "");
					intent.putExtra("teacher_name", sb1.toString());
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					intent.putExtra("dept_id", "");
					startActivity(intent);
				} else {
					Toast.makeText(TongShi.this, "尚未选择联系人!", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case R.id.button3:
				// Select-all resets the count and adds one per row, so it ends equal to the list
				// size.
				checkNum = 0;
				for (TongShiUtil ts : list) {
					ts.setIsCheck(1);

					checkNum++;
				}

				dataChanged();

				break;
			case R.id.button4:
				// Inverts every row and moves the count by one per row. With 5 rows and 2 checked,
				// the count goes 2 - 2 + 3 = 3.
				for (TongShiUtil ts : list) {
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);

						checkNum--;
					} else {

						ts.setIsCheck(1);

						checkNum++;

					}
				}

				dataChanged();
				break;
			}
		};

	};

	/**
	 * Redraws the grid and the counter after bulk changes to the check flags.
	 */
	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
		textview2.setText("当前已选中" + checkNum + "项");
	}

	private void getIntentDate() {
		Intent i = getIntent();
		dept_id = i.getStringExtra("dept_id");
		dept_name = i.getStringExtra("dept_name");
		info_show_type = getIntent().getStringExtra("info_show_type");
		XinXi = getIntent().getStringExtra("XinXi");

	}

	private void initListView() {
		list = new ArrayList<TongShiUtil>();
		// The adapter holds this same list object, so later addAll and clear calls show after
		// notifyDataSetChanged.
		tsdapter = new TongShiA(TongShi.this, list);
		gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);

		gridview.setAdapter(tsdapter);

		gridview.setOnItemClickListener(mOnItemClickListener);
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Directory mode: tapping a member dials or contacts them.
			if (xiaoYuanTongXunLu.equals(XinXi)) {
				ts = list.get(arg2);
				if (ts.getMobile_number() != null && !ts.getMobile_number().equals("")){
					String str = ts.getMobile_number();
					String str1 = str;
					
					// The number field may hold several numbers separated by commas. "a,b" yields
					// two choice buttons, while a single number goes straight to the contact
					// dialog.
					String[] strs = str1.split(",");
					if (strs.length > 1) {
						// 多个号码时弹出号码选择列表
						LayoutInflater inflater=LayoutInflater.from(TongShi.this);
						View  view=inflater.inflate(R.layout.bodaliebiao, null);
						LinearLayout l=(LinearLayout)view.findViewById(R.id.layout);
						for(int i=0;i<strs.length;i++){
							Context context=view.getContext();
							Button b=new Button(context);
							b.setText(strs[i]);
							b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
							b.setTextColor(TongShi.this.getResources().getColor(com.android.oa.pa.R.color.white));
							b.setTextSize(20);
							// The tag carries the number, so each listener knows which one was
							// picked; it dismisses the chooser before opening the contact dialog.
							b.setTag(strs[i]);
							b.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									TongShi.this.dialog2.dismiss();
									String str = (String) v.getTag();
									TongShi.this.dialog(str);
									
								}
							});
							l.addView(b);
						}
						Context context=view.getContext();
						Button b=new Button(context);
						b.setText("退出");
						b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
						b.setTextColor(TongShi.this.getResources().getColor(com.android.oa.pa.R.color.white));
						b.setWidth(280);
						b.setTextSize(20);
						b.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									TongShi.this.dialog2.dismiss();
									
								}
							});
						l.addView(b);
						AlertDialog.Builder builder =new AlertDialog.Builder(TongShi.this);
						builder.setTitle("选择拨打的电话:         ");
						builder.setView(view);
						// Kept in a field so the buttons' listeners can dismiss it.
						TongShi.this.dialog2=builder.create();
						TongShi.this.dialog2.show();
						
					}else{
						dialog(str);
					}
				} else {
					showMsg("暂无同事号码,请通知管理员录入!");
				}

			} else if (keChengBiao.equals(XinXi)) {
				// Timetable mode opens the tapped member's schedule by user id.
				ts = list.get(arg2);
				Intent intent = new Intent(TongShi.this, WoDePaiKe.class);
				intent.putExtra("user_id", ts.getUser_id());
				startActivity(intent);
			} else {
				// Selection mode updates the tapped cell directly through its holder instead of
				// notifying the adapter. The icon turns green when checked and grey when
				// unchecked, chosen by the two sex values with a generic icon otherwise, and
				// image1 marks the checked state.
				TongShiA.ViewHolder holder = (TongShiA.ViewHolder) arg1.getTag();
				TongShiUtil tsu = list.get(arg2);
				if (tsu.getIsCheck() == 0) {
					tsu.setIsCheck(1);
					checkNum++;
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_green);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_green);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_green);
					}

					holder.image1.setVisibility(View.VISIBLE);

				} else {
					tsu.setIsCheck(0);
					checkNum--;
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_grey);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_grey);
					}

					holder.image1.setVisibility(View.GONE);

				}
				textview2.setText("当前已选中" + checkNum + "项");
			}
		}
	};

	private void showMsg(String msg) {
		new AlertDialog.Builder(TongShi.this)
		.setMessage(msg)
		.setPositiveButton("Ok", null).show();
	}
	 AlertDialog dialog2 = null;
	/**
	 * Offers three actions for the member in ts: open the dialer with the number via ACTION_DIAL,
	 * open the member's timetable, or open FaXin to message them.
	 */
	public void dialog(final String tellphone) {

		TongKeDialog modifyAvatarDialog = new TongKeDialog(TongShi.this) {

			@Override
			public void doGoToImg() {
				dismiss();

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tellphone));

				startActivity(intent);
			}

			@Override
			public void doGoToKe() {

				dismiss();
				Intent intent = new Intent(TongShi.this, WoDePaiKe.class);
				intent.putExtra("user_id", ts.getUser_id());
				startActivity(intent);

			}

			@Override
			public void doGoToPhone() {
				dismiss();
				Intent intent = new Intent(TongShi.this, FaXin.class);
				intent.putExtra("Type", "teacher_to_teacher");
				intent.putExtra("teacher_id", ts.getTeacher_id());
				intent.putExtra("dept_id", "");
				intent.putExtra("class_id", "");
				intent.putExtra("teacher_name", ts.getTeacher_name());
				intent.putExtra("info_show_type", "普通信息");
				intent.putExtra("XinXi", TongShi.this.xiaoYuanTongXunLu);
				startActivity(intent);

			}
		};
		// The title, the name followed by the number in parentheses, is centred at 25
		// density-independent pixels.
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = ts.getTeacher_name() + "(" + tellphone + ")";
		System.out.println(dTitle);
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);

		modifyAvatarDialog.show();
	}

	/**
	 * Runs on the worker thread. Rows are gathered in a local list and reach the shared list only
	 * inside the posted runnable, so the adapter's data changes only on the main thread.
	 */
	public void initData() {

		final List<TongShiUtil> rows = new ArrayList<TongShiUtil>();
		DBUtil dbUtil = new DBUtil(TongShi.this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllTongShi(dept_id);
		// Cached rows for the department are read with their saved check flag.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext() && cursor != null) {
				TongShiUtil ts = new TongShiUtil();
				ts
						.setTeacher_id(cursor.getString(cursor
								.getColumnIndex("teacher_id")));
				ts.setTeacher_name((cursor.getString(cursor
						.getColumnIndex("teacher_name"))));
				ts.setUser_id(cursor.getString(cursor
						.getColumnIndex("user_id")));
				ts.setIndustry_no(cursor.getString(cursor
						.getColumnIndex("industry_no")));
				ts.setMobile_number(cursor.getString(cursor
						.getColumnIndex("mobile_number")));
				ts.setIsCheck(cursor.getInt(cursor.getColumnIndex("isCheck")));
				ts.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				ts
						.setPic_name(cursor.getString(cursor
								.getColumnIndex("pic_name")));
				rows.add(ts);
			}

		} else {

			// Cache miss: the request carries the session id and key and the department, asking
			// for page 1 with up to 1000 members.
			String requestJson = "{\"cmd\":\"get_dept_user_list\",\"sid\":\""
					+ appState.getSessionId() + "\",\"key\":\""
					+ appState.getSessionKey()
					+ "\",\"cond\":{\"dept_id\":\"" + dept_id
					+ "\"},\"page\":{\"pageIdx\":1,\"limit\":1000} }";
			String data = "request=" + requestJson;

			// The signature covers "request=…&time=…" URL-encoded with "+" turned into "%20",
			// hashed with HMAC-SHA1, Base64-encoded and URL-encoded again. The body sends the
			// request unencoded and the time URL-encoded.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String time = s.format(new Date());

			String dataHead = data;
			String timeHead = "&time=" + time;
			String strSign = URLEncoder.encode(dataHead + timeHead).replace("+", "%20");
			byte[] b = HMACSHA1.getHmacSHA1(strSign, "YOUR_HMAC_KEY");
			String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

			String json = GetPostUtil.sendPost(appState.getApiUrl(), data + "&time=" + URLEncoder.encode(time) + "&sign=" + sign);

			System.out.println(json);
			try {
				JsonUtil tcjson = appState.getJsonUtil();
				tcjson.resolveJson(json);
				while (tcjson.moveToNext()) {
					String teacher_id = tcjson.getString(tcjson
							.getColumnIndex("teacher_id"));
					String teacher_name = tcjson.getString(tcjson
							.getColumnIndex("teacher_name"));
					String industry_no = tcjson.getString(tcjson
							.getColumnIndex("industry_no"));
					String user_id = tcjson.getString(tcjson
							.getColumnIndex("user_id"));
					String sex = tcjson.getString(tcjson
							.getColumnIndex("sex"));
					String mobile_number = tcjson.getString(tcjson
							.getColumnIndex("mobile_number"));
					String pic_name = tcjson.getString(tcjson
							.getColumnIndex("pic_name"));
					TongShiUtil ts = new TongShiUtil(teacher_id, teacher_name,
							industry_no, user_id, mobile_number, sex, 0,
							pic_name);
					// Each member is cached with check flag 0 under this department, so the next
					// open reads the cache; a refresh deletes these rows to force a server call.
					dbUtil.createTongShi(teacher_id, teacher_name, industry_no,
							user_id, mobile_number, sex, 0, dept_id, pic_name);
					rows.add(ts);
				}

			} catch (Exception e) {
				// The error message shows a toast, while the rows collected so far and those
				// already cached remain.
				Message message = new Message();
				message.what = MESSAGE_ERROR; // MESSAGE_ERROR == 1

				message.obj = e;
				handler.sendMessage(message);
			}

		}
		cursor.close();

		dbUtil.close();
		// Appending on the main thread keeps the list and adapter changes off the worker.
		handler.post(new Runnable() { public void run() { list.addAll(rows); tsdapter.notifyDataSetChanged(); } });
		appState.sendMsg(handler, 100);

		// An empty result also triggers the empty view after message 100.
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}

	}

	// 子线程
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			TongShi.this.initData();
			Message message = new Message();
			message.what = MESSAGE_START; // MESSAGE_START == 0
			handler.sendMessage(message);
		}
	}

	/**
	 * These codes match the cases in handleMessage and are used at the error and completion sends.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

}
