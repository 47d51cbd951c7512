/*
 * Shows a four-page ViewPager in which each page is the decor view of an Activity1 instance run by
 * a LocalActivityManager. The bottom buttons and page swipes are kept in step: a button tap sets
 * the current page, and onPageSelected then calls changImage to highlight the matching button. The
 * header shows school, student and class data from MobileOAApp, plus an avatar fetched by
 * ImageLoader from a signed URL. The photo button leads to a gallery pick or a camera shot, and
 * onActivityResult chains that image through CropImageActivity into Album_Record. Two receivers
 * are registered in onCreate and unregistered in onDestroy, and a background thread posts
 * MESSAGE_START to the handler.
 */
package com.android.activity.appstart;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.oa.pa.utils.Md5Utils;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.hudong.ShouXin;
import com.android.activity.setting.Exit;
import com.android.activity.setting.Setting;
import com.android.activity.ye.photos.Album_Record;
import com.android.wrapper.CropImageActivity;
import com.android.wrapper.ModifyAvatarDialog;
import com.android.wrapper.NetworkStateReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 家长主界面，分别有4个Tab标签view
 */
@SuppressLint("Recycle")
@TargetApi(5)
public class MainActivity extends Activity {

	/**
	 * Runs the embedded page activities. It must receive dispatchCreate before any page is
	 * started, and dispatchDestroy when this activity is destroyed.
	 */
	private LocalActivityManager manager;

	MobileOAApp appState;
	Button setup,message_btn;
	private NetworkStateReceiver mNetworkStateReceiver;
	/**
	 * Normal and highlighted tab background drawables, loaded in findBtn. changImage reads both
	 * arrays, so findBtn must run before any page change.
	 */
	private TypedArray button, button_click;

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick, a camera capture and a
	 * finished crop apart.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	public static final String IMAGE_PATH = "My_MobilOA";
	/**
	 * Static name of the camera output file. It is set just before the camera starts and read back
	 * when its result arrives; it is saved and restored through the instance state, so it survives
	 * this activity being recreated.
	 */
	private static String localTempImageFileName = "";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * Camera photos go under FILE_PIC_SCREENSHOT inside this folder; these paths are computed
	 * once, when the class loads.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	private Context mCon;

	ImageButton paizhao;
	ImageButton voice;

	TextView tv_teachermodel;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Restores the pending camera file name, so a camera result that arrives after recreation
		// can still find its file.
		if (savedInstanceState != null && savedInstanceState.getString("localTempImageFileName") != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		// The cast requires the application object to be a MobileOAApp; this activity is then
		// handed to it through addActivity.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// 初始化头像图片加载
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.man_slim_grey)
				.showImageOnFail(R.drawable.man_slim_grey)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// 初始化广播
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		// The receiver is bound to the netConnect view before it is registered; onDestroy must
		// unregister it.
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		this.mCon = this;
		// Built here but only dismissed by the handler.
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		viewpager = (ViewPager) findViewById(R.id.tabpager);
		lstview = new ArrayList<View>();

		manager = new LocalActivityManager(this, true);
		// Passes the saved state on, so the embedded activities can restore theirs.
		manager.dispatchCreate(savedInstanceState);
		// Set before any page is started, because every page is an Activity1.
		Activity1.pkg = this.getPackageName();

		// All four pages use the same class and differ only by the id string. The add order fixes
		// the page indexes 0 to 3 that the buttons and changImage rely on.
		lstview.add(getView("self", new Intent(this, Activity1.class)));
		lstview.add(getView("first", new Intent(this, Activity1.class)));
		lstview.add(getView("second", new Intent(this, Activity1.class)));
		lstview.add(getView("four", new Intent(this, Activity1.class)));
		viewpager.setAdapter(new MyPagerAdapter(lstview));
		viewpager.setOnPageChangeListener(mOnPageChangeListener);
		// Runs after the adapter is set, because it ends with changImage(0) and also starts the
		// avatar download.
		findBtn();

		// The handler was created on the main thread, so MESSAGE_START is handled on the UI thread
		// even though it is sent from this worker.
		new Thread(new MyThread(handler)).start();

		IntentFilter intentFilter = new IntentFilter(
				"com.abc.android.PAGE_ACTION");
		// pageReceiver switches to the page named by the "page" extra of this action.
		registerReceiver(pageReceiver, intentFilter);

	}

	DisplayImageOptions options;

	public void downloadStuPic(String schoolNo) {
		// The current time in milliseconds, stored as an int. The same value goes into both the
		// query string and the signature.
		timestamp = (int) new Date().getTime();
		// The sign is md5(timestamp + md5(school_id + account_id + salt)). With school "S" and
		// account "A", the inner hash is taken over "SA" followed by the salt, and the outer hash
		// over the decimal timestamp followed by that inner hash.
		String imageUrl = "http://203.0.113.10:20001/api/userpic" + "?school_id=" +
				appState.getSchool_id() + "&account_id=" +
				appState.getAccount_id() + "&student_id=" +
				appState.getStudent_id() + "&timestamp=" + timestamp +
				"&sign=" + Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + "" + appState.getAccount_id() + yanba));
		// Draws into w81_top_img2, so that view must already be looked up; findBtn does this
		// before calling here.
		ImageLoader.getInstance().displayImage(imageUrl, w81_top_img2, options);
	}

	/**
	 * 广播接收器：跳转到指定页面
	 */
	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops an ordered broadcast from reaching lower-priority receivers.
			abortBroadcast();
			// With no "page" extra, the first page is shown.
			int pa = intent.getIntExtra("page", 0);
			viewpager.setCurrentItem(pa);
		}
	};

	@Override
	public boolean isDestroyed() {
		return super.isDestroyed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells the manager whether the embedded activities are ending for good or
		// only being recreated.
		manager.dispatchDestroy(isFinishing());
		// Both receivers registered in onCreate are released here.
		unregisterReceiver(mNetworkStateReceiver);
		unregisterReceiver(pageReceiver);
	}

	public ProgressDialog pBar;

	/**
	 * Used only as a Runnable passed to a new Thread. Its single job is to post MESSAGE_START to
	 * the given handler.
	 */
	public class MyThread extends Thread {

		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message); // 向Handler发送消息
		}
	}

	// 签名用的盐值
	private String yanba = "YOUR_SIGN_SALT";

	TextView w81_top_text1, w81_top_text2;
	ImageView w81_top_img2;
	/**
	 * Set by each downloadStuPic call and used only there.
	 */
	private int timestamp;

	/**
	 * 初始化控件
	 */
	public void findBtn() {
		// The button ids button0, button1, button2 and button4 map to pages 0, 1, 2 and 3 in the
		// click listener.
		selftBtn = (Button) findViewById(R.id.button0);
		turorBtn = (Button) findViewById(R.id.button1);
		coachingBtn = (Button) findViewById(R.id.button2);
		school_msg = (Button) findViewById(R.id.button4);
		// 顶部“学校+姓名”、“ 四个按钮”初始化
		View main_person_info = findViewById(R.id.main_person_info);
		View main_person_paizhao = findViewById(R.id.main_person_paizhao);
		w81_top_text1 = (TextView) main_person_info
				.findViewById(R.id.w81_top_text1);
		w81_top_text2 = (TextView) main_person_info
				.findViewById(R.id.w81_top_text2);
		w81_top_img2 = (ImageView) main_person_info
				.findViewById(R.id.w81_top_img2);
		// Must follow the w81_top_img2 lookup, because the image loader draws into that view.
		downloadStuPic(appState.getSchoolNo());
		setup = (Button) main_person_info.findViewById(R.id.setup); // 设置
		message_btn=(Button)main_person_info.findViewById(R.id.message_btn); //发信箱
		tv_teachermodel = (TextView) main_person_paizhao
				.findViewById(R.id.tv_teachermodel); // 老师模式
		paizhao = (ImageButton) main_person_paizhao.findViewById(R.id.paizhao);
		voice = (ImageButton) main_person_paizhao.findViewById(R.id.voice);

		// Every clickable header and tab view shares one listener that switches on the view id.
		w81_top_img2.setOnClickListener(mOnClickListener);
		message_btn.setOnClickListener(mOnClickListener);
		setup.setOnClickListener(mOnClickListener);
		paizhao.setOnClickListener(mOnClickListener);
		voice.setOnClickListener(mOnClickListener);
		// School name, then a blank line, then the student name; the handler writes the same text
		// again on MESSAGE_START.
		w81_top_text1
				.setText(appState.getSchool_name() + "\n" + "\n"
						+ appState.getStudent_name());

		w81_top_text2.setText(appState.getClass_name());
 
		String stuPicPath=appState.getPicHead()+"/"+appState.getSchoolNo()+".jpg";
		// 初始化底部tab按钮栏的图文件
		button = getResources().obtainTypedArray(R.array.teacher_button_1);
		button_click = getResources().obtainTypedArray(
				R.array.teacher_button_click_1);
		// Default backgrounds for all four tabs; changImage(0) below then swaps in the highlight
		// for page 0.
		selftBtn.setBackgroundDrawable(button.getDrawable(0));
		turorBtn.setBackgroundDrawable(button.getDrawable(1));
		coachingBtn.setBackgroundDrawable(button.getDrawable(2));
		school_msg.setBackgroundDrawable(button.getDrawable(3));

		turorBtn.setOnClickListener(mOnClickListener);
		coachingBtn.setOnClickListener(mOnClickListener);
		school_msg.setOnClickListener(mOnClickListener);
		selftBtn.setOnClickListener(mOnClickListener);
		changImage(0);

	}

	/**
	 * 按钮事件监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tab buttons only set the page; their highlight changes through onPageSelected.
			switch (v.getId()) {
			case R.id.button0:
				viewpager.setCurrentItem(0);
				break;
			case R.id.button1:
				viewpager.setCurrentItem(1);
				break;
			case R.id.button2:
				viewpager.setCurrentItem(2);
				break;
			case R.id.button4:
				viewpager.setCurrentItem(3);
				break;
			// The voice button opens the same page as button2.
			case R.id.voice:
				viewpager.setCurrentItem(2);
				break;
			case R.id.message_btn:
				// The string resource is passed as the Type extra, and info_show_type is sent
				// empty.
				String shouXinXiang = getResources().getText(R.string.faXinXiang).toString();
				Intent intent2 = new Intent(MainActivity.this, ShouXin.class);// 展示信息
				intent2.putExtra("info_show_type", "");//点击后再发信箱里面，按类型去显示
				intent2.putExtra("Type", shouXinXiang);
				startActivity(intent2);
				break;
			case R.id.setup:
				Intent intent3 = new Intent(MainActivity.this, Setting.class);
				startActivity(intent3);
				break;
			case R.id.paizhao: {
				// The dialog's two callbacks launch either the gallery or the camera, and their
				// results return to onActivityResult.
				ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
						mCon) {
					@Override
					public void doGoToImg() {
						// The dialog is closed first, so it is not left showing behind the
						// launched app.
						dismiss();
						Intent openAlbumIntent = new Intent();
						// Picks any image type; the result comes back under FLAG_CHOOSE_IMG.
						openAlbumIntent.setAction(Intent.ACTION_PICK);
						openAlbumIntent.setType("image/*");
						startActivityForResult(openAlbumIntent,
								FLAG_CHOOSE_IMG);
					}

					@Override
					public void doGoToPhone() {
						dismiss();
						// When external storage is not mounted, the camera choice does nothing.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// 表示SD卡处于挂载状态
							try {
								localTempImageFileName = "";
								// A new name is made from the millisecond clock plus ".png", so
								// each capture gets its own file.
								localTempImageFileName = String
										.valueOf((new Date()).getTime())
										+ ".png";
								File filePath = FILE_PIC_SCREENSHOT;
								// Creates the whole screenshots folder chain if it is missing.
								if (!filePath.exists()) {
									filePath.mkdirs();
								}
								Intent openCameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								File f = new File(filePath,
										localTempImageFileName);
								// The file Uri goes in EXTRA_OUTPUT, so the camera writes the
								// image there. onActivityResult rebuilds the same path from
								// localTempImageFileName.
								Uri u = Uri.fromFile(f);
								openCameraIntent.putExtra("orientation", 0);
								openCameraIntent.putExtra(
										MediaStore.EXTRA_OUTPUT, u);
								// If no app handles the capture intent, the
								// ActivityNotFoundException is swallowed and nothing happens.
								startActivityForResult(openCameraIntent,
										FLAG_CHOOSE_PHONE);
							} catch (ActivityNotFoundException e) {
								// do nothing
							}
						}
					}
				};
				AlignmentSpan span = new AlignmentSpan.Standard(

				Layout.Alignment.ALIGN_CENTER);
				// A size of 25 in device-independent pixels, because the second argument is true.
				AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);

				SpannableStringBuilder spannable = new SpannableStringBuilder();
				String dTitle = "请选择图片";
				spannable.append(dTitle);
				// Both spans cover the whole title, and exclusive-exclusive keeps text inserted at
				// either edge from picking up the style.
				spannable.setSpan(span, 0, dTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(span_size, 0, dTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				modifyAvatarDialog.setTitle(spannable);
				modifyAvatarDialog.show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 初始化一个activity add到一个viewpager
	 */
	public View getView(String id, Intent intent) {
		// The same string serves as the manager's activity id and as the "id" extra that the page
		// receives. The returned window's decor view becomes the pager page.
		intent.putExtra("id", id);
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name across recreation; onCreate reads it back.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the image path is resolved first, then sent to CropImageActivity.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A Uri with an authority is looked up through the content resolver's DATA column;
				// one without an authority uses its path directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(mCon, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// 光标移动至开头 获取图片路径
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// A missing column or an empty cursor ends with a toast; the cursor is
						// closed on every path that opened it.
						if (index < 0 || !cursor.moveToFirst()) {
							cursor.close();
							Toast.makeText(mCon, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						String path = cursor.getString(index);
						cursor.close();
						Log.i("path", "path=" + path);
						Intent intent = new Intent(this, CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}
				} else {
					Log.i("path", "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera result carries no path, so the path is rebuilt from the saved file name.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i("path", "截取到的图片路径是 = " + path);
				Intent intent = new Intent(this, Album_Record.class);
				intent.putExtra("path", path);
				startActivity(intent);
			}
		}
	}

	/**
	 * 当以下Tab标签点击时，调用该方法：
	 * <li>1.设置底部按钮背景图：通过id获取相应的值
	 * 
	 * @param id 当前页面位置
	 */
	public void changImage(int id) {
		// Exactly one button gets its highlighted drawable and the rest get their normal one; an
		// id outside 0 to 3 changes nothing.
		switch (id) {
		case 0:
			selftBtn.setBackgroundDrawable(button_click.getDrawable(0));
			turorBtn.setBackgroundDrawable(button.getDrawable(1));
			coachingBtn.setBackgroundDrawable(button.getDrawable(2));
			school_msg.setBackgroundDrawable(button.getDrawable(4));
			break;
		case 1:
			selftBtn.setBackgroundDrawable(button.getDrawable(0));
			turorBtn.setBackgroundDrawable(button_click.getDrawable(1));
			coachingBtn.setBackgroundDrawable(button.getDrawable(2));
			school_msg.setBackgroundDrawable(button.getDrawable(4));
			break;
		case 2:
			selftBtn.setBackgroundDrawable(button.getDrawable(0));
			turorBtn.setBackgroundDrawable(button.getDrawable(1));
			coachingBtn.setBackgroundDrawable(button_click.getDrawable(2));
			school_msg.setBackgroundDrawable(button.getDrawable(4));
			break;
		case 3:
			selftBtn.setBackgroundDrawable(button.getDrawable(0));
			turorBtn.setBackgroundDrawable(button.getDrawable(1));
			coachingBtn.setBackgroundDrawable(button.getDrawable(2));
			school_msg.setBackgroundDrawable(button_click.getDrawable(4));
			break;
		}
	}

	private List<View> lstview;
	private Button selftBtn, turorBtn, coachingBtn, school_msg;
	private ViewPager viewpager;


	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		// 该方法在滑动过程中反复被调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		// 页面被选中时切换底部按钮背景
		@Override
		public void onPageSelected(int id) {
			// Runs for both swipes and button taps, so it is the single place where the tab
			// highlight follows the page.
			changImage(id);

		}

		// 该方法在滑动状态改变时被调用。
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	/**
	 * Message codes the handler switches on.
	 */
	public final int MESSAGE_START = 0;

	public final int MESSAGE_ERROR = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 opens Exit once per press rather than on every auto-repeat while
		// Back is held. The method returns false, reporting the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, Exit.class);
			startActivity(intent);
		}
		return false;
	}

	/**
	 * 创建handler
	 */
	Handler handler = new Handler() {
		// Runs on the main thread, because the handler is created as a field while the activity is
		// constructed there.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MESSAGE_START:
				w81_top_text1
						.setText(appState.getSchool_name() + "\n" + "\n"
								+ appState.getStudent_name());

				pBar.dismiss();
				break;

			case MESSAGE_ERROR:
				// Expects msg.obj to hold an Exception, whose message is appended to the toast
				// text.
				Exception e = (Exception) msg.obj;
				Toast.makeText(MainActivity.this,
						"发生错误!" + e.getMessage().toString(), Toast.LENGTH_SHORT)
						.show();
				pBar.dismiss();
				break;

			}
		}
	};

}
