/*
 * Shows a student's behaviour records in a list, with a title-bar dropdown that filters them by
 * record type. onCreate connects the adapter to list, seeds the dropdown with a "全部" entry,
 * selects it and starts a worker thread. The worker requests get_student_behavior and collects the
 * records plus one dropdown entry per type not seen before. It then posts a Runnable that, on the
 * main thread, appends the records to list (the shown rows) and list_demo (every fetched row) and
 * adds the types to the dropdown. Choosing an entry rebuilds list from list_demo.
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
import com.android.adapter.AbstractSpinerAdapter;
import com.android.adapter.SpinerPopWindow;
import com.android.adapter.Student_BehaviorA;
import com.android.model.SpinnerUtil;
import com.android.model.Student_BehaviorUtil;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.TopSpinnerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Student_Behavior extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener
{
	MobileOAApp appState;
	LayoutAnimal title;
	private ListView lstview;
	/**
	 * Dropdown entries. Index 0 is the "全部" entry added in onCreate; the fetched types are
	 * appended after it on the main thread.
	 */
	private List<SpinnerUtil> spinner=new ArrayList<SpinnerUtil>();
	/**
	 * Backing list of the adapter; it holds only the rows matching the current filter.
	 */
	private List<Student_BehaviorUtil>list;
	private Student_BehaviorA sba;
	
	/**
	 * Every fetched record; setHero copies the matching ones from here into list.
	 */
	private List<Student_BehaviorUtil>list_demo;
	
	private SpinerPopWindow mSpinerPopWindow;
	
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_behavior);
        appState=(MobileOAApp)getApplicationContext();
        list=new ArrayList<Student_BehaviorUtil>();
        list_demo=new ArrayList<Student_BehaviorUtil>();
        sba=new Student_BehaviorA(this,list);
        lstview=(ListView)findViewById(com.abc.wechat.R.id.listView1);
        lstview.setAdapter(sba);
        
        initTitle();
    
        mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this); 
		
		SpinnerUtil s=new SpinnerUtil("全部", "0", 0);
		spinner.add(s);
		
		// Selects "全部" and sets the title text; list_demo is still empty, so the list stays empty
		// until the worker's Runnable runs.
		setHero(0);
			
		new Thread(new MyThread(handler)).start();
    }
    
    public void initTitle()
	{
    	title=new LayoutAnimal(this).initFour(findViewById(com.abc.wechat.R.id.top))
    			 .initNoFind(findViewById(com.abc.wechat.R.id.nofind))
    			 .initLoading(findViewById(com.abc.wechat.R.id.load));
    	title.setTopSpinnerClickListener(new TopSpinnerClickListener()
    	{
			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}
		});
	}
    private void showSpinWindow()
	{
		// The dropdown is given the title view's width and opens just below it.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	// marks the chosen filter and shows only the records of its type ("全部" shows all)
	private void setHero(int pos)
	{
		if(pos >= 0 && pos <= spinner.size())
		{
			SpinnerUtil s=spinner.get(pos);
			// Every entry is unchecked before the chosen one is checked, so exactly one entry is
			// marked.
			for(SpinnerUtil ss:spinner)
			{
				ss.setCheck(0);
		
			}
			s.setCheck(1);
			title.setTitleBar(s.getSpinnerTxT());
			// list is rebuilt each time. Choosing an entry "X" keeps records whose getType equals
			// "X", while "全部" copies them all.
			list.clear();
			for(int i=0;i<list_demo.size();i++)
			{
				Student_BehaviorUtil sb=list_demo.get(i);
				if(sb.getType().equals(s.getSpinnerTxT())||s.getSpinnerTxT().equals("全部"))
				{
					list.add(sb);
				}
			}
			// The adapter shares list, so this redraws the filtered rows.
			sba.notifyDataSetChanged();
		}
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
            	// get_Student_Behavior catches its own exceptions, so MESSAGE_START is sent after
            	// it in every case.
            	get_Student_Behavior();
            	Message msg=new Message();
		          msg.what=MESSAGE_START;
		          handler.sendMessage(msg);
            }
    }
    
    
    /**
     * Runs on the worker thread. Records and types are gathered in local lists, and the shared
     * lists are touched only inside the posted Runnable, so the adapter's data changes on the main
     * thread.
     */
    public void get_Student_Behavior()
    {
    	final List<Student_BehaviorUtil> rows=new ArrayList<Student_BehaviorUtil>();
    	final List<SpinnerUtil> types=new ArrayList<SpinnerUtil>();
    	try 
		{
			JsonUtil tjson=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
        	hashmap.put("school_year", appState.getSchoolYear());
        	hashmap.put("school_term", appState.getSchoolTerm()+"");
        	hashmap.put("student_id", appState.getStudent_id());
        	hashmap.put("type","0");
        	String json=tjson.head("get_student_behavior").cond(hashmap).page().requestApi();
        	tjson.resolveJson(json);
        	// A concatenation of the types seen so far. The test below is a substring check, so
        	// after "AB" a later type "A" counts as seen and adds no dropdown entry.
        	String typeStr="";
        	while(tjson.moveToNext()) 
        	{
        		  String date   = tjson.getString(tjson.getColumnIndex("date"));  
        		  String time   = tjson.getString(tjson.getColumnIndex("time")); 
        		  String type   = tjson.getString(tjson.getColumnIndex("type")); 
        		  String action = tjson.getString(tjson.getColumnIndex("action")); 
        		  Student_BehaviorUtil sb=new Student_BehaviorUtil(date,time, type, action);
        		  // Records go into both lists (on the main thread, below), so the initial "全部"
        		  // view shows everything.
        		  rows.add(sb);
        		  if (!typeStr.contains(type)) {
        			  typeStr = typeStr + type ;
        			  SpinnerUtil s =new SpinnerUtil(type,"0",0);
        			  types.add(s);
        		  }
        	}
        	// Rows are appended to both lists, so the "全部" view selected in onCreate shows all of
        	// them.
        	handler.post(new Runnable() {
        		public void run() {
        			list.addAll(rows);
        			list_demo.addAll(rows);
        			spinner.addAll(types);
        			sba.notifyDataSetChanged();
        			mSpinerPopWindow.refreshData(spinner, 0);
        		}
        	});
        	// Posted after the Runnable, so loading ends after the rows are handed over; 101 shows
        	// the empty state when nothing came back.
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
		      // Redraws the adapter and clears loading once the worker has finished.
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
		    	  Exception e=(Exception)msg.obj;
		    	  Toast.makeText(Student_Behavior.this,"发生错误!"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
		    	  title.clearLoading();
		    	  break;
		      default:
		    	  break;
		      }
		    
		  }
    };
}
