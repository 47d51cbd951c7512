/*
 * Lists the contestants of one voting list, requesting three rows per page, lets the user pick a
 * sort key and move between pages, and sends votes for a chosen row. Each load runs MyThread on a
 * worker thread, and its initData fetches a page into a local list. The rows reach listDemo, and
 * then list (the list behind the adapter), only on the main thread through handler messages.
 * nowPage, shownPage and loadGeneration are shared by the buttons, the handler and the worker, and
 * a load stamped with an older generation drops its rows. Scan results come back through
 * onActivityResult, which starts a VotingThread for the row index last reported by message 21 or
 * 24.
 */
package com.android.activity.voting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.AbstractSpinerAdapter;
import com.android.adapter.Active_ParteA;
import com.android.adapter.SpinerPopWindow;
import com.android.model.ActiveUtil;
import com.android.model.SpinnerUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Active_Parter  extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener,  View.OnClickListener{

	MobileOAApp appState;
	String type_id;
	String user_id;
	ListView listview ;
	private Active_ParteA ca;
	List<ActiveUtil> list;
	List<ActiveUtil> listDemo;
	/**
	 * Stamp of the newest load. Each MyThread constructor increments it, and a load adds its rows
	 * to listDemo only if its stamp still equals this value when the add runs.
	 */
	int loadGeneration;
	
	TextView activity_theme;
	ImageView drap;
	private SpinerPopWindow mSpinerPopWindow;
	String voting_list_id;
	ProgressDialog pBar;
	
	/**
	 * One-based page number sent as pageNow. The buttons change it before a load starts, and
	 * message 101 can set it back.
	 */
	int nowPage = 1;
	// The page whose rows are on screen; an empty page sets nowPage back to it.
	int shownPage = 1;
	
	private List<SpinnerUtil> spinner = new ArrayList<SpinnerUtil>();
	/**
	 * Sort key sent as order_name. "1" is the id of the second spinner entry, which matches the
	 * initial title text. A new choice takes effect only on the next load, because setHero starts
	 * no request.
	 */
	String order_name = "1";
	private NetworkStateReceiver mNetworkStateReceiver;
	private String data = "";
	/**
	 * Index into list used by the next VotingThread. Handler messages 21 and 24 set it.
	 */
	int position ;
	EditText e1;
	
	LayoutAnimal title;
	String school_no;
	ProgressDialog pd ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_parter);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		
		pBar = new ProgressDialog(Active_Parter.this); 
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		pBar.setMessage("正在处理，请稍候！");

		voting_list_id = getIntent().getStringExtra("voting_list_id");
		type_id = getIntent().getStringExtra("type_id");
		user_id = getIntent().getStringExtra("user_id");
		
		SpinnerUtil spinnerUtil = new SpinnerUtil("按时间", "0", 0);
		spinner.add(spinnerUtil);

		spinnerUtil = new SpinnerUtil("按票数", "1", 0);
		spinner.add(spinnerUtil);

		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);
		
		list = new ArrayList<ActiveUtil>();
		listDemo = new ArrayList<ActiveUtil>();
		
		listview = (ListView) findViewById(R.id.listView1);
		ca = new Active_ParteA(this, listview, list,  handler, type_id, user_id);
		listview.setAdapter(ca);
		
		activity_theme = (TextView) findViewById(R.id.activity_theme);
		activity_theme.setText("参赛人(按票数)");
		drap = (ImageView) findViewById(R.id.imageView1);
		activity_theme.setOnClickListener(this);
		drap.setOnClickListener(this);
		
		
		mNetworkStateReceiver = new NetworkStateReceiver(this);
        mNetworkStateReceiver.init(findViewById(R.id.netConnect));
        
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkStateReceiver, mFilter);
        
		// This first load starts before initTitle assigns title. That works because handler
		// messages are handled on the main thread only after onCreate returns.
		new Thread(new MyThread(handler)).start();

		initTitle();
		
		View bottom = findViewById(R.id.bottom);
		
		e1 = (EditText) bottom.findViewById(com.android.oa.pa.R.id.editText1);
		e1.setText(nowPage+"");
		
		Button b3 = (Button) bottom.findViewById(R.id.button3);
		
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Page 1 is the lowest. Going back clears listDemo first, because the add posted
				// by initData appends to it.
				if(nowPage-1==0){
					Toast.makeText(Active_Parter.this, "已经是第一页！", Toast.LENGTH_SHORT).show();;
				}else{
					nowPage--;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					
					new Thread(new MyThread(handler)).start();
					
					e1.setText(String.valueOf(nowPage));
				}
				
			}
		});
		
		Button b4 = (Button) bottom.findViewById(R.id.Button01);
		b4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A page counts as full only with more than two rows, which matches the three rows
				// requested per page. With a 2-row page shown, this button only shows the
				// last-page toast and sends no request.
				if(list.size()>2){
					nowPage++;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					
					new Thread(new MyThread(handler)).start();
					
					e1.setText(String.valueOf(nowPage));
				}else{
					Toast.makeText(Active_Parter.this, "已经到底.", Toast.LENGTH_SHORT).show();;
				}
				
			}
		});
		TextView jbtn = (TextView) bottom.findViewById(R.id.button2);
		jbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A non-numeric entry shows a toast and leaves nowPage_ at 1, so page 1 is then
				// loaded. An entry of 0 or less loads nothing.
				int nowPage_ = 1;
				try{
					nowPage_ = Integer.parseInt(e1.getText().toString());
				}catch(Exception e){
					Toast.makeText(Active_Parter.this,"请输入数字页！", Toast.LENGTH_SHORT).show();
				}
				if(nowPage_<1){
					Toast.makeText(Active_Parter.this,"数字页不小于1！", Toast.LENGTH_SHORT).show();
				}else{
					nowPage = nowPage_;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					
					new Thread(new MyThread(handler)).start();
				}
			}
		});
	}

	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(activity_theme.getWidth());
		mSpinerPopWindow.showAsDropDown(drap);
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerUtil value = spinner.get(pos);
			activity_theme.setText("参赛人("+value.getSpinnerTxT()+")");
			order_name = value.getSpinnerId();
		}
	}
	
	public void initTitle(){
		title = new LayoutAnimal(Active_Parter.this)
		.initNoFind(findViewById(R.id.nofind))
		.initLoading(findViewById(R.id.load));	
		title.startLogNoF();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_theme:
			showSpinWindow();
			break;
		case R.id.imageView1:
			showSpinWindow();
			break;

		default:
			break;
		}
	}
	/**
	 * Codes sent by MyThread: 0 after every load, and 1 carrying the exception from a failed
	 * fetch.
	 */
	final public int MESSAGE_START = 0,MESSAGE_ERROR=1;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// 15 and 16 show and hide the progress dialog. VotingThread always ends with 16,
				// which also redraws the row whose count it changed.
				case 15:pBar.show();break;
				case 16:pBar.cancel();ca.notifyDataSetChanged();break;
				case MESSAGE_START:
					ca.notifyDataSetChanged();
					title.clearLoading();
					break;
				case MESSAGE_ERROR:
					Exception e = (Exception) msg.obj;
					ca.notifyDataSetChanged();
					Toast.makeText(Active_Parter.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
					title.clearLoading();
					break;
				case 21:
					int id  =  (Integer)msg.obj;
					System.out.println("接收"+id);
					position = id;
					break;
				case 24:
					int scan_id  =  (Integer)msg.obj;
					System.out.println("接收"+scan_id);
					position = scan_id;
					break;
				case 23:Toast.makeText(Active_Parter.this,"投票成功",Toast.LENGTH_SHORT).show();break;
				case 100:
					title.setNoVB(View.GONE);
					title.clearLoading();
					break;
				// An empty page while rows are still shown means the user went past the last page.
				// nowPage and the page box go back to the page whose rows are on screen. With nothing
				// shown at all, the no-result view appears instead.
				case 101:
					if(list.size()>0){
						Toast.makeText(Active_Parter.this, "已经是最后一页.", Toast.LENGTH_SHORT).show();;
						nowPage = shownPage;
						e1.setText(nowPage+"");
					}else{
						title.setNoVB(View.VISIBLE);
					}
					pBar.cancel();
					break;
				case 200:
					String obj = (String) msg.obj;
					Toast.makeText(Active_Parter.this, obj, Toast.LENGTH_SHORT).show();
					ca.notifyDataSetChanged();
					break;	
				// listDemo holds the fetched page, while list backs the adapter. Rows are
				// copied across only here, on the main thread, and only when the fetched page has
				// rows, so an empty page leaves the previous rows on screen.
				case 123:
					if(listDemo.size()>0){
						list.clear();
						for(int i=0;i<listDemo.size();i++){
							ActiveUtil b = listDemo.get(i);
							list.add(b);
						}
						ca.notifyDataSetChanged();
						// This is recorded only after rows are copied, so message 101 can return
						// nowPage to it. For example, with shownPage 2, next asks for page 3, page
						// 3 comes back empty, and nowPage goes back to 2.
						shownPage = nowPage;
						
					}
					pBar.cancel();
					break;
				case 99:list.clear();ca.notifyDataSetChanged();break;
			}
		};
	};

	public class MyThread extends Thread {
		private Handler handler = null;
		private final int generation;

		public MyThread(Handler handler) {
			this.handler = handler;
			// The constructor runs on the thread that creates the load, which here is always a
			// main-thread callback, so the counter is only changed on the main thread.
			this.generation = ++loadGeneration;
		}

		public void run() {
			
			
			initData(generation);
			
			Message msg = new Message();
			msg.what = MESSAGE_START;
			// This is sent after initData has queued its own messages, so the adapter refresh and
			// the loading-view clear come last.
			this.handler.sendMessage(msg);

		}

	};
	
	/**
	 * Runs on the worker thread. It always sends 100, then 101 or 123, even after a failure, so
	 * the progress dialog is cancelled either way. Rows are appended to listDemo on the main thread,
	 * unless a newer load has started, so every caller clears it before fetching.
	 */
	private void initData(final int generation) {
		// Rows are built in this local list rather than listDemo, so the worker never writes to a
		// list the main thread reads.
		final List<ActiveUtil> rows = new ArrayList<ActiveUtil>();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			JsonUtil tjson = appState.getJsonUtil();
			
			JSONObject hashmap = new JSONObject();
			hashmap.put("order", "0");
			hashmap.put("order_name", order_name);
			// Three rows per page. The next button's size check depends on this number.
			hashmap.put("show_number", "3");
			hashmap.put("pageNow", nowPage+"");
			hashmap.put("voting_list_id", voting_list_id+"");

			String jsonString = tjson.head("get_all_voting_user_h").cond(hashmap).page().requestApi();
			tjson.resolveJson(jsonString);

			while (tjson.moveToNext()) {
				String voting_list_id = tjson.getString(tjson.getColumnIndex("voting_list_id"));
				String insert_time = tjson.getString(tjson.getColumnIndex("insert_time"));
				String count = tjson.getString(tjson.getColumnIndex("count"));
				String voting_user_id = tjson.getString(tjson.getColumnIndex("voting_user_id"));
				String user_id = tjson.getString(tjson.getColumnIndex("user_id"));
				String account_id = tjson.getString(tjson.getColumnIndex("account_id"));
				String motto = tjson.getString(tjson.getColumnIndex("motto"));
				String description = tjson.getString(tjson.getColumnIndex("description"));
				String uid = tjson.getString(tjson.getColumnIndex("uid"));
				String school_id = tjson.getString(tjson.getColumnIndex("school_id"));
				String photo_name = tjson.getString(tjson.getColumnIndex("photo_name"));
				String photo_path = tjson.getString(tjson.getColumnIndex("photo_path"));
				String real_name = tjson.getString(tjson.getColumnIndex("real_name"));
			
				ActiveUtil cu = new ActiveUtil(voting_list_id, insert_time, count, voting_user_id, user_id, account_id, motto, description, uid, school_id, photo_name, photo_path ,real_name);

				rows.add(cu);
			
			}
		} catch (Exception e) {
			// On failure, rows keeps whatever was parsed before the exception, and the messages
			// below still go out.
			Message msg = new Message();
			msg.what = MESSAGE_ERROR;
			msg.obj = e;
			this.handler.sendMessage(msg);

		}
		// The add runs on the main thread. A load that is no longer the latest drops its rows, yet
		// still sends 101 or 123 by its own row count.
		handler.post(new Runnable() {
			public void run() {
				if (generation == loadGeneration) {
					listDemo.addAll(rows);
				}
			}
		});
		appState.sendMsg(handler, 100);
		// The choice rests on rows, not listDemo, so an empty fetch always takes the 101 path.
		if(rows.size()==0){
			appState.sendMsg(handler,101);
		}else{
			appState.sendMsg(handler,123);
		}
	}
	
	String voting = "投票";
	
	/**
	 * Sends one vote for the row at position and stores the returned count on that row object. It
	 * always ends with message 16 to hide the dialog and redraw the list.
	 */
	class VotingThread extends Thread {
        Handler handler;
        int position;
        String cmd;
        String card_phone;
        String account_user_code;

        public VotingThread(Handler oa_handler, String _cmd,
                String _account_user_code, String _card_phone, int pos) {
            this.handler = oa_handler;
            this.position = pos;
            this.card_phone = _card_phone;
            this.account_user_code = _account_user_code;
            this.cmd = _cmd;

        }

        @Override
        public void run() {
            try {
            	// The row object is the one held in list, so setCount changes the row on screen
            	// once the adapter is notified.
            	ActiveUtil cu = list.get(position);
                JsonUtil tjson = appState.getJsonUtil();
                JSONObject hashmap = new JSONObject();
                hashmap.put("card_phone", card_phone);
                hashmap.put("account_user_code", account_user_code);
                hashmap.put("ip", appState.getLocalIpAddress());
                // The location is sent as an empty string.
                hashmap.put("location", "");
                hashmap.put("voting_user_id", cu.getVoting_user_id());
                hashmap.put("voting_list_id", cu.getVoting_list_id());
                
                String jsonString = tjson.head(cmd).cond(hashmap).page()
                        .requestApi();
                tjson.resolveJson(jsonString);

                // Each returned row sets the count and sends 23, so the success toast appears once
                // per row, and not at all if the reply has no rows.
                while (tjson.moveToNext()) {
                	String count = tjson.getString(tjson.getColumnIndex("count"));
                	cu.setCount(count);
	                appState.sendMsg(handler, 23);
                }
            } catch (Exception e) {
                // The exception message goes to case 200, which shows it as a toast and refreshes
                // the list.
                appState.sendMsg(handler, 200, e.getMessage());
                e.printStackTrace();
            }
            appState.sendMsg(handler, 16);
        }
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    switch (requestCode) {
		// 306 votes as the user, with the school number as account_user_code. 25 votes on someone
		// else's behalf: the scanned card (307) goes on to Active_Voting_Other, which returns it with
		// the typed school number (31) for the vote. Result 307 means the scan returned a value, and
		// 0 means it was cancelled.
		case 306:
			if(resultCode == 307){
		    	String card_phone = data.getStringExtra("RESULT");
		    	data.getStringExtra("scanNo");
		    	// The user's own school number from appState serves as the account code, and
		    	// position is whatever value it holds when the result arrives.
		    	new Thread(new VotingThread(handler, "vote_h", appState.getSchoolNo(), card_phone, position)).start(); 
		    	System.out.println("自己投票中");
	    	}else if(resultCode == 0){
	    		Toast.makeText(Active_Parter.this, "扫描取消",Toast.LENGTH_SHORT).show();
	    	}else{
	    		Toast.makeText(Active_Parter.this, "扫描异常",Toast.LENGTH_SHORT).show();
	    	}
			break;
		case 25:
	    	if(resultCode == 307){
	    		// putExtras copies every extra of the scan result, RESULT included, into the
	    		// intent for Active_Voting_Other. Reusing request code 25 brings its answer back
	    		// to this case.
	    		startActivityForResult(new Intent(this, Active_Voting_Other.class).putExtras(data), 25);
	    	}else if(resultCode == 31){
	    		String card_phone = data.getStringExtra("RESULT");
		    	String scanNo = data.getStringExtra("school_no");
		    	new Thread(new VotingThread(handler, "vote_other_h", scanNo, card_phone, position)).start();  
		    	System.out.println("代刷投票中");
	    		voting = "投票";
	    	}else if(resultCode == 0){
	    		Toast.makeText(Active_Parter.this, "扫描取消",Toast.LENGTH_SHORT).show();
	    		voting = "投票";
	    	}else{
	    		Toast.makeText(Active_Parter.this, "扫描异常",Toast.LENGTH_SHORT).show();
	    		voting = "投票";
	    	}	
			break;
		}
	}
}
