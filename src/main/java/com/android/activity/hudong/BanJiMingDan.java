/*
 * Shows one class's student roster in a grid and lets the user pick students, either one per tap
 * or several by checking. The "Type" extra decides whether the choice returns to the caller or
 * goes on to another screen. A background MyThread runs initData, which reads the roster cached in
 * the local database for class_id and, only when that cache is empty, requests it from the server
 * and caches each row. Rows reach the shared list only through the main-thread handler, which also
 * ends the loading indicators. checkNum counts checked rows and is kept in step with each row's
 * isCheck flag by every selection path.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.ye.life.PingJia;
import com.android.adapter.BanJiMingDanA;
import com.android.model.BanJiMingDanUtil;
import com.android.sql.DBUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 显示班级名单成员列表
 * 过程：先从数据库中读取，数据库中没有数据时从网络加载并存入数据库
 *
 */
public class BanJiMingDan extends Activity{
	/**
	 * Compared with the youErPingJia and xuanZheXueSheng strings and with "添加对象" to choose the
	 * layout and where the selection is sent.
	 */
	private String type;//选择发送的类型
	private String class_name;//班级名称
	private String class_id;//班级id
	private String grade_id;//年级id
	private TextView textview2;
	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	private View v;
	String xuanZheXueSheng;
	LayoutAnimal title;
	MobileOAApp appState;
	private BanJiMingDanA tsdapter;	//自定义的适配器
	private NetworkStateReceiver mNetworkStateReceiver;//网络广播
	private String info_show_type;
	private String pingjia;//传递给评价页面的参数
	private String XinXi;
	/**
	 * The same instance is held by the adapter, so changing it and calling notifyDataSetChanged
	 * refreshes the grid; it is only changed on the main thread.
	 */
	private List<BanJiMingDanUtil> list;//用于存储班级成员
	/**
	 * Number of rows whose isCheck is 1, shown as 当前选中N项.
	 */
	private int checkNum=0;
	private GridView gridview;//gridview网格
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjimingdan);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(this.findViewById(R.id.netConnect));
		IntentFilter mFilter = new IntentFilter();  
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mNetworkStateReceiver, mFilter);
		this.getIntentDate();
		this.initListView();
		initTitle();
		// initData does database and network I/O, so it runs off the main thread; the loading
		// state started in initTitle is cleared by the handler when it ends.
		new Thread(new MyThread(handler)).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitle(){
		title = new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initThree(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load))
		.setTitle(appState.getClass_name());
		title.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void rightBtnClick() {
				// The list is still loading (on opening too): that load ends before another starts.
				if (title.isLoading())
					return;
				title.startAnimation();
				if(!title.isPlay())
					return;
				title.startLogNoF();
				// Deleting the cached rows makes the next initData find an empty cursor and fetch
				// fresh data from the server.
				DBUtil db=new DBUtil(BanJiMingDan.this);
				db.open();
				db.deleteBanJiMingDan(class_id);
				db.close();
				// Empties the grid before the reload appends its rows; without this addAll would
				// show every student twice.
				clear();
				new Thread(new MyThread(handler)).start();//重新加载班级名单
			}
		});
		// Shows loading for the first load started in onCreate.
		title.startLogNoF();
	}
	
	/**
	 * 清空数据表格
	 */
	public void clear(){
		list.clear();
		tsdapter.notifyDataSetChanged();
		checkNum=0;//不选中任何项
		textview2.setText("当前选中"+checkNum+"项");
	}
	
	/**
	 * 获取Intent传递过来的参数
	 */
	private void getIntentDate() {
		Intent intent = getIntent();
		type = intent.getStringExtra("Type");//用于存储从哪里打开这个Activity
		class_id = intent.getStringExtra("class_id");
		class_name = intent.getStringExtra("class_name");
			// These extras are only forwarded to FaXin or PingJia once the user confirms.
			info_show_type= getIntent().getStringExtra("info_show_type");
			XinXi= getIntent().getStringExtra("XinXi");
			pingjia= getIntent().getStringExtra("pingjia");
			grade_id=getIntent().getStringExtra("grade_id");
		String youErPingJia = getResources().getText(com.abc.oa.R.string.youErPingJia)
				.toString();
		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng)
				.toString();
		textview2 = (TextView) findViewById(R.id.textView2);
		v = (View) findViewById(R.id.bottom1);
		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting = (Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
		// The bottom bar and counter are hidden only for xuanZheXueSheng, where a tap returns one
		// student.
		if (youErPingJia.equals(type)) {

		} else if (xuanZheXueSheng.equals(type)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}
		else if("添加对象".equals(type))
		{
		}
	}
	/**
	 * 按钮监听处理函数
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.button3:
				// Reset before counting, so checkNum ends equal to list.size() whatever was
				// checked before.
				checkNum=0;
				for (BanJiMingDanUtil ts : list) {
					ts.setIsCheck(1);
					checkNum++;
				}
				dataChanged();
				break;
			case R.id.button4:
				// Inverts each row; e.g. 5 rows with 2 checked: checkNum goes 2 - 2 + 3 = 3.
				for (BanJiMingDanUtil ts : list) {
					
					if(ts.getIsCheck()==1)
					{
						ts.setIsCheck(0);
						checkNum--;
					}
					else
					{
						ts.setIsCheck(1);
						checkNum++;
					}
				}
				dataChanged();
				break;
			case R.id.button2:
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				// Marks whether the first id has been written, so later ones get a leading comma.
				int count = 0;
				for (int i = 0; i < list.size(); i++) {
					BanJiMingDanUtil ts = list.get(i);
					if (ts.getIsCheck() == 1) {
						// For 添加对象 every id gets a trailing comma, e.g. ids 12 and 15 give
						// "12,15,"; in other modes they are joined as "12,15". Names follow the
						// same pattern.
						if("添加对象".equals(type))
						{
							String s =String.valueOf(ts.getStudent_id());
							sb.append(new StringBuilder(s).append(",").toString());
							String s1 =String.valueOf(ts.getStudent_name());
							sb1.append(new StringBuilder(s1).append(",").toString());
						}
						else{
							if (count == 0) {
								sb.append(ts.getStudent_id());//传id
								sb1.append(ts.getStudent_name());//传姓名
								count++;
							} else {
								sb.append("," + ts.getStudent_id());
								sb1.append("," + ts.getStudent_name());
							}
						}
					}

				}
				// An empty buffer means no row was checked, so nothing is sent.
				if (sb.toString() == null || sb.toString().equals("")) {
					Toast.makeText(BanJiMingDan.this, "尚未选择联系人!", Toast.LENGTH_SHORT)
							.show();
				} else {
					String youErPingJia = getResources().getText(
							com.abc.oa.R.string.youErPingJia).toString();
					if("添加对象".equals(type))
					{
						// Reusing getIntent() returns the caller's own extras plus the chosen ids
						// and names, with result code 303.
						Intent intent2 = getIntent();
						intent2.putExtra("student_id", sb.toString());
						intent2.putExtra("student_name", sb1.toString());
						setResult(303,intent2);
						finish();
						return ;
					}
					else
					if (youErPingJia.equals(type)) {
						Intent intent = new Intent(BanJiMingDan.this,
								PingJia.class);
						intent.putExtra("pingjia", pingjia);
						intent.putExtra("grade_id", grade_id);
						intent.putExtra("class_id", class_id);
						intent.putExtra("student_id", sb.toString());
						
						BanJiMingDan.this.startActivity(intent);
						
						BanJiMingDan.this.finish();
					} else {
						// FaXin receives the student ids and names under the teacher_id and
						// teacher_name keys, with class_id and dept_id blank.
						Intent intent2 = new Intent(BanJiMingDan.this,
								FaXin.class);
						intent2.putExtra("Type", type);
						intent2.putExtra("teacher_id", sb.toString());
						intent2.putExtra("class_id", "");
						intent2.putExtra("teacher_name", sb1.toString());
						intent2.putExtra("info_show_type", info_show_type);
						intent2.putExtra("XinXi", XinXi);
						intent2.putExtra("class_name", class_name);
						intent2.putExtra("dept_id", "");
						startActivity(intent2);
						finish();
					}
				}
				break;
			default:
				break;
			}
		}		
	};
	/**
	 * 列表框监听处理函数
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			// arg2 is the tapped position in list; the cell's holder is updated directly so the
			// toggle shows without rebuilding the grid.
			BanJiMingDanA.ViewHolder holder = (BanJiMingDanA.ViewHolder) arg1.getTag(); //获取当前选项的viewholder
			BanJiMingDanUtil tsu = list.get(arg2);
			if(xuanZheXueSheng.equals(type))
			{
				Intent intent2 = getIntent();
				intent2.putExtra("school_no", tsu.getSchool_no());
				intent2.putExtra("student_name", tsu.getStudent_name());
				intent2.putExtra("class_name", tsu.getClass_name());
				intent2.putExtra("seat_no", tsu.getSeat_no());
				intent2.putExtra("sex", tsu.getSex());
				intent2.putExtra("class_id", tsu.getClass_id());
				setResult(303, intent2);
				BanJiMingDan.this.finish(); 
			}
			else
			{
				//班级通讯录
				if (tsu.getIsCheck() == 0) {
					tsu.setIsCheck(1);
					checkNum++;
					// Sex-coloured icons are set only when appState.isShowHead() is false; image1,
					// the checked mark, is toggled in every case.
					if(!appState.isShowHead()){
						if("男".equals(tsu.getSex()))
							holder.image.setBackgroundResource(R.drawable.man_slim_green);
						else if("女".equals(tsu.getSex()))
							holder.image.setBackgroundResource(R.drawable.woman_slim_green);
						else
							holder.image.setBackgroundResource(R.drawable.profle_green);
					}
					holder.image1.setVisibility(View.VISIBLE);
				}
				else
				{
					tsu.setIsCheck(0);
					checkNum--;
					if(!appState.isShowHead()){
						if("男".equals(tsu.getSex()))
							holder.image.setBackgroundResource(R.drawable.man_slim_grey);
						else if("女".equals(tsu.getSex()))
							holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
						else
							holder.image.setBackgroundResource(R.drawable.profle_grey);
					}
					holder.image1.setVisibility(View.GONE);
				}
				textview2.setText("当前选中" + checkNum + "项");
			}
		}	
	};
	/**
	 * 联系人改变时，更新数据
	 */
	private void dataChanged(){
		// Used after select-all and invert, which change rows whose views are not at hand, unlike
		// a single tap.
		tsdapter.notifyDataSetChanged();
		textview2.setText("当前选中" + checkNum + "项");
	}
	
	/**
	 * 初始化适配器
	 */
	private void initListView(){
		// The adapter keeps this list instance, so it must not be replaced later, only cleared or
		// appended to.
		list = new ArrayList<BanJiMingDanUtil>();;
		gridview = (GridView)findViewById(com.android.oa.pa.R.id.gridview);
		tsdapter = new BanJiMingDanA(this, gridview, list);
		gridview.setAdapter(tsdapter);
	    gridview.setOnItemClickListener(mOnItemClickListener);
	}
	
	/**
	 * 初始化班级成员列表信息
	 */
	public void initData(){
		// Filled on the worker thread and handed to list on the main thread at the end.
		final List<BanJiMingDanUtil> rows = new ArrayList<BanJiMingDanUtil>();
		DBUtil d=new DBUtil(this);
		d.open();
		Cursor c=d.fetchAllBanJiMingDan(class_id);
		// The else below binds to the try block: the network is used only when the cache has no
		// rows for class_id.
		if(c.getCount()!=0){
				while (c.moveToNext()) 
	            {
					String class_id=c.getString(c.getColumnIndex("class_id"));
					String seat_no=c.getString(c.getColumnIndex("seat_no"));
					String student_id=c.getString(c.getColumnIndex("student_id"));
					String school_no=c.getString(c.getColumnIndex("school_no"));
					String student_name=c.getString(c.getColumnIndex("student_name"));
					String enter_school_time=c.getString(c.getColumnIndex("enter_school_time"));
					String class_name=c.getString(c.getColumnIndex("class_name"));
					String sex=c.getString(c.getColumnIndex("sex"));
					BanJiMingDanUtil bjmd=new BanJiMingDanUtil( class_id,  seat_no,  student_id,  school_no,  student_name,enter_school_time,class_name,sex, 0);
					rows.add(bjmd);
	            }
		}
		else
		try{
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",appState.getSchoolYear());
			hashmap.put("school_term",appState.getSchoolTerm()+"");
			hashmap.put("class_id",class_id);
			// Asks for "student" data filtered by school year, term and class_id.
			String data = tjson.head("getData", "student").cond(hashmap).page().requestApi();
			tjson.resolveJson(data);
			while (tjson.moveToNext()) 
            {
				String class_id=tjson.getString(tjson.getColumnIndex("class_id"));
				String seat_no=tjson.getString(tjson.getColumnIndex("seat_no"));
				String student_id=tjson.getString(tjson.getColumnIndex("student_id"));
				String school_no=tjson.getString(tjson.getColumnIndex("school_no"));
				String student_name=tjson.getString(tjson.getColumnIndex("student_name"));
				String enter_school_time=tjson.getString(tjson.getColumnIndex("enter_school_time"));
				String class_name=tjson.getString(tjson.getColumnIndex("class_name"));
				String sex=tjson.getString(tjson.getColumnIndex("sex"));
				BanJiMingDanUtil bjmd=new BanJiMingDanUtil( class_id,  seat_no,  student_id,  school_no,  student_name,enter_school_time,class_name,sex, 0);
				// Each fetched row is stored unchecked so the next opening reads from the cache.
				d.createBanJiMingDan(class_id, seat_no, student_id, school_no, student_name, enter_school_time, class_name, sex, 0);
				rows.add(bjmd);
            }
		}catch(Exception E)
		{
			// The exception goes to the handler as MESSAGE_ERROR for a toast; execution continues,
			// so the cursor and database still close and any rows read before the failure are
			// still shown.
			Message message=new Message();
			message.what=1;
			message.obj=E;
			handler.sendMessage(message);
		}
		c.close();
		d.close();
		// Posted to the main looper so list, which the adapter reads, is changed only on the UI
		// thread.
		handler.post(new Runnable() { public void run() { list.addAll(rows); tsdapter.notifyDataSetChanged(); } });
		appState.sendMsg(handler, 100);
		// An empty roster from either source shows the not-found view.
		if(rows.size()==0)
		appState.sendMsg(handler, 101);
	}
	
	/***
	 * 数据处理类型开始	
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**该回调方法获取到子线程的message时更新ui*/
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MESSAGE_START:
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
			break;
			// Empties the list and resets the counter.
			case 99:
				clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				Toast.makeText(BanJiMingDan.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 班级成员信息查询（开辟子线程）
	 *
	 */
	public class MyThread extends Thread{
		/**
		 * The same handler that was passed in from onCreate or rightBtnClick.
		 */
		private Handler handler;
		public MyThread(Handler hd){this.handler=hd;}
		/**
		 * The load waits 100 ms first; an interruption is only printed and loading goes on.
		 * MESSAGE_START is queued after the addAll runnable that initData posted from this thread,
		 * so its refresh sees the new rows.
		 */
		public void run(){
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			initData();
			Message message=new Message();
			message.what=MESSAGE_START;
			handler.sendMessage(message);
		}
	}

}
