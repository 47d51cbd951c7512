/*
 * Activity listing salary or performance rows for the current user and a chosen year and month.
 * onCreate sets the current month, builds the title and fetches synchronously on the UI thread,
 * then starts a thread that posts message 0 to handler. Picking a date only updates mYear, mMonth
 * and the text field; the bottom button clears spinner and fetches again. The fetch reports
 * through handler: 0 hides the no-data view and loading, 1 carries an exception, 101 shows the
 * no-data view. The spinner list is shared by the fetch and every adapter built over it.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.model.TeacherPerformanceUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.android.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.adapter.TeacherPerformanceAdapter;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Teacher_Performance  extends Activity implements View.OnClickListener {
	
	private ListView lv;
	private TeacherPerformanceAdapter adapter;
	/**
	 * Rows accumulate across fetches; only the bottom button clears them before fetching again.
	 */
	private List<TeacherPerformanceUtil> spinner = new ArrayList<TeacherPerformanceUtil>();	

	
	MobileOAApp appState;
	LayoutAnimal title;

	private String type;
	private Button back;
	/**
	 * SHOW_DATAPICK is routed through saleHandler, and DATE_DIALOG_ID is the id passed to
	 * showDialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private Button pickDate1;
	private EditText showDate1;
	/**
	 * mMonth is 1-based, unlike Calendar and DatePickerDialog.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private StringBuilder MData;
	private View vbottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_performance);
		
		appState = ((MobileOAApp)this.getApplicationContext());
		appState.addActivity(this);
		
		type=this.getIntent().getStringExtra("Type");
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		showDate1 = (EditText) findViewById(R.id.showDate1);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		showDate1.setOnClickListener(new DateButtonOnClickListener1());
		lv = (ListView) findViewById(R.id.lv);
		setDateTime();
		initTitle();
		
		// Runs on the UI thread before MyThread starts, so its messages are queued first.
		teacher_salary();
		new Thread(new MyThread(handler)).start();
		
		
		//底部查询
		vbottom= findViewById(R.id.bottom);
		TextView t = (TextView) vbottom.findViewById(R.id.button2);
		t.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Loading restarts before the old rows are cleared and the query reruns with the
				// current mYear and mMonth.
				title.startLogNoF();
				spinner.clear();
				teacher_salary();
			}	
		});
	}
	public void initTitle(){
		title = new LayoutAnimal(this)
			.initNoFind(findViewById(R.id.nofind))
			.initTwo(findViewById(R.id.top))
			.initLoading(findViewById(R.id.load))
			.setNoFiTxt("暂时没有"+type+"，请在后台录入.")
			.setTitle(type);
		title.startLogNoF();
	}

	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.back: 
				finish();
				break;
		}
	}
	/**
	 * handler matches the literals 0 and 1, which equal these constants.
	 */
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 marks success, message 1 carries an Exception in obj for the message shown
			// to the user, and message 101 means no rows.
			switch(msg.what) {
				case 0: 
					title.setNoVB(View.GONE);
					title.clearLoading();
					break;
				case 1:
					Exception e=(Exception) msg.obj;   
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(Teacher_Performance.this,"发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
					title.clearLoading();
					break;
				case 101:
					title.setNoVB(View.VISIBLE);
					break;
			}
		}
	};
	
	/**
	 * Sends year, month and user_id as strings under teacher_salary when type equals GZT, or else
	 * under get_teacher_performance. Each result row's column 0 is a JSON string whose "data"
	 * array holds arrays such as [3,"Base","1200"], each becoming TeacherPerformanceUtil("Base",
	 * "1200", 3).
	 */
	public void teacher_salary(){
		
		try{
			JSONObject hashmap=new JSONObject();
			hashmap.put("year", mYear+"");
			hashmap.put("month", mMonth+"");
			hashmap.put("user_id",appState.getUser_id());
			JsonUtil jsonUtil=JsonUtil.getInstance(this);
			// A null type throws here inside the try and is reported as message 1.
			if(type.equals(Info_show_type.GZT.value())){
				jsonUtil.head("teacher_salary");
			}else{
				jsonUtil.head("get_teacher_performance");
			}
			String json=jsonUtil.cond(hashmap).toJson().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
	            String yfgz = jsonUtil.getString(0);
	            JSONObject dataJson = new JSONObject(yfgz);
	            JSONArray dataArr = new JSONArray(dataJson.getString("data"));
	            for (int i = 0; i < dataArr.length(); i++) {
	                JSONArray columArr = new JSONArray(dataArr.getString(i));
	                TeacherPerformanceUtil s = new TeacherPerformanceUtil(
	                		columArr.getString(1),
	                		columArr.get(2)+"",
	                		columArr.getInt(0));
	                spinner.add(s);
	                // A new adapter is built after each row over the same list; the last one is
	                // what lv receives.
	                adapter = new TeacherPerformanceAdapter(Teacher_Performance.this, spinner);
	                
	            }
	        }
	        // With no rows, adapter is still null on the first fetch, or the earlier instance on
	        // later ones.
	        lv.setAdapter(adapter);
			appState.sendMsg(handler,0);
		}catch(Exception e){
			handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
		}
		// An empty list, whether from no rows or from an exception, shows the no-data view.
		if(spinner.size()==0){
			appState.sendMsg(handler,101);
		}
	}
	/**
	 * Shows the current month zero-padded, so month 3 appears as "-03" and month 11 as "-11" after
	 * the year.
	 */
	private void setDateTime(){
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); //获取当前年份
		mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
		
		String date = new StringBuilder().append(mYear).toString();
		date+=mMonth<10?("-0"+mMonth):("-"+mMonth);
		
		showDate1.setText(date);
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog=null;
		//虽然这里用了switch判断，但是目前只有1的情况
		switch (id) {
		case DATE_DIALOG_ID:
				// mMonth 从1开始，DatePickerDialog 的月份从0开始
				dialog=new DatePickerDialog(
					this,
					mDateSetListener,
					mYear, mMonth - 1, 1);
				dialog.show();
				// The DatePicker is found only after show(), once the dialog's view tree exists;
				// hiding the third child of its first nested group depends on the platform's
				// internal picker layout.
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
				if (dp != null) { 
				    ((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}
				break;
		}
		return dialog;
	}
	/**
	 * A depth-first search that returns the first DatePicker found, or null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
		    for (int i = 0, j = group.getChildCount(); i < j; i++) {
		        View child = group.getChildAt(i);
		        if (child instanceof DatePicker) {
		            return (DatePicker) child;
		        } else if (child instanceof ViewGroup) {
		            DatePicker result = findDatePicker((ViewGroup) child);
		            if (result != null) 
		                return result;
		        }
		    }
		}
		return null;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			// Converts the 0-based picker month back to the 1-based mMonth.
			mMonth = monthOfYear + 1;
			updateDisplay();
			
		}
	};
	
	/**
	 * Uses the same format as setDateTime but does not fetch; the bottom button must be tapped.
	 */
	private void updateDisplay() {
		MData=new StringBuilder().append(mYear)
		.append(mMonth < 10 ? "-0"+mMonth : "-"+mMonth);
		showDate1.setText(MData.toString());
	}
	
	class DateButtonOnClickListener1 implements View.OnClickListener {
		public void onClick(View v) {
			// Shows the bottom query bar, then defers the dialog through saleHandler.
			vbottom.setVisibility(View.VISIBLE);
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			saleHandler.sendMessage(msg);
		}
	}
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};
	/**
	 * run posts a single message 0 to the given handler and ends.
	 */
	public class MyThread extends Thread{
		private Handler handler;
			public MyThread(Handler handler){
				this.handler = handler;
			}
		@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
	}
}
