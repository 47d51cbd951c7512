/*
 * Shows a class's attendance records for a date-time range the user picks, loading them on a
 * worker thread. Start-up fills the range from one year ago to now and starts the first load, and
 * the query button clears the list and loads again. Each load takes a generation number when its
 * MyThread is built, collects rows in a local list and posts them to the main thread, where they
 * are appended only if no newer load has begun. Both pick buttons share one listener, and
 * btnSelect records which field the next date and time choice fills.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.KaoQinA;
import com.android.model.KaoQinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BanJiKaoQin extends Activity {
	MobileOAApp appState; 
	private ListView gridview;//成员ListView
	/**
	 * Backs the adapter and is changed only on the main thread; a worker builds its own rows list
	 * and hands it over by post.
	 */
	private List<KaoQinUtil> list;

	private KaoQinA rkbjdapter;//考勤Adapter
	private EditText showDate1 = null; // 用来显示用户选中的时间段
	private EditText showDate2 = null; // 用来显示用户选中的时间段
	private Button pickDate1 = null;// 选择日期控件
	private Button pickDate2 = null;// 选择日期控件
	private StringBuilder MData;// 存放日期数据
	/**
	 * Picker state shared by both range fields: the last chosen date and time, or the current ones
	 * at start-up, with mMonth zero-based as Calendar gives it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;
	private int btnSelect = 1;// 按钮选择，1:第一个时间选择框。2:第二个时间选择选择框
	ProgressDialog pd;
	private String grade_id;
	/**
	 * When true a load keeps every returned row with flag 0; when false it keeps only rows whose
	 * action is neither empty nor "未知", with flag 1. Both places that start a load set it to true
	 * first.
	 */
	private Boolean yichang = false;
	/**
	 * Bumped by each MyThread constructor and compared in the posted merge; both happen on the
	 * main thread, so only the newest load reaches the list.
	 */
	int loadGeneration;
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjikaoqin);
		appState=(MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// Runs before setDateTime, which clears list and starts the first load, so list and
		// adapter must already exist.
		initListView();//初始化列表
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		// 增加监听器
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		grade_id = getIntent().getStringExtra("grade_id");
		// Needs the date fields and grade_id set above, since it fills both fields and the load it
		// starts reads them.
		setDateTime();
	}

	private void initListView() {//初始化列表
		list=new ArrayList<KaoQinUtil>();
		rkbjdapter =  new KaoQinA(this, list);
		gridview = (ListView) findViewById(com.android.oa.pa.R.id.gridview);
		gridview.setAdapter(rkbjdapter);
	}
	
	/**
	 * Query button: clears the list and reloads on a worker thread with yichang set, so every
	 * returned row is kept. Rows of a load replaced by a later press are dropped.
	 */
	public void chaXun(View v) {
		yichang = true;
		list.clear();
		rkbjdapter.notifyDataSetChanged();
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * 初始化数据
	 */
	private void initData(final int generation) {//通过网络获取用户数据
		// Filled on the worker thread and merged into list only on the main thread below, so the
		// adapter's list is not changed off the main thread.
		final List<KaoQinUtil> rows = new ArrayList<KaoQinUtil>();
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			// Appending "" turns the term value into a string before it is put into the request.
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_id", grade_id);
			// The range is sent exactly as the fields show it, "yyyy-MM-dd HH:mm:ss" when set by
			// this class.
			hashmap.put("begin_time", showDate1.getText().toString());
			hashmap.put("end_time", showDate2.getText().toString());
             System.out.println(grade_id);
			String json = tjson.head("get_student_attendance_detail").cond(hashmap).page().requestApi();
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				if (yichang) {
					String action = tjson.getString(tjson
							.getColumnIndex("action"));
					String stu_punch_card_id = tjson.getString(tjson
							.getColumnIndex("stu_punch_card_id"));
					String student_name = tjson.getString(tjson
							.getColumnIndex("student_name"));
					String seat_no = tjson.getString(tjson
							.getColumnIndex("seat_no"));
					String punchCard_date = tjson.getString(tjson
							.getColumnIndex("punchCard_date"));
					String punchCard_time = tjson.getString(tjson
							.getColumnIndex("punchCard_time"));
					String verifyMode = tjson.getString(tjson
							.getColumnIndex("verifyMode"));
					String user_id = tjson.getString(tjson
							.getColumnIndex("user_id"));
					String place_name = tjson.getString(tjson
							.getColumnIndex("place_name"));
					String photo_name = tjson.getString(tjson
							.getColumnIndex("photo_name"));

					KaoQinUtil kao = new KaoQinUtil(stu_punch_card_id,
							student_name, seat_no, punchCard_date,
							punchCard_time, verifyMode, place_name, action,
							user_id, 0, photo_name);
					rows.add(kao);

				} else {
					String action = tjson.getString(tjson
							.getColumnIndex("action"));
					// Rows with an empty action or "未知" are skipped in this branch.
					if (!action.equals("") && !action.equals("未知")) {
						String stu_punch_card_id = tjson.getString(tjson
								.getColumnIndex("stu_punch_card_id"));
						String student_name = tjson.getString(tjson
								.getColumnIndex("student_name"));
						String seat_no = tjson.getString(tjson
								.getColumnIndex("seat_no"));
						String punchCard_date = tjson.getString(tjson
								.getColumnIndex("punchCard_date"));
						String punchCard_time = tjson.getString(tjson
								.getColumnIndex("punchCard_time"));
						String verifyMode = tjson.getString(tjson
								.getColumnIndex("verifyMode"));
						String place_name = tjson.getString(tjson
								.getColumnIndex("place_name"));
						String user_id = tjson.getString(tjson
								.getColumnIndex("user_id"));
						String photo_name = tjson.getString(tjson
								.getColumnIndex("photo_name"));
						
						KaoQinUtil kao = new KaoQinUtil(stu_punch_card_id,student_name, seat_no, punchCard_date, punchCard_time,
								verifyMode, place_name, action, user_id, 1,photo_name);
						rows.add(kao);
					}
				}

			}

		} catch (Exception e) {
			// The error is queued first, then the rows read before the failure are still posted
			// below, and MyThread.run queues MESSAGE_START last; the main thread handles them in
			// that order, so the toast shows and a partial list may still be appended.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		handler.post(new Runnable() {
			public void run() {
				// Example: two quick presses start loads 2 and 3; if load 2 finishes after load 3
				// was created, 2 != 3 and its rows are discarded instead of mixing with the
				// cleared list.
				if (generation == loadGeneration) {
					list.addAll(rows);
					rkbjdapter.notifyDataSetChanged();
				}
			}
		});
	}
	//返回
	public void back(View v) {
		this.finish();
	}

	private void showMsg(String msg) {//用来为用户显示信息
		// The null listener still lets the Ok button close the dialog.
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}

	/**
	 * Run as the Runnable of a plain Thread; its generation is fixed at construction, on the
	 * thread that builds it, which is the main thread for both callers.
	 */
	public class MyThread extends Thread {// 继承Thread 
		private Handler handler;
		private final int generation;

		public MyThread(Handler handler) {
			this.handler = handler;
			// Pre-increment makes the first load number 1 and makes this load the newest, so any
			// load still running becomes stale.
			this.generation = ++loadGeneration;
		}

		public void run() {// 覆盖Thread里面的run函数
			initData(generation);
			// Sent after initData has queued its merge, so the refresh and pd.dismiss run after
			// the rows have been appended.
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	/**
	 * Bound to the main looper, so worker threads can send to it while the list and views are
	 * touched on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {// 在主线程中刷新列表
			switch (msg.what) {
			case MESSAGE_START:
				rkbjdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				rkbjdapter.notifyDataSetChanged();
				// getMessage() may be null, which the concatenation shows as "null".
				Toast.makeText(BanJiKaoQin.this,"发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;

			}

		}
	};

	private void setDateTime() {
		btnSelect = 1;
		// Start of the default range: the current moment minus one year, with its real seconds
		// kept.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String yesterday = dateFormat.format(cal.getTime());
		showDate1.setText(yesterday);
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		// Switching to 2 makes updateDisplayTime write the current date and time into showDate2,
		// the range end, with seconds fixed at 00.
		btnSelect = 2;
		updateDisplay();
		updateDisplayTime();
		yichang = true;
		// Same steps as chaXun without the adapter refresh, since the list is still empty when
		// onCreate calls this.
		list.clear();
		new Thread(new MyThread(handler)).start();
	}

	private void updateDisplay() {
		// Calendar months start at 0, hence the +1; month index 2 and day 5 append "-03-05".
		MData = (new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(mDay < 10 ? "-0" + mDay : "-" + mDay));
	}

	private void updateDisplayTime() {
		// Needs MData built by updateDisplay first, or toString() throws on null; the date part is
		// the last date chosen.
		String time = MData.toString();
		if (btnSelect == 1) {
			// Pads hour and minute to two digits and fixes seconds at 00: hour 9, minute 5 give "
			// 09:05:00"; hour 14, minute 5 give " 14:05:00".
			if (mHour < 10 && mMin < 10) {
				showDate1.setText(new StringBuilder().append(time).append(" 0")
						.append(mHour).append(":0").append(mMin).append(":").append("00"));
			} else if (mMin < 10) {
				showDate1.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":0").append(mMin).append(":").append("00"));
			} else if (mHour < 10) {
				showDate1.setText(new StringBuilder().append(time).append(" 0")
						.append(mHour).append(":").append(mMin).append(":").append("00"));
			} else {
				showDate1
						.setText(new StringBuilder().append(time).append(" ")
								.append(mHour).append(":").append(mMin).append(":").append("00"));
			}
		} else {
			// Same formatting, written to the range end field.
			if (mHour < 10 && mMin < 10) {
				showDate2.setText(new StringBuilder().append(time).append(" 0")
						.append(mHour).append(":0").append(mMin).append(":").append("00"));
			} else if (mMin < 10) {
				showDate2.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":0").append(mMin).append(":").append("00"));
			} else if (mHour < 10) {
				showDate2.setText(new StringBuilder().append(time).append(" 0")
						.append(mHour).append(":").append(mMin).append(":").append("00"));
			} else
				showDate2
						.setText(new StringBuilder().append(time).append(" ")
								.append(mHour).append(":").append(mMin).append(":").append("00"));
		}
	}

	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time an id is shown; the dialog is then cached and
		// reused.
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		} else if (id == TIME_DIALOG_ID) {
			// true selects 24-hour mode, matching the HH hours written into the fields.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMin,
					true);
		}
		return null;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		// Resets a cached picker to the current fields each time it is shown, so it opens on the
		// last choice rather than the values it was built with.
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (id == TIME_DIALOG_ID) {
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
		}
	}

	// 时间设置监听器
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only stores the date and rebuilds MData; the field text changes when the time is
			// set.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Writes date and time into the field chosen by btnSelect, so a time set without a new
			// date reuses the date held in MData.
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};

	class DateButtonOnClickListener1 implements View.OnClickListener {
		public void onClick(View v) {
			Message msg = new Message();
			// The tapped button decides which field the pickers fill. Message.what starts at 0,
			// equal to SHOW_DATAPICK, so the dialogs open even if neither button matches.
			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
			}

			saleHandler.sendMessage(msg);
		}
	}

	/**
	 * Built with the activity on the main thread, so it runs on the main looper and opens the
	 * dialogs after the click handling returns.
	 */
	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// 选择不同的时间
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}

	};
}
