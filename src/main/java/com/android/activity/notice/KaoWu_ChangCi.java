/*
 * Lists the sessions of one exam, identified by the exam_invigilate_id extra. They load on a
 * background thread into a list shared with the adapter. onCreate calls initTitle and initList
 * before starting MyThread, because the worker reads the exam id and the list and the handler uses
 * the title. When the load ends, MESSAGE_START refreshes the adapter and clears loading. An empty
 * result also shows the no-data view. Tapping a session opens KaoShiAnPai.
 */
package com.android.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.KaoWu_ChangCiA;
import com.android.model.Exam_InvigilateUtil;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
    * 考试场次列表
	*/
	
public class KaoWu_ChangCi extends Activity{
	
	MobileOAApp appState;//全局变量
	LayoutAnimal title;//标题
	
	private ListView listview;
	private List<Exam_InvigilateUtil> list;
	private KaoWu_ChangCiA sa;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_wo_item);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		initTitle();
		initList();
		new Thread(new MyThread(handler)).start();
	}
	
	
	/** 
	* initTitle() 标题初始化
	 */
	public void initTitle(){
		title=new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initTwo(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load)).setTitle("考试场次");
		title.startLogNoF();
	}	
	
	String exam_invigilate_id;
	String exam_invigilate_name;
	/**
	 * Reads both extras before the list and adapter exist; initData uses the id, and the click
	 * listener forwards both.
	 */
	private void initList(){
		exam_invigilate_id = this.getIntent().getStringExtra("exam_invigilate_id");//考务ID
		exam_invigilate_name = this.getIntent().getStringExtra("exam_invigilate_name");//考务名称
		listview = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<Exam_InvigilateUtil>();
		
		sa = new KaoWu_ChangCiA(this, list);
		listview.setAdapter(sa);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	/**
	 * Code 0 refreshes the adapter and ends loading, 1 does the same and toasts the exception in
	 * obj, and 101 shows the no-data view.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case MESSAGE_START://listview刷新
					sa.notifyDataSetChanged();
					title.clearLoading();
					break;
				case MESSAGE_ERROR:
					Exception e = (Exception) msg.obj;
					sa.notifyDataSetChanged();
					Toast.makeText(KaoWu_ChangCi.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
					title.clearLoading();
					break;
				case 101://显示无数据
					title.setNoVB(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};
	
	/** 
	* initData() 初始化数据
 	*/
	public void initData(){
		// Runs on the worker thread and appends to list; the screen updates only when
		// MESSAGE_START calls notifyDataSetChanged.
		try{
			
			JsonUtil tjson = appState.getJsonUtil();	
	
			JSONObject hashmap = new JSONObject();
			hashmap.put("exam_invigilate_id", exam_invigilate_id);
			
			String json = tjson.head("getData","get_exam_time_list",null).cond(hashmap).page().requestApi();
			tjson.resolveJson(json);
			while (tjson.moveToNext()) {
				String exam_time_id = tjson.getString(tjson.getColumnIndex("exam_time_id"));
				String course_name = tjson.getString(tjson.getColumnIndex("course_name"));
				String exam_date = tjson.getString(tjson.getColumnIndex("exam_date"));
				String exam_begin_time = tjson.getString(tjson.getColumnIndex("exam_begin_time"));
				String exam_end_time = tjson.getString(tjson.getColumnIndex("exam_end_time"));
				
				Exam_InvigilateUtil s = new Exam_InvigilateUtil(course_name,exam_date,exam_begin_time,exam_end_time,exam_time_id);
				list.add(s);
			}
			
		}catch(Exception e){
			
		}
		// Exceptions are dropped silently, so a failed request ends like an empty one: with no
		// rows read, 101 shows the no-data view.
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}
	
	/**
	 * Used as a Runnable inside a new Thread. run sends MESSAGE_START after initData whether or
	 * not rows were read.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	/**
	 * position indexes list, so the adapter must keep list's order.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Exam_InvigilateUtil s = list.get(position);
			Intent intent  = new Intent(KaoWu_ChangCi.this, KaoShiAnPai.class);
			intent.putExtra("exam_invigilate_id", exam_invigilate_id);
			intent.putExtra("exam_time_id", s.getExam_time_id());
			// For example, exam_date D, begin 09:00 and end 11:00 give D 09:00-11:00.
			intent.putExtra("exam_time", s.getExam_date()+" "+s.getExam_begin_time()+"-"+s.getExam_end_time());
			intent.putExtra("exam_invigilate_name", exam_invigilate_name);
			// Passed through from this screen's own intent; KaoShiAnPai matches seat layout names
			// against it.
			intent.putExtra("stu_exam_name", getIntent().getStringExtra("stu_exam_name"));
			startActivity(intent);
		}
	};

}
