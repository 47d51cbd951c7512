/*
 * Lists behaviour records of one kind, chosen by the "Type" extra, which also becomes the page
 * title. onCreate maps the extra to type_number by comparing it with three string resources, then
 * starts a worker thread. The worker requests get_student_behavior with that number, and the rows
 * are appended to the adapter's list on the main thread. The handler then clears loading or shows
 * the empty state. There is no filter dropdown.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.Student_BehaviorA;
import com.android.model.Student_BehaviorUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Student_Behavior_Separate extends Activity
{
	MobileOAApp appState;
	LayoutAnimal title;
	
	private ListView lstview;
	/**
	 * Holds the "Type" extra as received; it is null when the extra is absent.
	 */
	private String type="";
	/**
	 * Stays "0" when the extra matches none of the three resource strings.
	 */
	private String type_number="0";
	
	private List<Student_BehaviorUtil>list;
	private Student_BehaviorA sba;
	
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_behavior_separate);
        appState=(MobileOAApp)getApplicationContext();
        list=new ArrayList<Student_BehaviorUtil>();
        type=this.getIntent().getStringExtra("Type");
        // the page title decides which kind of behaviour record is requested
        String xiaoMenKouKaoQin=getResources().getText(R.string.xiaoMenKouKaoQin).toString();
        String banJiKaoQin=getResources().getText(R.string.banJiKaoQin).toString();
        String deYuKaoHe=getResources().getText(R.string.deYuKaoHe).toString();
        // The resource string is the receiver of equals, so a null type gives false here instead
        // of throwing. Type matching the second resource, for example, sends type "2".
        if(xiaoMenKouKaoQin.equals(type))
        {
        	type_number="1";
        }
        else if(banJiKaoQin.equals(type))
        {
        	type_number="2";
        }
        else if(deYuKaoHe.equals(type))
        {
        	type_number="3";
        }
        // The adapter keeps list; rows appended to list later show after notifyDataSetChanged.
        sba=new Student_BehaviorA(this,list);
        lstview=(ListView)findViewById(com.abc.wechat.R.id.listView1);
        lstview.setAdapter(sba);
        initTitle();
    	new Thread(new MyThread(handler)).start();
    }
	
    public void initTitle()
	{
    	title=new LayoutAnimal(this).initTwo(findViewById(com.abc.wechat.R.id.top))
    			 .initNoFind(findViewById(com.abc.wechat.R.id.nofind))
    			 .initLoading(findViewById(com.abc.wechat.R.id.load))
    			 .setTitle(type);
	}
    public class MyThread extends Thread
    {
        private Handler handler;
	        public MyThread(Handler handler)
	        {
	            this.handler=handler;
	        }
            @Override
            public void run()
            {
            	// Exceptions are caught inside, so MESSAGE_START follows in every case.
            	get_Student_Behavior();
            	Message msg=new Message();
		          msg.what=MESSAGE_START;
		          handler.sendMessage(msg);
            }
    }
    
    
    /**
     * Runs on the worker thread and sends the app's current year, term and student with
     * type_number. Rows are collected locally, then appended to list inside a Runnable on the main
     * thread. Any exception ends the method silently, without sending 100 or 101.
     */
    public void get_Student_Behavior()
    {
    	final List<Student_BehaviorUtil> rows=new ArrayList<Student_BehaviorUtil>();
    	try 
		{
			JsonUtil tjson=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
        	hashmap.put("school_year", appState.getSchoolYear());
        	hashmap.put("school_term", appState.getSchoolTerm()+"");
        	hashmap.put("student_id", appState.getStudent_id());
        	hashmap.put("type",type_number );
        	String json=tjson.head("get_student_behavior").cond(hashmap).page().requestApi();
        	tjson.resolveJson(json);
        	while(tjson.moveToNext()) 
        	{
        		String date   = tjson.getString(tjson.getColumnIndex("date"));  
        		String time   = tjson.getString(tjson.getColumnIndex("time")); 
        		String type   = tjson.getString(tjson.getColumnIndex("type")); 
        		String action = tjson.getString(tjson.getColumnIndex("action")); 
        		Student_BehaviorUtil sb=new Student_BehaviorUtil(date,time, type, action);
        		// Records are collected here and reach list on the main thread, below.
        		rows.add(sb);
        	}
        	handler.post(new Runnable() {
        		public void run() {
        			list.addAll(rows);
        			sba.notifyDataSetChanged();
        		}
        	});
        	// Sent after the Runnable is posted; 101 follows only when the reply held no records.
        	appState.sendMsg(handler, 100);
        	if (rows.size()==0) {
        		appState.sendMsg(handler, 101);
			}
		} 
		catch (Exception e) 
		{
			
		}
    }
  
    Handler handler=new Handler(Looper.getMainLooper())
    {
		  @Override
		  public void handleMessage(android.os.Message msg)
		  {
		      switch(msg.what)
		      {
		      // Arrives after the fetch and redraws the adapter before clearing loading.
		      case MESSAGE_START:
		    	  sba.notifyDataSetChanged();
		    	  title.clearLoading();
		    	  break;
		      case 100:
		    	  title.clearLoading();
		    	  break;
		      case 101:
		    	  title.setNoVB(0);
		    	  break;
		      case MESSAGE_ERROR:
		    	  // obj is read as an Exception, the same way the other screens send errors.
		    	  Exception e=(Exception)msg.obj;
		    	  Toast.makeText(Student_Behavior_Separate.this,"发生错误!"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
		    	  title.clearLoading();
		    	  break;
		      default:
		    	  break;
		      }
		    
		  }
    };
}
