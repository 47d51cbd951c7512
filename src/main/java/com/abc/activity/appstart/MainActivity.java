/*
 * Hosts the main tabbed screen, where five embedded activity windows are started through a
 * LocalActivityManager and shown as pages of a ViewPager. Five tab buttons and a page broadcast
 * switch between those pages. onCreate sets up the network-state receiver, the wait dialog and the
 * pages, then findBtn picks tab artwork by the application's school type, binds the header and
 * toolbar views and registers the page receiver. changImage repaints the tabs whenever a page is
 * selected. A background MyThread fills the shared spinner list, and the handler reacts to message
 * codes 22 to 26 by showing or hiding the wait dialog and updating the class label.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.hudong.ShouXin;
import com.abc.activity.setting.Exit;
import com.abc.activity.setting.MyQR_Code;
import com.abc.activity.setting.Setting;
import com.abc.fjoa.utils.ImageUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {



    /**
     * Application object cast from getApplicationContext, read throughout for the user id, school
     * type, school name and real name.
     */
    MobileOAApp appState;
    ImageButton paizhao, voice;

    Button message_btn, setup, science;
    private Button selftBtn, turorBtn, coachingBtn, circle;

    MyDialog myDialog;

    private Context mCon;

    private ViewPager viewpager; // viewpager对象
    private List<View> lstview;// 用来保存待切换的View
    private LocalActivityManager manager;// 管理器对象

    /**
     * Normal-state tab drawables indexed 0 to 4 in tab order; stays null when the school type
     * matches none of the branches in findBtn, which is why every use is null-checked.
     */
    private TypedArray button;
    /**
     * Highlighted tab drawables with the same indices as button; the selected tab takes its
     * drawable from here.
     */
    private TypedArray button_click;
    /**
     * Directory name under external storage that FILE_LOCAL and, through it, FILE_PIC_SCREENSHOT
     * are built from.
     */
    public static final String IMAGE_PATH = "My_MobilOA";

    //手机上SD卡的的路径
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    //程序包对应的路径
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    //存储截屏图片得路径
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");


    // 通过Spinner显示多个班级的控件
    TextView w81_top_text2;
    ImageView w81_top_img2;
    TextView w81_top_text1;


    /**
     * Passed as the Type extra to RenKeBanJi when the class selector is tapped.
     */
    public static String BJXX_TYPE_OPTION = "RENKEN_CLASS";// 调出人课班级listview的值默认是无课班级消息


    // 切换班级

    private RelativeLayout select_class;
    TextView tv_teachermodel;


    /**
     * Shown on message 22 and dismissed on 23 or 24, so it must exist before MyThread starts.
     */
    public ProgressDialog waitDialog;

    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    private NetworkStateReceiver mNetworkStateReceiver; // 网络状态监听


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, otherwise Android rejects
        // the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        appState = ((MobileOAApp) getApplicationContext());
        // 将当前Activity添加到List集合
        appState.addActivity(this);

        // Copies the logged-in user id into a static field of HttpUtil before any page or
        // background load starts.
        HttpUtil.mPhoneNum = appState.getUser_id();


        // 初始化网络状态监听
        this.mNetworkStateReceiver = new NetworkStateReceiver(this);
        // The receiver is given the netConnect view from this layout to update as connectivity
        // changes.
        this.mNetworkStateReceiver.init(findViewById(R.id.netConnect));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetworkStateReceiver, filter);

        mCon = this;

        // Created before the handler can receive code 22, because the handler calls show on it
        // directly.
        waitDialog = new ProgressDialog(this);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setMessage("数据载入中，请稍候！");
        // 初始化控件
        // 获取布局文件viewpager
        viewpager = (ViewPager) findViewById(R.id.tabpager);
        // 为viewpager准备数据
        lstview = new ArrayList<View>();

        // The true flag puts the manager in single mode; dispatchCreate must follow before any
        // embedded activity is started so they can restore from savedInstanceState.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        // All five pages run Activity1 and differ only in the id string, which getView uses both
        // as the manager key and as the id extra. List order fixes the page index: self is 0 and
        // four is 4, matching button0 to button4.
        lstview.add(getView("self", new Intent(this, Activity1.class)));
        lstview.add(getView("first", new Intent(this, Activity1.class)));
        lstview.add(getView("second", new Intent(this, Activity1.class)));
        lstview.add(getView("three", new Intent(this, Activity1.class)));
        lstview.add(getView("four", new Intent(this, Activity1.class)));


        // 为viewpager设置适配器
        viewpager.setAdapter(new MyPagerAdapter(lstview));
        // 为viewpager的滑动状态改变设置事件监听器
        viewpager.setOnPageChangeListener(mOnPageChangeListener);


        // Runs after the adapter is set because its listeners and pageReceiver call setCurrentItem
        // on viewpager.
        findBtn();


        // MyThread is only used for its run method, which executes on the new thread; results come
        // back through handler, whose code runs on the UI thread.
        new Thread(new MyThread(handler)).start();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes whether the activity is finishing so the embedded page activities are destroyed
        // the same way.
        manager.dispatchDestroy(isFinishing());
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which is swallowed here.
            unregisterReceiver(mNetworkStateReceiver);
        } catch (IllegalArgumentException e) {
        }
        unregisterReceiver(pageReceiver);
    }


    /**
     * 初始化控件 把按钮找到 设置监听
     */
    public void findBtn() {
        // button0 to button4 map to pages 0 to 4 in both the click listener and changImage.
        selftBtn = (Button) findViewById(R.id.button0);
        turorBtn = (Button) findViewById(R.id.button1);
        coachingBtn = (Button) findViewById(R.id.button2);
        circle = (Button) findViewById(R.id.button3);
        science = (Button) findViewById(R.id.button4);


        // Known school types are 12, 1, 8, 4, 2 and 16, each with its own pair of drawable arrays;
        // any other value only shows a toast and leaves both arrays null, so no tab artwork is
        // applied.
        if (appState.getSchoolType() == 12) {
            button = getResources().obtainTypedArray(R.array.teacher_button_12);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_12);
        } else if (appState.getSchoolType() == 1) {
            button = getResources().obtainTypedArray(R.array.teacher_button_1);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_1);


        } else if (appState.getSchoolType() == 8) {
            button = getResources().obtainTypedArray(R.array.teacher_button_8);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_8);

            //单老师类型
        } else if (appState.getSchoolType() == 4) {

            button = getResources().obtainTypedArray(R.array.teacher_button_4);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_4);
            //家长类型
        } else if (appState.getSchoolType() == 2) {

            button = getResources().obtainTypedArray(R.array.teacher_button_2);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_2);
            //终端
        } else if (appState.getSchoolType() == 16) {

            button = getResources().obtainTypedArray(R.array.teacher_button_16);
            button_click = getResources().obtainTypedArray(R.array.teacher_button_click_16);
        } else {
            Toast.makeText(this, "学校类型发生错误", 3000)
                    .show();
        }

        // Starts with tab 0 highlighted and the other four tabs in their normal state, matching
        // the page the ViewPager opens on.
        if (button_click != null) {
            if (button_click.getDrawable(0) != null) {
                selftBtn.setBackgroundDrawable(button_click
                        .getDrawable(0));
            }
        }
        if (button != null) {
            if (button.getDrawable(1) != null) {
                turorBtn.setBackgroundDrawable(button
                        .getDrawable(1));
            }
            if (button.getDrawable(2) != null) {
                coachingBtn.setBackgroundDrawable(button
                        .getDrawable(2));
            }
            if (button.getDrawable(3) != null) {
                circle.setBackgroundDrawable(button
                        .getDrawable(3));
            }
            if (button.getDrawable(4) != null) {
                science.setBackgroundDrawable(button
                        .getDrawable(4));
            }
        }


        View main_person_info = findViewById(R.id.main_person_info);
        View main_person_paizhao = findViewById(R.id.main_person_paizhao);

        // Hides the photo/voice toolbar for every type of 4 or more; for example, types 1 and 2
        // keep it visible, while 4, 8, 12 and 16 hide it.
        if (appState.getSchoolType() >= 4) {
            main_person_paizhao.setVisibility(View.GONE);
        }
        // Header views are looked up inside the main_person_info container rather than the whole
        // layout.
        w81_top_text1 = (TextView) main_person_info
                .findViewById(R.id.w81_top_text1);
        w81_top_text2 = (TextView) main_person_info
                .findViewById(R.id.w81_top_text2);
        w81_top_img2 = (ImageView) main_person_info
                .findViewById(R.id.w81_top_img2);
        setup = (Button) main_person_info
                .findViewById(R.id.setup);
        message_btn = (Button) main_person_info
                .findViewById(R.id.message_btn);


        // The toolbar views are still bound even when hidden, so their listeners are attached
        // regardless of school type.
        tv_teachermodel = (TextView) main_person_paizhao.findViewById(R.id.tv_teachermodel);
        paizhao = (ImageButton) main_person_paizhao.findViewById(R.id.paizhao);
        voice = (ImageButton) main_person_paizhao.findViewById(R.id.voice);

        select_class = (RelativeLayout) main_person_info.findViewById(R.id.select_class);


        message_btn.setOnClickListener(mOnClickListener);
        setup.setOnClickListener(mOnClickListener);
        paizhao.setOnClickListener(mOnClickListener);
        voice.setOnClickListener(mOnClickListener);
        // Shows the school name, a blank line, then the user's real name.
        w81_top_text1.setText(appState.getSchool_name() + "\n\n" + appState.getRealName());

        // Placeholder text stays until the handler receives code 25 or 26.
        w81_top_text2.setText("暂无任课");


        w81_top_text1.setOnClickListener(mOnClickListener);
        selftBtn.setOnClickListener(mOnClickListener);
        turorBtn.setOnClickListener(mOnClickListener);
        coachingBtn.setOnClickListener(mOnClickListener);
        circle.setOnClickListener(mOnClickListener);
        science.setOnClickListener(mOnClickListener);

        select_class.setOnClickListener(mOnClickListener);

        // Reapplies the page-0 tab artwork through the same routine used on every page change.
        changImage(0);

        // Any broadcast with this action moves the pager to the page number in its page extra; the
        // registration is undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.abc.android.PAGE_ACTION");
        registerReceiver(pageReceiver, intentFilter);

    }

    /*
     * 加载需要转换的View
     */
    public View getView(String id, Intent intent) {

        // The id becomes both the extra read by the embedded activity and the key under which the
        // manager tracks it. The returned decor view is that activity's whole window, used
        // directly as a pager page.
        intent.putExtra("id", id);
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to ImageUtil without checking requestCode here, which is
        // how the photo started by ImageUtil.paozhao gets its result back.
        ImageUtil.resultActivity(requestCode, resultCode, data);
    }

    /***
     * 点击button切换页面
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Tab buttons only change the page; the page-change listener then repaints the tabs,
            // so no backgrounds are set in this method.
            int id = v.getId();

            if (id == R.id.button1) {
                viewpager.setCurrentItem(1);
            } else if (id == R.id.button2) {
                viewpager.setCurrentItem(2);
            } else if (id == R.id.button0) {
                viewpager.setCurrentItem(0);
            } else if (id == R.id.button3) {
                viewpager.setCurrentItem(3);
            } else if (id == R.id.button4) {
                viewpager.setCurrentItem(4);
            } else if (id == R.id.message_btn) {

                Intent intent2 = new Intent(MainActivity.this,
                        ShouXin.class);
                // The Type extra tells ShouXin which box to show.
                intent2.putExtra("Type", "收信箱");
                startActivity(intent2);
            } else if (id == R.id.setup) {
                Intent intent3 = new Intent(
                        MainActivity.this, Setting.class);
                startActivity(intent3);
            } else if (id == R.id.paizhao) {
                ImageUtil.paozhao(MainActivity.this);

            } else if (id == R.id.voice) {
                // The voice button depends on school type. Type 2 opens RenKeBanJi with the
                // class_to_parents type and the GKAP value in two extras, types 12 and 1 jump to
                // page 3, and every other type does nothing.
                if (appState.getSchoolType() == 2) {
                    Intent intent = new Intent(MainActivity.this, RenKeBanJi.class);
                    intent.putExtra("Type", "class_to_parents");
                    intent.putExtra("info_show_type", Info_show_type.GKAP.value());
                    intent.putExtra("XinXi", Info_show_type.GKAP.value());
                    startActivity(intent);
                } else if (appState.getSchoolType() == 12) {

                    viewpager.setCurrentItem(3);
                } else if (appState.getSchoolType() == 1) {

                    viewpager.setCurrentItem(3);
                }
            } else if (id == R.id.select_class) {
                // 仁科班级信息

                Intent intent = new Intent(MainActivity.this,
                        RenKeBanJi.class);
                // The current value of the static BJXX_TYPE_OPTION is read at click time.
                intent.putExtra("Type", BJXX_TYPE_OPTION);
                startActivity(intent);

            } else if (id == R.id.w81_top_text1) {

                // Tapping the school and name header opens the QR code screen.
                Intent myinfo1 = new Intent(MainActivity.this, MyQR_Code.class);
                startActivity(myinfo1);

            }

        }
    };

    /***
     * viewpager滑动状态改变事件
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // arg0 is the newly selected page index, 0 to 4, which matches the tab indices
            // changImage expects.
            changImage(arg0);

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 根据标识改变某几个tab的背景
     */
    public void changImage(int id) {

        // Each case highlights tab id with its button_click drawable and resets the other four
        // from button. For example, id 2 gives coachingBtn button_click[2] and the rest button[0],
        // [1], [3] and [4]. Any id outside 0 to 4 leaves all backgrounds unchanged. A missing
        // drawable entry returns null and is skipped.
        switch (id) {
            case 0:


                if (button_click != null) {
                    if (button_click.getDrawable(0) != null) {
                        selftBtn.setBackgroundDrawable(button_click
                                .getDrawable(0));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(1) != null) {
                        turorBtn.setBackgroundDrawable(button
                                .getDrawable(1));
                    }
                    if (button.getDrawable(2) != null) {
                        coachingBtn.setBackgroundDrawable(button
                                .getDrawable(2));
                    }
                    if (button.getDrawable(3) != null) {
                        circle.setBackgroundDrawable(button
                                .getDrawable(3));
                    }

                    if (button.getDrawable(4) != null) {
                        science.setBackgroundDrawable(button
                                .getDrawable(4));
                    }
                }

                break;
            case 1:
                if (button != null) {
                    if (button.getDrawable(0) != null) {
                        selftBtn.setBackgroundDrawable(button
                                .getDrawable(0));
                    }
                }
                if (button_click != null) {
                    if (button_click.getDrawable(1) != null) {
                        turorBtn.setBackgroundDrawable(button_click
                                .getDrawable(1));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(2) != null) {
                        coachingBtn.setBackgroundDrawable(button
                                .getDrawable(2));
                    }
                    if (button.getDrawable(3) != null) {
                        circle.setBackgroundDrawable(button
                                .getDrawable(3));
                    }

                    if (button.getDrawable(4) != null) {
                        science.setBackgroundDrawable(button
                                .getDrawable(4));
                    }
                }
                break;
            case 2:
                if (button != null) {
                    if (button.getDrawable(0) != null) {
                        selftBtn.setBackgroundDrawable(button
                                .getDrawable(0));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(1) != null) {
                        turorBtn.setBackgroundDrawable(button
                                .getDrawable(1));
                    }
                }
                if (button_click != null) {
                    if (button_click.getDrawable(2) != null) {
                        coachingBtn
                                .setBackgroundDrawable(button_click.getDrawable(2));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(3) != null) {
                        circle.setBackgroundDrawable(button
                                .getDrawable(3));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(4) != null) {
                        science.setBackgroundDrawable(button
                                .getDrawable(4));
                    }
                }

                break;
            case 3:
                if (button != null) {
                    if (button.getDrawable(0) != null) {
                        selftBtn.setBackgroundDrawable(button
                                .getDrawable(0));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(1) != null) {
                        turorBtn.setBackgroundDrawable(button
                                .getDrawable(1));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(2) != null) {
                        coachingBtn.setBackgroundDrawable(button
                                .getDrawable(2));
                    }
                }
                if (button_click != null) {
                    if (button_click.getDrawable(3) != null) {
                        circle.setBackgroundDrawable(button_click
                                .getDrawable(3));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(4) != null) {
                        science.setBackgroundDrawable(button
                                .getDrawable(4));
                    }
                }
                break;
            case 4:
                if (button != null) {
                    if (button.getDrawable(0) != null) {
                        selftBtn.setBackgroundDrawable(button
                                .getDrawable(0));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(1) != null) {
                        turorBtn.setBackgroundDrawable(button
                                .getDrawable(1));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(2) != null) {
                        coachingBtn.setBackgroundDrawable(button
                                .getDrawable(2));
                    }
                }
                if (button != null) {
                    if (button.getDrawable(3) != null) {
                        circle.setBackgroundDrawable(button
                                .getDrawable(3));
                    }
                }
                if (button_click != null) {
                    if (button_click.getDrawable(4) != null) {
                        science.setBackgroundDrawable(button_click
                                .getDrawable(4));
                    }
                }
                break;

            default:
                break;
        }
    }

    // 注册广播事件
    private BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops an ordered broadcast from reaching lower-priority receivers after this one
            // handles it.
            abortBroadcast(); // 防止广播继续传播
            // Defaults to page 0 when the page extra is absent; the page-change listener then
            // updates the tab artwork.
            int pa = intent.getIntExtra("page", 0);
            viewpager.setCurrentItem(pa);
        }
    };

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event opens the Exit screen; repeated events from holding the key
        // are ignored, so it launches once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            Intent intent = new Intent();

            intent.setClass(this, Exit.class);
            startActivity(intent);

        }
        // Returns false for every key, so no key event is reported as consumed here.
        return false;
    }

    /**
     * Filled on the background thread by SpinnerBean.initData and read on the UI thread when
     * message 25 arrives.
     */
    private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();

    /**
     * Brackets the class-data load with codes 22 and 23, so the wait dialog is shown before the
     * load and dismissed after it.
     */
    public class MyThread extends Thread {
        private Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Asks appState to deliver code 22 to the handler, which shows the wait dialog.
            appState.sendMsg(handler, 22);

            // 仁科老师的班级信息
            SpinnerBean.initData(spinner, handler, appState);

            appState.sendMsg(handler, 23);

        }

    }

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so it
     * is bound to that looper and handleMessage may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:// 显示等待框
                    waitDialog.show();
                    break;
                case 23:// 关闭等待框
                    waitDialog.dismiss();
                    break;
                case 24:// 关闭等待框，并且提示错误
                    // Code 24 expects an Exception in msg.obj and shows its message before closing
                    // the dialog.
                    Exception e = (Exception) msg.obj;
                    Toast.makeText(MainActivity.this, "发生错误!" + e.getMessage(),
                            Toast.LENGTH_SHORT).show();

                    // 关闭等待框
                    waitDialog.dismiss();
                    break;
                case 25:
                    // Code 25 shows the first entry's text from the loaded list, or the no-class
                    // placeholder when the list is empty.
                    if (spinner.size() == 0) {
                        w81_top_text2.setText("暂无任课");
                    } else {
                        SpinnerBean s = spinner.get(0);
                        w81_top_text2.setText(s.getSpinnerTxT());
                    }
                    break;

                case 26:
                    // Code 26 expects a class name String in msg.obj and shows it in the header.
                    String class_name = (String) msg.obj;
                    w81_top_text2.setText(class_name);
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
