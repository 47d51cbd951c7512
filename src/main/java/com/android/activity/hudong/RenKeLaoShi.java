/*
 * Shows the teachers of the current student's courses in a grid, lets the user open a message
 * screen, a teacher profile or a dial/message choice for a tapped teacher, and marks teachers who
 * are teaching right now. A worker thread (MyThread) first loads the week's course schedule into
 * listCourseUtil and then loads the teacher list, reading it from the local database or, when the
 * cache is empty, from the server and saving it. Results go back to the main thread through the
 * shared handler, which refreshes the adapter and stops the loading indicator. The refresh button
 * deletes the cached rows and starts the same thread again. The item click handler reads the type
 * extra to choose which screen to open.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.model.json.bean.TongShiBean;
import com.android.sql.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.RenKeLaoShiA;
import com.android.model.CourseUtil;
import com.android.model.RenKeLaoShiUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.RenKeLaoShiDialog;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class RenKeLaoShi extends Activity {
	MobileOAApp appState;

	private NetworkStateReceiver mNetworkStateReceiver;

	private View v;
	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	private GridView gridview;
	private List<RenKeLaoShiUtil> list;
	RenKeLaoShiUtil tsu;

	private TextView textview2;
	private RenKeLaoShiA tsdapter;

	String xuanZheXueSheng;
	LayoutAnimal title;
	/**
	 * Number of selected teachers shown in textview2. The select-all, invert and clear paths keep
	 * it in step with the isCheck flags of list.
	 */
	private int checkNum = 0;
	String type;
	/**
	 * Kept as a field so the buttons created for each phone number can dismiss the dialog that
	 * holds them.
	 */
	AlertDialog dialog2 = null;
	/**
	 * Weekly schedule filled by the worker thread. isTeacherAtCourse reads it to decide whether
	 * the tapped teacher is in class now.
	 */
	private List<CourseUtil> listCourseUtil = new ArrayList<CourseUtil>();

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Runs on the main looper, so worker threads pass all UI work through it. Codes: 0 means
	 * loading finished, 1 carries an Exception to show, 99 clears the list, 100 stops the title
	 * animation and loading indicator, and 101 shows the "nothing found" view.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				Toast.makeText(RenKeLaoShi.this,
						"发生错误!" + e.getMessage(), 0).show();
				title.clearLoading();
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before the content view is set, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(com.android.oa.pa.R.layout.renkelaoshi);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		getIntentDate();
		initListView();
		initTitle();
		// The loader starts before jiaoshihengcai is read below. That is still fine, because the
		// field is only used in item clicks, which run on the main thread after onCreate returns.
		new Thread(new MyThread(handler)).start();

		jiaoshihengcai = getResources().getText(com.android.oa.pa.R.string.jiaoshihengcai)
				.toString();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load)).setTitle("任课老师");
		title.setTopBarClickListener(new TopBarClickListener() {

			// Refresh: deletes the cached teacher rows for this student, year and term so that
			// initData falls through to the server request. It also empties both the teacher list
			// and the schedule before starting a new loader, so the rows are not appended twice.
			public void rightBtnClick() {
				title.startAnimation();
				if (title.isPlay()) {
					title.startLogNoF();
					DBUtil dbUtil = new DBUtil(RenKeLaoShi.this);
					dbUtil.open();
					dbUtil.deleteRenKeLaoShi(appState.getStudent_id(),
							appState.getSchoolYear(),
							appState.getSchoolTerm() + "");
					dbUtil.close();
					RenKeLaoShi.this.clear();
					listCourseUtil.clear();
					new Thread(new MyThread(handler)).start();
				}

			}
		});
		title.startLogNoF();
	}

	/**
	 * Empties the shared teacher list and resets the selection count. Because the adapter wraps
	 * this same list, notifying it clears the grid.
	 */
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
		checkNum = 0;
		textview2.setText("当前选中" + checkNum + "项");

	}

	/**
	 * Reads the screen type from the launching intent and wires the bottom select/invert/send bar.
	 * The bar and the selection count start hidden.
	 */
	private void getIntentDate() {
		getIntent();
		type = getIntent().getStringExtra("Type");
		getResources().getText(com.abc.oa.R.string.youErPingJia)
				.toString();

		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng)
				.toString();

		textview2 = (TextView) findViewById(R.id.textView2);

		v = (View) findViewById(R.id.bottom1);

		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting = (Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);

		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);

		v.setVisibility(View.GONE);
		textview2.setVisibility(View.GONE);
	}

	/**
	 * 刷新列表和选中数量的显示
	 */

	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
		textview2.setText("当前选中" + checkNum + "项");

	}

	/**
	 * 底部按钮的监听事件(全选、反选、发信息)
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button3: // 全选
				// Select all: resets the count and then adds one per item, so checkNum ends equal
				// to list.size().
				checkNum = 0;
				for (RenKeLaoShiUtil w : list) {
					w.setIsCheck(1);
					checkNum++;
				}
				dataChanged();

				break;
			case R.id.button4: // 反选
				// Invert: flips each flag and moves the count by one each way. Example: 3 items
				// with 1 checked and checkNum 1 become 2 checked with checkNum 2.
				for (RenKeLaoShiUtil w : list) {
					if (w.getIsCheck() == 1) {
						w.setIsCheck(0);
						checkNum--;
					} else {
						w.setIsCheck(1);
						checkNum++;
					}
				}

				dataChanged(); // 刷新ui显示状态
				break;
			case R.id.button2: // 发信息
				StringBuffer str = new StringBuffer();
				StringBuffer str1 = new StringBuffer();
				int count = 0;
				// Builds comma-separated teacher ids and names from the checked items, with no
				// comma before the first. Example: ids 12 and 15 give "12,15". An empty result
				// means nothing was checked.
				for (int i = 0; i < list.size(); i++) {
					RenKeLaoShiUtil w = list.get(i);
					if (w.getIsCheck() == 1) {
						if (count == 0) {
							str.append(w.getTeacher_id());
							str1.append(w.getTeacher_name());
							count++;
						} else {
							str.append("," + w.getTeacher_id()); // 得到所选择的老师ID
							str1.append("," + w.getTeacher_name());
						}
					}
				}
				if (str.toString() == null || str.toString().equals("")) {
					Toast.makeText(RenKeLaoShi.this, "尚未选择联系人!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(RenKeLaoShi.this, FaXin.class);
					intent.putExtra("teacher_id", str.toString());
					intent.putExtra("class_id", "");
					intent.putExtra("teacher_name", str1.toString());
					intent.putExtra("dept_id", "");

					startActivity(intent);
					// The list screen closes after handing the selected teachers to FaXin.
					RenKeLaoShi.this.finish();

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The adapter is built over the same list object that initData later fills on the main thread,
	 * so this must run before the loader thread starts.
	 */
	private void initListView() {
		list = new ArrayList<RenKeLaoShiUtil>();
		tsdapter = new RenKeLaoShiA(this, list);

		gridview = (GridView) this.findViewById(com.android.oa.pa.R.id.gridview);

		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Localized label of the teacher-profile screen type, compared against the Type extra in item
	 * clicks.
	 */
	String jiaoshihengcai;
	/**
	 * 列表项点击事件的事件监听器
	 */
	private android.widget.AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RenKeLaoShiA.ViewHolder vh = (RenKeLaoShiA.ViewHolder) view.getTag();

			// Remembers the tapped teacher. dialog and isTeacherAtCourse read tsu afterwards
			// rather than taking it as a parameter.
			tsu = list.get(position);
			// The two literal types open FaXin with that type forwarded. The resource-defined type
			// opens the teacher profile, and any other type falls through to the phone flow.
			if ("功课请教".equals(type)) {
				Intent i = new Intent(RenKeLaoShi.this, FaXin.class);
				i.putExtra("teacher_id", tsu.getTeacher_id());
				i.putExtra("teacher_name", tsu.getTeacher_name());
				i.putExtra("course_name", tsu.getCourse_name());
				i.putExtra("Type", "功课请教");
				startActivity(i);
			} else if ("老师在线".equals(type)) {
				Intent i = new Intent(RenKeLaoShi.this, FaXin.class);
				i.putExtra("teacher_id", tsu.getTeacher_id());
				i.putExtra("teacher_name", tsu.getTeacher_name());
				i.putExtra("course_name", tsu.getCourse_name());
				i.putExtra("Type", "老师在线");
				startActivity(i);
			} else if (jiaoshihengcai.equals(type)) {
				String teacher_id = tsu.getTeacher_id();
				String teacher_name = tsu.getTeacher_name();
				String mobile_number = tsu.getMobile_number();
				String teapicname = tsu.getTea_picname();
				System.out
						.println("Rklaoshi teacher_id.." + teacher_id);
				Intent intent = new Intent(RenKeLaoShi.this,
						JiaoShiFengCai.class);
				intent.putExtra("teacher_id", teacher_id);
				intent.putExtra("teacher_name", teacher_name);
				intent.putExtra("mobile_number", mobile_number);
				intent.putExtra("teapicname", teapicname);
				startActivity(intent);
			} else {
				// Phone flow: shows an in-class notice when it applies, then splits the stored
				// numbers on commas. Example: "111,222" gives two numbers, so a chooser dialog is
				// built. A single number goes straight to dialog.
				if (tsu.getMobile_number() != null
						&& !tsu.getMobile_number().equals("")) {
					isTeacherAtCourse();
					String str = tsu.getMobile_number();
					String[] strs = str.split(",");
					if (strs.length > 1) {
						View view1 = LayoutInflater.from(
								RenKeLaoShi.this)
								.inflate(R.layout.bodaliebiao, null);
						LinearLayout l = (LinearLayout) view1
								.findViewById(R.id.layout);
						// One button per number. Each tag holds its number, so the shared click
						// listener knows which one to pass to dialog after closing the chooser.
						for (int i = 0; i < strs.length; i++) {
							Button b = new Button(view1.getContext());
							b.setText(strs[i]);
							b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
							b.setTextColor(getResources().getColor(
									com.android.oa.pa.R.color.white));
							b.setTextSize(20);
							b.setTag(strs[i]);
							b.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog2.dismiss();
									String str = (String) v.getTag();
									dialog(str);

								}
							});
							l.addView(b);
						}
						// Last button in the chooser only closes the dialog.
						Button b = new Button(view1.getContext());
						b.setText("退出");
						b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
						b.setTextColor(getResources().getColor(com.android.oa.pa.R.color.white));
						b.setWidth(280);
						b.setTextSize(20);
						b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog2.dismiss();
							}
						});
						l.addView(b);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RenKeLaoShi.this);
						builder.setTitle("选择拨打的电话:         ");
						builder.setView(view1);
						dialog2 = builder.create();

						dialog2.show();
					} else {
						dialog(str);
					}
				} else {
					showMsg("暂无老师号码,请通知管理员录入!");
				}
			}
		}
	};

	/**
	 * 弹出提示信息对话框
	 * @param msg 信息
	 */
	private void showMsg(String msg) {

		new AlertDialog.Builder(RenKeLaoShi.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	/**
	 * Opens a two-action dialog for one number: doGoToImg opens the dialer with the number
	 * prefilled via a "tel:" URI, and doGoToPhone opens FaXin addressed to tsu, using the course
	 * name and teacher name as the recipient label.
	 */
	public void dialog(String tellphone) {

		RenKeLaoShiDialog modifyAvatarDialog = new RenKeLaoShiDialog(
				RenKeLaoShi.this) {
			@Override
			public void doGoToImg() {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ tellphone));
				RenKeLaoShi.this.startActivity(intent);
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				Intent i = new Intent(RenKeLaoShi.this, FaXin.class);
				i.putExtra("teacher_id", tsu.getTeacher_id());
				i.putExtra("teacher_name",
						tsu.getCourse_name() + " " + tsu.getTeacher_name());

				i.putExtra("info_show_type", "普通信息");
				RenKeLaoShi.this.startActivity(i);
			}
		};

		// The title "name(number)" is centered and set to 25 dip, because the span is built with
		// dip=true. Both spans cover the whole string.
		AlignmentSpan span = new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = tsu.getTeacher_name() + "(" + tellphone + ")";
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
	 * Runs on the worker thread. It collects rows into a local list and hands them to the main
	 * thread, so the adapter's list only changes on the UI thread.
	 */
	public void initData() {

		final List<RenKeLaoShiUtil> loaded = new ArrayList<RenKeLaoShiUtil>();
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchAllRenKeLaoShi(appState.getStudent_id(),
				appState.getSchoolYear(), appState.getSchoolTerm() + "");
		// Cache first: rows stored for this student, year and term are used as they are. Every
		// loaded teacher starts with isCheck 1.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (cursor != null) {
					new TongShiBean();
					String course_name = cursor.getString(cursor
							.getColumnIndex("course_name"));
					String teacher_name = cursor.getString(cursor
							.getColumnIndex("teacher_name"));
					String mobile_number = cursor.getString(cursor
							.getColumnIndex("mobile_number"));
					String teacher_id = cursor.getString(cursor
							.getColumnIndex("teacher_id"));
					String sex = cursor.getString(cursor.getColumnIndex("sex"));
					String pic_name = cursor.getString(cursor
							.getColumnIndex("pic_name"));
					RenKeLaoShiUtil rkls = new RenKeLaoShiUtil(course_name,
							teacher_name, mobile_number, teacher_id, sex, 1,pic_name );
					loaded.add(rkls);
				}
			}
		} else {
			// Cache miss: asks the server for the student's class teachers and writes each row to
			// the database as it is read, so the next load hits the cache.
			try {
				JsonUtil tjson = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();

				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("student_id", appState.getStudent_id());
				String json = tjson.head("get_student_class_teacher").cond(hashmap).page()
						.requestApi();
				tjson.resolveJson(json);

				while (tjson.moveToNext()) {
					String course_name = tjson.getString(tjson
							.getColumnIndex("course_name"));
					String teacher_name = tjson.getString(tjson
							.getColumnIndex("teacher_name"));
					String mobile_number = tjson.getString(tjson
							.getColumnIndex("mobile_number"));
					String teacher_id = tjson.getString(tjson
							.getColumnIndex("teacher_id"));
					String sex = tjson.getString(tjson.getColumnIndex("sex"));
					String pic_name = tjson.getString(tjson
							.getColumnIndex("pic_name"));

					RenKeLaoShiUtil rkls = new RenKeLaoShiUtil(course_name,
							teacher_name, mobile_number, teacher_id, sex, 1,
							pic_name);
					dbUtil.createRenKeLaoShi(appState.getStudent_id(),
							appState.getSchoolYear(), appState.getSchoolTerm()
									+ "", course_name, teacher_name,
							mobile_number, teacher_id, sex, pic_name);
					loaded.add(rkls);
				}
			} catch (Exception e) {
				// Code 1 makes the handler show the exception text. Execution then continues, so
				// any rows read before the failure are still posted.
				Message message = new Message();
				message.what = 1;
				message.obj = e;
				handler.sendMessage(message);
			}

		}
		cursor.close();
		dbUtil.close();
		handler.post(new Runnable() {
			public void run() {
				list.addAll(loaded);
				tsdapter.notifyDataSetChanged();
			}
		});
		// Code 100 stops the loading UI. Code 101 follows only when no teacher was loaded, to show
		// the empty-result view.
		appState.sendMsg(handler, 100);
		if(loaded.size()==0)
			appState.sendMsg(handler,101);
	}

	/**
	 * Compares the current weekday, half day and time with the tapped teacher's entries in
	 * listCourseUtil. When a matching course is under way, it shows a toast with the end time.
	 */
	public void isTeacherAtCourse() {
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		int weeDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Converts Calendar's Sunday=1 numbering to Monday=1: Monday (2) becomes 1 and Sunday (1)
		// becomes 7.
		if (weeDay == 1) {
			weeDay = 7;
		} else {
			weeDay = weeDay - 1;
		}
		String halfDay;
		// Hours after 12 count as the afternoon half "2". 12:30 still counts as "1".
		if (hour > 12) {
			halfDay = "2";
		} else {
			halfDay = "1";
		}
		for (CourseUtil courseBean : listCourseUtil) {
			if (Integer.valueOf(courseBean.getWeek_day()) == weeDay) {
				if (courseBean.getHalf_day().equals(halfDay)) {
					if (courseBean.getCourse_name().equals(tsu.getCourse_name())) {
						if (courseBean.getTeacher_name().equals(
								tsu.getTeacher_name())) {
							String[] beginHour = courseBean.getBegin_time()
									.split(":");
							String[] endHour = courseBean.getEnd_time().split(
									":");
							// Same-hour lesson: the current minute must fall strictly between the
							// begin and end minutes. Example: 8:00 to 8:45 at 8:20 gives 0 < 20 <
							// 45, so the notice shows.
							if (Integer.valueOf(beginHour[0]).equals(
									Integer.valueOf(endHour[0]))) {
								if (Integer.valueOf(beginHour[0]).intValue() == hour) {
									if (Integer.valueOf(beginHour[1])
											.intValue() < t.minute
											&& t.minute < Integer
													.valueOf(endHour[1])
													.intValue()) {
										Toast.makeText(
												RenKeLaoShi.this,
												courseBean.getTeacher_name()
														+ "老师正在上课中" + ","
														+ endHour[0] + ":"
														+ endHour[1] + "下课",
												Toast.LENGTH_LONG).show();
									}
								}
							} else {
								// Lesson spanning two hours: in the begin hour the minute must be
								// past the begin minute, and in the end hour it must be before the
								// end minute. Example: 9:50 to 10:35 matches at 9:55 and at 10:10.
								if (Integer.valueOf(beginHour[0]).intValue() == hour) {
									if (Integer.valueOf(beginHour[1])
											.intValue() < t.minute) {
										Toast.makeText(
												RenKeLaoShi.this,
												courseBean.getTeacher_name()
														+ "老师正在上课中" + ","
														+ endHour[0] + ":"
														+ endHour[1] + "下课",
												Toast.LENGTH_LONG).show();
									}
								} else if (hour == Integer.valueOf(endHour[0])
										.intValue()) {
									if (Integer.valueOf(endHour[1]).intValue() > t.minute) {
										Toast.makeText(
												RenKeLaoShi.this,
												courseBean.getTeacher_name()
														+ "老师正在上课中" + ","
														+ endHour[0] + ":"
														+ endHour[1] + "下课",
												Toast.LENGTH_LONG).show();
									}

								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Fetches the whole week's schedule (week_day "0") for the given user and grade and appends
	 * each row to listCourseUtil. Exceptions are caught without a handler message, so a failed
	 * load only means that no in-class notice appears later.
	 */
	public void initCourseData(String user_id, String grade_id) {

		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();

			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_id", grade_id);
			hashmap.put("user_id", user_id);
			hashmap.put("week_day", "0");
			String json = tjson.head("get_courses_schedule").cond(hashmap).page()
					.requestApi();
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String class_name = tjson.getString(tjson
						.getColumnIndex("class_name"));
				String teacher_name = tjson.getString(tjson
						.getColumnIndex("teacher_name"));
				String week_day = tjson.getString(tjson
						.getColumnIndex("week_day"));
				String half_day = tjson.getString(tjson
						.getColumnIndex("half_day"));
				String class_section = tjson.getString(tjson
						.getColumnIndex("class_section"));
				String user_id1 = tjson.getString(tjson
						.getColumnIndex("user_id"));
				String course_name = tjson.getString(tjson
						.getColumnIndex("course_name"));
				String begin_time = tjson.getString(tjson
						.getColumnIndex("begin_time"));
				String end_time = tjson.getString(tjson
						.getColumnIndex("end_time"));
				CourseUtil c = new CourseUtil(class_name, teacher_name,
						week_day, half_day, class_section, user_id1,
						course_name, begin_time, end_time);
				listCourseUtil.add(c);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Loader used at start and on refresh. It loads the schedule before the teachers and then
	 * sends code 0, so the handler refreshes the grid and stops loading only after both are done.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			initCourseData("0", appState.getGrade_id());
			initData();
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
