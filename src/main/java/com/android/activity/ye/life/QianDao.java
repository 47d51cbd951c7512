/*
 * Shows a student attendance query screen: two text fields hold the start and end of a time range,
 * a grid lists punch-card records for the grade passed in the intent, and on open the range is set
 * to the past year up to now and a load starts at once. Each load clears the shared list, shows
 * the progress dialog and runs initData on a new thread, which gathers rows locally and hands them
 * back to the main thread through handler; only the most recently started thread may replace the
 * list. The date buttons go through saleHandler to the date and time pickers, whose listeners
 * write the chosen value into the field picked by btnSelect.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.QianDaoA;
import com.android.model.KaoQinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到
 **/
public class QianDao extends Activity {
    /**
     * Picker state: year, zero-based month as in Calendar, day, hour of day and minute; seeded
     * with the current time by setDateTime and overwritten by the picker listeners.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;  //小时
    private int mMin;   //分钟
    /**
     * Message code for saleHandler; its value 0 is also what a new Message carries in what by
     * default.
     */
    private static final int SHOW_DATAPICK = 0;
    /**
     * Managed dialog ids handled by onCreateDialog and onPrepareDialog.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 2;

    private EditText showDate1 = null;
    private EditText showDate2 = null;
    private Button pickDate1 = null;
    private Button pickDate2 = null;
    /**
     * Which field updateDisplayTime writes: 1 means showDate1, any other value means showDate2.
     */
    private int btnSelect = 1;
    /**
     * Row filter read by the worker: true keeps every row with 0 as the last KaoQinUtil argument,
     * false drops rows whose action is empty or 未知 and tags the rest with 1.
     */
    private Boolean yichang = false;
    /**
     * Date part yyyy-MM-dd built by updateDisplay and read by updateDisplayTime, so updateDisplay
     * must run first or the read fails on null.
     */
    private StringBuilder MData;
    MobileOAApp appState;
    private GridView gridview;
    /**
     * Backing list of the grid adapter; it is only changed on the main thread.
     */
    private List<KaoQinUtil> list;
    private QianDaoA rkbjdapter;
    private String grade_id;
    ProgressDialog pd;
    /**
     * Most recently started load thread; a finished load publishes its rows only while it is still
     * this thread.
     */
    private Thread loadThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiandao);
        appState = ((MobileOAApp) getApplicationContext());
        appState.addActivity(this);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(0);
        pd.setMessage("数据载入中，请稍候！");
        // The adapter and list must exist before setDateTime, which clears the list and starts the
        // first load.
        initListView();
        // 获取文本框及按钮的句柄
        showDate1 = (EditText) findViewById(R.id.showDate1);
        showDate2 = (EditText) findViewById(R.id.showDate2);
        pickDate1 = (Button) findViewById(R.id.but_showDate1);
        pickDate2 = (Button) findViewById(R.id.but_showDate2);

        pickDate1.setOnClickListener(new DateButtonOnClickListener1());
        pickDate2.setOnClickListener(new DateButtonOnClickListener1());
        // grade_id and the two text fields must be set before setDateTime, because the worker it
        // starts reads them for the request.
        this.grade_id = getIntent().getStringExtra("grade_id");
        setDateTime();
    }

    private void initListView() {
        // 设置gridview
        list = new ArrayList<KaoQinUtil>();
        // The adapter shares this list instance, so rows the latest load puts in it on the main
        // thread show up after notifyDataSetChanged.
        rkbjdapter = new QianDaoA(this, list);
        gridview = (GridView) findViewById(com.android.oa.pa.R.id.gridview);

        gridview.setAdapter(rkbjdapter);
    }

    /**
     * Starts a load that keeps every row; the list is cleared and the progress dialog shown before
     * the thread starts, so the grid empties right away.
     */
    public void chaXun(View v) {
        yichang = true;
        this.list.clear();
        pd.show();
        // MyThread serves only as the Runnable of a plain Thread, so Thread.currentThread() inside
        // initData is the Thread stored in loadThread, which the stale-load check relies on.
        loadThread = new Thread(new MyThread(handler));
        loadThread.start();
    }

    /**
     * Same as chaXun but with yichang false, so rows with an empty or 未知 action are left out.
     */
    public void chaXunYiChang(View v) {
        yichang = false;
        this.list.clear();
        pd.show();
        loadThread = new Thread(new MyThread(handler));
        loadThread.start();
    }

    public final int MESSAGE_START = 0;

    public final int MESSAGE_ERROR = 1;

    /**
     * Bound to the main looper so list and view changes made here run on the UI thread. For one
     * load the queue receives, in order, an optional MESSAGE_ERROR, the runnable that fills the
     * list, then MESSAGE_START; so the error toast comes first and the final notifyDataSetChanged
     * sees the new rows.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START:
                    rkbjdapter.notifyDataSetChanged();
                    pd.dismiss();
                    break;
                case MESSAGE_ERROR: {
                    Exception e = (Exception) msg.obj;
                    rkbjdapter.notifyDataSetChanged();
                    // Falls back to toString when the exception has no message, so the toast never
                    // shows a bare null.
                    Toast.makeText(QianDao.this, "发生错误!" + (e.getMessage() != null ? e.getMessage() : e.toString()), Toast.LENGTH_SHORT)
                            .show();
                    pd.dismiss();
                    break;
                }
            }// End switch
        }
    };

    /**
     * Runs on a worker thread. Any exception becomes a MESSAGE_ERROR carrying the exception, and
     * rows read before it are still shown.
     */
    private void initData() {
        // Rows are gathered in a local list, not the shared one, so the adapter's list is never
        // changed off the main thread.
        final List<KaoQinUtil> rows = new ArrayList<KaoQinUtil>();
        // Captured so the posted runnable can tell whether a newer load has replaced loadThread in
        // the meantime.
        final Thread self = Thread.currentThread();
        try {
            JsonUtil tjson = appState.getJsonUtil();

            JSONObject hashmap = new JSONObject();
            // Request conditions: school_term is turned into a string, and the time range is the
            // current text of the two fields, in yyyy-MM-dd HH:mm:ss form when set by this screen.
            hashmap.put("school_year", appState.getSchoolYear());
            hashmap.put("school_term", appState.getSchoolTerm() + "");
            hashmap.put("grade_id", grade_id);
            hashmap.put("begin_time", showDate1.getText().toString());
            hashmap.put("end_time", showDate2.getText().toString());

            // The response string goes to resolveJson, after which moveToNext steps through its
            // rows and getColumnIndex with getString reads each column by name.
            String json = tjson.head("get_student_attendance_detail").cond(hashmap).page().requestApi();
            tjson.resolveJson(json);
            String action;
            String stu_punch_card_id;
            String student_name;
            String seat_no;
            String punchCard_date;
            String punchCard_time;
            String verifyMode;
            String place_name;
            KaoQinUtil kao;
            String user_id;
            while (tjson.moveToNext()) {
                if (yichang) {
                    action = tjson.getString(tjson.getColumnIndex("action"));
                    stu_punch_card_id = tjson.getString(tjson.getColumnIndex("stu_punch_card_id"));
                    student_name = tjson.getString(tjson.getColumnIndex("student_name"));
                    seat_no = tjson.getString(tjson.getColumnIndex("seat_no"));
                    punchCard_date = tjson.getString(tjson.getColumnIndex("punchCard_date"));
                    punchCard_time = tjson.getString(tjson.getColumnIndex("punchCard_time"));
                    verifyMode = tjson.getString(tjson.getColumnIndex("verifyMode"));
                    user_id = tjson.getString(tjson.getColumnIndex("user_id"));
                    place_name = tjson.getString(tjson.getColumnIndex("place_name"));
                    kao = new KaoQinUtil(stu_punch_card_id, student_name, seat_no, punchCard_date, punchCard_time, verifyMode, place_name, action, user_id, 0);
                    rows.add(kao);
                } else {
                    action = tjson.getString(tjson.getColumnIndex("action"));
                    // In this mode rows with an empty or 未知 action are skipped; every other row is
                    // stored with 1 as the last argument.
                    if (action.equals("") || action.equals("未知")) {

                    } else {
                        stu_punch_card_id = tjson.getString(tjson.getColumnIndex("stu_punch_card_id"));
                        student_name = tjson.getString(tjson.getColumnIndex("student_name"));
                        seat_no = tjson.getString(tjson.getColumnIndex("seat_no"));
                        punchCard_date = tjson.getString(tjson.getColumnIndex("punchCard_date"));
                        punchCard_time = tjson.getString(tjson.getColumnIndex("punchCard_time"));
                        verifyMode = tjson.getString(tjson.getColumnIndex("verifyMode"));
                        place_name = tjson.getString(tjson.getColumnIndex("place_name"));
                        user_id = tjson.getString(tjson.getColumnIndex("user_id"));
                        kao = new KaoQinUtil(stu_punch_card_id, student_name, seat_no, punchCard_date, punchCard_time, verifyMode, place_name, action, user_id, 1);
                        rows.add(kao);
                    }
                }
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = MESSAGE_ERROR;
            message.obj = e;
            handler.sendMessage(message);
        } finally {
            // Posted in finally so it runs after success and failure alike; if another load
            // started meanwhile, self no longer equals loadThread and these rows are dropped, so
            // an older, slower load cannot overwrite newer results.
            handler.post(new Runnable() {
                public void run() {
                    if (self == loadThread) {
                        list.clear();
                        list.addAll(rows);
                    }
                }
            });
        }
    }

    public void back(View v) {
        finish();
    }

    // 显示消息
    private void showMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
                null).show();
    }

    /**
     * Sets the range to one year ago through now and starts the first load with every row kept.
     */
    private void setDateTime() {
        btnSelect = 1;
        Calendar cal = Calendar.getInstance();
        // Start of the range: the current instant moved back one year, formatted with seconds.
        cal.add(Calendar.YEAR, -1);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String yesterday = df.format(cal.getTime());// 一年前系统日期
        showDate1.setText(yesterday);

        final Calendar c = Calendar.getInstance();  // 取系统日期
        mYear = c.get(Calendar.YEAR);               // 年
        mMonth = c.get(Calendar.MONTH);             // 月
        mDay = c.get(Calendar.DAY_OF_MONTH);        // 日
        mHour = c.get(Calendar.HOUR_OF_DAY);        // 时
        mMin = c.get(Calendar.MINUTE);              // 分

        //更新日期
        btnSelect = 2;
        updateDisplay();
        updateDisplayTime();

        yichang = true;
        this.list.clear();
        pd.show();
        loadThread = new Thread(new MyThread(handler));
        loadThread.start();
    }

    /**
     * Builds yyyy-MM-dd from the fields, adding one to the zero-based month and padding month and
     * day to two digits; e.g. mMonth 2 and mDay 5 give -03-05. Only MData changes, no text field.
     */
    private void updateDisplay() {
        MData = new StringBuilder().append(mYear).append(
                (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append(
                (mDay < 10) ? "-0" + mDay : "-" + mDay);
    }

    /**
     * Appends HH:mm:00 to MData, padding hour and minute below 10 with a leading zero; e.g. hour 9
     * and minute 5 give 09:05:00, hour 14 and minute 7 give 14:07:00. Seconds are always 00.
     */
    private void updateDisplayTime() {
        String time = MData.toString();
        if (btnSelect == 1) {
            if (mHour < 10 && mMin < 10) {
                showDate1.setText(new StringBuilder().append(time).append(" 0")
                        .append(mHour).append(":0").append(mMin).append(":").append("00"));
            } else if (mMin < 10) {
                showDate1.setText(new StringBuilder().append(time).append(" ")
                        .append(mHour).append(":0").append(mMin).append(":").append("00"));
            } else if (mHour < 10) {
                showDate1.setText(new StringBuilder().append(time).append(" 0")
                        .append(mHour).append(":").append(mMin).append(":").append("00"));
            } else {
                showDate1.setText(new StringBuilder().append(time).append(" ")
                        .append(mHour).append(":").append(mMin).append(":").append("00"));
            }
        } else {
            if (mHour < 10 && mMin < 10) {
                showDate2.setText(new StringBuilder().append(time).append(" 0")
                        .append(mHour).append(":0").append(mMin).append(":").append("00"));
            } else if (mMin < 10) {
                showDate2.setText(new StringBuilder().append(time).append(" ")
                        .append(mHour).append(":0").append(mMin).append(":").append("00"));
            } else if (mHour < 10) {
                showDate2.setText(new StringBuilder().append(time).append(" 0")
                        .append(mHour).append(":").append(mMin).append(":").append("00"));
            } else {
                showDate2.setText(new StringBuilder().append(time).append(" ")
                        .append(mHour).append(":").append(mMin).append(":").append("00"));
            }
        }
    }

    /**
     * Saves the picked date and rebuilds MData only; the text field changes later, when the time
     * listener calls updateDisplayTime.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    /**
     * Saves the picked time and writes MData plus this time into the field chosen by btnSelect.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMin = minute;
                    updateDisplayTime();
                }
            };

    /**
     * Activity-managed dialogs are created once per id; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_DIALOG_ID)
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        else if (id == TIME_DIALOG_ID)
            return new TimePickerDialog(this, mTimeSetListener, mHour, mMin, true);
        else
            return null;

    }

    /**
     * Runs before each showing, so a reused picker opens on the current field values rather than
     * those it was created with.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == DATE_DIALOG_ID)
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
        else if (id == TIME_DIALOG_ID)
            ((TimePickerDialog) dialog).updateTime(mHour, mMin);

    }

    /**
     * Shows the time picker, then the date picker; the date must be picked before the time for the
     * time listener to write both into the field.
     */
    Handler saleHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DATAPICK:
                    showDialog(TIME_DIALOG_ID); // 时间
                    showDialog(DATE_DIALOG_ID); // 日期
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records which field the pickers will fill; a view that is neither button leaves btnSelect
     * unchanged, and the message still opens the pickers since what defaults to 0.
     */
    class DateButtonOnClickListener1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Message msg = new Message();
            if (pickDate1.equals((Button) v)) {
                msg.what = SHOW_DATAPICK;
                btnSelect = 1;
            } else if (pickDate2.equals((Button) v)) {
                msg.what = SHOW_DATAPICK;
                btnSelect = 2;
            }
            saleHandler.sendMessage(msg);
        }

    }

    /**
     * Runs initData and then sends MESSAGE_START, which refreshes the grid and dismisses the
     * progress dialog after success or failure alike.
     */
    public class MyThread extends Thread {

        /**
         * Handler the completion message goes to; every caller here passes the main-looper
         * handler.
         */
        private Handler handler = null;

        public MyThread(Handler handler) {

            this.handler = handler;

        }

        public void run() {
            initData();
            Message message = new Message();
            message.what = MESSAGE_START;
            handler.sendMessage(message);
        }
    }
}
