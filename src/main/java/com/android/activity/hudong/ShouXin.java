/*
 * Shows a pull-to-refresh list of messages for one box (inbox or outbox), optionally filtered by a
 * show type, kept in a local table and filled from a remote API. onCreate reads the intent extras
 * to choose the box and table, reads the highest stored id, then starts ResolveThread, which
 * queries the API, stores the rows through DBUtil and tops up from the local table. A pull refresh
 * reaches the main-thread handler, which re-reads the min and max ids and pages six more local
 * rows, asking the network again when fewer come back. The list, adapter and ids are shared by
 * worker and UI threads, and list changes are posted to the UI thread.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.ShouXinA;
import com.android.model.ShouXinUtil;
import com.android.sql.DBUtil;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ShouXin extends Activity
{
	/**
	 * Supplies the JsonUtil for requests, the account id and sendMsg for the empty-list signal.
	 */
	MobileOAApp appState;
	// 返回键
	private Button back;

	/**
	 * Sets the header title and toggles the nofind view when the list stays empty.
	 */
	LayoutAnimal title;

	// 接收类型
	private String get_type;

	// 列表名
	private String select_table;

	// 拿到的记录
	private List<ShouXinUtil> list;

	/**
	 * Page size passed to the API request in resolveResultsObj.
	 */
	private int queryNum = 6; // 赋初值

	/**
	 * Sent to the API as a string, taken from the table's maxID in initID and getID.
	 */
	private int last_message_id = 0;

	/**
	 * Reset to 0 by initID and taken from minID by getID before each refresh.
	 */
	private int first_message_id = 0;

	/**
	 * This field and the next five hold resource strings that initIntent compares against the
	 * intent extras.
	 */
	private String shouXinXiang;

	private String faXinXiang;

	private String xueYeFanKui;

	private String puTongXinXi;

	private String gongKeAnPai;

	private String huoDongTongZhi;

	// 类型
	private String type;

	// 活动类型.
	private String info_show_type;

	// 指示是否进入
	private Boolean isEnter = true;

	/**
	 * Shown in onCreate and dismissed by handler cases 0 and 1.
	 */
	ProgressDialog pd;

	// 数据加载完毕
	public final int MESSAGE_START = 0;

	// 发生错误
	public final int MESSAGE_ERROR = 1;

	// 刷新列表
	RefreshListView lstview;

	// 留校通知
	private String notice;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, since a window feature cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shouxin);
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		// 网络状态监听
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		// Passes the netConnect view to the receiver.
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mNetworkStateReceiver, filter);

		// Must run first: initID, the worker thread and initTitle all read the box, table and show
		// type set here.
		initIntent();

		initListView();

		initID();

		pd = new ProgressDialog(this);
		pd.setMessage("数据载入中，请稍候！");
		pd.show();
		new Thread(new ResolveThread()).start();
		initTitle();

	}

	public void initTitle()
	{
		// initNoFind must be set here because handler case 101 calls setNoVB on title.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initTwo(findViewById(R.id.top));
		if (info_show_type == null || "".equals(info_show_type))
		{
			title.setTitle(type);
		}
		else
		{
			// With a filter, the notice extra overrides the header title.
			if ("留校通知".equals(notice))
			{
				title.setTitle("留校通知");
			}
			else
			{
				title.setTitle(info_show_type);
			}

		}
	}

	private void initIntent()
	{
		// 获取传过来的参数
		Intent intent = this.getIntent();
		type = intent.getStringExtra("Type");
		info_show_type = intent.getStringExtra("info_show_type");
		notice = intent.getStringExtra("notice");
		shouXinXiang = this.getResources().getText(R.string.shouXinXiang).toString();
		faXinXiang = this.getResources().getText(R.string.faXinXiang).toString();
		xueYeFanKui = this.getResources().getText(com.android.oa.pa.R.string.xueYeFanKui).toString();
		puTongXinXi = this.getResources().getText(com.android.oa.pa.R.string.puTongXinXi).toString();
		gongKeAnPai = this.getResources().getText(R.string.gongKeAnPai).toString();
		huoDongTongZhi = this.getResources().getText(R.string.huoDongTongZhi).toString();

		// Maps the incoming show type to a fixed label, or to "" when it matches none, so after
		// this the field is never null.
		if (puTongXinXi.equals(info_show_type))
		{
			info_show_type = "普通信息";
		}
		else if (gongKeAnPai.equals(info_show_type))
		{
			info_show_type = "功课安排";
		}
		else if (huoDongTongZhi.equals(info_show_type))
		{
			info_show_type = "活动通知";
		}
		else if (xueYeFanKui.equals(info_show_type))
		{
			info_show_type = "学业反馈";
		}
		else
		{
			info_show_type = "";
		}

		// Type equal to the inbox string or "作业管理" selects MyGetBox/sx_table; the outbox string
		// selects MySendBox/fx_table; any other type leaves both null.
		if (shouXinXiang.equals(type) || "作业管理".equals(type))
		{
			get_type = "MyGetBox";
			select_table = "sx_table";
		}
		else if (faXinXiang.equals(type))
		{
			get_type = "MySendBox";
			select_table = "fx_table";
		}
	}

	private void initListView()
	{
		list = new ArrayList<ShouXinUtil>();
		lstview = ((RefreshListView) findViewById(R.id.pullDownView1));
		// 加数据
		sxadapter = new ShouXinA(ShouXin.this, list, "作业管理");
		lstview.setAdapter(sxadapter);
		// 设置下拉刷新监听器
		lstview.setOnRefreshListener(new RefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Goes through MyThread so the refresh work lands on the handler's case 3.
				new MyThread(handler).start();
			}
		});
	}

	/**
	 * Starts the same refresh as a pull-down.
	 */
	public void onUpdate()
	{
		new MyThread(handler).start();
	}

	public void initID()
	{
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		// Only the maximum id is read on entry; the minimum is read later by getID.
		first_message_id = 0;
		if (info_show_type == null || "".equals(info_show_type))
		{
			last_message_id = dbUtil.maxID(select_table);
		}
		else
		{
			last_message_id = dbUtil.maxID(select_table, info_show_type);
		}
		dbUtil.close();
	}

	public void getID()
	{
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		if (info_show_type == null || "".equals(info_show_type))
		{
			last_message_id = dbUtil.maxID(select_table);
			first_message_id = dbUtil.minID(select_table);
		}
		else
		{
			last_message_id = dbUtil.maxID(select_table, info_show_type);
			first_message_id = dbUtil.minID(select_table, info_show_type);
		}
		dbUtil.close();
	}

	// 下拉刷新
	class MyThread extends Thread
	{

		private Handler handler;

		public MyThread(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			// 新建message
			Message msg = new Message();
			// Code 3 selects the handler's refresh branch, which runs on the main looper.
			msg.what = 3;

			// 发送消息到主UI线程
			handler.sendMessage(msg);
			super.run();
		}

	}

	/**
	 * Bound to the main looper, so every case runs on the UI thread. 101 shows the nofind view if the list is empty, 0
	 * redraws and closes the dialog, 1 also shows the error.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			int count;
			SimpleDateFormat formatter;
			Date curDate;
			switch (msg.what)
			{
				case 101:
					if (list.isEmpty()) title.setNoVB(View.VISIBLE);
					break;
				case 0:
					sxadapter.notifyDataSetChanged();
					pd.dismiss();
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					sxadapter.notifyDataSetChanged();
					Toast.makeText(ShouXin.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
					pd.dismiss();
					break;
				case 3:
					// 更新时间
					formatter = new SimpleDateFormat(" HH:mm:ss ");
					// Reloads both ids so the next network request reflects what is already
					// stored.
					getID();

					System.out.println("last_message_id" + last_message_id);
					System.out.println("first_message_id" + first_message_id);

					// 取数据库数据
					count = getData(list.size(), 6);
					System.out.println("countNum" + count);
					// Fewer than six local rows means the table is exhausted, so the network is
					// asked for more; e.g. 3 rows read starts ResolveThread.
					if (count < 6)
					{
						new ResolveThread().start();
					}

					curDate = new Date(System.currentTimeMillis());
					formatter.format(curDate);
					// Ends the pull-down indicator.
					lstview.onRefreshComplete();
					break;
			}
		}
	};

	private ShouXinA sxadapter;

	private NetworkStateReceiver mNetworkStateReceiver;

	public class ResolveThread extends Thread
	{
		public void run()
		{
			resolveResultsObj();
		}
	}

	/**
	 * Runs on a worker thread; builds the condition object, requests one page and resolves the
	 * JSON into tsjson.
	 */
	public void resolveResultsObj()
	{
		try
		{
			String result;
			JsonUtil tsjson = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id", appState.getAccount_id());
			cond.put("get_type", get_type);
			// Both ids are sent as decimal strings.
			cond.put("last_message_id", new StringBuilder(String.valueOf(last_message_id)).toString());
			cond.put("first_message_id", new StringBuilder(String.valueOf(first_message_id)).toString());
			if (!"".equals(info_show_type))
			{
				cond.put("info_show_type", info_show_type);
			}
			cond.put("info_show_type", info_show_type);
			// 请求接口
			result = tsjson.head("getData", "get_fsi_messages").cond(cond).page(1, queryNum).requestApi();
			//处理Json
			tsjson.resolveJson(result);
			// isEnter is true only on the first run after onCreate.
			if (isEnter)
			{
				addList(tsjson);
				// Fills the first screen to six rows; e.g. 2 rows from the server are added, then
				// 4 more are read from local offset 2.
				getData(tsjson.getCount(), (6 - tsjson.getCount()));
				isEnter = false;
			}
			else
			{

				// On later runs an empty reply means no older records; the toast is posted because
				// this is a worker thread.
				if (tsjson.getCount() == 0)
				{
					runOnUiThread(() -> Toast.makeText(ShouXin.this, "已是最早记录", Toast.LENGTH_SHORT).show());
				}
				else
				{
					addList(tsjson);
				}
			}
		}
		catch (Exception e)
		{
			// Carries the exception so handler case 1 can show its message.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			//触发handler
			handler.sendMessage(message);
		}

		// Sent on both the success and error paths, so the handler redraws and dismisses the
		// dialog.
		Message message = new Message();
		message.what = MESSAGE_START;
		handler.sendMessage(message);
		if (list.size() == 0)
		{
			// The handler checks the list again on the UI thread before showing the nofind view.
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * Saves every row of tsjson into select_table and prepends it to the list; the locals
	 * info_show_type and type shadow the fields, so the filter is left unchanged.
	 */
	private void addList(JsonUtil tsjson)
	{
		String message_id;
		String msg_title;
		String usertype;
		String uName;
		String msg;
		String read_flag;
		String send_time;
		String info_show_type;
		String type;
		String msgType;

		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		if (tsjson.getCount() > 0)
		{
			while (tsjson.moveToNext())
			{
				message_id = tsjson.getString(tsjson.getColumnIndex("message_id"));
				msg_title = tsjson.getString(tsjson.getColumnIndex("msg_title"));
				usertype = tsjson.getString(tsjson.getColumnIndex("usertype"));
				uName = tsjson.getString(tsjson.getColumnIndex("uName"));
				msg = tsjson.getString(tsjson.getColumnIndex("msg"));
				read_flag = tsjson.getString(tsjson.getColumnIndex("read_flag"));
				send_time = tsjson.getString(tsjson.getColumnIndex("send_time"));
				info_show_type = tsjson.getString(tsjson.getColumnIndex("info_show_type"));
				type = tsjson.getString(tsjson.getColumnIndex("type"));
				msgType = tsjson.getString(tsjson.getColumnIndex("msgType"));
				ShouXinUtil sxu = new ShouXinUtil(message_id, msg_title, usertype, uName, msg, read_flag, send_time,
						info_show_type, msgType, type);
				dbUtil.createShouXin(select_table, message_id, msg_title, usertype, uName, msg, read_flag, send_time,
						info_show_type, msgType, type);
				// Posted so the list is only changed on the UI thread; each row goes to index 0,
				// so the last row read ends up on top.
				runOnUiThread(() -> { list.add(0, sxu); sxadapter.notifyDataSetChanged(); });
			}

		}
		// 关闭DBUtil
		dbUtil.close();

	}

	/**
	 * Reads num rows from offset start into the top of list (added on the UI thread) and returns how
	 * many were read. The redraw is posted only when at least one row was found.
	 */
	private int getData(int start, int num)
	{
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		Cursor cursor;
		// A null or empty filter selects the unfiltered query.
		if (info_show_type == null || "".equals(info_show_type))
		{
			cursor = dbUtil.fetchAllShouXin(select_table, start, num);
		}
		else
		{
			cursor = dbUtil.fetchAllShouXin(select_table, start, num, info_show_type);
		}
		// Captured before iteration so the caller gets the row count read.
		int count = cursor.getCount();
		if (cursor.getCount() != 0)
		{
			while (cursor.moveToNext() && cursor != null)
			{
				ShouXinUtil sxu = new ShouXinUtil();
				sxu.setMsg_title(cursor.getString(cursor.getColumnIndex("msg_title")));
				sxu.setUsertype(cursor.getString(cursor.getColumnIndex(("usertype"))));
				sxu.setuName(cursor.getString(cursor.getColumnIndex("uName")));
				sxu.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
				sxu.setRead_flag(cursor.getString(cursor.getColumnIndex("read_flag")));
				sxu.setSend_time(cursor.getString(cursor.getColumnIndex("send_time")));
				sxu.setInfo_show_type(cursor.getString(cursor.getColumnIndex("info_show_type")));
				sxu.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
				sxu.setType(cursor.getString(cursor.getColumnIndex("type")));
				// When called from handler case 3 this is already the UI thread, so the add runs
				// at once.
				runOnUiThread(() -> { list.add(0, sxu); sxadapter.notifyDataSetChanged(); });
			}
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
		// The cursor is closed before the database it came from.
		cursor.close();
		dbUtil.close();
		return count;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

}
