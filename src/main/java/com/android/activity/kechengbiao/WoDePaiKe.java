/*
 * Builds and shows the logged-in user's weekly timetable as a table. onCreate loads course records
 * synchronously through initData into list. course then turns list into rows for KTableAdapter: a
 * weekday header row and nine period rows, with the period number in the first column. Each course
 * goes into the column for its weekday and the row for its period, and slots without a course stay
 * empty.
 */
package com.android.activity.kechengbiao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.KTableAdapter;
import com.android.model.CourseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WoDePaiKe  extends Activity {
	
	private String grade_id,user_id,name,type;
	ListView lv;
	/**
	 * One header row plus nine period rows, built once by course.
	 */
	private List<KTableAdapter.TableRow> table;
	KTableAdapter ka;
	public List<CourseUtil> list;
	MobileOAApp appState ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodekecheng);
		appState = (MobileOAApp)getApplicationContext();  
		appState.addActivity(this);
		
		user_id=getIntent().getStringExtra("user_id");
		name=getIntent().getStringExtra("name");
		type=getIntent().getStringExtra("type");
		grade_id=getIntent().getStringExtra("grade_id");
		
		list=new ArrayList<CourseUtil>();
		// initData must finish before course runs, since course reads list. The grade sent comes
		// from the app state, not from the grade_id extra.
		initData(user_id, appState.getGrade_id());
		table=course();
		lv = (ListView)findViewById(R.id.ListView01);
		ka = new KTableAdapter(this, table);
		lv.setAdapter(ka); 	 
	}
	//返回方法
	public void back(View view) {
		this.finish();
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
		}
	}

	public ArrayList<KTableAdapter.TableRow> course(){
		
		ArrayList<KTableAdapter.TableRow> table = new ArrayList<KTableAdapter.TableRow>();
		KTableAdapter.TableCell[] titles = new KTableAdapter.TableCell[6];

		// Columns share the width equally and rows use an eighth of the height. On a 720 by 1280
		// display, width is 120 and height is 160.
		int width = getWindowManager().getDefaultDisplay().getWidth()/titles.length;
		int height = getWindowManager().getDefaultDisplay().getHeight()/8;
		
		// The corner cell is 8 pixels narrower than the others, for example 112 when width is 120.
		// The period label cells reuse this width.
		titles[0] = new KTableAdapter.TableCell("星期/节次", width-8, 80, 0, 0);
		titles[1] = new KTableAdapter.TableCell("周一", width, -1,0,0);
		titles[2] = new KTableAdapter.TableCell("周二", width, -1,0,0);
		titles[3] = new KTableAdapter.TableCell("周三", width, -1,0,0);
		titles[4] = new KTableAdapter.TableCell("周四", width, -1,0,0);
		titles[5] = new KTableAdapter.TableCell("周五", width, -1,0,0);
		
		table.add(new KTableAdapter.TableRow(titles));
		
		
		List<String>l1=new ArrayList<String>();
		List<String>l2=new ArrayList<String>();
		List<String>l3=new ArrayList<String>();
		List<String>l4=new ArrayList<String>();
		List<String>l5=new ArrayList<String>();
		List<String>l6=new ArrayList<String>();
		
		//初始化大小
		for (int i = 0; i < 9; i++) {
			l1.add(""+(i+1));
			l2.add("");
			l3.add("");
			l4.add("");
			l5.add("");
			l6.add("");
		}
	
		
		//赋值中间内容
		for (int i = 0; i < list.size(); i++) {
			//1-9节次，星期对应周几
			CourseUtil c=list.get(i);
			// week_day 1 to 5 selects the Monday to Friday column, and class_section 1 to 9
			// selects the row. For example, week_day 3 with class_section 2 writes course and
			// teacher on two lines into l4 at index 1. Other weekday values are skipped, and a
			// later course for the same slot replaces an earlier one.
			if( "1".equals(c.getWeek_day())){
				int class_section=Integer.parseInt(c.getClass_section())-1;
				l2.set(class_section, c.getCourse_name()+"\n"+c.getTeacher_name());
			}else if("2".equals(c.getWeek_day())){
				int class_section=Integer.parseInt(c.getClass_section())-1;
				l3.set(class_section, c.getCourse_name()+"\n"+c.getTeacher_name());
			}else if("3".equals(c.getWeek_day())){
				int class_section=Integer.parseInt(c.getClass_section())-1;
				l4.set(class_section, c.getCourse_name()+"\n"+c.getTeacher_name());
				
			}else if("4".equals(c.getWeek_day())){
				int class_section=Integer.parseInt(c.getClass_section())-1;
				l5.set(class_section, c.getCourse_name()+"\n"+c.getTeacher_name());
			
			}else if("5".equals(c.getWeek_day())){
				int class_section=Integer.parseInt(c.getClass_section())-1;
				l6.set(class_section, c.getCourse_name()+"\n"+c.getTeacher_name());
			}
			
			
		}
		
		for (int i = 0; i < l1.size(); i++) {
			KTableAdapter.TableCell[] cells = new KTableAdapter.TableCell[6];
			// Label cells are height minus 47 tall, for example 113 when height is 160. The other
			// cells pass -1 as their height.
			cells[0] = new  KTableAdapter.TableCell(l1.get(i), titles[0].width, height-47, 0,0);
			cells[1] = new KTableAdapter.TableCell(l2.get(i), titles[1].width, -1,0,0);
			cells[2] = new KTableAdapter.TableCell(l3.get(i), titles[1].width, -1,0,0);
			cells[3] = new KTableAdapter.TableCell(l4.get(i), titles[1].width,-1,0,0);
			cells[4] = new KTableAdapter.TableCell(l5.get(i), titles[1].width,-1,0,0);
			cells[5] = new KTableAdapter.TableCell(l6.get(i), titles[1].width,-1,0,0);
			table.add(new KTableAdapter.TableRow(cells));
		}
		return table;
	}
	
	/**
	 * Fetches the schedule for the given user and grade in the app's current school year and term,
	 * and appends one CourseUtil per result row to list.
	 */
	public void initData(String user_id, String grade_id ){
		try{
			JsonUtil tjson=appState.getJsonUtil();
			JSONObject hashmap=new  JSONObject();
			hashmap.put("school_year",appState.getSchoolYear());
			hashmap.put("school_term",appState.getSchoolTerm()+"");
			hashmap.put("grade_id",grade_id);  
			hashmap.put("user_id",user_id);
			// Sent as the string 0 in the request conditions, alongside the user and grade.
			hashmap.put("week_day","0");
			
			String json=tjson.head("get_courses_schedule").cond(hashmap).page().requestApi();
			tjson.resolveJson(json);
			// Rows are appended in the order returned; course places them by weekday and period,
			// so this order decides only which of two courses in one slot is kept.
			while (tjson.moveToNext()) {
				String class_name=tjson.getString(tjson.getColumnIndex("class_name"));
				String teacher_name=tjson.getString(tjson.getColumnIndex("teacher_name"));
				String week_day=tjson.getString(tjson.getColumnIndex("week_day"));
				String half_day=tjson.getString(tjson.getColumnIndex("half_day"));
				String class_section=tjson.getString(tjson.getColumnIndex("class_section"));
				String userId=tjson.getString(tjson.getColumnIndex("user_id"));
				String course_name=tjson.getString(tjson.getColumnIndex("course_name"));
				String begin_time=tjson.getString(tjson.getColumnIndex("begin_time"));
				String end_time=tjson.getString(tjson.getColumnIndex("end_time"));
				CourseUtil c=new CourseUtil(class_name, teacher_name, week_day, half_day, class_section, userId, course_name, begin_time, end_time);
				list.add(c);
			}
			
		}catch (Exception e) {
			// On failure the error is logged and a toast is shown. list keeps any rows already
			// read, so the timetable is still built, possibly empty.
			Log.e("WoDePaiKe", "get_courses_schedule failed", e);
			Toast.makeText(this, "课程表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
