/*
 * Lists attendance entries or moral-education records depending on the Type extra. For "考勤" it
 * shows two fixed labels; for "德育" it attaches an adapter to an empty list and loads DeYuBean rows
 * on a worker thread through DeYuBean.manageInfo. The worker reports to a main-looper handler: a
 * non-empty result replaces the list, an empty one shows the header's not-found view, and an
 * exception shows a toast, after which a final MESSAGE_START refreshes the adapter. Any other Type
 * leaves the list without an adapter and the title unset.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.android.adapter.CommonAdapter;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

//幼儿考勤评价
public class KaoqinPa extends Activity{
	MobileOAApp appState;
	Intent intent;//成员Intent
	ListView kaoqinpalistView1;
	LayoutAnimal title;
	String type="";
	CommonAdapter cAdapter;
	List<String> hmList;
	List<DeYuBean> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.android.oa.pa.R.layout.kaoqinpa);
		appState=(MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		kaoqinpalistView1=(ListView) findViewById(com.android.oa.pa.R.id.kaoqinpalistView1);
		intent=getIntent();//获得Intent
	if(intent!= null){
			type= intent.getStringExtra("Type");//从Intent中获得值
		}
		// A missing extra becomes "", so the equals checks below never see null.
		if(type == null){
			type = "";
		}
	list=new ArrayList<DeYuBean>();
	// Reads type, so it must run after type is resolved above.
	initTitle();
	if(type.equals("考勤")){
		
		get_kaoqin_List();			
	}else if(type.equals("德育")){
		cAdapter = new CommonAdapter(KaoqinPa.this, list,"德育");
		kaoqinpalistView1.setAdapter(cAdapter);
		
		// The adapter is attached before the thread starts because handler calls
		// cAdapter.notifyDataSetChanged on every MESSAGE_START.
		new Thread(new MyThread(handler)).start();
	}
	
	
	}
	
	
	public void initTitle(){
		if(type.equals("考勤")){
			 title = new LayoutAnimal(this).
					initTwo(findViewById(com.abc.wechat.R.id.top)).
					initNoFind(findViewById(com.abc.wechat.R.id.nofind)).
					setTitle("考勤");
		}else if(type.equals("德育")){
			 title = new LayoutAnimal(this).
					initTwo(findViewById(com.abc.wechat.R.id.top)).
					initNoFind(findViewById(com.abc.wechat.R.id.nofind)).
					setTitle("德育");
		}
	}
	
	 public class MyThread extends Thread {//继承Thread
			private  Handler handler;
			
			public MyThread(Handler handler){
				this.handler = handler;
			}
			public void run() {//覆盖Thread里面的run函数
				// After manageInfo sends its own MESSAGE_START, 101 or MESSAGE_ERROR, one more MESSAGE_START
				// always follows.
				if(type.equals("德育")){
					manageInfo("1", "", appState.getSchoolNo(), appState.getStudent_id());
				}
				
				Message message = new Message();
				message.what = MESSAGE_START;
				handler.sendMessage(message);
			}
		}

		 public final int MESSAGE_START = 0;
		 public final int MESSAGE_ERROR = 1;

		Handler handler = new Handler(Looper.getMainLooper()){
		  	public void handleMessage(Message msg) {//在主线程中刷新列表
		  		switch (msg.what) {
					case MESSAGE_START:
						// obj is null for the trailing MESSAGE_START from MyThread.run, so then
						// only the adapter is refreshed; a list from manageInfo replaces the
						// contents rather than adding to them.
						@SuppressWarnings("unchecked")
						List<DeYuBean> list = (List<DeYuBean>)msg.obj;
						if(list != null){
							KaoqinPa.this.list.clear();
							KaoqinPa.this.list.addAll(list);
						}
						cAdapter.notifyDataSetChanged();
					break;
					case MESSAGE_ERROR:
					Exception e = (Exception)msg.obj;
					Toast.makeText(KaoqinPa.this,"发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
					
					break;
					// 101 marks an empty result: the not-found view is shown and the list is left
					// as it was.
					case 101:
					title.setNoVB(View.VISIBLE);
						
						break;	
		  		}
		  	}
		  };
		
		
		
		/**
		 * Loads the list on the worker thread and hands it to handler, which fills list on the main
		 * thread. An exception is sent to handler as MESSAGE_ERROR before the later MESSAGE_START.
		 */
		public void manageInfo(String eva_object,String class_no,String stu_no,String student_id){
			try{
			
				// A fresh list per call, filled in place by DeYuBean.manageInfo and handed to the
				// main thread, so this method does not touch the adapter's list.
				List<DeYuBean> loaded = new ArrayList<DeYuBean>();
				DeYuBean.manageInfo(eva_object, class_no, stu_no, loaded, appState);
												
				
				if(loaded.size()>0){

					Message msg = new Message();
			    	msg.obj=loaded;
					msg.what = MESSAGE_START;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
			
				}
			}catch(Exception e){
				Message msg = new Message();
				msg.obj = e;
				msg.what = MESSAGE_ERROR;
				handler.sendMessage(msg);
				
			}
		}
		
		//获得可考勤List
		public void get_kaoqin_List(){
			hmList = new ArrayList<String>();
			hmList.add("校门口考勤");
			hmList.add("班级考勤");
			// This local adapter hides the cAdapter field, which stays null on this path; handler
			// would dereference it, but no worker starts for "考勤", so no MESSAGE_START arrives.
			CommonAdapter cAdapter = new CommonAdapter(KaoqinPa.this, hmList);
			kaoqinpalistView1.setAdapter(cAdapter);
		}
}
