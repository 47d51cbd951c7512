/*
 * Lets the user look up schools for an entered student number and pick one to switch to. onCreate
 * builds the screen and starts a MyThread search, and the search button starts another. Each
 * MyThread posts 15 to show a spinner and 16 with its results to the main-thread handler. The
 * handler keeps only results whose generation matches the latest search. The adapter shows each
 * school with a logo. Tapping a row's button returns result code 2 with the school and the student
 * number, then closes the activity.
 */
package com.abc.activity.appstart;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.appstart.utils.SystemBarTintManager;
import com.abc.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FirstLogin extends Activity {
	private static final String TAG = FirstLogin.class.getSimpleName();  
	/**
	 * Backs the adapter. It is changed only on the main thread, in the handler and in the click
	 * and create paths, never by the search threads.
	 */
	private List<SchoolUtil> list = new ArrayList<SchoolUtil>();
	private ListView listview;
	LayoutAnimal title;
	private TextView button2;
	private TextView delPhone;
	public ProgressDialog pBar;
	private EditText login_edit_account;
	private TextView showMsgFind;
	private RelativeLayout nofind;
	DisplayImageOptions options;
	/**
	 * Each row shows a school name, a logo fetched by school id, and a switch button.
	 */
	BaseAdapter listAdapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Row views are inflated only when the ListView offers no recycled view. The holder
			// caches the child lookups in the view's tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(FirstLogin.this);
				convertView = mInflater.inflate(R.layout.first_school, null);
				holder.school_name = ((TextView) convertView
						.findViewById(R.id.dhrxmTV));
				holder.addBtn = ((Button) convertView
						.findViewById(R.id.qiehuanandchazhao));
				holder.head = ((ImageView) convertView.findViewById(R.id.imageView1));
				convertView.setTag(holder);
			}

			 final ViewHolder holder = (ViewHolder) convertView.getTag();
			 holder.school_name.setText(((SchoolUtil) FirstLogin.this.list
			 .get(position)).getSchool_name());
			 holder.addBtn
			 .setText("切换");
			 String logoUrl=getResources().getString(R.string.logoUrl).toString();
			 // The logo URL is the logoUrl string resource plus the school id plus ".png". For
			 // example, a prefix plus id 123 gives prefix + "123.png". Loading and failure both
			 // show default_log.
			 ImageLoader.getInstance().displayImage(logoUrl+FirstLogin.this.list
							.get(position)
							.getSchool_id()+".png", holder.head, options);
			 // A new listener is set on every bind, so a recycled row's button captures the
			 // position it currently shows, not the one it was first inflated for.
			 holder.addBtn.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View arg0) {
				 intentlogin(position);
			 }
			
			 // Returns the chosen school and the entered student number to the caller
			 private void intentlogin(int position) {
				Intent  intent = new Intent();  
				intent.putExtra("schoolname", FirstLogin.this.list.get(position).getSchool_name());
				intent.putExtra("school_id", FirstLogin.this.list.get(position).getSchool_id());
				intent.putExtra("xuehao", login_edit_account.getText().toString());
				// The caller receives result code 2 with extras schoolname, school_id and xuehao.
				FirstLogin.this.setResult(2, intent);
				FirstLogin.this.finish();
			}

			});
			return convertView;

		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {

			return FirstLogin.this.list.get(arg0);
		}

		@Override
		public int getCount() {
			return FirstLogin.this.list.size();
		}
		class ViewHolder {
			public Button addBtn;
			public ImageView head;
			public TextView school_name;
		}

	};
	/**
	 * Receives messages from the search threads. It runs on the main thread, so it may touch views
	 * and the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Log.d(TAG,"handler:"+msg);
			switch (msg.what) {
			case 15:
				FirstLogin.this.pBar.show();
				break;
			case 16:
				// A stale result is dropped. For example, two taps create generations 1 and 2.
				// When generation 1's message arrives, searchGeneration is already 2, so it is
				// ignored and the spinner stays up until generation 2 arrives.
				if (msg.arg1 == FirstLogin.this.searchGeneration) {
					FirstLogin.this.pBar.dismiss();
					FirstLogin.this.list.clear();
					FirstLogin.this.list.addAll((List<SchoolUtil>) msg.obj);
					FirstLogin.this.listAdapter.notifyDataSetChanged();
				}
				break;
			// 101 hides the nofind panel and 102 shows it.
			case 101:
				nofind.setVisibility(View.GONE);
				break;
			case 102:
				nofind.setVisibility(View.VISIBLE);

				break;
			}

		};

	};

	/**
	 * The id of the most recent search. It is incremented only in the MyThread constructor, which
	 * runs on the thread that creates the thread object, here the main thread, and it is read in
	 * the handler.
	 */
	private int searchGeneration;

	public class MyThread extends Thread {
		private Handler handler;
		private final int generation;

		public MyThread(Handler handler) {
			this.handler = handler;
			// The number is taken at construction time, not in run, so a later search always gets
			// a higher number before either thread starts.
			this.generation = ++searchGeneration;
		}

		@Override
		public void run() {
			Log.d(TAG,"MyThread");
			// Sends 15 before the lookup and 16 after it, so the spinner always brackets the
			// search. The results are gathered in a separate list on this thread and moved into
			// the adapter's list on the main thread when 16 arrives.
			Message message = new Message();
			message.what = 15;
			handler.sendMessage(message);
			List<SchoolUtil> result = new ArrayList<SchoolUtil>();
			// select_School fills the local result list and is also given the handler and
			// appState.
			SchoolUtil.select_School(login_edit_account.getText().toString(),
					result, this.handler, appState);
			Message message1 = new Message();
			message1.what = 16;
			message1.arg1 = this.generation;
			message1.obj = result;
			handler.sendMessage(message1);
		}

	}

	MobileOAApp appState;

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate");
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		}
		setContentView(R.layout.firstlogin);
	    appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		showMsgFind = (TextView) findViewById(R.id.textView2);
		showMsgFind.setText("");
		login_edit_account = (EditText) findViewById(R.id.login_edit_account);// 用户输入的学号。
		// The student number is prefilled only when the launching intent carries a non-empty
		// xuehao extra.
		if(!TextUtils.isEmpty((getIntent().getStringExtra("xuehao")))){
			login_edit_account.setText(getIntent().getStringExtra("xuehao"));
		}
		
		delPhone = (TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_edit_account.setText("");
			}
		});
	
		nofind = (RelativeLayout)findViewById(R.id.nofind);
		button2 = (TextView) findViewById(R.id.button2);
        // Logos are cached on disk but not in memory, and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_log)
		.showImageOnFail(R.drawable.default_log)
		.cacheInMemory(false).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		initTitle();
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(pBar.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The visible list is emptied at once, so old rows do not stay on screen while the
				// new search runs.
				FirstLogin.this.list.clear();
				FirstLogin.this.listAdapter.notifyDataSetChanged();
				new Thread(new MyThread(handler)).start();
			}
		});
		listview = (ListView) findViewById(R.id.listView1);
		listview.setAdapter(listAdapter);
		list.clear();
		// The first search runs as soon as the screen opens, using the prefilled student number or
		// an empty one.
		new Thread(new MyThread(handler)).start();

	}
	public void initTitle(){
		Log.d(TAG,"initTitle");
		title = new LayoutAnimal(this)
		.init(findViewById(R.id.top))
		.setTitle("切换学校");
	}


	/**
	 * Resets the stored school for the entered student number, then adds it again with the given
	 * branding fields. The reset runs first, so the add writes over a cleared entry.
	 */
	private void add_Init_School(String school_id, String school_name,
			String user_type_id, String LOGO1, String WELCOME_LOGO,
			String ABOUT_LOGO, String COPYRIGHTS, String ABOUTS) {
		Log.d(TAG,"add_Init_School");
		SchoolUtil.reset_Init_School(school_id,
				login_edit_account.getText().toString(), appState);

		SchoolUtil.add_Init_School(school_id, school_name, user_type_id,
				login_edit_account.getText().toString(), LOGO1, WELCOME_LOGO,
				ABOUT_LOGO, COPYRIGHTS, ABOUTS, appState);

	}

	private void reset_Init_School(String school_id, String school_name,
			String user_type_id, String LOGO1, String WELCOME_LOGO,
			String ABOUT_LOGO, String COPYRIGHTS, String ABOUTS) {
		Log.d(TAG,"reset_Init_School");
		SchoolUtil.reset_Init_School(school_id,
				login_edit_account.getText().toString(), appState);

		SchoolUtil.add_Init_School(school_id, school_name, user_type_id,
				login_edit_account.getText().toString(), LOGO1, WELCOME_LOGO,
				ABOUT_LOGO, COPYRIGHTS, ABOUTS, appState);


		// Unlike add_Init_School, this continues to Login with the school name and finishes this
		// activity, so Back does not return here.
		Intent intent = new Intent(this, Login.class);
		intent.putExtra("schoolname", school_name);
		startActivity(intent);
		finish();

	}

}
