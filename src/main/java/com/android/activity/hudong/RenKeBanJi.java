/*
 * Shows the classes a user teaches in a grid and sends a tap to a follow-up screen chosen by the
 * "Type" extra. onCreate reads the extras, sets labels and title, builds the adapter, then starts
 * a background thread. That thread fills the list from the local class table or, when the table is
 * empty, from the get_user_class request, caching each fetched row. The worker reports through a
 * main-looper handler, which refreshes the grid and ends the loading state. Child screens started
 * with request code 302 can close this one by returning result 303.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.ye.life.BanJiKaoQin;
import com.android.activity.ye.life.QianDao;
import com.android.adapter.RenKeBanJiA;
import com.android.model.RenKeBanJiUtil;
import com.android.sql.DBUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RenKeBanJi extends Activity{

	LayoutAnimal title;
	private String titleTxt;
	private GridView gridview;
	private List<RenKeBanJiUtil> list;
	private RenKeBanJiA rkbjdapter;
	/**
	 * Raw "Type" extra; it picks the title, whether the bottom bar shows, and what a tap does.
	 */
	private String type;
	/**
	 * These labels are filled from string resources in initBtn. Each comparison calls equals on
	 * the label, so a null type matches none and falls to the default branch.
	 */
	private String kaoQinChaXun;
	private String qianDaoQingKuang;
	private String jiaZhangTongXunLu;
	private String geBanChengJi;
	private String xuanZheBanJi;
	private String xuanZheXueSheng;
	
	/**
	 * When non-empty, onCreate opens the roster for this class at once, while the grid still loads
	 * underneath.
	 */
	private String for_class_id;
	private String for_class_name;
	
	private String youErPingJia;
	private String pingjia;
	private TextView sure;
	private View v;
	private String info_show_type;
	private String XinXi;
	private NetworkStateReceiver mNetworkStateReceiver;
	
	 /**
	  * Message codes read by handler. Codes 99, 100 and 101 are plain literals in its switch.
	  */
	 public final int MESSAGE_START = 0;
	 public final int MESSAGE_ERROR = 1;
   
   MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.renkebanji);
		this.appState = (MobileOAApp) this.getApplicationContext(); 
		appState.addActivity(this);
		
		mNetworkStateReceiver = new NetworkStateReceiver(RenKeBanJi.this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
	    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    // Registered here and unregistered in onDestroy; keep the two calls paired or the receiver
	    // leaks or unregistering throws.
	    registerReceiver( mNetworkStateReceiver, filter);
	    
		type = this.getIntent().getStringExtra("Type");
		pingjia = this.getIntent().getStringExtra("pingjia");
		info_show_type=this.getIntent().getStringExtra("info_show_type");
		XinXi =this.getIntent().getStringExtra("XinXi");
		
		for_class_id = this.getIntent().getStringExtra("for_class_id");
		for_class_name = this.getIntent().getStringExtra("for_class_name");
		System.out.println(for_class_id+for_class_name);
		// The empty check runs first on the literal, so a null id is not dereferenced; both null
		// and "" skip the direct jump.
		if(!"".equals(for_class_id)&&for_class_id!=null)
		{
		  	Intent intent1 = new Intent(RenKeBanJi.this, BanJiMingDan.class);
			intent1.putExtra("Type", type);
			intent1.putExtra("class_id", for_class_id);
			intent1.putExtra("class_name", for_class_name);
			startActivityForResult(intent1, 302);
		}
		
		// Order matters here. initBtn sets titleTxt and the type labels before initTitle and the
		// click listeners read them. initListView creates list and the adapter before the loader
		// thread's rows can be added to them.
		initBtn();
		initListView();
		initTitle();
		new Thread(new MyThread(handler)).start();/**在新的线程加载班级数据*/
	}
	
	@Override
	protected void onDestroy() {  
	    super.onDestroy();   
	      unregisterReceiver(mNetworkStateReceiver); 
	    
	}
	
	
	public void initTitle(){
		// Reads titleTxt, so it must run after initBtn has set it.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initThree(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setTitle(titleTxt);
		title.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				// The list is still loading (on opening too): that load ends before another starts.
				if (title.isLoading())
					return;
				title.startAnimation();
					if(title.isPlay()){
						title.startLogNoF();
		     			// Deleting the cached rows means the reload that follows finds an empty
		     			// table and asks the server again.
		     			DBUtil dbUtil = new DBUtil(RenKeBanJi.this); 
						dbUtil.open();  
						dbUtil.deleteRenKeBanJi();
						dbUtil.close();
		     			
		     			// The grid is emptied on the main thread before the new worker starts, so
		     			// old and new rows are not mixed.
		     			clear();
		     			new Thread(new MyThread(handler)).start();/**在新的线程重新加载班级数据*/
					}
			}
		});
		// Puts the title into its loading state for the first load; handler codes MESSAGE_START,
		// MESSAGE_ERROR and 100 clear it.
		title.startLogNoF();
	}
	
   public void clear(){
 	  list.clear();
 	  rkbjdapter.notifyDataSetChanged();
   }

   /**
    * Bound to the main looper, so the adapter and title are only touched on the UI thread even
    * though the worker sends the messages.
    */
   Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				rkbjdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// initData puts the caught exception in obj; its message is appended to the toast.
				Exception e = (Exception) msg.obj;
				rkbjdapter.notifyDataSetChanged();
				Toast.makeText(RenKeBanJi.this, "发生错误!"
						+ e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			// Sent by initData when no rows came back, to show the empty-result view through
			// setNoVB.
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		};
	};

  public class MyThread extends Thread{/**在后台加载班级数据,完成后通知界面刷新*/
		  private Handler handler;
		  public MyThread(Handler handler){
		  this.handler = handler;
		  }
		  @Override
		  public void run() {
		  // initData catches its own errors, so MESSAGE_START is still sent after a failed request
		  // and loading is cleared either way.
		  initData();
		  Message message = new Message();
		  message.what = MESSAGE_START;
		  handler.sendMessage(message);
		  }
		  }
  
	/**
	 * Runs on the worker thread. It reads class_id, class_name and grade_id either from the cursor
	 * or from the parsed JSON, and builds each entry unchecked (0). Results go into a local list
	 * that is only handed to the main thread at the end.
	 */
	private void initData() {
		 final List<RenKeBanJiUtil> rows = new ArrayList<RenKeBanJiUtil>();
		 DBUtil dbUtil = new DBUtil(RenKeBanJi.this); 
		 dbUtil.open();    
		 Cursor cursor = dbUtil.fetchAllRenKeBanJi();
		 // A non-empty cache is used as is; the server is only asked when the table holds no rows.
		 if(cursor.getCount() > 0){
			 while(cursor.moveToNext()) { 
				   String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
				   String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
				   String grade_id = cursor.getString(cursor.getColumnIndex("grade_id"));
				   RenKeBanJiUtil bkju = new RenKeBanJiUtil(class_id, class_name, 0, grade_id);
				   rows.add(bkju);
			  }
		 }else{
			 try {
					JsonUtil tjson = appState.getJsonUtil();	
					JSONObject hashmap=new JSONObject();
					hashmap.put("school_year", appState.getSchoolYear());  
					hashmap.put("school_term", appState.getSchoolTerm()+"");  
					hashmap.put("user_id", appState.getUser_id());
					String json=tjson.head("get_user_class").cond(hashmap).page().requestApi();  
					System.out.println(json);
					tjson.resolveJson(json);			
			  	while(tjson.moveToNext()){
			  	   String class_id = tjson.getString(tjson.getColumnIndex("class_id"));
				   String class_name = tjson.getString(tjson.getColumnIndex("class_name"));
				   String grade_id = tjson.getString(tjson.getColumnIndex("grade_id"));
				   RenKeBanJiUtil bkju = new RenKeBanJiUtil(class_id, class_name, 0, grade_id);
				   // Each fetched row is written to the table, so the next open or reload reads it
				   // from the cache.
				   dbUtil.createRenKeBanJi(class_id, class_name, grade_id, 0);
				   rows.add(bkju);
			  	}
			} catch (Exception e) {
				 	Message message = new Message();   
		            message.what = MESSAGE_ERROR;   
		            message.obj = e;   
		            handler.sendMessage(message);  
			}
		 } 
		  // Cursor and database are closed after both branches, including after a caught
		  // exception.
		  cursor.close();
		  dbUtil.close();
		  // The shared list is filled inside a posted Runnable because the adapter reads it on the
		  // UI thread.
		  handler.post(new Runnable() { public void run() { list.addAll(rows); rkbjdapter.notifyDataSetChanged(); } });
		  appState.sendMsg(handler, 100);	
		  // An empty result, from an empty cache plus an empty or failed request, triggers the
		  // empty-view message.
		  if(rows.size() == 0)
		  {
			  appState.sendMsg(handler, 101);	
		  }
	}

	/**
	 * The adapter keeps this same list instance. Later code must clear or fill it, never replace
	 * it, or the grid stops tracking it.
	 */
	private void initListView() {
		list = new ArrayList<RenKeBanJiUtil>();
        rkbjdapter = new RenKeBanJiA(this, list);
		gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);   
		gridview.setAdapter(rkbjdapter);  
		gridview.setOnItemClickListener(mOnItemClickListener);
	}
	
    private AdapterView.OnItemClickListener mOnItemClickListener =new AdapterView.OnItemClickListener(){

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
 				RenKeBanJiA.ViewHolder holder = (RenKeBanJiA.ViewHolder) view.getTag();
				RenKeBanJiUtil tsu = list.get(position);
				// A tap toggles the checked flag and the tick image. Only the default type, which
				// has no branch below, keeps the selection for the confirm button.
				if(tsu.getIsCheck()==0){
					tsu.setIsCheck(1);
					holder.image1.setVisibility(View.VISIBLE);
				}else{
					tsu.setIsCheck(0);
					holder.image1.setVisibility(View.GONE);
				}
				
				// Each named type navigates at once and clears every check first, so the grid
				// shows nothing selected on return.
				if (jiaZhangTongXunLu.equals(type)) {
					Intent intent = new Intent(RenKeBanJi.this, TongXun.class);
					intent.putExtra("grade_id", tsu.getGrade_id());
					clearSelected();
					RenKeBanJi.this.startActivity(intent);
				} else if (kaoQinChaXun.equals(type)) {
					Intent intent = new Intent(RenKeBanJi.this, BanJiKaoQin.class);
					intent.putExtra("grade_id", tsu.getGrade_id());
					clearSelected();
					RenKeBanJi.this.startActivity(intent);
				} else if (qianDaoQingKuang.equals(type)) {
					Intent intent = new Intent(RenKeBanJi.this, QianDao.class);
					intent.putExtra("grade_id", tsu.getGrade_id());
					clearSelected();
					RenKeBanJi.this.startActivity(intent);
				} else if (youErPingJia.equals(type)) {
					String class_id = tsu.getClass_id();
  				    String class_name = tsu.getClass_name();
					clearSelected();
					Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
					intent.putExtra("Type", type);
					intent.putExtra("class_id", class_id);
					intent.putExtra("class_name", class_name);
					intent.putExtra("pingjia", pingjia);
					intent.putExtra("grade_id", tsu.getGrade_id());
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					RenKeBanJi.this.startActivity(intent);
				} else if (xuanZheBanJi.equals(type)) {
					// The activity's own launching intent is returned, so the caller gets back its
					// original extras plus the chosen class fields.
					Intent intent1 = RenKeBanJi.this.getIntent();
					intent1.putExtra("class_id", tsu.getClass_id());
					intent1.putExtra("grade_id", tsu.getGrade_id());
					intent1.putExtra("class_name", tsu.getClass_name());
					clearSelected();
					// Result 301 with the chosen class goes back to the caller, and this screen
					// closes.
					RenKeBanJi.this.setResult(301, intent1);
					RenKeBanJi.this.finish();
				} else if (xuanZheXueSheng.equals(type)) {
					Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
					intent.putExtra("Type", type);
					intent.putExtra("class_id", tsu.getClass_id());
					intent.putExtra("class_name", tsu.getClass_name());
					clearSelected();
					// Request 302 lets onActivityResult catch a 303 from the roster and pass it
					// up.
					RenKeBanJi.this.startActivityForResult(intent, 302);
				} else if ("添加对象".equals(type)) {
					Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
					intent.putExtra("Type", type);
					intent.putExtra("class_id", tsu.getClass_id());
					intent.putExtra("class_name", tsu.getClass_name());
					clearSelected();
					RenKeBanJi.this.startActivityForResult(intent, 302);
				}
		}
    	
    };

	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

	@Override
	public void onClick(View arg0) {
			switch(arg0.getId()){
				case R.id.button1:
					finish();
				break;
				case R.id.button2:
				String class_id = "";
				String class_name = "";
				int count = 0;
				// Checked classes are joined in list order, for example ids 3 and 5 named A and B
				// become class_id "3,5" and class_name "A,B"; count records how many.
				for(RenKeBanJiUtil ts : list){
					if(ts.getIsCheck() == 1){
						count++;
						if("".equals(class_id)){
							class_name = ts.getClass_name();
							class_id = ts.getClass_id();
						}else{
							class_name += "," + ts.getClass_name();
							class_id  += "," + ts.getClass_id();
						}
					}
				}
				
				if (count == 0) {
					Toast.makeText(RenKeBanJi.this, "请选择班级!", Toast.LENGTH_SHORT)
							.show();
				} else if (count == 1) {
					Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
					intent.putExtra("Type", type);
					intent.putExtra("class_id", class_id);
					intent.putExtra("class_name", class_name);
					intent.putExtra("pingjia", pingjia);
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					RenKeBanJi.this.startActivity(intent);
				} else if (count > 1) {
					// Several classes go to FaXin with the joined names in teacher_name and empty
					// teacher_id and dept_id.
					Intent intent = new Intent(RenKeBanJi.this, FaXin.class);
					intent.putExtra("Type", type);
					intent.putExtra("class_id", class_id);
					intent.putExtra("teacher_id", "");
					intent.putExtra("teacher_name", class_name);
					intent.putExtra("pingjia", pingjia);
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					intent.putExtra("dept_id","");
					RenKeBanJi.this.startActivity(intent);
				}
				break;
			}
		}
	};
	
	public void back(View v){
    	finish();
    }

    private void initBtn(){
		// The bottom bar holding the confirm button button2; mOnClickListener also handles
		// button1.
		v = findViewById(R.id.bottom1);
		sure = (TextView) v.findViewById(R.id.button2);
		sure.setOnClickListener(mOnClickListener);
		System.out.println("type" + type);
		kaoQinChaXun = getResources().getText(R.string.kaoQinChaXun).toString();
		qianDaoQingKuang = getResources().getText(R.string.qianDaoQingKuang).toString();
		youErPingJia = getResources().getText(com.abc.oa.R.string.youErPingJia).toString();
		jiaZhangTongXunLu = getResources().getText(R.string.jiaZhangTongXunLu).toString();
		geBanChengJi = getResources().getText(R.string.geBanChengJi).toString();
		xuanZheBanJi = getResources().getText(com.abc.oa.R.string.xuanZheBanJi).toString();
		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng).toString();

		// Every named type hides the bottom bar. Only the default branch keeps it, which is the
		// multi-select mode with the confirm button.
		if (kaoQinChaXun.equals(type)) {
			titleTxt = "选择考勤的班级";
			v.setVisibility(View.GONE);
		} else if (qianDaoQingKuang.equals(type)) {
			titleTxt = "选择签到的班级";
			v.setVisibility(View.GONE);
		} else if (youErPingJia.equals(type)) {
			titleTxt = "选择评价班级";
			v.setVisibility(View.GONE);
		} else if (jiaZhangTongXunLu.equals(type)) {
			titleTxt = "选择通讯班级";
			v.setVisibility(View.GONE);
		} else if (geBanChengJi.equals(type)) {
			titleTxt = "选择查询班级";
			v.setVisibility(View.GONE);
		} else if (xuanZheBanJi.equals(type)) {
			titleTxt = "选择考核班级";
			v.setVisibility(View.GONE);
		} else if (xuanZheXueSheng.equals(type)) {
			titleTxt = "选择考核班级";
			v.setVisibility(View.GONE);
		} else if ("添加对象".equals(type)) {
			titleTxt = "选择对象班级";
			v.setVisibility(View.GONE);
		} else {
			titleTxt = "选择班级";
		}
    }
    
    /**
     * Resets every checked flag and refreshes the grid; mOnClickListener's count relies on these
     * flags.
     */
    public void clearSelected(){
    	for(RenKeBanJiUtil ts : list){
			if(ts.getIsCheck()==1){
				ts.setIsCheck(0);
			}
		}
    	rkbjdapter.notifyDataSetChanged();
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 303 is acted on: it is forwarded with its data to this screen's caller, and
        // this screen finishes, closing both levels together.
        switch(resultCode){
        	case 303:
        		RenKeBanJi.this.setResult(resultCode,data);
        		finish();
        	break;
            default:
            break;
        }
    }
}
