/*
 * Shows a teacher-to-teacher message list with two boxes, the inbox (get_type MyGetBox) and the
 * sent box (MySendBox), in one pull-to-refresh list. Each box is loaded 10 per page through the
 * app's JsonUtil into its own list, lista or listb, and biaoshi says which box is active. The
 * field list and the adapter's mDatas point at the active box's list, or at a filtered copy while
 * a search is on. Pull-down reloads page 1, pull-up appends the next page, and onResume reloads
 * both boxes and reapplies the search text. Tapping a row opens TongzhiDetail, and opening an
 * unread inbox row also posts a read mark.
 */
package com.abc.activity.xiaonei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.KeyBoardUtils;
import com.abc.activity.jiaxiao.SearchViewOfficeBean;
import com.abc.activity.jiaxiao.TitleNeirong;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick routes the back, contacts, sort, send,
 * clear-search and box-tab views by their view id.
 */
public class XiaoneiMain extends BaseActivity implements OnClickListener{
	private Button back;
	private EditText et_earch; //搜索框
	private PullToRefreshListView pullList;	//下拉刷新listview
	/**
	 * Holds a reference to lista or listb, not a copy, so list.clear() empties whichever box list
	 * it points at.
	 */
	private List<TitleNeirong> list;
	/**
	 * Inbox rows, added to across pages until a pull-down, onRestart or onResume clears them.
	 */
	private List<TitleNeirong> lista;
	/**
	 * Sent-box rows, kept the same way as lista but with pageNumb as their page counter.
	 */
	private List<TitleNeirong> listb;
	private MyAdapter myAdapter;
	private ImageView ivdata;
	private TextView tvdata;
	private TextView delPhone;
	private Button faqibutton;
	private TextView shoujian;
	private TextView fajian;
	/**
	 * The sort toggle's state, either 1 or 2; each tap on tvdata flips it and resetState picks the
	 * arrow icon from it.
	 */
	private int flag=1;
	private Button refresh;
	private TextView tvquxiao;
	private MobileOAApp appState;
	/**
	 * Overwritten by every load of either box; while it is 0, rows from that response are not
	 * added.
	 */
	private int record_count;
	/**
	 * Which tab resetStateaa styles as selected: 1 for the inbox, 2 for the sent box.
	 */
	private int flagaa=1;
	/**
	 * Office entries from sent-box rows; the adapter only reads the first one, for every sent row.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanList; 
	/**
	 * Office entries from inbox rows, in row order; each added row copies its own first entry's
	 * name into its TitleNeirong.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanLista; 
	//页数
	private int pageNum = 1;
	private int pageNumb = 1;//发件箱页数
	private int biaoshi=1;//1  收件箱     2  发件箱
	
	/**
	 * Messages 3 and 4 are queued from onClick, so they run after onClick returns, when flagaa and
	 * biaoshi already hold the new tab.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				resetStateaa();
				biaoshi=1;
				myAdapter.notifyDataSetChanged();
				break;
			case 4:
				resetStateaa();
				biaoshi=2;
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both boxes load their first page before any view except faqibutton is looked up. biaoshi
		// starts at 1, so list starts as lista and the send button is hidden.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshou); 
		appState=(MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		list=new ArrayList<TitleNeirong>();
		lista=new ArrayList<TitleNeirong>();
		listb=new ArrayList<TitleNeirong>();
		
		searchViewOfficeBeanList = new ArrayList<SearchViewOfficeBean>();
		searchViewOfficeBeanLista = new ArrayList<SearchViewOfficeBean>();
		
		faqibutton = (Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		resolveResultsObja();
		resolveResultsObj();
		if (biaoshi==1) {
			faqibutton.setVisibility(View.GONE);
			list=lista;
		} else {
			faqibutton.setVisibility(View.VISIBLE);
			list=listb;
		}
		initkongjian();
		initlistdata();
	}

	/**
	 * Restyles the two tab views and the send button for the tab in flagaa, and points list at
	 * that box. It does not rebind the adapter; onClick has already done that through
	 * updateListView.
	 */
	private void resetStateaa() {
		switch (flagaa) {   //shoujian  g_whiteleft    fajian  g_orangeright
		case 1:  //选中的是  收件          fajian  g_orangeright    shoujian  g_whiteleft
			shoujian.setBackgroundResource(R.drawable.g_whiteleft);  
			fajian.setBackgroundResource(R.drawable.g_orangeright);
			shoujian.setTextColor(getResources().getColor(R.color.orangea));
			fajian.setTextColor(getResources().getColor(R.color.white));
			faqibutton.setVisibility(View.GONE);
			list=lista;
			System.out.println(list);
			break;
		case 2:  //选中的是  发件          shoujian orangeleft   fajian  whiteright
			shoujian.setBackgroundResource(R.drawable.g_orangeleft);
			fajian.setBackgroundResource(R.drawable.g_whiteright);
			fajian.setTextColor(getResources().getColor(R.color.orangea));
			shoujian.setTextColor(getResources().getColor(R.color.white));
			faqibutton.setVisibility(View.VISIBLE);
			list=listb;
			System.out.println(list);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Finds the header and search views and wires their listeners; initlistdata is called
	 * afterwards, so pullList only exists once this has returned.
	 */
	private void initkongjian() {
		
		shoujian = (TextView) findViewById(R.id.shoujian);
		shoujian.setOnClickListener(this);
		fajian = (TextView) findViewById(R.id.fajian);
		fajian.setOnClickListener(this);
		
		ivdata=(ImageView) findViewById(R.id.ivdata);
		tvdata=(TextView) findViewById(R.id.tvdata);
		tvdata.setOnClickListener(this);
		delPhone=(TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);
		faqibutton = (Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		back= (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundResource(R.drawable.contacts);
		
		et_earch = (EditText) this.findViewById(R.id.edittext);
		tvquxiao=(TextView) this.findViewById(R.id.tvquxiao);
		
		//取消搜索
		tvquxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//隐藏软件键盘
				KeyBoardUtils.closeKeybord(et_earch, XiaoneiMain.this);
				tvquxiao.setVisibility(View.GONE);
			}
		});
		//输入框临听器
		et_earch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvquxiao.setVisibility(View.VISIBLE);
			}
		});
		//搜索事件
		et_earch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override	//listener的onEditorAction方法
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Filtering runs only on the keyboard's search action. Returning false lets the
				// default editor handling go on.
				if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
					String input = et_earch.getText().toString();
					filterData(input);
					//隐藏取消
					tvquxiao.setVisibility(View.GONE);
					// A non-empty query turns pulling off, because the adapter then shows a
					// separate filtered list that page loads do not touch. An empty query turns
					// both pull directions back on.
					if(!"".equals(et_earch.getText().toString())){
						pullList.setMode(Mode.DISABLED);
					}else{
						pullList.setMode(Mode.BOTH); 
					}
				}
				return false;
			}
		});
		//回车键
		et_earch.setOnKeyListener(onKeyListener);
	}
	
	
	
	//key监听实现隐藏软件键盘
	private OnKeyListener onKeyListener = new OnKeyListener() {  
        // Enter is consumed (true) on both key down and key up. The keyboard is hidden only while
        // the input method reports active, and the cancel link is shown again.
        public boolean onKey(View view, int keyCode, KeyEvent event) {  
               boolean flag = false;  
               if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能   
                   InputMethodManager   inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);     
                   if(   inputMethodManager.isActive()   ){  
                       inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                       tvquxiao.setVisibility(View.VISIBLE);
                   }  
                   flag = true;  
                   }  
                   return flag;  
            }
     };

	
	private void initlistdata() {
		// The adapter starts bound to list, which is lista at this point because biaoshi is still
		// 1.
		pullList = (PullToRefreshListView) findViewById(R.id.pullList);
		myAdapter=new MyAdapter(this, list);
		pullList.setAdapter(myAdapter);
		//设置模式
		pullList.setMode(Mode.BOTH);
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>(){		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// This also clears lista or listb, whichever list aliases. The box's page counter goes
			// back to 1 so the reload starts from the first page.
			list.clear();
			// Only the active box is reloaded; the other box keeps its rows and its page counter.
			if (biaoshi==2) {
				pageNumb = 1;
				listb.clear();
				resolveResultsObj();
			} else {
				pageNum = 1;
				lista.clear();
				resolveResultsObja();
			}
				// The refresh indicator is closed a fixed 1000 ms later. Because the load above
				// has already returned, the rows are in place before then.
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
			myAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Appends the next page to the active box. For example, pageNum 1 becomes 2 and page 2
			// is requested with the size argument 10. The counter goes up even if that load fails.
			if (biaoshi==2) {
				pageNumb++;
				resolveResultsObj();
			} else {
				pageNum++;
				resolveResultsObja();
			}
			pullList.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullList.onRefreshComplete();
				}
			}, 1000);
			//定位到刷新之前显示的item
			ListView listView = pullList.getRefreshableView();
			// Selects the first row that is visible now, so the list stays where it was after the
			// new rows arrive.
			listView.setSelection(listView.getFirstVisiblePosition());
			
			myAdapter.notifyDataSetChanged();
			}
		}); 
		
		pullList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Inbox rows pass the full message data with name "5"; sent rows pass only
				// message_id with name "6".
				if (biaoshi==1) {
					Intent intent = new Intent(XiaoneiMain.this, TongzhiDetail.class);
					// The position counts the pull-to-refresh header row, so the data index is one
					// less; the row is the one shown (the filtered list while a filter is on).
					intent.putExtra("message_id", myAdapter.mDatas.get(arg2-1).getMessage_id());
					intent.putExtra("msg_title", myAdapter.mDatas.get(arg2-1).getMsg_title());
					intent.putExtra("msg", myAdapter.mDatas.get(arg2-1).getMsg());
					intent.putExtra("isReply", myAdapter.mDatas.get(arg2-1).getIsReply());
					intent.putExtra("type", myAdapter.mDatas.get(arg2-1).getType());
					intent.putExtra("info_show_type", myAdapter.mDatas.get(arg2-1).getInfo_show_type());
					intent.putExtra("name", "5");
					startActivity(intent);
					// The read mark is posted only for rows whose isRead is 0. The local row's
					// isRead is not changed here, so the inbox shows the row as read only after a
					// reload.
					if (myAdapter.mDatas.get(arg2-1).getIsRead()==0) {
						yiduweidu(myAdapter.mDatas.get(arg2-1).getMessage_id(),appState.getAccount_id());
					}
				}else{
					Intent intent = new Intent(XiaoneiMain.this, TongzhiDetail.class);
					intent.putExtra("message_id", myAdapter.mDatas.get(arg2-1).getMessage_id());
					intent.putExtra("name", "6");
					startActivity(intent);
				}
			}
		});
	}
	
	//已读未读
	private void yiduweidu(String message_id,String acount_id) {
		// Posts the read mark for the current account and message id. The response is parsed but
		// not used, and any failure is only printed.
		try {
			JsonUtil json = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id",appState.getAccount_id());
			cond.put("message_id",message_id);
			String response = json.head("inbox_fsi_messages_read").cond(cond).requestApi();
			json.resolveJson(response);
			JSONObject originalList = new JSONObject(response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//发件箱
	private void resolveResultsObj() {
		try {
			JsonUtil json = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id",appState.getAccount_id());
			cond.put("get_type","MySendBox");
			cond.put("msg_type","teacher_to_teacher");
			cond.put("last_message_id","0");
			cond.put("first_message_id","0");
			
			String response = json.head("getData", "get_fsi_messages").cond(cond).page(pageNumb, 10).requestApi();
			 
			json.resolveJson(response);
			
			
			JSONObject originalList = new JSONObject(response);
			
			// A response without total or results throws here, so nothing from it is added and the
			// toast shows.
			int total = originalList.getInt("total");
			JSONObject jsonObject = originalList.getJSONObject("results");		
			record_count = jsonObject.getInt("record_count");
			while (json.moveToNext()) {
				String listnum = json.getStringColumn("listnum");
				String message_id=json.getStringColumn("message_id");
				String msg_title=json.getStringColumn("msg_title");
				String usertype=json.getStringColumn("usertype");
				String uName=json.getStringColumn("uName");
				String status=json.getStringColumn("status");
				String msg=json.getStringColumn("msg");
				String read_flag=json.getStringColumn("read_flag");
				String send_time=json.getStringColumn("send_time");
				String info_show_type=json.getStringColumn("info_show_type");	
				String user_type_id=json.getStringColumn("user_type_id");	
				String msgType=json.getStringColumn("msgType");	
				String type=json.getStringColumn("type");	
				String personal=json.getStringColumn("personal");
				String info_type=json.getStringColumn("info_type");	//SMS
				String readNum=json.getStringColumn("readNum");
				String noReadNum=json.getStringColumn("noReadNum");
				
				int isRead=json.getIntColumn("isRead");	
				// A row is added only when record_count is non-zero and info_type is not "SMS".
				if (record_count==0) {
				}else if ("SMS".equals(info_type)) {
					
				}else {
					// Sent rows get an empty isReply, because only the inbox reads that column.
					TitleNeirong titleNeirong=new TitleNeirong("",isRead,msg_title,msg,listnum,message_id,
							usertype,uName,status,read_flag,send_time,info_show_type,user_type_id,msgType,type,personal,info_type,readNum,noReadNum);
					listb.add(titleNeirong);	
				}
			
				String office = json.getStringColumn("office");
				// Any failure while parsing this row's office value, for example a value that is
				// not a JSON array, is swallowed, and the row's other data is kept.
				try {
		             JSONArray jsonArray = new JSONArray(office);//json数组
		             if(jsonArray.length() > 0 ){
						for(int i=0; i<jsonArray.length();i++){
								JSONObject joba  = jsonArray.getJSONObject(i);
								String account_id=joba.getString("account_id");
								String teacher_id=joba.getString("teacher_id");
								String office_id=joba.getString("office_id");
								String office_name=joba.getString("office_name");
								
								SearchViewOfficeBean searchViewOfficeBean =new SearchViewOfficeBean(account_id,teacher_id,office_id,office_name);
								searchViewOfficeBeanList.add(searchViewOfficeBean);
							}
		             }
		             
		       } catch(Exception e) { }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	//收件箱
	private void resolveResultsObja() {
		try {
			JsonUtil json = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id",appState.getAccount_id());
			cond.put("get_type","MyGetBox");
			cond.put("msg_type","teacher_to_teacher");
			cond.put("last_message_id","0");
			cond.put("first_message_id","0");
			
			String response = json.head("getData", "get_fsi_messages").cond(cond).page(pageNum, 10).requestApi();
			 
			json.resolveJson(response);
			
			
			JSONObject originalList = new JSONObject(response);
			
			int total = originalList.getInt("total");
			JSONObject jsonObject = originalList.getJSONObject("results");		
			record_count = jsonObject.getInt("record_count");
			while (json.moveToNext()) {
				String listnum = json.getStringColumn("listnum");
				String message_id=json.getStringColumn("message_id");
				String msg_title=json.getStringColumn("msg_title");
				String usertype=json.getStringColumn("usertype");
				String uName=json.getStringColumn("uName");
				String status=json.getStringColumn("status");
				String msg=json.getStringColumn("msg");
				String read_flag=json.getStringColumn("read_flag");
				String send_time=json.getStringColumn("send_time");
				String info_show_type=json.getStringColumn("info_show_type");	
				String user_type_id=json.getStringColumn("user_type_id");	
				String msgType=json.getStringColumn("msgType");	
				String type=json.getStringColumn("type");	
				String personal=json.getStringColumn("personal");
				String info_type=json.getStringColumn("info_type");	//SMS
				String readNum=json.getStringColumn("readNum");
				String noReadNum=json.getStringColumn("noReadNum");
				String isReply=json.getStringColumn("isReply");
				
				int isRead=json.getIntColumn("isRead");	
				
				String office = json.getStringColumn("office");
				int rowOffice = searchViewOfficeBeanLista.size(); // this row's first office bean
				// Offices are collected even for rows that are skipped below. That is harmless,
				// because rowOffice is read fresh for each row.
				try {
		             JSONArray jsonArray = new JSONArray(office);//json数组
		             if(jsonArray.length() > 0 ){
						for(int i=0; i<jsonArray.length();i++){
								JSONObject joba  = jsonArray.getJSONObject(i);
								String account_id=joba.getString("account_id");
								String teacher_id=joba.getString("teacher_id");
								String office_id=joba.getString("office_id");
								String office_name=joba.getString("office_name");
								
								SearchViewOfficeBean searchViewOfficeBean =new SearchViewOfficeBean(account_id,teacher_id,office_id,office_name);
								searchViewOfficeBeanLista.add(searchViewOfficeBean);
							}
		             }
		             
		       } catch(Exception e) { }
				
				
				if (record_count==0) {
				}else if ("SMS".equals(info_type)) {
					
				}else {
					TitleNeirong titleNeirong=new TitleNeirong(isReply,isRead,msg_title,msg,listnum,message_id,
							usertype,uName,status,read_flag,send_time,info_show_type,user_type_id,msgType,type,personal,info_type,readNum,noReadNum);
					// Takes only the row's first office. For example, if the bean list held 5
					// entries and this row added 2, index 5 is this row's first. When the row adds
					// none, the size check fails and no office is set.
					if (searchViewOfficeBeanLista.size()>rowOffice) titleNeirong.setOffice(searchViewOfficeBeanLista.get(rowOffice).getOffice_name());
					lista.add(titleNeirong);	
				}
			
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads both boxes from page 1, replacing any extra pages and any active sort; onResume
		// then reapplies the filter.
		list.clear();
		pageNum = 1;
		pageNumb = 1;
		lista.clear();
		resolveResultsObja();
		listb.clear();
		resolveResultsObj();
		// Android calls onResume right after onRestart, and onResume loads both boxes again.
		myAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Empties the active box through the alias, resets both page counters, reloads page 1 of
		// both boxes, and rebinds the adapter through filterData.
		list.clear();
		pageNum = 1;
		pageNumb = 1;
		lista.clear();
		resolveResultsObja();
		listb.clear();
		resolveResultsObj();
		filterData(et_earch.getText().toString());
	}
	
	//搜索
	private void filterData(String filterStr) {
		List<TitleNeirong> filterDateList = new ArrayList<TitleNeirong>();
		if (TextUtils.isEmpty(filterStr)) {
			if (biaoshi==1) {
				filterDateList.clear();
				filterDateList = lista;
			} else {
				filterDateList.clear();
				filterDateList = listb;
			}
		} else {
			filterDateList.clear();
			if (biaoshi==1) {
				for (TitleNeirong face : lista) {
					String name = face.getMsg_title();
					String namea = face.getMsg();
					if (name.trim().contains(et_earch.getText().toString())
							||namea.trim().contains(et_earch.getText().toString())) {
						filterDateList.add(face);
					}
				}
			} else {
				for (TitleNeirong face : listb) {
					String name = face.getMsg_title();
					String namea = face.getMsg();
					if (name.trim().contains(et_earch.getText().toString())
							||namea.trim().contains(et_earch.getText().toString())) {
						filterDateList.add(face);
					}
				}
			}
		}
		myAdapter.updateListView(filterDateList);
	}
	
	//隐藏软键盘2
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down outside the focused text field, the keyboard is hidden and the event is
		// still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
		     View v = getCurrentFocus();  
		     if (isShouldHideInput(v, ev)) {  
		                    
		         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		         if (imm != null) {  
		             imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		         }  
		     }  
		     return super.dispatchTouchEvent(ev);  
		 }  
		                
		 // 必不可少，否则所有的组件都不会有TouchEvent了  
		 if (getWindow().superDispatchTouchEvent(ev)) {  
		     return true;  
		 }  
		 return onTouchEvent(ev);  
	 }  
					
	 /**
	  * Returns true only when the focused view is an EditText and the touch lies outside its
	  * rectangle. The edges count as outside because the comparisons are strict. For example, a
	  * field at left 20, top 100, sized 300 by 50, keeps the keyboard for a touch at (150,120) but
	  * hides it for one at (150,200).
	  */
	 public boolean isShouldHideInput(View v, MotionEvent event) {  
		 if (v != null && (v instanceof EditText)) {  
			 int[] leftTop = { 0, 0 };  
			 //获取输入框当前的location位置  
			 v.getLocationInWindow(leftTop);  
			 int left = leftTop[0];  
			 int top = leftTop[1];  
			 int bottom = top + v.getHeight();  
			 int right = left + v.getWidth();  
			 if (event.getX() > left && event.getX() < right  
					 && event.getY() > top && event.getY() < bottom) {  
				 // 点击的是输入框区域，保留点击EditText的事件  
				 return false;  
			 } else {  
				 return true;  
			 }  
		 }  
		 return false;  
	 }
	
	
	
	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.back){
			this.finish(); //返回
		}else if (arg0.getId()==R.id.refresh) {
			Intent intent = new Intent(this, TongxunluXiaonei.class).putExtra("name", "2");
			startActivity(intent);
		} else if (arg0.getId()==R.id.tvdata) {
			// Reverses the active box list in place and rebinds the adapter to it, which drops any
			// filtered view. Two taps restore the server order. Pages loaded later are appended at
			// the end whatever the current order is.
			if (flag==1) {
				if (biaoshi==1) {
					Collections.reverse(lista);
					myAdapter.updatelist(lista);
				} else {
					Collections.reverse(listb);
					myAdapter.updatelist(listb);
				}
				flag=2;
			} else if (flag==2) {
				if (biaoshi==1) {
					Collections.reverse(lista);
					myAdapter.updatelist(lista);
				} else {
					Collections.reverse(listb);
					myAdapter.updatelist(listb);
				}
				flag=1;
			}
			resetState();
		} else if (arg0.getId()==R.id.faqibutton) {
			Intent intent = new Intent(this, FaqiTongzhi.class).putExtra("name", "4");
			startActivity(intent);
		} else if(arg0.getId()==R.id.delPhone){
			// After setText(""), the check below always finds empty text, so pulling ends up in
			// BOTH mode.
			et_earch.setText(""); 
			if (biaoshi==1) {
				myAdapter.updateListView(lista);
			} else {
				myAdapter.updateListView(listb);
			}
			if(!"".equals(et_earch.getText().toString())){
				pullList.setMode(Mode.DISABLED);
			}else{
				pullList.setMode(Mode.BOTH); 
			}
		}else if(arg0.getId()==R.id.shoujian) {
			// The tab restyle is queued, while the adapter is rebound to the inbox at once.
			// biaoshi is set before the queued message and the next layout run, so getView sees
			// the new box.
			Message message = Message.obtain();
			message.what = 3;
			handler.sendMessage(message);
			myAdapter.updateListView(lista);
			flagaa=1;
			biaoshi=1;
			
		}else if(arg0.getId()==R.id.fajian) {
			Message message = Message.obtain();
			message.what = 4;
			handler.sendMessage(message);
			myAdapter.updateListView(listb);
			flagaa=2;
			biaoshi=2;
			
		}
	}
	
	/**
	 * Flag 1 shows the pai_xu icon and flag 2 the pai_xu_xia icon; any other value leaves the icon
	 * as it is.
	 */
	private void resetState() {
		switch (flag) {
		case 1:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu));
			break;
		case 2:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu_xia));
			break;
		}
	}

	//适配器
	class MyAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater = null;
		private List<TitleNeirong> mDatas = null;
		public MyAdapter(Context context, List<TitleNeirong> list) {
			mContext = context;
			mDatas = list;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			return mDatas.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position instead of the row, so the item-click code reads mDatas
			// directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public void updatelist(List<TitleNeirong> listTitleNeirong){
			this.mDatas=listTitleNeirong; //更新列表内容
			this.notifyDataSetChanged();  //更新显示
		}
		public void updateListView(List<TitleNeirong> list) {
			mDatas = list;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.itemedittext, null);
				mHolder = new ViewHolder();
				mHolder.lnone=(LinearLayout)convertView.findViewById(R.id.lnone);
				mHolder.lnyiduweidu=(LinearLayout)convertView.findViewById(R.id.lnyiduweidu);
				mHolder.oneimage=(ImageView)convertView.findViewById(R.id.oneimage);
				mHolder.threeimage=(ImageView)convertView.findViewById(R.id.threeimage);
				mHolder.tvunreadread=(TextView)convertView.findViewById(R.id.tvunreadread);
				mHolder.titile=(TextView)convertView.findViewById(R.id.titile);
				mHolder.neirong=(TextView)convertView.findViewById(R.id.neirong);
				mHolder.datariqi=(TextView)convertView.findViewById(R.id.datariqi);
				mHolder.yidu=(TextView)convertView.findViewById(R.id.yidu);
				mHolder.weidu=(TextView)convertView.findViewById(R.id.weidu);
				mHolder.sendtimea=(TextView)convertView.findViewById(R.id.sendtimea);
				mHolder.banzhuren=(TextView)convertView.findViewById(R.id.banzhuren);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// The row at position 0 gets the jie_dian_one marker with threeimage hidden; every
			// other row gets jie_dian_two with threeimage shown.
			if (position==0) {  //代表最上面的黄色点
				mHolder.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
				mHolder.threeimage.setVisibility(View.INVISIBLE);
			} else {
				mHolder.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
				mHolder.threeimage.setVisibility(View.VISIBLE);
			}
			//如果是发件箱的话就显示 已读 和未读个数
			if (biaoshi==2) {
			//发件箱
				mHolder.lnyiduweidu.setVisibility(View.VISIBLE);
				mHolder.tvunreadread.setVisibility(View.GONE);
				// Every sent row shows the office name of the first collected bean, followed by
				// its own uName. When no beans exist, the name text is left as it is.
				if (searchViewOfficeBeanList.size()>0) {
					if (!TextUtils.isEmpty(searchViewOfficeBeanList.get(0).getOffice_name())) {
						mHolder.banzhuren.setText(searchViewOfficeBeanList.get(0).getOffice_name()+" "+mDatas.get(position).getuName());
					} else {
						mHolder.banzhuren.setText(" "+mDatas.get(position).getuName());
					}
				}
				
			} else {
				// Each inbox row shows its own sender's office.
				if (searchViewOfficeBeanLista.size()>0) {
					if (!TextUtils.isEmpty(mDatas.get(position).getOffice())) {
						mHolder.banzhuren.setText(mDatas.get(position).getOffice()+" "+mDatas.get(position).getuName());
					} else {
						mHolder.banzhuren.setText(" "+mDatas.get(position).getuName());
					}
				}
				mHolder.lnyiduweidu.setVisibility(View.GONE);
				mHolder.tvunreadread.setVisibility(View.VISIBLE);
				if (mDatas.get(position).getIsRead()==1) {
					mHolder.tvunreadread.setText("已读");
					mHolder.tvunreadread.setTextColor(getResources().getColor(R.color.greena));
				} else {
					mHolder.tvunreadread.setText("未读");
					mHolder.tvunreadread.setTextColor(getResources().getColor(R.color.red));
				}
			}
			
			
			
			// A send_time in yyyy-MM-dd HH:mm:ss form is shown as month and day with 月 and 日
			// suffixes, plus the weekday from DateUtils. If parsing fails, the raw string is kept.
			String record_time = mDatas.get(position).getSend_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(record_time);
				record_time = new SimpleDateFormat("MM月dd日").format(date);
		} catch (ParseException e) {
				e.printStackTrace();
		}
		mHolder.datariqi.setText(record_time+" "+DateUtils.getWeek(mDatas.get(position).getSend_time()));
		// Shows the first 11 characters of send_time, which is the date and the space after it; a
		// shorter value throws.
		mHolder.sendtimea.setText(mDatas.get(position).getSend_time().substring(0, 11));
		mHolder.titile.setText(mDatas.get(position).getMsg_title());
		
		mHolder.neirong.setText(mDatas.get(position).getMsg());
		// These read and unread counts sit in lnyiduweidu, which is visible only for the sent box.
		mHolder.yidu.setText(mDatas.get(position).getReadNum());
		mHolder.weidu.setText(mDatas.get(position).getNoReadNum());
			
			return convertView;
		}
		/**
		 * Caches one row view's child lookups; it is stored as the view's tag and reused when
		 * Android recycles that view.
		 */
		class ViewHolder {
			LinearLayout lnone;
			LinearLayout lnyiduweidu;
			ImageView oneimage;
			ImageView threeimage;
			TextView tvunreadread;
			TextView titile;
			TextView neirong;
			TextView datariqi;
			TextView yidu;
			TextView weidu;
			TextView sendtimea;
			TextView banzhuren;
		}
	}
}
