/*
 * Activity showing three tappable rows for one meeting whose id, title, note and flags come from
 * the launching intent, each row opening another screen. When the intent's Type equals the TKPK
 * value, the rows are relabelled and the title shows that type; otherwise the layout's own labels
 * stay. Tapping the middle row first runs getDataRequest synchronously, which rebuilds mylist for
 * a window around today, and onClick then looks the shown meeting up in mylist to require a
 * sign-in before opening MeetingaTopic. onActivityResult checks that a scanned "@"-separated
 * string carries a recent millisecond timestamp.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.huiyi.Huiyiguanli;
import com.abc.activity.huiyi.MeetingaTopic;
import com.abc.activity.huiyi.MybQR_Code;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.android.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Meeting_Sign extends Activity implements View.OnClickListener{
	/**
	 * Passed as the "type" extra to Huiyiguanli when the first row is tapped.
	 */
	public static String KCXX = "课程信息";
	private String msg ;
	/**
	 * Is -1 when the intent has no "MeetID"; it is compared as a string against each fetched row's
	 * ItemId.
	 */
	private int MeetID;
	private String meetTitle,meetNote;
	private RelativeLayout xuesheng,jiazhang,sign;
	private ArrayList<HashMap<String, String>> mylist;
	/**
	 * Filled while getDataRequest builds rows, then reassigned in onClick to the matching row or
	 * null.
	 */
	private HashMap<String, String> map;
	private String type;
	/**
	 * Only the default layout reads meetVote and meetStat, so under TKPK they keep the int default
	 * 0 when bundled for MeetingaTopic.
	 */
	private int meetSign,meetVote,meetStat;
	private boolean is_point;
	private MobileOAApp appState;
	private String mTime;
	LayoutAnimal title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meeting_sign);
		appState = ((MobileOAApp)this.getApplicationContext());
		appState.addActivity(this);
		// Extras are read before initTitle and setView because both branch on type.
		type = this.getIntent().getStringExtra("Type");
		meetSign =  this.getIntent().getIntExtra("meetSign", -1);
		meetNote =  this.getIntent().getStringExtra("meetNote");
		initTitle();
		setView();
	}
	private void setView(){
		 
			// A null type takes the default branch, since equals with a null argument returns
			// false.
			if(Info_show_type.TKPK.value().equals(type)){
				setTKPKView();
			}else {
				setDefaultView();
			}
	}
	/**
	 * Only this branch reads msg, so in the default layout Huiyiguanli receives a null "text"
	 * extra.
	 */
	private void setTKPKView(){
		MeetID =  this.getIntent().getIntExtra("MeetID", -1);//  会议的MEETID
		meetTitle =  this.getIntent().getStringExtra("meetTitle");
		msg = this.getIntent().getStringExtra("msg");
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		TextView t = (TextView) xuesheng.findViewById(R.id.tv1);
		t.setText("课程信息");
		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		TextView t2= (TextView) jiazhang.findViewById(R.id.tv1);
		t2.setText("进行评价");

		sign = (RelativeLayout) findViewById(R.id.sign);
		TextView t3= (TextView) sign.findViewById(R.id.tv1);
		t3.setText("听课签到");
		sign.setOnClickListener(this);
	}
	private void setDefaultView(){
		MeetID =  this.getIntent().getIntExtra("MeetID", -1);//  会议的MEETID
		meetTitle =  this.getIntent().getStringExtra("meetTitle");
		meetNote =  this.getIntent().getStringExtra("meetNote");
		meetVote =  this.getIntent().getIntExtra("meetVote", -1);
		meetStat =  this.getIntent().getIntExtra("meetStat", -1);
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		sign = (RelativeLayout) findViewById(R.id.sign);
		sign.setOnClickListener(this);
	}
	 
 
	
	/**
	 * The fixed heading is replaced by the type string itself under TKPK.
	 */
	public void initTitle(){
		title = new LayoutAnimal(this)
		.initTwo(findViewById(R.id.top))
		.setTitle("会议管理");
		if(Info_show_type.TKPK.value().equals(type)){
			title.setTitle(type);
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.xuesheng:
				Intent intent = new Intent(Meeting_Sign.this,Huiyiguanli.class);
				intent.putExtra("text", msg);
				intent.putExtra("type", KCXX);
				// Sent as a string, so a missing id arrives as "-1".
				intent.putExtra("MeetID", String.valueOf(MeetID));
				this.startActivity(intent);
				break;
			case R.id.jiazhang:
				// The fetch runs synchronously before the check, which reads the listed row of the
				// shown meeting (ItemId MeetID), or null when the list holds none.
				getDataRequest();
				// Without this reset, the last row left in map by getDataRequest could satisfy the
				// check for a different meeting.
				map=null;
				for(int i=0;mylist!=null&&i<mylist.size();i++){
					// There is no break, so if several rows share the id, the last one wins.
					if(String.valueOf(MeetID).equals(mylist.get(i).get("ItemId"))) map=mylist.get(i);
				}
				// Passes when the launching intent had meetSign 1, or when the shown meeting's
				// fetched row has meetSign "1".
				if(!(meetSign==1||(map!=null&&"1".equals(map.get("meetSign"))))){
					appState.makeText(this, "你还未签到.");
					return;
				}
				Intent intent2 = new Intent(Meeting_Sign.this,MeetingaTopic.class);
				Bundle bundle = new Bundle();
				bundle.putInt("MeetID", MeetID);
				bundle.putString("meetTitle", meetTitle);
				bundle.putString("meetNote", meetNote);
				bundle.putInt("meetVote", meetVote);
				bundle.putInt("meetStat", meetStat);
				intent2.putExtras(bundle);
				this.startActivity(intent2);
				break;
			case R.id.sign:
				Intent sign = new Intent(Meeting_Sign.this,MybQR_Code.class);
				// Only TKPK adds Type and id; the default layout starts MybQR_Code with no extras.
				if(Info_show_type.TKPK.value().equals(type)){
					sign.putExtra("Type", type);
					sign.putExtra("id", MeetID+"");
				}
				this.startActivity(sign);
				break;
		}
	}
	/**
	 * Requests get_meeting_list (page 1, size 6) for the user from seven days before to seven days
	 * after today, both as yyyy-MM-dd, turns each returned row into a string map in mylist, and
	 * binds mylist to the android.R.id.list view.
	 */
	private void getDataRequest() {
		try
		{
			Calendar cal1=Calendar.getInstance();
			cal1.add(Calendar.DATE, -7);
			
			Calendar cal2=Calendar.getInstance();
			cal2.add(Calendar.DATE, 7);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject cond=new JSONObject();
			cond.put("user_id",appState.getUser_id());
			cond.put("begin_date", sdf.format(cal1.getTime()).toString() );
			cond.put("end_date", sdf.format(cal2.getTime()).toString() );
			String json=jsonUtil.head("getData","get_meeting_list",null)
			.cond(cond)
			.setData(new JSONObject())
			.page(1, 6)
			.requestApi();
	
			// An empty response shows a message and calls finish.
			if(json.length()==0){
				appState.makeText(getBaseContext(), "会议信息读取失败！"); 
				finish();
			}
			jsonUtil.resolveJson(json);
			ListView MeetingList=(ListView) findViewById(android.R.id.list);
			// A fresh list on each call means onClick sees only the latest fetch; an exception
			// before this line leaves the previous list in place.
			mylist=new ArrayList<HashMap<String, String>>();
			if(jsonUtil.getCode()==0){	
				map= new HashMap<String, String>();
				// A zero count yields one placeholder row with ItemId "-999" and no meetSign, so
				// it can satisfy onClick's check only if MeetID is -999, and even then it lacks
				// the sign flag.
				if(jsonUtil.getCount()!=0){
					while(jsonUtil.moveToNext()){
						int meetID=jsonUtil.getIntColumn("meeting_list_id");
						String meetTitle=jsonUtil.getStringColumn("name");
						String meetNote=jsonUtil.getStringColumn("content");
						int meetVote=jsonUtil.getIntColumn("vote_status");         
						int meetStat=jsonUtil.getIntColumn("meeting_status");
						int meetSign = jsonUtil.getIntColumn("sign_in_status"); 
						mTime="时间:"+jsonUtil.getStringColumn("meeting_date")+" "+jsonUtil.getStringColumn("beginTime");
						// Statuses 0, 1 and 2 each append a label; any other value appends nothing
						// before the sign label.
						switch(meetStat){
							case 0: mTime+="【未开始,";break;
							case 1: mTime+="【已开始,";break;
							case 2: mTime+="【已结束,";break;
						}
						// Any nonzero sign status is stored as 1, so a status of 2 still matches
						// the "1" check in onClick.
						if(meetSign!=0){
							mTime+="已签到】";
							meetSign=1;
						}else{
							mTime+="未签到】";
							meetSign=0;
						}
						map= new HashMap<String, String>();
						map.put("ItemTitle", meetTitle);
						map.put("ItemText", mTime);
						map.put("meetNote", meetNote);
						map.put("ItemId", String.valueOf(meetID));
						map.put("meetSign", String.valueOf(meetSign));
						map.put("meetVote", String.valueOf(meetVote));
						map.put("meetStat", String.valueOf(meetStat));	
						mylist.add(map);
					}
				}else{
					map= new HashMap<String, String>();
					map.put("ItemTitle","无有效的会议信息");
					map.put("ItemText","（本时段内无会议）" );
					map.put("ItemId", "-999");
					mylist.add(map);
				}

				// Only ItemTitle and ItemText are displayed; the other keys serve onClick.
				SimpleAdapter mSchedule = new SimpleAdapter(this,
						mylist,
						R.layout.meetinglist, 
						new String[] {"ItemTitle", "ItemText"}, 
						new int[] {R.id.ItemTitle,R.id.ItemText}
						);
				MeetingList.setAdapter(mSchedule); 
			}else{
				Toast.makeText(getBaseContext(), 
						"解析会议信息错误:  "+jsonUtil.getMsg(), 
						Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
		} 		
	}
	/**
	 * Returns false at once under TKPK; otherwise it sends teacher_is_point with id and user_id
	 * and returns true only for code 0, while the literal "SID非法" message resets the sid and asks
	 * the user to retry.
	 */
	public Boolean teacher_is_point(){
		if(Info_show_type.TKPK.value().equals(type)){
			return false;
		}
		 
		try{
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("id", MeetID+"");
			hashmap.put("user_id",appState.getUser_id());
			String json=jsonUtil
			.head("teacher_is_point")
			.cond(hashmap)
			.page()
			.requestApi();
			JSONObject jsonObj;
			jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			if(code == 0){
				return true;
			}else{
				String msg = jsonObj.getString("msg"); 
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}catch(JSONException e){
		}
		return false;
	}
	/**
	 * Same flow as teacher_is_point but with no TKPK guard, calling save_pk_teacher with
	 * teacher_id instead of user_id.
	 */
	public Boolean teacher_is_pointTKPK(){
	 
		try{
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("id", MeetID+"");
			hashmap.put("teacher_id",appState.getTeacher_id());
			String json=jsonUtil
			.head("save_pk_teacher")
			.cond(hashmap)
			.page()
			.requestApi();
			JSONObject jsonObj;
			jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			if(code == 0){
				return true;
			}else{
				String msg = jsonObj.getString("msg"); 
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}catch(JSONException e){
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 306:
				if(resultCode==307){
					String contents=data.getStringExtra("contents");
					String[] results=contents.split("@");
					if(results.length>=2){
						long scoret;
						try{
							scoret = Long.parseLong(results[1]);
						}catch(NumberFormatException e){
							appState.makeText(this, "错误二维码.");
							break;
						}
						// A stamp later than now gives a negative difference, which also passes
						// the limit.
						long times = new Date().getTime() - scoret;
						if(times<=300000){
							if(Info_show_type.TKPK.value().equals(type)){
							}
						}else{
							appState.makeText(this, "二维码过期,签名时间大于5分钟，无效的签到，请重新打开我要签到的二维码");
						}
						
					}else{
						appState.makeText(this, "错误二维码.");
					}
				}
			default:
 
				break;
		}
	}
}
