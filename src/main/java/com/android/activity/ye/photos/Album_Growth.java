/*
 * Growth-album screen that lists the students of a chosen class with a count of the published
 * pictures tagged with each of them between two times. onCreate shows a progress dialog, sets up
 * the grid, fills the start field with now minus one year and the end field with now, and loads
 * the user's classes on the UI thread. It then starts MyThread1, which builds the roster from the
 * local DB or the API, counts pictures and hands the list to handler. The query button reruns the
 * same work through MyThread. The date buttons open time and date pickers that rewrite one field.
 * Tapping a student opens Album_Item with that student's data.
 */
package com.android.activity.ye.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.AbstractSpinerAdapter;
import com.android.adapter.ChengZDAA;
import com.android.adapter.SpinerPopWindow;
import com.android.model.BanJiMingDanUtil;
import com.android.model.SpinnerUtil;
import com.android.sql.DBUtil;
import com.android.wrapper.TextUploadUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 成长相册
 *
 */

public class Album_Growth extends Activity implements
		AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Holds the "yyyy-MM-dd" part built by updateDisplay; updateDisplayTime appends the time to
	 * it.
	 */
	private StringBuilder MData;// 重要的全局变量,存储按下确定按键后显示的时间及日期
	private int mYear;
	/**
	 * Zero-based, as in Calendar and DatePicker; updateDisplay adds one when formatting.
	 */
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;
	private int mMiao;

	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null; // 按钮
	private Button pickDate2 = null;// 按钮

	/**
	 * Picks the field updateDisplayTime writes: 1 means showDate1 (start), any other value means
	 * showDate2 (end).
	 */
	private int btnSelect = 1;

	ProgressDialog pd;
	   private TextView mTView;
	    private ImageButton mBtnDropDown;
	    private SpinerPopWindow mSpinerPopWindow;
	    private List<SpinnerUtil> spinner=new ArrayList<SpinnerUtil>();
	    private String temporary_class="";
	    /**
	     * Id of the selected class, read by initClassStudent on the worker thread; it stays empty
	     * if initClass finds no class.
	     */
	    private String temporary_class_id="";
	/**
	 * list is the adapter's backing list and is changed only by handler on the UI thread; loaded
	 * is built on a worker thread and passed over in a message.
	 */
	private List<BanJiMingDanUtil> list;
	private List<BanJiMingDanUtil> loaded;
	private ChengZDAA rkbjdapter;
	private GridView gridview;
	MobileOAApp appState;
    public final int MESSAGE_START=0;
    public final int MESSAGE_ERROR=1;
	/**
	 * Each case dismisses pd. MESSAGE_START replaces the grid contents, MESSAGE_ERROR toasts the
	 * exception, and what 3 toasts a text.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				if (msg.obj instanceof List) {
					list.clear();
					list.addAll((List<BanJiMingDanUtil>) msg.obj);
				}
				rkbjdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				rkbjdapter.notifyDataSetChanged();
				Toast.makeText(Album_Growth.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
				break;
			case 3:
				String s=(String) msg.obj;
				Toast.makeText(Album_Growth.this, s, Toast.LENGTH_SHORT)
				.show();
				pd.dismiss();
				break;
					
			}
		}
	};
	/**
	 * 在onCreate中初始化控件和数据。
	 */
	public void onCreate(Bundle savedInstanceState) {

		 // Must come before setContentView, or the window feature cannot be requested.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(com.android.oa.pa.R.layout.album_growth);
		appState=(MobileOAApp) getApplicationContext();
		pd = new ProgressDialog(Album_Growth.this);   
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		pd.setMessage("数据载入中，请稍候！");
		pd.show();
		// Has to run before setDateTime, which clears list.
		initListView();
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);

		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);

		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());

		setDateTime();// 初始化显示数据,输入当前的日期及时间到EditText控件
		mTView = (TextView) findViewById(R.id.tv_value);
		mTView.setOnClickListener(mOnClickListener);
			
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(mOnClickListener);
			
		/**
		 * 加载下拉框数据
		 */
		mSpinerPopWindow = new SpinerPopWindow(this);
		// Receives the spinner list before initClass has added anything to it.
		mSpinerPopWindow.refreshData(spinner,0);
		mSpinerPopWindow.setItemListener(this);
		View v=findViewById(R.id.bottom1);
		View t=v.findViewById(R.id.button2);
		t.setOnClickListener(mOnClickListener);
		// Runs its network request synchronously on the UI thread, so temporary_class_id is set
		// before MyThread1 reads it.
		initClass();
		Thread t1=new Thread(new MyThread1(handler));
        t1.start();
	   }
	public void initClass(){
		try {
			JsonUtil tjson = appState.getJsonUtil();
    		JSONObject hashmap=new JSONObject();
    		hashmap.put("school_year", appState.getSchoolYear());
    		hashmap.put("school_term", appState.getSchoolTerm()+"");
    		hashmap.put("user_id",appState.getUser_id());
    		String  json =tjson.head("get_user_class").cond(hashmap).page().requestApi();
       		tjson.resolveJson(json); 
       		while(tjson.moveToNext()){
       			String class_id,class_name;
       			class_id=tjson.getString(tjson.getColumnIndex("class_id"));
       			class_name=tjson.getString(tjson.getColumnIndex("class_name"));
       			SpinnerUtil s=new SpinnerUtil(class_name,class_id, 0);
       			spinner.add(s);
       		}
		} catch (Exception e) {
			// Failures go to handler as MESSAGE_ERROR; classes added before the failure stay in
			// spinner.
			Message message=new Message();
    		message.what=MESSAGE_ERROR;
    		message.obj=e;
    		handler.sendMessage(message);
		}
		// Selects the first returned class by default.
		if(spinner.size()!=0){
			SpinnerUtil sp=spinner.get(0);
			mTView.setText(sp.getSpinnerTxT());
			temporary_class=sp.getSpinnerTxT();
			temporary_class_id=sp.getSpinnerId();
		}
	}
	public void initClassStudent(){
		DBUtil dbUtil=new DBUtil(this);
		dbUtil.open();
		// Uses the roster cached in the local DB for this class; only when it has no rows is the
		// roster fetched from the API, and the fetched rows are not written back here.
		Cursor c=dbUtil.fetchAllBanJiMingDan(temporary_class_id);
		if(c.getCount()!=0){
			while(c.moveToNext()){
				
				String student_id,student_name,school_no;
				student_id=c.getString(c.getColumnIndex("student_id"));
				student_name=c.getString(c.getColumnIndex("student_name"));
				school_no=c.getString(c.getColumnIndex("school_no"));
					
				// Photo path is picHead + "/" + school_no + ".jpg", so picHead "/p" and school_no
				// "1001" give "/p/1001.jpg". The count starts at 0, and both times are read from
				// the fields at the moment of the query.
				BanJiMingDanUtil bjmd=new BanJiMingDanUtil(student_id, student_name, appState.getPicHead()+"/"+school_no+".jpg", 0, showDate1.getText().toString(),showDate2.getText().toString());
				loaded.add(bjmd);
			}
		}else{
			try {
				JsonUtil tjson = appState.getJsonUtil();
	    		JSONObject hashmap=new JSONObject();
	    		hashmap.put("school_year", appState.getSchoolYear());
	    		hashmap.put("school_term", appState.getSchoolTerm()+"");
	    		hashmap.put("class_id",temporary_class_id);
	    		String  json =tjson.head("getData", "student").cond(hashmap).page().requestApi();
	       		tjson.resolveJson(json); 
	       		while(tjson.moveToNext()){
	       			String student_id,student_name,school_no;
	       			student_id=tjson.getString(tjson.getColumnIndex("student_id"));
	       			student_name=tjson.getString(tjson.getColumnIndex("student_name"));
	       			school_no=tjson.getString(tjson.getColumnIndex("school_no"));
	       			BanJiMingDanUtil bjmd=new BanJiMingDanUtil(student_id, student_name, appState.getPicHead()+"/"+school_no+".jpg", 0, showDate1.getText().toString(),showDate2.getText().toString());
					loaded.add(bjmd);
	       		}
			} catch (Exception e) {
				Message message=new Message();
	    		message.what=MESSAGE_ERROR;
	    		message.obj=e;
	    		handler.sendMessage(message);
			}
		}
		c.close();
		dbUtil.close();
	}
	/**
	 * Adds to each student's count one per returned picture whose comma-separated "object" list
	 * holds that student's id. For example, objects "12", "12,15" and "15" give students 12 and 15 a count of
	 * 2 each. On an exception the trace is printed and counts stay where they were.
	 */
	public void initPictureNumber(){
		 try {
			JsonUtil tjson=appState.getJsonUtil();
	       	TextUploadUtil t=new TextUploadUtil(handler);
	      	HashMap<String, String> hash = new HashMap<String, String>();
	      	// Empty strings leave media type, object, category and place unfiltered; only
	      	// published pictures in the field time range are asked for.
	      	hash.put("user_id", "0");
			hash.put("school",appState.getSchool_name());
			hash.put("media_type", "");
			hash.put("object", "");
			hash.put("category", "");
			hash.put("begin_record_time", showDate1.getText().toString());
			hash.put("published_status","1");
			hash.put("end_record_time",showDate2.getText().toString());
			hash.put("record_addr","");
			String json=t.picturesQuery(hash, appState.getPicsQryUrl());
			List<String> picureID=new ArrayList<String>();
			System.out.println("=============="+json);
			// When the reply holds this server error text, a what-3 message shows a toast and
			// every count stays at 0.
			if(json.contains("Access violation at address 0053955F in module 'BrowserUpload.exe'. Read of address 000001F0")){
				Message message=new Message();
				message.what=3;
				message.obj="服务器连接失败,请稍后再连接。";
				handler.sendMessage(message);
				return;
			}
  			tjson.resolveJson(json);
    		while(tjson.moveToNext()){
    			String object;
    			object=tjson.getString(tjson.getColumnIndex("object"));//获取学生id
    			picureID.add(object);
    		} 
    		// Cost is students times pictures. split plus contains compares whole ids, so student
    		// "12" matches "5,12" but not "112".
    		for(int i=0;i<loaded.size();i++){
    			BanJiMingDanUtil r=loaded.get(i);
    			for(int j=0;j<picureID.size();j++){
        			String p=picureID.get(j);
        			if(Arrays.asList(p.split(",")).contains(r.getStudent_id())){
        				r.setCount(r.getCount()+1);
        			}
        		}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
	private void showSpinWindow()
    {
         
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }
    
    @Override
    public void onItemClick(int pos)
    {
    	setHero(pos);
    }
    private void setHero(int pos)
    {
        // Clears the check flag on every item and sets it on the chosen one, then stores its text
        // and id for the next query.
        if(pos >= 0 && pos <= spinner.size()){
        	SpinnerUtil s=spinner.get(pos);
        	for(SpinnerUtil util:spinner){
        		util.setCheck(0);
        	}
        	s.setCheck(1);//改变了指向对象的属性
            mTView.setText(s.getSpinnerTxT());
            temporary_class=s.getSpinnerTxT();
            temporary_class_id=s.getSpinnerId();
        }
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
    	 
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.tv_value:
					showSpinWindow();
					break;
				case R.id.bt_dropdown:
					showSpinWindow();
					break;
				// Clears the grid and starts MyThread, which uses the currently selected class and
				// the times in the fields.
				case R.id.button2:
					pd.show();
					list.clear();//清空list(班级名单)
					Thread t=new Thread(new MyThread(handler));
			        t.start();
					break;
			}
		}
    };
	private void initListView() {
		list = new ArrayList<BanJiMingDanUtil>();
		rkbjdapter = new ChengZDAA(this, list);
		gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);
		gridview.setAdapter(rkbjdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes list, the same list the adapter shows.
				BanJiMingDanUtil b=list.get(position);
				Intent intent =new Intent(Album_Growth.this,Album_Item.class);
				intent.putExtra("student_name", b.getStudent_name());
				intent.putExtra("student_id", b.getStudent_id());
				intent.putExtra("count", b.getCount()+"");
				intent.putExtra("start_time",b.getStart_time());
				intent.putExtra("end_time",b.getEnd_time());
				startActivity(intent);
			}
		});
	}
	
	public void back(View v) {
		finish();
	}
	
	private void showMsg(String msg){
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();		
	}
	
	/**
	 * The start field gets now minus one year in yyyy-MM-dd HH:mm:ss form. The picker fields get
	 * now, and btnSelect becomes 2 so updateDisplayTime writes now into the end field.
	 */
	private  void setDateTime()
	{
		btnSelect = 1;		
		
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.add(Calendar.YEAR,-1);

		java.text.SimpleDateFormat matter1 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String yesterday = matter1.format(cal.getTime());

		showDate1.setText(yesterday);
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		mMiao=c.get(Calendar.SECOND);
		
		btnSelect = 2;
		updateDisplay();
		updateDisplayTime();
		list.clear();
	}

	/*
	 * 实时显示显示的数据
	 */
	private void updateDisplay()
	{
		// Pads month and day to two digits, so zero-based month 2 and day 7 give "-03-07".
		MData = new StringBuilder().append(mYear).append(
				(mMonth+1) < 10 ? "-0" + (mMonth+1) : "-" + (mMonth +1))
				.append((mDay < 10) ? "-0" + mDay : "-" + mDay);
	}
	
	private void updateDisplayTime()
	{
		String time= MData.toString();
		String miao = mMiao < 10 ? "0" + mMiao : "" + mMiao;
		if(btnSelect==1){
			// When both hour and minute are below 10, the seconds are written as "00". Otherwise
			// mMiao is used, which is the second taken in setDateTime, since the pickers never
			// change it. For example, 9:05 gives " 09:05:00" and 14:05 with second 7 gives "
			// 14:05:07".
			if((mHour<10)&&(mMin<10)){
				showDate1.setText(time+" 0" + mHour
						+ ":0" + mMin + ":" + "00");
			}else if(mMin<10){
				showDate1.setText(time +" " + mHour
						+ ":0" + mMin + ":" + miao);
			}else if(mHour<10){
				showDate1.setText(time +" 0" + mHour
						+ ":" + mMin + ":" + miao);
			}else{
				showDate1.setText(time +" " + mHour
						+ ":" + mMin + ":" + miao);
			}
		}else{
			if((mHour<10)&&(mMin<10)){
				showDate2.setText(time+" 0" + mHour
						+ ":0" + mMin + ":" + "00");
			}else if(mMin<10){
				showDate2.setText(time +" "+ mHour
						+ ":0" + mMin + ":" + miao);
			}else if(mHour<10){
				showDate2.setText(time +" 0" + mHour
						+ ":" + mMin + ":" + miao);
			}else{
				showDate2.setText(time +" "+ mHour
						+ ":" + mMin + ":" + miao);
			}
		}
	}


	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Managed dialogs are built once per id; onPrepareDialog loads the current values each
		// time one is shown.
		return  id == DATE_DIALOG_ID ? new DatePickerDialog(this,
				mDateSetListener, mYear, mMonth, mDay) : (id == TIME_DIALOG_ID ? new TimePickerDialog(
				this, mTimeSetListener, mHour, mMin, true) : null);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		if (id == DATE_DIALOG_ID)
		{
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		}
		else if (id == TIME_DIALOG_ID)
		{
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
		}
	}

	class DateButtonOnClickListener1 implements Button.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Message msg = new Message();
			// Both buttons share this listener; btnSelect records which field the next time pick
			// will write.
			if (pickDate1.equals((Button) v))
			{
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
			}else if (pickDate2.equals((Button) v)){
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
			}
			
			saleHandler.sendMessage(msg);
		}
	}
	/**
	 * The time dialog is shown first and the date dialog on top of it, so the user picks the date
	 * first. onDateSet only rebuilds MData, and the field changes when onTimeSet runs; if the time
	 * dialog is cancelled, the new date is not shown.
	 */
	Handler saleHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SHOW_DATAPICK:
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;

			}
		}
	};

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * 时间控件事件
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};
	/**
	 * Locks the activity, so query runs and the initial load run one at a time.
	 */
	public class MyThread extends Thread{
		private Handler handler;
		public MyThread(Handler handler){
			this.handler=handler;
		}
		@Override
		public void run() {
			synchronized (Album_Growth.this) {
			// A new list for each run, so the list already sent to handler by an earlier run is
			// not changed.
			loaded=new ArrayList<BanJiMingDanUtil>();
			initClassStudent();
			initPictureNumber();
			
			Message message=new Message();
			message.what=MESSAGE_START;
			message.obj=loaded;
			handler.sendMessage(message);
			}
		}
	}
	/**
	 * Same body as MyThread; started from onCreate for the initial load.
	 */
	public class MyThread1 extends Thread{
		private Handler handler;
		public MyThread1(Handler handler){
			this.handler=handler;
		}
		@Override
		public void run() {
			synchronized (Album_Growth.this) {
			loaded=new ArrayList<BanJiMingDanUtil>();
			initClassStudent();
			initPictureNumber();
			Message message=new Message();
			message.what=MESSAGE_START;
			message.obj=loaded;
			handler.sendMessage(message);
			}
		}
	}
}
