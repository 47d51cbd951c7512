/*
 * Shows a grid of photos of one category, taken from the "Type" extra, within a start and end time
 * range. setDateTime fills the two range fields with one year ago and now before the worker thread
 * sends the query, and initPicture reads them to build the request. The results are posted to the
 * main thread, where they are appended to the list shared with the grid adapter. Each range button
 * opens a date dialog and a time dialog, which write a combined text into the field that btnSelect
 * names, and tapping a photo opens Album_Detail with that photo's fields.
 */
package com.android.activity.ye.photos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.PicturesA;
import com.android.model.PictureUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 查看照片
 */
public class Album_Category extends Activity {

	MobileOAApp appState;
	LayoutAnimal title;
	ProgressDialog pd;

	/**
	 * Shared with the grid adapter; it is only appended to inside the runnable that initPicture
	 * posts to the main thread.
	 */
	private List<PictureUtil> list = new ArrayList<PictureUtil>();
	private GridView gridview;
	private PicturesA pa;
	String type;

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;


	/**
	 * SHOW_DATAPICK is a message code for saleHandler, while the two dialog ids are keys for
	 * showDialog and onCreateDialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	/**
	 * Date part, as year-MM-dd, that updateDisplayTime extends with a time.
	 */
	private StringBuilder MData;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;
	private int mMiao;
	/**
	 * 1 sends the next formatted time to showDate1, any other value sends it to showDate2.
	 */
	private int btnSelect = 1;
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_category);
		appState=(MobileOAApp) getApplicationContext();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		type=getIntent().getStringExtra("Type");
		showDate1 = (EditText )findViewById(com.abc.wechat.R.id.showDate1);
		showDate2 = (EditText )findViewById(com.abc.wechat.R.id.showDate2);
		pickDate1 = (Button )findViewById(com.abc.wechat.R.id.but_showDate1);
		pickDate2 = (Button )findViewById(com.abc.wechat.R.id.but_showDate2);

		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		// Must run before the worker starts, since initPicture reads both range fields for the
		// query.
		setDateTime();
		gridview = (GridView) findViewById(R.id.gridview);
		pa = new PicturesA(this, gridview, list);
		gridview.setAdapter(pa);
		gridview.setOnItemClickListener(mOnItemClickListener);
		// The request runs on a worker thread; initPicture hands the photos to the grid on the main
		// thread.
		new Thread() {
			public void run() {
				initPicture();
			}
		}.start();
		initTitle();

	}
	/**
	 * Bound to the main looper; it only dismisses the progress dialog, or shows an error toast
	 * built from msg.obj first.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception)msg.obj;
				Toast.makeText(Album_Category.this,
						"发生错误!"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	/**
	 * The title starts as the raw type, and a matching string resource then replaces it; an empty
	 * type gets the personal album title, while a null type or one matching nothing keeps the raw
	 * type.
	 */
	public void initTitle(){
		title=new LayoutAnimal(this)
		.initTwo(findViewById(com.abc.wechat.R.id.top))
		.setTitle(type);
		String xueXi=getResources().getText(R.string.xueXi).toString();
		String zuoYe=getResources().getText(R.string.zuoYe).toString();
		String youXi=getResources().getText(R.string.youXi).toString();
		String ziPai =getResources().getText(R.string.ziPai).toString();

		if(xueXi.equals(type)){
			title.setTitle("寒窗剪影");
		}else if (zuoYe.equals(type)) {
			title.setTitle("学生资料");
		}else if (youXi.equals(type)) {
			title.setTitle("赛场掠影");
		}else if (ziPai.equals(type)) {
			title.setTitle("多彩生活");
		}else if ("".equals(type)) {
			title.setTitle("个人相册");
		}
	}

	//按分类和时间段查询照片列表
	public void initPicture(){
		// Collected locally on the worker thread so the shared list is changed only on the main
		// thread.
		final List<PictureUtil> rows = new ArrayList<PictureUtil>();
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hash = new JSONObject();
			hash.put("user_id", appState.getUser_id());
			hash.put("school", appState.getSchool_name());
			hash.put("media_type", "");
			hash.put("obj", appState.getStudent_id());
			hash.put("category", type);
			// The range is the raw text of the two fields, in the yyyy-MM-dd HH:mm:ss form that
			// setDateTime writes.
			hash.put("begin_record_time", showDate1.getText().toString());
			hash.put("published_status", "1");
			hash.put("end_record_time", showDate2.getText().toString());
			hash.put("record_addr", "");
			// One request reads the first page of at most 100 items.
			hash.put("pageNow", "1");
			hash.put("pageNumber", "100");

			String json = tjson.head("get_readily_beat")
					.cond(hash)
					.requestApi();
			System.out.println(json);
			tjson.resolveJson(json);
			while(tjson.moveToNext()){
				String school=tjson.getString(tjson.getColumnIndex("school"));
				String record_addr =tjson.getString(tjson.getColumnIndex("record_addr"));

				String category = tjson.getString(tjson.getColumnIndex("category"));
				String face = tjson.getString(tjson.getColumnIndex("face"));
				String desc = tjson.getString(tjson.getColumnIndex("desc"));
				String record_time = tjson.getString(tjson.getColumnIndex("record_time"));
				String file_name = tjson.getString(tjson.getColumnIndex("file_name"));
				String upload_id = tjson.getString(tjson.getColumnIndex("upload_id"));
				String favour_count = tjson.getString(tjson.getColumnIndex("favour_count"));
				String download_count = tjson.getString(tjson.getColumnIndex("download_count"));
				String status = tjson.getString(tjson.getColumnIndex("status"));

				// The image URL is the pictures base URL plus "s/" plus the file name.
				PictureUtil p=new PictureUtil(school,record_addr,category,face,desc,record_time,appState.getPicsUrl()+"s/"+file_name,upload_id,favour_count,download_count);
				p.setStatus(status);
				rows.add(p);
			}

		} catch (Exception e) {
			// On a failure the photos parsed so far are still posted to the grid.
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			public void run() {
				list.addAll(rows);
				pa.notifyDataSetChanged();
			}
		});
	}

	private void setDateTime(){
		btnSelect=1;
		Calendar cal = Calendar.getInstance();
		// Start of the default range: the current moment one year back, formatted with seconds.
		cal.add(Calendar.YEAR, -1);
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = cal.getTime();
		String yesterday = dft.format(date);
		showDate1.setText(yesterday);
		// The picker fields start from the current moment, which also seeds the dialogs later.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		mMiao = c.get(Calendar.SECOND);

		// Setting 2 makes the next call write the current date and time into showDate2, the end of
		// the range; btnSelect stays 2 afterwards.
		btnSelect=2;
		updateDisplay();
		updateDisplayTime();

	}

	// 更新日期显示
	private void updateDisplay() {
		// Calendar months start at 0, hence the plus 1; month index 2 with day 5 yields "-03-05".
		MData=new StringBuilder()
				.append(mYear)
				.append((mMonth + 1)< 10 ? "-0" + (mMonth + 1): "-" + (mMonth + 1))
				.append((mDay < 10) ? "-0" + mDay: "-" + mDay);
	}
	// 更新日期时间显示
	private void updateDisplayTime() {
		String time = MData.toString();
		if(btnSelect==1){
			// 时分为个位数时前面补0
			if((mHour < 10) && (mMin < 10)){
				// Hour 9, minute 5 gives " 09:05:00"; in this case the seconds are always written
				// as 00.
				time +=" 0"+ mHour+ ":"+"0"+ mMin+ ":"+ "00";
			}else if(mMin < 10){
				time += " "+mHour+ ":"+"0"+ mMin+ ":"+ mMiao;
			}else if(mHour < 10){
				time +=" 0"+ mHour+ ":"+ mMin+ ":"+ mMiao;
			}
			else{
				// Hour 14, minute 7, second 30 takes the minute branch and gives " 14:07:30".
				time += " "+mHour+ ":"+ mMin+ ":"+ mMiao;
			}
			showDate1.setText(time);
		}else{
			// 时分为个位数时前面补0
			if((mHour < 10) && (mMin < 10)){
				time +=" 0"+ mHour+ ":"+"0"+ mMin+ ":"+ "00";
			}else if(mMin < 10){
				time += " "+mHour+ ":"+"0"+ mMin+ ":"+ mMiao;
			}else if(mHour < 10){
				time +=" 0"+ mHour+ ":"+ mMin+ ":"+ mMiao;
			}
			else{
				time += " "+mHour+ ":"+ mMin+ ":"+ mMiao;
			}
			// Same formatting as the branch above, written to the end field.
			showDate2.setText(time);
		}

	}

	// 注册 Dialog 关闭监听器
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Only stores the date and rebuilds MData; no field is changed until the time dialog calls
		// updateDisplayTime.
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// 注册 Dialog 关闭监听器
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		// The seconds are not set here, so mMiao keeps the value from setDateTime.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};
	/**
	 * Each picker starts from the stored fields and the time picker uses a 24-hour view; any other
	 * id returns null.
	 */
	protected Dialog onCreateDialog(int id){
		return id == DATE_DIALOG_ID ? new DatePickerDialog(this,
				mDateSetListener, mYear, mMonth, mDay) : id == TIME_DIALOG_ID ? new TimePickerDialog(
						this, mTimeSetListener, mHour, mMin, true) : null;
	}

	/**
	 * showDialog reuses a dialog once it has been created, so this reloads the current values
	 * before each display.
	 */
	protected void onPrepareDialog(int id, Dialog dialog){
		if (id == DATE_DIALOG_ID)
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		else if (id == TIME_DIALOG_ID)
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
	}

	//点击事件
	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// The date dialog is shown last, so it sits on top: the date is picked first and
				// updates MData, then the time write combines both.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};



	/**
	 * Both range buttons share this listener, and btnSelect records which field the dialogs will
	 * fill.
	 */
	class DateButtonOnClickListener1 implements View.OnClickListener {
		public void onClick(View v) {
			// A new Message has what set to 0, which equals SHOW_DATAPICK, so saleHandler opens
			// the dialogs even if neither branch below matches.
			Message msg =new Message();
			if(pickDate1.equals((Button) v)){
				msg.what = SHOW_DATAPICK;
				btnSelect=1;
			}else if(pickDate2.equals((Button) v)){
				msg.what = SHOW_DATAPICK;
				btnSelect=2;
			}
			saleHandler.sendMessage(msg);
		}
	}


	//点击
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position maps straight into list because the adapter was built over that same
			// list.
			PictureUtil p= list.get(position);

			Intent intent=new Intent(Album_Category.this,Album_Detail.class);
			intent.putExtra("school", p.getSchool());
			intent.putExtra("record_addr", p.getRecord_addr());
			intent.putExtra("category", p.getCategory());
			intent.putExtra("face", p.getFace());
			intent.putExtra("record_time", p.getRecord_time());
			intent.putExtra("file_name", p.getFile_name());
			intent.putExtra("desc",p.getDesc());
			intent.putExtra("upload_id",p.getUpload_id());
		    intent.putExtra("status",p.getStatus());
			startActivity(intent);
		}
	};

}
