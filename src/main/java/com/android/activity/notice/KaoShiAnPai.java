/*
 * Shows one student's seat assignment for an exam. The exam name comes from the stu_exam_name
 * extra and the school number from the application, and the seat-layout rows for that school are
 * fetched during onCreate. initBtn must run before the fetch, because it reads the extras and
 * binds the six value fields that the fetch fills. Rows whose seat layout name contains the exam
 * name fill those fields, and the heading reports a match, a failure or no arrangement. A bottom
 * button opens KaoWu_ChangCi for the same exam.
 */
package com.android.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.model.Kaoshi_StuUtil;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
    * 考试详情
	*/
	
public class KaoShiAnPai extends Activity{
	
	MobileOAApp appState;//全局变量
	LayoutAnimal title;//标题
	
	Button bt_search;//查询按钮
	EditText et_serchContact;//搜索框
	/**
	 * Holds every row returned for the school; it is filled once, by
	 * dy_get_seat_layout_kaoshi_stu.
	 */
	List<Kaoshi_StuUtil> list=new ArrayList<Kaoshi_StuUtil>();
	private TextView stu_kaoshi;//学生的考试安排
	private String exam_invigilate_id;
	private String stu_exam_name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_he);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		initTitle();
		initBtn();
		dy_get_seat_layout_kaoshi_stu(appState.getSchoolNo());
	}
		
	
	
	/** 
	* initTitle() 标题初始化
	 */
	public void initTitle(){
		// Only the top bar is wired here; this screen has no loading or no-data view.
		title=new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("考试安排");
	}	
	private TextView student_nametxt; 
    private TextView kaohao_txt; 
    private TextView school_notxt; 
    private TextView class_nametxt; 
    private TextView kaobian_txt; 
    private TextView seat_notxt; 
	public void initBtn(){
		
		// An absent extra leaves the field null.
		exam_invigilate_id = this.getIntent().getStringExtra("exam_invigilate_id");//考务ID
		stu_exam_name = this.getIntent().getStringExtra("stu_exam_name");//考试名称
		
		stu_kaoshi = (TextView)findViewById(com.android.oa.pa.R.id.stu_kaoshi);
		
		// Each row layout holds a label in textView1 and a value in textView2. The values start
		// blank and stay blank unless a matching row is found.
		student_nametxt = (TextView)findViewById(R.id.r2).findViewById(R.id.textView2);
		student_nametxt.setText("");  
        kaohao_txt = (TextView)findViewById(R.id.r3).findViewById(R.id.textView2);
        kaohao_txt.setText("");  
        school_notxt = (TextView)findViewById(R.id.r4).findViewById(R.id.textView2);
        school_notxt.setText("");  
         class_nametxt = (TextView)findViewById(R.id.r5).findViewById(R.id.textView2);
        class_nametxt.setText("");  
        kaobian_txt = (TextView)findViewById(R.id.r7).findViewById(R.id.textView2);
        kaobian_txt.setText("");  
        seat_notxt = (TextView)findViewById(com.android.oa.pa.R.id.r8).findViewById(R.id.textView2);
        seat_notxt.setText("");  
        
		((TextView)findViewById(R.id.r2).findViewById(com.abc.oa.R.id.textView1)).setText("考生姓名");
		((TextView)findViewById(R.id.r3).findViewById(com.abc.oa.R.id.textView1)).setText("考\t\t\t\t号");
		((TextView)findViewById(R.id.r4).findViewById(com.abc.oa.R.id.textView1)).setText("学\t\t\t\t号");
		((TextView)findViewById(R.id.r5).findViewById(com.abc.oa.R.id.textView1)).setText("班\t\t\t\t级");
		((TextView)findViewById(R.id.r7).findViewById(com.abc.oa.R.id.textView1)).setText("考场编号");
		((TextView)findViewById(com.android.oa.pa.R.id.r8).findViewById(com.abc.oa.R.id.textView1)).setText("座\t\t\t\t号");
		
		TextView t=(TextView) findViewById(R.id.bottom).findViewById(R.id.button2);
		t.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(KaoShiAnPai.this,KaoWu_ChangCi.class);
				// exam_invigilate_id and the exam name are forwarded (a session opens this screen
				// again with them). KaoWu_ChangCi also reads exam_invigilate_name, unset here.
				i.putExtra("exam_invigilate_id", exam_invigilate_id);
				i.putExtra("stu_exam_name", stu_exam_name);
				startActivity(i);
			}
			
		});
	}
	
	/**
	 * Runs on the calling thread, the main thread inside onCreate, and relies on stu_exam_name and
	 * the value views that initBtn set up.
	 */
	public void dy_get_seat_layout_kaoshi_stu(String school_no){
		try {
			JsonUtil t = appState.getJsonUtil();
			JSONObject  hashmap = new JSONObject ();
			hashmap.put("school_no", school_no);
			String json = t.head("getData", "get_seat_layout_kaoshi_stu").cond(hashmap).page().requestApi();
			t.resolveJson(json);
			
			while (t.moveToNext()) {
				
				String student_id = t.getString(t.getColumnIndex("student_id"));
				String school_no_ = t.getString(t.getColumnIndex("school_no"));
				String student_name = t.getString(t.getColumnIndex("student_name"));
				String class_name = t.getString(t.getColumnIndex("class_name"));
				String seat_layout_name = t.getString(t.getColumnIndex("seat_layout_name"));
				String kaoshi_name = t.getString(t.getColumnIndex("kaoshi_name"));
				String exam_place = t.getString(t.getColumnIndex("exam_place"));
				String kaoshi_seat_no = t.getString(t.getColumnIndex("kaoshi_seat_no"));
				String exam_admission_no = t.getString(t.getColumnIndex("exam_admission_no"));
				
				Kaoshi_StuUtil k = new Kaoshi_StuUtil(student_id,school_no_,student_name,class_name,
						seat_layout_name,kaoshi_name,exam_place,kaoshi_seat_no,exam_admission_no);
				list.add(k);
			}	
		
		}catch(Exception e){
		        // After a failure, an empty list means nothing can be shown, so the heading says
		        // loading failed and the method returns. Rows read before the failure still go on
		        // to be shown below.
		        e.printStackTrace();
		        if(list.isEmpty()){
		        	stu_kaoshi.setText("学生信息(加载失败)");
		        	return;
		        }
	    }
		
		if(list.size()>0){
			// Every row is checked, and each match overwrites the fields, so the last match wins.
			// For example, with layouts named Room1 final and Room2 final and an exam name of
			// final, Room2 is shown. If rows exist but none matches, the fields stay blank.
			for(int i = 0 ;i <list.size();i++){
				Kaoshi_StuUtil k = list.get(i);
				if(k.getSeat_layout_name().contains(stu_exam_name)){
					student_nametxt.setText(k.getStudent_name()); 
			        kaohao_txt.setText(k.getExam_admission_no()); 
			        school_notxt.setText(k.getSchool_no()); 
			        class_nametxt.setText(k.getClass_name()); 
			        kaobian_txt.setText(k.getExam_place()); 
			        seat_notxt.setText(k.getKaoshi_seat_no()); 
           
           			stu_kaoshi.setText("学生信息\n("+k.getSeat_layout_name()+")");
				}
			}
		}else{
			// Reached only when the request succeeded with no rows.
			stu_kaoshi.setText("学生信息(暂无安排)");
		}
		
		
	}

}
