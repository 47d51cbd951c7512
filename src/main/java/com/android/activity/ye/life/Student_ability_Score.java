/*
 * Shows one exam's per-subject scores in a table: onCreate binds an adapter to the shared table
 * list, sets up the title bar and starts a load on a worker thread. The worker builds a header row
 * plus one row per returned course, then posts them to the main looper, where they are appended
 * only if no newer load has started since. Each load gets a number from loadGeneration when its
 * MyThread is built, and a refresh from the title bar clears the table and starts a new numbered
 * load. Handler codes 0, 100 and 101 then refresh the list, stop the loading display and, for an
 * empty result, show the no-data view.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.Student_Ability_ScoreA;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class Student_ability_Score extends Activity
{


	/**
	 * Backing list of the adapter; it is only changed on the main thread, by the posted runnable
	 * and by the refresh click.
	 */
	ArrayList<Student_Ability_ScoreA.TableRow> table=new ArrayList<Student_Ability_ScoreA.TableRow>();

	Student_Ability_ScoreA tableAdapter;
	ListView lv;
	MobileOAApp appState;
	LayoutAnimal title;
	String stu_exam_id;
	String stu_exam_name;
	String hasScore;
	/**
	 * Number of the latest load; it is incremented in MyThread's constructor and read in the
	 * posted runnable, both on the main thread.
	 */
	int loadGeneration;

	LinearLayout linearlayout_exam_list;
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.student_ability_score);
		 lv = (ListView)this.findViewById(com.abc.wechat.R.id.ListView01);
		 appState=(MobileOAApp)this.getApplicationContext();
		 linearlayout_exam_list=(LinearLayout)this.findViewById(R.id.linearlayout_exam_list);
		 // The exam id is the query key for every load, and the exam name becomes the title.
		 stu_exam_id=getIntent().getStringExtra("stu_exam_id");
		 stu_exam_name=getIntent().getStringExtra("stu_exam_name");
		 hasScore=getIntent().getStringExtra("hasScore");
		 tableAdapter=new Student_Ability_ScoreA(Student_ability_Score.this,table);
		 lv.setAdapter(tableAdapter);
		 initTitle();
		// The request runs on the worker thread; its rows reach the table on the main looper.
		new Thread(new MyThread(handler)).start();

	}

	/**
	 * Bound to the main looper, so every case may touch views no matter which thread sent the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				tableAdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				tableAdapter.notifyDataSetChanged();
				// This case expects msg.obj to hold an Exception and shows its message in a toast.
				Exception e = (Exception)msg.obj;
				Toast.makeText(Student_ability_Score.this,
						"发生错误!"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			// Sent after each load, once its rows have been queued; it stops the refresh animation
			// and the loading display.
			case 100:
				title.clearAnimation();
				title.clearLoading();
				tableAdapter.notifyDataSetChanged();
				break;
			// Sent only when a load produced nothing beyond the header row.
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 初始化标题栏
	 */
	public void initTitle(){
		title=new LayoutAnimal(this)
		.initNoFind(findViewById(com.abc.wechat.R.id.nofind))
		.initThree(findViewById(com.abc.wechat.R.id.top))
		.initLoading(findViewById(com.abc.wechat.R.id.load))
		.setTitle(stu_exam_name);
		title.setTopBarClickListener(new TopBarClickListener(){
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Clearing first means the new load's posted rows are not appended to the old
				// ones.
				table.clear();
				tableAdapter.notifyDataSetChanged();
				if (title.isPlay()) {
					title.startLogNoF();
					// Building a new MyThread bumps loadGeneration, so rows still to come from an
					// earlier load fail the generation check and are dropped.
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		title.startLogNoF();
	}




	/**
	 * Runs on the worker thread and builds every row into a local list, so nothing shared is
	 * changed off the main thread.
	 */
	public void get_Student_Ability_Score(String stu_exam_id, final int generation){
		final ArrayList<Student_Ability_ScoreA.TableRow> rows = new ArrayList<Student_Ability_ScoreA.TableRow>();
		try {

			Student_Ability_ScoreA.TableCell[] titles = new Student_Ability_ScoreA.TableCell[4];
			// Four equal columns; on a 1080-pixel-wide display each is 270, and the two middle
			// columns get 260 after the minus 10.
			int width = this.getWindowManager().getDefaultDisplay().getWidth() / titles.length;
			int height = this.getWindowManager().getDefaultDisplay().getHeight()/4;
			titles[0] = new Student_Ability_ScoreA.TableCell("科目名称", width , 70, 0,0);
			titles[1] = new Student_Ability_ScoreA.TableCell("成绩",width -10,-1 ,0,0 );
			titles[2] = new Student_Ability_ScoreA.TableCell("平均分",width -10,-1 ,0,0 );
			titles[3] = new Student_Ability_ScoreA.TableCell("排名百分比", width , -1,0,0);
			rows.add(new Student_Ability_ScoreA.TableRow(titles)); // 添加表头

			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm()+"");
			hashmap.put("student_id", appState.getStudent_id());
			hashmap.put("stu_exam_id", stu_exam_id);
			String json = tjson.head("get_student_ability_score")
					.cond(hashmap)
					.page()
					.requestApi();
			tjson.resolveJson(json);
			while(tjson.moveToNext()){
				String course_id = tjson.getString(tjson.getColumnIndex("course_id"));
				String course_name = tjson.getString(tjson.getColumnIndex("course_name"));
				String score = tjson.getString(tjson.getColumnIndex("score"));
				String average = tjson.getString(tjson.getColumnIndex("average"));
				String position_percent = tjson.getString(tjson.getColumnIndex("position_percent"));

				// Each data cell takes its width from the header cell's width field, so the
				// columns line up with the header.
				Student_Ability_ScoreA.TableCell[] cells = {
						new Student_Ability_ScoreA.TableCell(course_name, titles[0].width, 70, 0, 0),
						new Student_Ability_ScoreA.TableCell(score, titles[1].width, -1, 0, 0),
						new Student_Ability_ScoreA.TableCell(average, titles[2].width, -1, 0, 0),
						new Student_Ability_ScoreA.TableCell(position_percent, titles[3].width, -1, 0, 0),
				};
				rows.add(new Student_Ability_ScoreA.TableRow(cells)); //添加一条数据

			}
		} catch (Exception e) {
			// On a failure the rows built so far, at least the header, are still posted below.
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			public void run() {
				// A stale load, for example generation 1 finishing after a refresh set
				// loadGeneration to 2, is discarded here.
				if (generation == loadGeneration) {
					table.addAll(rows);
					tableAdapter.notifyDataSetChanged();
				}
			}
		});
		appState.sendMsg(handler, 100);
		// A size of 1 means only the header row was built: the response had no rows or the request
		// failed.
		if(rows.size()==1){
			appState.sendMsg(handler, 101);
		}

	}

	/**
	 * 一个简单的提示消息框
	 * @param msg 信息
	 */
	private void showMsg(String msg){
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("Ok", null )
		.show();
	}

	/**
	 * Loads the scores, then posts MESSAGE_START to the given handler.
	 */
	public class MyThread extends Thread {
		private Handler handler;
		private final int generation;
		/**
		 * The constructor runs on the caller's thread, so the increment happens before the worker
		 * starts.
		 */
		public MyThread(Handler handler) {
			this.handler = handler;
			this.generation = ++loadGeneration;
		}

		public void run() {
			get_Student_Ability_Score(stu_exam_id, generation);
			Message message = new Message();
			message.what = MESSAGE_START;
			// Sent after get_Student_Ability_Score returns, which is after its runnable has been
			// posted.
			handler.sendMessage(message);
		}
	}


}
