/*
 * Shows either school-calendar weeks or ability-exam entries for the current student, chosen by
 * the "Type" intent extra. onCreate reads the extra, builds the title bar for that type and starts
 * a worker thread. The thread calls one of two fetch methods; each requests an API through the
 * app's JsonUtil, inflates one row view per record and hands each row to the main-thread handler,
 * which appends it to linearlayout_exam_list. Each fetch method then signals the end of loading,
 * plus an empty-state signal when nothing came back. Tapping an exam row opens
 * Student_ability_Score for that exam.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

import java.util.List;

import org.json.JSONObject;

public class Student_Ability_Exam extends Activity
{
	MobileOAApp appState;
	
	LayoutAnimal title;
	
	List<String> hmList;
	
	/**
	 * Starts as "" so the equals calls in initTitle and MyThread.run never run on null.
	 */
	String type=""; 
	
	private View deyu_info;
	
	Intent intent;
	
	LinearLayout l2,linearlayout_exam_list;
	
	/**
	 * Only these two codes are named; the other codes the handler knows (21, 22, 100, 101) are
	 * written as raw numbers and must not clash with them.
	 */
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_ability_exam_list);
        appState=(MobileOAApp)getApplicationContext();
        appState.addActivity(this);
        linearlayout_exam_list=(LinearLayout) findViewById(R.id.linearlayout_exam_list);
        
        intent =getIntent();
        if(intent!=null)
        {
        	type=intent.getStringExtra("Type");
        }
        // getStringExtra returns null when the extra is absent, so type is reset to "" to keep the
        // comparisons below from throwing.
        if(type==null)
        {
        	type="";
        }
    	// The title is built before the worker starts because the handler calls title when loading
    	// ends or an error arrives.
    	initTitle();
    	// The network work runs off the main thread, and its results reach the screen only through
    	// handler.
    	new Thread(new MyThread(handler)).start();
    	
    }
    public void initTitle()
	{
    	// Only "校历" and "成绩查询" build a title bar; for any other type title stays null and the
    	// worker fetches nothing.
    	if(type.equals("校历"))
        {
        	title=new LayoutAnimal(this).initTwo(findViewById(com.abc.wechat.R.id.top))
	    			 .initNoFind(findViewById(com.abc.wechat.R.id.nofind))
	    			 .setTitle("校历")
	    			 .initLoading(findViewById(com.abc.wechat.R.id.load));
        }
    	else if(type.equals("成绩查询"))
    	{
    		title=new LayoutAnimal(this).initTwo(findViewById(com.abc.wechat.R.id.top))
	    			 .initNoFind(findViewById(com.abc.wechat.R.id.nofind))
	    			 .setTitle("成绩查询")
	    			 .initLoading(findViewById(com.abc.wechat.R.id.load));
    	}
	}
    /**
     * Runs on the worker thread and requests get_student_ability_exam_list for the app's current
     * school year, term and student. Three exams give three messages 21 followed by 100. No exams
     * give 100 followed by 101. Any exception, including one from the request, is passed on as
     * MESSAGE_ERROR with the exception as obj.
     */
    public void get_Student_Ability_Exam_List()
    {
    	int count_view=0;
		try 
		{
			JsonUtil tjson=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
        	hashmap.put("school_year", appState.getSchoolYear());
        	// Appending "" sends the term as a string.
        	hashmap.put("school_term", appState.getSchoolTerm()+"");
        	hashmap.put("student_id", appState.getStudent_id());
        	String json=tjson.head("get_student_ability_exam_list").cond(hashmap).page().requestApi();
        	tjson.resolveJson(json);
        	
        	while(tjson.moveToNext())
        	{   
        		  final String  stu_exam_id   = tjson.getString(tjson.getColumnIndex("stu_exam_id")); 
        		  final String  stu_exam_name = tjson.getString(tjson.getColumnIndex("stu_exam_name"));
        		  final String  hasScore      = tjson.getString(tjson.getColumnIndex("hasScore"));
        		  
        		  // The row is inflated without a parent; it is attached only when the handler
        		  // adds it to the list container.
        		  View view = LayoutInflater.from(this).inflate(R.layout.student_ability_exam, null);
        		  TextView exam_process_name=(TextView)view.findViewById(R.id.exam_process_name);
        		  exam_process_name.setText(stu_exam_name);
        		  
        		  // the exam data travels with the row as view tags
        		  RelativeLayout relativelayout_exam_list = (RelativeLayout)view.findViewById(R.id.relativelayout_exam_list);
        		  relativelayout_exam_list.setTag(com.abc.wechat.R.id.tag_first,stu_exam_id);
        		  relativelayout_exam_list.setTag(com.abc.wechat.R.id.tag_second,stu_exam_name);
        		  relativelayout_exam_list.setTag(com.abc.wechat.R.id.tag_three,hasScore);
        		  
        		  relativelayout_exam_list.setOnClickListener(new View.OnClickListener() 
        		  {
         				@Override
         				public void onClick(View arg0) 
         				{
         					// The values are read back from the clicked view's tags and passed to
         					// Student_ability_Score under the same extra names.
         					String stu_exam_id    = (String)arg0.getTag(com.abc.wechat.R.id.tag_first);
         					String stu_exam_name  = (String)arg0.getTag(com.abc.wechat.R.id.tag_second);
         					String hasScore       = (String)arg0.getTag(com.abc.wechat.R.id.tag_three);
         					Intent intent = new Intent(Student_Ability_Exam.this,Student_ability_Score.class);
         					intent.putExtra("stu_exam_id", stu_exam_id);
         					intent.putExtra("stu_exam_name", stu_exam_name);
         					intent.putExtra("hasScore", hasScore);
         					startActivity(intent);
         				}
         		  });
    
        		  // Only the handler on the main thread adds the view to the layout, because
        		  // Android views are attached on the UI thread.
        		  appState.sendMsg(handler, 21,view);
        		  count_view+=1;
        	}
        	// Sent after every row message, so loading ends once all rows have been queued.
        	appState.sendMsg(handler, 100);
        	if (count_view==0) 
        	{
        		appState.sendMsg(handler, 101);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// The handler turns this into a toast with the exception message and clears the
			// loading view.
			Message msg=new Message();
			msg.what=MESSAGE_ERROR;
			msg.obj=e;
			handler.sendMessage(msg);
		}
    }
    /**
     * Same pattern for the school calendar. It requests get_school_calendar for the current year
     * and term, with no student id, and posts each week as message 22. A record with week "3"
     * shows "第 3 周" next to its dates. Zero records give 100 and then 101.
     */
    public void get_xiaoli()
    {
    	int count_view=0;
    	try
    	{
    		JsonUtil jsonUtil=appState.getJsonUtil();
    		
    		JSONObject hashmap=new JSONObject();
        	hashmap.put("school_year", appState.getSchoolYear());
        	hashmap.put("school_term", appState.getSchoolTerm()+"");
        	String json=jsonUtil.head("get_school_calendar").cond(hashmap).page().requestApi();
        	jsonUtil.resolveJson(json);
        	
        	while(jsonUtil.moveToNext())
        	{
        		final String week=jsonUtil.getStringColumn("week");
        		final String dates=jsonUtil.getStringColumn("dates");
        		jsonUtil.getStringColumn("main_agenda");
        		 
        		View view = LayoutInflater.from(this).inflate(R.layout.new_xiaoli, null);
        		TextView tv_week=(TextView)view.findViewById(R.id.tv_week);
        		TextView tv_datetime=(TextView)view.findViewById(R.id.tv_datetime);
        		tv_week.setText("第 "+week+" 周");
        		tv_datetime.setText(dates);
        		
        		appState.sendMsg(handler, 22,view);   		
        		count_view+=1;
        	}
        	appState.sendMsg(handler, 100);
        	if (count_view==0) 
        	{
        		appState.sendMsg(handler, 101);
			}
    	}
    	catch(Exception e)
    	{
    		Message msg=new Message();
    		msg.what=MESSAGE_ERROR;
    		msg.obj=e;
    		handler.sendMessage(msg);
    	}
    }
    /**
     * Holds the activity's handler. run picks the fetch method by type and then sends
     * MESSAGE_START, even when neither type matched.
     */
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
            	if(type.equals("校历"))
            	{
            		get_xiaoli();
            	}
            	else if(type.equals("成绩查询"))
            	{
            		get_Student_Ability_Exam_List();
            	}
            	// Both fetch methods catch their own exceptions, so control always reaches this
            	// message.
            	Message msg=new Message();
		          msg.what=MESSAGE_START;
		          handler.sendMessage(msg);
            }
    }
   
    // 21 and 22 carry a row view to add, 100 ends loading, 101 shows the empty state
    Handler handler=new Handler(Looper.getMainLooper())
    {
		  @Override
		  public void handleMessage(android.os.Message msg)
		  {
		      switch(msg.what)
		      {
		      // The two row codes from the two fetch methods are handled the same way: the view in
		      // obj is appended to the list container.
		      case 22:
				  View view = (View)msg.obj;
		    	  linearlayout_exam_list.addView(view);
		    	  break;
		      case 21:
				  View view1 = (View)msg.obj;
		    	  linearlayout_exam_list.addView(view1);
		    	  System.out.println("添加了");
		    	  break;
		      case MESSAGE_START:
		    	  // title is null when type matched neither branch in initTitle, and MESSAGE_START
		    	  // still arrives then, so it is checked here.
		    	  if(title!=null)
		    	  {
		    		  title.clearLoading();
		    	  }
		    	  break;
		      case 100:
		    	  title.clearLoading();
		    	  break;
		      case 101:
		    	  title.setNoVB(0);
		    	  break;
		      case MESSAGE_ERROR:
		    	  // obj holds the exception passed on by a fetch method's catch block.
		    	  Exception e=(Exception)msg.obj;
		    	  Toast.makeText(Student_Ability_Exam.this,"发生错误!"+e.getMessage(),Toast.LENGTH_SHORT).show();
		    	  title.clearLoading();
		    	  break;
		      default:
		    	  break;
		      }
		    
		  }
  };
}
