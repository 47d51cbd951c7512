/*
 * Lets a user look up the schools tied to an entered account name and pick one before moving on to
 * the Login screen. A tap on the search button starts a background thread that shows a spinner,
 * sends a signed POST request and hands the JSON reply back through the handler as message 18. On
 * the UI thread, resolve_Json fills the list with one row per matching school, and each row's
 * button opens a confirm dialog. Confirming records the choice through SchoolUtil, the application
 * object and the "perference" preferences, then opens Login and closes this screen.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.fjoa.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.android.sql.DBUtil;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.LayoutAnimal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstLogin extends Activity {
	/**
	 * Application object cast in onCreate; the confirm dialogs store the chosen school id and name
	 * on it.
	 */
	MobileOAApp appState;//定义全局变量
	private TextView showFidTxt;//显示搜寻到的信息
	private EditText login_edit_account;//账户输入框
	private TextView button2;
	private LinearLayout linerlayout_school;
	/**
	 * Spinner shown on message 15 and dismissed on message 16, both through the handler.
	 */
	public ProgressDialog pBar;//数据载入进度对话框
	LayoutAnimal title;
	 /**
	  * Logo options: the default logo shows while loading and on failure, images are cached on
	  * disk but not in memory, and RGB_565 uses 2 bytes per pixel.
	  */
	 DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstlogin);
		appState = (MobileOAApp) getApplicationContext();
		login_edit_account = (EditText)findViewById(R.id.login_edit_account);
		// 提示信息
		showFidTxt = (TextView) findViewById(com.abc.oa.R.id.textView1);
		showFidTxt.setText("");
		button2 = (TextView)findViewById(R.id.button2);
		options = new DisplayImageOptions.Builder()
		// 在ImageView加载过程中显示图片
		.showImageOnLoading(R.drawable.default_log)
				// 图片加载失败时
				.showImageOnFail(R.drawable.default_log)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initTitle();
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		linerlayout_school = (LinearLayout) findViewById(com.android.oa.pa.R.id.linerlayout_school);
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// MyThread is itself a Thread but is only used as the Runnable here, so its run()
				// runs on this new thread.
				new Thread(new MyThread(handler)).start();// 在后台线程中请求学校列表
				
			}
		});
		SharedPreferences share = FirstLogin.this.getSharedPreferences("perference",MODE_PRIVATE);
		// Prefills the account from the same preferences file where the confirm dialogs later
		// write school_name.
		login_edit_account.setText(share.getString("userName",""));
	}
	public void initTitle() {
		title = new LayoutAnimal(this).init(findViewById(R.id.top)).setTitle(
				"添加学校");
	}
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread: 15 shows the spinner, 18 passes the reply to resolve_Json, and 16 dismisses the
	 * spinner.
	 */
	Handler handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
					case 15:
						FirstLogin.this.pBar.show();
						break;
					case 16:
						FirstLogin.this.pBar.dismiss();
						break;
					case 18:
						String json = (String)msg.obj;
						resolve_Json(json);
					break;
					default:
						break;
				}
			}
		};
	// 后台线程：显示进度框并请求学校列表
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Asks the UI thread to show the spinner, then does the network request on this thread.
		 */
		public void run() {
			Message message = new Message();
			message.what = 15;
			handler.sendMessage(message);
			select_School();
		}

	}
	private void select_School() {
		// 返回服务器数据
		String userId = login_edit_account.getText().toString();
		// 转义用户名，避免破坏请求中的JSON
		String safeUserId = userId.replace("\\", "\\\\").replace("\"", "\\\"");
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data = "request={\"cmd\":\"get_school_list\",\"cond\":{\"USERNAME\":\""
				+ safeUserId + "\"}}";
		String time = "&time=" + s.format(new Date());
		// The HMAC-SHA1 covers the URL-encoded request plus time. URLEncoder turns the space
		// between date and time into "+", and the replace turns it into "%20". A literal "+" is
		// already encoded as %2B, so only spaces are affected.
		byte[] b = HMACSHA1.getHmacSHA1(URLEncoder.encode(data + time)
				.replace("+", "%20"), "YOUR_HMAC_SECRET");
		// The Base64 signature is URL-encoded because Base64 can contain "+", "/" and "=".
		String sign = URLEncoder.encode(new BASE64Encoder().encode(b));
		data = data + time + "&sign=" + sign;
		String apiUrl = "http://api.demo.campus.example:8060/api_abc/api-center.php";

		String json = GetPostUtil.sendPost(apiUrl, data);
		System.out.println("json--"+data +json);
		 // The reply goes back as message 18, so resolve_Json and all view changes run on the UI
		 // thread.
		 Message message = new Message();
		 message.what = 18;
		 message.obj = json;
		 handler.sendMessage(message);
	}
	
	private void resolve_Json(String json) {
		// An empty reply skips parsing, but message 16 below is still sent, so the spinner is
		// dismissed either way.
		if (!json.equals("")) {
			JsonUtil t = JsonUtil.getInstance(FirstLogin.this);
			try {
				t.resolveJson(json);
				linerlayout_school.removeAllViews();
				if (t.getCount() > 0) {
					DBUtil dbUtil = new DBUtil(this);
					dbUtil.open();
					dbUtil.createSchoolTable();
					// Schools already stored locally for this user with type "3". Each name is
					// wrapped in newlines so the contains check below matches whole names only:
					// "\nA\n" does not match inside "\nAB\n".
					Cursor cursor = dbUtil.fetchAllSchool(login_edit_account.getText().toString().toString(), "3");
					String hasAddSchool = "";
					while (cursor.moveToNext()) {
						String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
						hasAddSchool = hasAddSchool+"\n"+school_name+"\n";
					}
					cursor.close();
					dbUtil.close();
					while (t.moveToNext()) {
						String school_id = t.getString(t.getColumnIndex("school_id"));
						String school_name = t.getString(t.getColumnIndex("school_name"));
						String user_type_id = t.getString(t.getColumnIndex("user_type_id"));
						String school_type = t.getString(t.getColumnIndex("school_type"));
						// Only rows with user_type_id "3" and a school_type other than "1" get a
						// row in the list; the others are only counted in the summary.
						if ("3".equals(user_type_id)&&!"1".equals(school_type)) {
							View view = LayoutInflater.from(FirstLogin.this)
									.inflate(R.layout.first_school, null);
							TextView school_Name = (TextView) view
									.findViewById(com.abc.oa.R.id.textView1);
							school_Name.setText(school_name);
							Button school_add = (Button) view
									.findViewById(R.id.button2);
							ImageView imageView1 = (ImageView) view
									.findViewById(R.id.imageView1);
							String logoUrl = getResources()
									.getString(R.string.logoUrl).toString();
							ImageLoader.getInstance().displayImage(
									logoUrl + school_id + ".png", imageView1,
									options);
							// Both branches set the same label and tags. A school already stored
							// locally goes to reset_Init_School, and a new one goes to
							// add_Init_School.
							if(hasAddSchool.contains("\n"+school_name+"\n")){
								school_add.setText("选择");
								// The row's values travel as tags on the button, so the listener
								// reads them from the clicked view rather than from loop
								// variables.
								school_add.setTag(R.id.tag_first, school_id);
								school_add.setTag(R.id.tag_second, school_name);
								school_add.setTag(R.id.tag_three, user_type_id);
								// 点击事件
								school_add
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												String school_id = (String) v
														.getTag(R.id.tag_first);
												String school_name = (String) v
														.getTag(R.id.tag_second);
												String user_type_id = (String) v
														.getTag(R.id.tag_three);
												reset_Init_School(school_id,
														school_name, user_type_id);

											}
										});
								
							}
							else{
								school_add.setText("选择");
								school_add.setTag(R.id.tag_first, school_id);
								school_add.setTag(R.id.tag_second, school_name);
								school_add.setTag(R.id.tag_three, user_type_id);
								// 点击事件
								school_add
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												String school_id = (String) v
														.getTag(R.id.tag_first);
												String school_name = (String) v
														.getTag(R.id.tag_second);
												String user_type_id = (String) v
														.getTag(R.id.tag_three);
												add_Init_School(school_id,
														school_name, user_type_id);

											}
										});
							}
							linerlayout_school.addView(view);
						}
					}
				}
				// Shown rows are compared with the returned count before the placeholder is added.
				// For example, 5 returned and 3 shown gives the third message with 2 and 3; 0
				// shown gives the first message.
				if (t.getCount() > 0) {
					if (linerlayout_school.getChildCount() == 0) {
						showFidTxt.setText("*搜寻到"+t.getCount()
								+ "所学校,但是全部是老师身份*");
					} else if (t.getCount() - linerlayout_school.getChildCount() == 0) {
						showFidTxt.setText("*搜寻到"+t.getCount()
								+ "所学校*");
					} else {
						showFidTxt.setText("*搜寻到"+t.getCount()
								+ "所学校,老师身份"+(t.getCount()-linerlayout_school.getChildCount())+"所,学生身份"+linerlayout_school.getChildCount()+"所*");
					}
				} else {
					showFidTxt.setText("*没有搜寻到任何学校.*");
				}
				// The placeholder is added after the summary, so it never counts as a school row.
				if (linerlayout_school.getChildCount() == 0) {
					View view = LayoutInflater.from(this).inflate(
							com.abc.oa.R.layout.nofind_school, null);
					linerlayout_school.addView(view);
				}
			} catch (Exception e) {
				// Parse or view errors are only printed; control still falls through to dismiss
				// the spinner.
				e.printStackTrace();
			}
		}
		 // Sent through the handler, so the spinner is dismissed after this method returns,
		 // whatever happened above.
		 Message message = new Message();
		 message.what = 16;
		 handler.sendMessage(message);
	}
	/**
	 * Confirm dialog for a school not yet stored locally. "是" registers it with the account name,
	 * and "否" just closes the dialog.
	 */
	private void add_Init_School(final String school_id,final String school_name,final String user_type_id) {
		AlertDialog.Builder ad = new AlertDialog.Builder(FirstLogin.this);
		ad.setTitle("选择学校");
		ad.setMessage("是否选择"+school_name);
		ad.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						SchoolUtil.add_Init_School(school_id, school_name, user_type_id, login_edit_account.getText().toString(), appState);
						appState.setSchool_id(school_id);
						appState.setSchool_name(school_name);
						final SharedPreferences share = FirstLogin.this.getSharedPreferences("perference",MODE_PRIVATE);
						final SharedPreferences.Editor editoruser =share.edit();
						editoruser.putString("school_name", school_name);
						// commit writes synchronously, so school_name is saved before Login
						// starts.
						editoruser.commit();
						Intent intent = new Intent(FirstLogin.this, Login.class);
						startActivity(intent);
						// Finishing removes this screen, so Back from Login does not come back
						// here.
						FirstLogin.this.finish();
					}
				});
		ad.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {

					}
				});
		ad.show();// 显示对话框
		}
	/**
	 * Same flow as add_Init_School for a school already stored locally, but SchoolUtil only gets
	 * the school id and the account name.
	 */
	private void reset_Init_School(final String school_id,
			final String school_name, final String user_type_id) {
		AlertDialog.Builder ad = new AlertDialog.Builder(FirstLogin.this);
		ad.setTitle("选择学校");
		ad.setMessage("是否选择"+school_name);
		ad.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						SchoolUtil.reset_Init_School(school_id,  login_edit_account.getText().toString(), appState);
						
						appState.setSchool_id(school_id);
						appState.setSchool_name(school_name);
						final SharedPreferences share = FirstLogin.this.getSharedPreferences("perference",MODE_PRIVATE);
						final SharedPreferences.Editor editoruser =share.edit();
						editoruser.putString("school_name", school_name);
						editoruser.commit();
						Intent intent = new Intent(FirstLogin.this, Login.class);
						startActivity(intent);
						FirstLogin.this.finish();
						
					}
				});
		ad.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {

					}
				});
		ad.show();// 显示对话框
	}
			
		
}
