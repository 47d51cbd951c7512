/*
 * Lists up to six meetings within seven days before and after today, each with its status and
 * sign-in text. onCreate builds a JSON request from the session id and key, sends it on a
 * background thread, and passes the reply to JsonMeetData on the UI thread. JsonMeetData fills
 * parallel per-meeting arrays, builds one map per row and binds them through a SimpleAdapter. When
 * there are no records, it shows a single placeholder row instead. Tapping a real row opens
 * MeetingTopic with that meeting's id, title, note, vote and status in a bundle.
 */
package com.android.activity.notice;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.GetPostUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Meeting 	extends ListActivity
						implements View.OnClickListener
{    
	private MobileOAApp appState;
	/**
	 * Caps both the page limit sent to the server and the number of rows parsed; the arrays below
	 * are sized by it, so every row index k stays below it.
	 */
	private static int   MaxMeeting = 6;
	/**
	 * Index of the last parsed meeting whose vote flag is 1, or -1 when none is.
	 */
	private int meetSelect=0;
	/**
	 * Parallel arrays, where index k holds the k-th meeting from the reply.
	 */
	private int[]    meetID    = new int[MaxMeeting];
	private String[] meetTitle = new String[MaxMeeting];
	private String[] meetNote  = new String[MaxMeeting];
	private int[]    meetVote  = new int[MaxMeeting];
	private int[]    meetSign  = new int[MaxMeeting];
	private int[]    meetStat  = new int[MaxMeeting];
	private String[] meetTime  = new String[MaxMeeting];
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.deyukaohedetail);
        
        appState = (MobileOAApp)getApplicationContext();
        // Without a session the activity is finished.
        if( appState.getSessionId().length() == 0 )
    	{
    		finish();         			
    	}
    	
    	String tableName = "get_meeting_list";
    	String tableTag  = "fzsz_get_meeting_list";
    	
    	// 查询前后 7 天内的会议
    	java.util.Calendar ckd1 = java.util.Calendar.getInstance();                    	                                                
    	// The two calendars span today minus 7 to today plus 7 days, formatted yyyy-MM-dd as
    	// begin_date and end_date.
    	ckd1.add(java.util.Calendar.DATE, -7);
    	java.util.Calendar ckd2 = java.util.Calendar.getInstance();                    	                                                
    	ckd2.add(java.util.Calendar.DATE, 7);
    	SimpleDateFormat df    = new SimpleDateFormat("yyyy-MM-dd");
    	
    	// The cond block sends user_id "0" and the date window, and the page block asks for page 1
    	// with limit MaxMeeting.
    	String usrEnc = "{\"cmd\":\"getData\",\"tableName\":\""+tableName+"\",\"tableTag\":\""+tableTag+"\","+
    	                	                    		"\"sid\":\""+appState.getSessionId()+"\""           +","+
    	                	                    		"\"key\":\""+appState.getSessionKey()+"\""                  +","+
    	                	                            "\"cond\":{"                                                +
			                    	    						  "\"user_id\":\""+String.valueOf(0)+"\",\"begin_date\":\"" + df.format(ckd1.getTime()).toString() + "\","+
			                    	    						  "\"end_date\":\""+ df.format(ckd2.getTime()).toString()+"\""+
			                    	    				  "}"+","+
			                    	    				  "\"data\":{}"+","+
			                    	    				  "\"page\":{\"pageIdx\":1,\"limit\":"+MaxMeeting+"}"+
			                    	    			" }";
			                    	            	
    	   // The JSON is sent as the value of a form field named request.
    	   usrEnc = "request="+usrEnc;		  

    	final String request = usrEnc;
    	// The POST runs off the UI thread; the reply is handed back with runOnUiThread because
    	// JsonMeetData shows toasts and sets the list adapter.
    	new Thread() {
    		public void run() {
    	String ret = GetPostUtil.sendPost(appState.getMeetingUrl(),request);
    	Log.i("TAG", "get meetdata ret="+ret);
    	
    	runOnUiThread(new Runnable() {
    		public void run() {
		// An empty reply shows a toast and closes the activity.
		if( ret.length() != 0 )
		{
			// json 解析
			JsonMeetData(ret);
		}
		else
		{
			Toast.makeText( getBaseContext(), "会议信息读取失败！", Toast.LENGTH_SHORT).show();
			finish();         			
		}
    		}
    	});
    		}
    	}.start();
           
        
    }
    private void JsonMeetData(String json)
    {
    	// json 解析
    	System.out.println("appState.getMeetingUrl()"+appState.getMeetingUrl());
		System.out.println("json"+json);
        ListView MeetingList  = (ListView) findViewById(android.R.id.list);
    	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    	HashMap<String, String> map = new HashMap<String, String>();
    	// Reset first so it stays -1 when no row has vote 1.
    	meetSelect = -1;
    	try {
		 
    		JSONObject jsonObj = new JSONObject(json);
	        // Only code 0 builds the list; any other code shows the server's msg and closes the
	        // activity.
	        int code = jsonObj.getInt("code");
	
	        if (code == 0) 
	        {
		        int mn=0;
				// Zero records leads to the placeholder row instead of reading results.
				int records = jsonObj.getInt("records");
		        if( records != 0 )
		        {	
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					JSONArray dataAry= resultsObj.getJSONArray("Data");
    			    mn = dataAry.length();
    			    // Truncation keeps k within the array bounds; for example, 9 rows in Data
    			    // become the first 6.
    			    if( mn > MaxMeeting )
    			    {
    			    	mn = MaxMeeting;
    			    }
    			    for (int k = 0; k < mn; k++)
    			    {
    			    	// Each row is a positional array: 0 id, 1 title, 2 note, 3 vote, 4 stat, 5
    			    	// sign, and 6 and 7 the two time parts; the opt calls yield defaults for
    			    	// missing slots.
    			    	JSONArray dataDataAry = (JSONArray)dataAry.opt(k);
    			    	
    			    	meetID[k]    = dataDataAry.optInt(0);
    			    	meetTitle[k] = dataDataAry.optString(1);
    			    	meetNote[k]  = dataDataAry.optString(2);
    			    	meetVote[k]  = dataDataAry.optInt(3);
    			    	meetStat[k]  = dataDataAry.optInt(4);
    			    	meetSign[k]  = dataDataAry.optInt(5);
    			    	meetTime[k]  = "时间:"+dataDataAry.optString(6)+" "+dataDataAry.optString(7);
    			    	
    			    	// A status other than 0, 1 or 2 adds no status word; for example, stat 2
    			    	// with sign 1 gives "时间:<a> <b>【已结束,已签到】".
    			    	switch(meetStat[k])
    			      	{ 
    			    	  case 0:
    			    		  meetTime[k] = meetTime[k]+"【未开始,";
    			    		  break;
    			    	  case 1:
    			    		  meetTime[k] = meetTime[k]+"【进行中,";
    			    		  break;
    			    	  case 2:
    			    		  meetTime[k] = meetTime[k]+"【已结束,";
    			    		  break;
    			      	}
    			    	if( meetSign[k]==0)
    			    	{
    			    		meetTime[k] = meetTime[k]+"未签到】";
    			    	}
    			    	else
    			    	{
    			    		meetTime[k] = meetTime[k]+"已签到】";
    			    	}
    			    	
    			    	if( meetVote[k]==1)
    			    	{
    			    		meetSelect = k;
    			    	}
    			    	
    			    	//列表显示的数据添加到map中  
    			    	map = new HashMap<String, String>();
    					map.put("ItemTitle", meetTitle[k]);   
    					map.put("ItemText", meetTime[k]);   
    					map.put("meetNote", meetNote[k]);
    					map.put("ItemId", String.valueOf(meetID[k]));
    					map.put("meetVote", String.valueOf(meetVote[k]));
    					map.put("meetStat", String.valueOf(meetStat[k]));
    					mylist.add(map); 
    			    }
		        }
		        else
		        {
		        	//列表显示的数据添加到map中  
    				map = new HashMap<String, String>();
    				map.put("ItemTitle", "无有效的会议信息" );   
    				map.put("ItemText", "（本时段内无会议）");                    	             				  
    				// The negative id makes onListItemClick ignore this row, which also lacks
    				// meetVote and meetStat.
    				map.put("ItemId", "-999");                    	             				  
    				mylist.add(map); 
		        }
		    		  
		      		  
	    		    // Only ItemTitle and ItemText are displayed; the other keys stay in each map
	    		    // for onListItemClick to read.
	    		    SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,R.layout.meetinglist, 
	    		    		                                    new String[] {"ItemTitle","ItemText"},	
	    		    		                                    new int[]{R.id.ItemTitle,R.id.ItemText}	);
	    		    MeetingList.setAdapter(mSchedule);
		    }
		    else
		    {  
		    	Toast.makeText( getBaseContext(), "解析会议信息错误:  "+jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
				finish();        			
			}
		} 
		catch (Exception e) 
		{
			// Any missing key, wrong type or malformed JSON ends up here, showing a toast and
			// closing the activity.
			e.printStackTrace();
			Toast.makeText( getBaseContext(), "解析会议信息错误！请检查网络。", Toast.LENGTH_SHORT).show();
			finish();         			
		}
    }

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// The item is the map built in JsonMeetData for this row.
		HashMap<String, String> map = (HashMap<String, String>) l.getItemAtPosition(position);
		// Checking the id first skips the placeholder row before its absent meetVote and meetStat
		// would be parsed.
		if( Integer.parseInt( map.get("ItemId")) >= 0 )
		{
			Intent intent=new Intent();
	        intent.setClass(Meeting.this, MeetingTopic.class);
	        Bundle bundle=new Bundle();
	        bundle.putInt("MeetID",      Integer.parseInt( map.get("ItemId")));
	        bundle.putString("meetTitle",map.get("ItemTitle"));
	        bundle.putString("meetNote", map.get("meetNote"));
	        bundle.putInt("meetVote",    Integer.parseInt( map.get("meetVote")));
	        bundle.putInt("meetStat",    Integer.parseInt( map.get("meetStat")));
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
		   
	}
}
