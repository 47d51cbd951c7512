/*
 * Shows the current student's exam subjects as a list; tapping a row opens KaoShiAnPai for that
 * exam. onCreate sets up the title and an empty list bound to its adapter, then starts a worker
 * thread that runs initData. initData requests the exam list using the student id, school year and
 * term, and parses each row into a model. It then posts the rows to the main thread and reports
 * through the main-looper handler, which refreshes the list, clears the loading view, shows errors
 * and shows the empty-data view.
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
import com.android.adapter.Kaowu_Wo_ItemA;
import com.android.model.Exam_InvigilateUtil;
import com.android.wrapper.LayoutAnimal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  考试科目列表
 */
public class KaoWu_Wo_Item extends Activity {

	private ListView listview;// 列表
	private Kaowu_Wo_ItemA sa;// 列表填充
	
	MobileOAApp appState;

	/**
	 * Codes read by handler; code 101 is also handled there and means no rows came back.
	 */
	public final int MESSAGE_START = 0;// 开始展示数据
	public final int MESSAGE_ERROR = 1;// 发生错误
	
	LayoutAnimal title;

	/**
	 * The same list instance is given to the adapter, and it is only changed on the main thread,
	 * through handler.post.
	 */
	private List<Exam_InvigilateUtil> list;// 模型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示自定义的 title
		setContentView(R.layout.kaowu_wo_item);
		
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		
		initTitle();
		initList();//初始化组建
		
		// 获取数据
		new Thread(new MyThread(handler)).start();
	}
	
	/**
	 * 初始化标题
	 */
	public void initTitle(){
		title = new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initTwo(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load))
		.setTitle("考试科目");
		title.startLogNoF();
	}
	
	/**
	 * 初始化组建
	 */
		private void initList(){
			listview = (ListView)findViewById(R.id.listView1);// 获取列表
			// The adapter wraps this exact list, so addAll followed by notifyDataSetChanged is
			// enough to show new rows.
			list = new ArrayList<Exam_InvigilateUtil>();// 实例化模型
			sa = new Kaowu_Wo_ItemA(this, list);// 适配器填充
			listview.setAdapter(sa);// 列表填充
			// 监听
			listview.setOnItemClickListener(mOnItemClickListener);
		}
	
	/**
	 * 获取数据
	 */
	public void initData(){
		// Rows are collected here on the worker thread and handed to the main thread in one post,
		// so the shared list is never touched off the UI thread.
		final List<Exam_InvigilateUtil> rows = new ArrayList<Exam_InvigilateUtil>();
		try {
			//从请求返回的自定义json字符串里解析信息
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("student_id", appState.getStudent_id());
			hashmap.put("school_year", appState.getSchoolYear());
			// The term is concatenated with an empty string so it is stored as a string value.
			hashmap.put("school_term", appState.getSchoolTerm()+"");
			//请求接口
			String json = tjson.head("get_student_ability_exam_list").cond(hashmap).page().requestApi();
			//字符串转json格式
			tjson.resolveJson(json);
			//解析json数据
			while (tjson.moveToNext()) {
				String stu_exam_id = tjson
						.getString(tjson.getColumnIndex("stu_exam_id"));
				String stu_exam_name = tjson
						.getString(tjson.getColumnIndex("stu_exam_name"));
				String exam_invigilate_id = tjson
						.getString(tjson.getColumnIndex("exam_invigilate_id"));
				//模型保存数据
				Exam_InvigilateUtil exam = new Exam_InvigilateUtil(exam_invigilate_id, stu_exam_id, stu_exam_name);
				rows.add(exam);//填充数据
			}
		} catch (Exception e) {
			// The exception travels as the message object; execution still continues, so any rows
			// parsed before the failure are posted and shown.
			handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
		}
		// This is posted before MyThread.run sends MESSAGE_START on the same looper, so the list
		// is already filled when the refresh message is handled; if no rows were parsed, code 101
		// is sent afterwards.
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				sa.notifyDataSetChanged();
			}
		});
		//NoFind
		if (rows.size() == 0)
			appState.sendMsg(handler, 101);
	}
	
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// initData does blocking network work, which is why it runs on this worker thread.
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:// 刷新列表
				sa.notifyDataSetChanged();
				title.clearLoading();
				break;

			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				sa.notifyDataSetChanged();
				Toast.makeText(KaoWu_Wo_Item.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 101:// 无数据
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};
	
	/**
	 * 监听
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is used directly as the list index, because the adapter shows that same
			// list in order.
			Exam_InvigilateUtil item = list.get(position);
			Intent intent = new Intent(KaoWu_Wo_Item.this,KaoShiAnPai.class);
			intent.putExtra("exam_invigilate_id", item.getExam_invigilate_id());
			intent.putExtra("stu_exam_id", item.getStu_exam_id());
			intent.putExtra("stu_exam_name", item.getStu_exam_name());
			startActivity(intent);		
		}

	};
}
