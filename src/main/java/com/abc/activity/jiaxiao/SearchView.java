/*
 * Lists the messages this account sent to parents, loading them ten at a time from the send box
 * and showing them in a pull-to-refresh list. onResume, onRestart and pull-down each clear list,
 * raise loadGen and start resolveResultsObj on a new thread; pull-up raises pageNum and loads with
 * the current loadGen. Each load posts its rows back to the main thread, where they are appended
 * only if no clear happened in the meantime. The search box swaps the adapter to a filtered copy
 * of list and turns pulling off, and tvdata reverses list in place and flips the sort icon.
 * Tapping a row opens a detail screen chosen by the row's personal value.
 */
package com.abc.activity.jiaxiao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

public class SearchView extends BaseActivity implements OnClickListener {
	private EditText et_earch;
	private ImageView ivdata;
	private TextView tvdata;
	private TextView delPhone;
	private Button refresh;
	private TextView title;
	private TextView tvquxiao;
	private Button back;
	private Button faqibutton;
	private PullToRefreshListView pullList;
	/**
	 * Rows from every load since the last clear. The adapter shares this object unless a filter
	 * has given it a separate copy.
	 */
	private List<TitleNeirong> list;
	/**
	 * Filled on the main thread with every office entry from every load, stale loads included;
	 * nothing clears it.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanList;
	private MobileOAApp appState;
	private ProgressDialog pBar;
	private MyAdapter myAdapter;
	private List<String> titlelist = new ArrayList<String>();
	/**
	 * Sort direction, 1 or 2, toggled by each tvdata tap; resetState picks the icon from it.
	 */
	private int flag = 1;
	ResolveThread resolveThread;
	/**
	 * Page requested by the next load. It is reset to 1 with each clear and raised before each
	 * pull-up load. resolveResultsObj reads it when it runs, so a load waiting on the lock uses
	 * the value current at that time.
	 */
	private int pageNum = 1;
	// Raised by each clear of list; a load started before it drops its rows.
	private int loadGen;
	private boolean flagbool = true;
	private String flagstr = "";
	private String office_namea = "";

	/**
	 * Runs on the main thread. Message 2 is sent by ResolveThread as soon as it starts; the first
	 * load runs on its own worker thread, so the loading dialog can close before its rows are in.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				pBar.dismiss();
				myAdapter.notifyDataSetChanged();
				break;
		}
	}

	};
	/**
	 * Both are written on the worker thread by each load. When record_count is 0, the load adds no
	 * rows.
	 */
	private int total;
	private int record_count;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		pBar.setCanceledOnTouchOutside(false);
		// Shown before the layout is set; message 2 from ResolveThread closes it.
		pBar.show();
		// The first load runs from onResume on its own thread; this worker only closes the dialog.
		resolveThread = new ResolveThread();
		list = new ArrayList<TitleNeirong>();
		searchViewOfficeBeanList=new ArrayList<SearchViewOfficeBean>();
		// The handler runs on this main thread, so message 2 can only be handled after onCreate
		// returns, by which time initlistdata has created myAdapter.
		Thread th = new Thread(resolveThread);
		th.start();
		initkongjian();
		initlistdata();
	}

	private void initkongjian() {
		ivdata = (ImageView) findViewById(R.id.ivdata);
		tvdata = (TextView) findViewById(R.id.tvdata);
		tvdata.setOnClickListener(this);
		delPhone = (TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);

		faqibutton = (Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundResource(R.drawable.contacts);

		title = (TextView) findViewById(R.id.title);
		title.setText("家校沟通");
		et_earch = (EditText) findViewById(R.id.edittext);
		tvquxiao = (TextView) findViewById(R.id.tvquxiao);

		tvquxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel only hides the keyboard and itself; any filter stays on.
				KeyBoardUtils.closeKeybord(et_earch, SearchView.this);
				tvquxiao.setVisibility(View.GONE);
			}
		});
		et_earch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvquxiao.setVisibility(View.VISIBLE);
			}
		});
		et_earch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_ACTION_SEARCH = 3;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empty text gives the adapter list itself again, so the full list returns.
					filterData(et_earch.getText().toString());
					tvquxiao.setVisibility(View.GONE);
					// Pulling is turned off while text is present, and both pull directions return
					// when the text is empty.
					if (!"".equals(et_earch.getText().toString())) {
						pullList.setMode(Mode.DISABLED);
					} else {
						pullList.setMode(Mode.BOTH);
					}
				}

				// Returning false leaves the action unconsumed, so the editor's own handling still
				// runs.
				return false;
			}
		});
		et_earch.setOnKeyListener(onKeyListener);

	}

	private OnKeyListener onKeyListener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blnResult = false;

			// Enter is consumed on both its down and up events. The keyboard is hidden and the
			// cancel text shown only when the input method is active.
			if (keyCode == KeyEvent.KEYCODE_ENTER) // 如果是回车键
			{
				// 从这个关键状态后，就可以获取EditText的值，使用getText().toString() 方法了

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					tvquxiao.setVisibility(View.VISIBLE);
				}

				blnResult = true;
			}

			return blnResult;
		}
	};

	private void initlistdata() {
		pullList = (PullToRefreshListView) findViewById(R.id.pullList);

		myAdapter = new MyAdapter(SearchView.this, list);
		pullList.setAdapter(myAdapter);
		// Pull-down reloads from page 1; pull-up appends the next page.
		pullList.setMode(Mode.BOTH);
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				pageNum = 1;
				// Raising the generation makes any load still running drop its rows. Example: a
				// load started with gen 3 finishes after this sets loadGen to 4, so its rows are
				// not added.
				final int gen = ++loadGen;
				new Thread() {
					public void run() {
						resolveResultsObj(gen);
					}
				}.start();
				// The load runs on a worker thread, so the indicator closes one second after the
				// pull, whether or not the data is in.
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				// Shows the emptied list at once, before the new rows arrive.
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				// The current generation is kept, so this page appends to the same list; a clear
				// before it finishes discards it.
				final int gen = loadGen;
				new Thread() {
					public void run() {
						resolveResultsObj(gen);
					}
				}.start();
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				((ListView) pullList.getRefreshableView()).setSelection(((ListView) pullList.getRefreshableView()).getFirstVisiblePosition());
				myAdapter.notifyDataSetChanged();
			}
		});
		pullList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions include the pull-to-refresh header row, so the data index is one less;
				// the row is the one shown (the filtered list while a filter is on).
				// Personal "1" opens HuizhiDetail and "0" opens TongzhiDetail. Any other value
				// does nothing.
				if ("1".equals(myAdapter.mDatas.get(arg2 - 1).getPersonal())) {
					Intent intent = new Intent(SearchView.this, HuizhiDetail.class);
					intent.putExtra("message_id", myAdapter.mDatas.get(arg2 - 1).getMessage_id());
					intent.putExtra("name", "1");
					startActivity(intent);
				} else if ("0".equals(myAdapter.mDatas.get(arg2 - 1).getPersonal())) {
					Intent intent = new Intent(SearchView.this, TongzhiDetail.class);
					intent.putExtra("message_id", myAdapter.mDatas.get(arg2 - 1).getMessage_id());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Runs on a worker thread, one load at a time (all share the one JsonUtil). Loads page pageNum
	 * of the send box, ten rows per page, and appends the rows to list on the main thread, unless
	 * list was cleared since the load started (gen is no longer loadGen). Any exception ends the
	 * load, keeping rows already read, and says that the load failed.
	 */
	private synchronized void resolveResultsObj(final int gen) {
		// Rows are gathered in local lists on the worker thread and touched by the shared lists
		// only inside the main-thread post at the end.
		final List<TitleNeirong> rows = new ArrayList<TitleNeirong>();
		final List<SearchViewOfficeBean> offices = new ArrayList<SearchViewOfficeBean>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id", appState.getAccount_id());
			cond.put("get_type", "MySendBox");
			cond.put("msg_type", "class_to_parents");
			cond.put("last_message_id", "0");
			cond.put("first_message_id", "0");
			String json = jsonUtil.head("getData", "get_fsi_messages").cond(cond).page(pageNum, 10).requestApi();
			// The response is read twice: jsonUtil walks the result rows, and a JSONObject reads
			// total and results.record_count. A missing key throws, ending the load with the
			// failure toast and no rows.
			jsonUtil.resolveJson(json);
			JSONObject josn = new JSONObject(json);
			total = josn.getInt("total");
			record_count = josn.getJSONObject("results").getInt("record_count");
			while (jsonUtil.moveToNext()) {
				String listnum = jsonUtil.getStringColumn("listnum");
				String message_id = jsonUtil.getStringColumn("message_id");
				String msg_title = jsonUtil.getStringColumn("msg_title");
				String usertype = jsonUtil.getStringColumn("usertype");
				String uName = jsonUtil.getStringColumn("uName");
				String status = jsonUtil.getStringColumn("status");
				String msg = jsonUtil.getStringColumn("msg");
				String read_flag = jsonUtil.getStringColumn("read_flag");
				String send_time = jsonUtil.getStringColumn("send_time");
				String info_show_type = jsonUtil.getStringColumn("info_show_type");
				String user_type_id = jsonUtil.getStringColumn("user_type_id");
				String msgType = jsonUtil.getStringColumn("msgType");
				String type = jsonUtil.getStringColumn("type");
				String personal = jsonUtil.getStringColumn("personal");
				String info_type = jsonUtil.getStringColumn("info_type");
				String readNum = jsonUtil.getStringColumn("readNum");
				String noReadNum = jsonUtil.getStringColumn("noReadNum");
				String office = jsonUtil.getStringColumn("office");
				int rowOffice = offices.size(); // this row's first office entry
				// The office column must be a JSON array string. Every office entry of every
				// message is appended to searchViewOfficeBeanList, which is never cleared; each
				// row keeps the name of its own message's first entry.
				JSONArray jSONArray = new JSONArray(office);
				
                if(jSONArray.length()>0) {
                	for (int j = 0; j < jSONArray.length(); j++) {
						JSONObject job = jSONArray.getJSONObject(j);
						// A missing key in any office entry throws. The load stops there, but rows
						// finished before it are still posted.
						String account_id = job.getString("account_id");
						String teacher_id = job.getString("teacher_id");
						String office_id = job.getString("office_id");
						String office_name = job.getString("office_name");
						
						SearchViewOfficeBean searchViewOfficeBean=new SearchViewOfficeBean(account_id, teacher_id, office_id, office_name);
						offices.add(searchViewOfficeBean);
					}	
				}
				// Office entries are collected even for rows skipped here, so each skipped SMS
				// message still adds its offices.
				if (record_count != 0 && !"SMS".equals(info_type)) {
					TitleNeirong titleNeirong = new TitleNeirong("", 0, msg_title, msg, listnum, message_id, usertype, uName, status, read_flag, send_time, info_show_type, user_type_id, msgType, type, personal, info_type, readNum, noReadNum);
					// Example: the first message has two offices, so offices grows from 0 to 2 and
					// the row takes entry 0. A second message with none leaves the size at 2, so
					// its office stays unset.
					if (offices.size() > rowOffice) titleNeirong.setOffice(offices.get(rowOffice).getOffice_name());
					rows.add(titleNeirong);
				}
			
				
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			// The toast appears only if no clear has happened since this load started.
			handler.post(new Runnable() {
				public void run() {
					if (gen == loadGen) Toast.makeText(SearchView.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// This post runs after failures too, so partly read pages still show.
		handler.post(new Runnable() {
			public void run() {
				searchViewOfficeBeanList.addAll(offices);
				if (gen == loadGen) {
					list.addAll(rows);
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(resolveThread);
	};

	protected void onRestart() {
		super.onRestart();
		// onResume runs right after this. The load started here is at once superseded by the one
		// started there, and its rows are dropped.
		list.clear();
		pageNum = 1;
		final int gen = ++loadGen;
		new Thread() {
			public void run() {
				resolveResultsObj(gen);
			}
		}.start();
		myAdapter.notifyDataSetChanged();
	};

	protected void onResume() {
		super.onResume();
		list.clear();
		pageNum = 1;
		// This also runs after onCreate, so it makes the screen's first load.
		final int gen = ++loadGen;
		new Thread() {
			public void run() {
				resolveResultsObj(gen);
			}
		}.start();
		myAdapter.notifyDataSetChanged();
	};

	private void filterData(String filterStr) {

		List<TitleNeirong> filterDateList = new ArrayList<TitleNeirong>();

		// With empty text the adapter gets list itself, so later loads show directly. Otherwise it
		// gets a snapshot, and rows loaded later appear only after the filter is cleared.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (TitleNeirong face : list) {
				String name = face.getMsg_title();
				String namea = face.getMsg();
				// A row matches when its title or its body, after trimming, contains the box's
				// current text; case is not folded.
				if (name.trim().contains(et_earch.getText().toString()) || namea.trim().contains(et_earch.getText().toString())) {
					filterDateList.add(face);
				}
			}
		}
		myAdapter.updateListView(filterDateList);
	}

	class MyAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Either list itself or a filtered copy; the item click handler reads from this one.
		 */
		private List<TitleNeirong> mDatas;
		private LayoutInflater mInflater;

		public MyAdapter(Context mContext, List<TitleNeirong> mDatas) {
			this.mContext = mContext;
			this.mDatas = mDatas;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Used by the sort toggle. Like updateListView, it swaps the backing list and redraws.
		 */
		public void updatelist(List<TitleNeirong> listTitleNeirong) {
			mDatas = listTitleNeirong;
			notifyDataSetChanged();
		}

		public void updateListView(List<TitleNeirong> list) {
			mDatas = list;

			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.itemedittext, null);
				holder = new ViewHolder();
				holder.lnone = (LinearLayout) view.findViewById(R.id.lnone);
				holder.oneimage = (ImageView) view.findViewById(R.id.oneimage);
				holder.threeimage = (ImageView) view.findViewById(R.id.threeimage);
				holder.titile = (TextView) view.findViewById(R.id.titile);
				holder.neirong = (TextView) view.findViewById(R.id.neirong);
				holder.datariqi = (TextView) view.findViewById(R.id.datariqi);
				holder.yidu = (TextView) view.findViewById(R.id.yidu);
				holder.tvunreadread = (TextView) view.findViewById(R.id.tvunreadread);
				holder.weidu = (TextView) view.findViewById(R.id.weidu);
				holder.sendtimea = (TextView) view.findViewById(R.id.sendtimea);
				holder.banzhuren = (TextView) view.findViewById(R.id.banzhuren);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The first shown row gets the jie_dian_one marker and hides threeimage; every other
			// row gets jie_dian_two and shows it.
			if (position == 0) {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
				holder.threeimage.setVisibility(View.INVISIBLE);
			} else {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
				holder.threeimage.setVisibility(View.VISIBLE);
			}

			String record_time = mDatas.get(position).getSend_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			// A send_time in yyyy-MM-dd HH:mm:ss form becomes MM月dd日. If parsing fails, the raw
			// string is kept and shown.
			try {
				date = sdf.parse(record_time);
				record_time = new SimpleDateFormat("MM月dd日").format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			holder.tvunreadread.setVisibility(View.GONE);
			holder.datariqi.setText(record_time + " " + DateUtils.getWeek(mDatas.get(position).getSend_time()));
			// Takes the first 11 characters, the date and the following space; a send_time shorter
			// than 11 characters throws here.
			holder.sendtimea.setText(mDatas.get(position).getSend_time().substring(0, 11));
			holder.titile.setText(mDatas.get(position).getMsg_title());
			holder.neirong.setText(mDatas.get(position).getMsg());
			holder.yidu.setText(mDatas.get(position).getReadNum());
			holder.weidu.setText(mDatas.get(position).getNoReadNum());
			// Each row shows its own message's office. A message without an office (or with an
			// empty office name) shows only the sender name after a space.
			if(!TextUtils.isEmpty(mDatas.get(position).getOffice()))
			{
				holder.banzhuren.setText(mDatas.get(position).getOffice()+" "+mDatas.get(position).getuName());
			}else{
				holder.banzhuren.setText(" "+mDatas.get(position).getuName());
			}
			return view;
		}

		class ViewHolder {
			LinearLayout lnone;
			ImageView oneimage;
			ImageView threeimage;
			TextView titile;
			TextView neirong;
			TextView datariqi;
			TextView yidu;
			TextView weidu;
			TextView tvunreadread;
			TextView banzhuren;

			TextView sendtimea;

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 按下时若触点在输入框以外，则隐藏软键盘
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// True only when an EditText has focus and the touch falls outside its bounds.
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// Down events always continue to normal dispatch after the keyboard check.
			return super.dispatchTouchEvent(ev);
		}
		// Other events go straight to the window; if nothing consumes them, they fall back to the
		// activity's onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The bounds are exclusive. For a box whose left is 20 and width 300, x = 20 counts as
			// outside and x = 21 as inside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.refresh) {
			startActivity(new Intent(SearchView.this, BanjiTongxun.class).putExtra("name", "1"));
		} else if (v.getId() == R.id.tvdata) {
			if (flag == 1) {
				// list is reversed in place and set as the adapter's data, so an active filter
				// view is replaced by the full reversed list. The icon then follows the new flag.
				Collections.reverse(list);

				myAdapter.updatelist(list);
				flag = 2;
			} else if (flag == 2) {
				Collections.reverse(list);
				myAdapter.updatelist(list);
				flag = 1;

			}
			resetState();
		} else if (v.getId() == R.id.faqibutton) {
			startActivity(new Intent(SearchView.this, FaqiTongzhi.class).putExtra("name", "4"));
		} else if (v.getId() == R.id.delPhone) {
			// The text is now empty, so the mode is always set back to BOTH.
			et_earch.setText("");
			myAdapter.updateListView(list);
			if (!"".equals(et_earch.getText().toString())) {
				pullList.setMode(Mode.DISABLED);
			} else {
				pullList.setMode(Mode.BOTH);
			}
		}

	}

	private void resetState() {
		switch (flag) {
		case 1:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu));
			break;
		case 2:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu_xia));
			break;
		default:
			break;
		}
	}

	/**
	 * Waits about one second off the main thread, then redraws the list and ends the refresh
	 * indicator on the main thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			myAdapter.notifyDataSetChanged();

			// Call onRefreshComplete when the list has been refreshed.
			pullList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 后台请求数据，完成后通知界面刷新
	 */
	private class ResolveThread implements Runnable {

		@Override
		public void run() {
			// onResume loads page 1; a load here as well would fill the same list at the same time
			// through the one JsonUtil. Message 2 lets the handler close the dialog and refresh the
			// list on the main thread.
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}

	}

}
