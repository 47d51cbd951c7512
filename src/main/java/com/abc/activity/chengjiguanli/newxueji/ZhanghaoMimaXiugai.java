/*
 * Resets a student's login from one button. A click disables the button and runs resetLogin on a
 * new thread, which sends student_id and school_no from the extras with CMD_66 and keeps the
 * reply's msg. The main-looper handler then re-enables the button and shows that text as a toast,
 * so a new reset can start only after the previous one has answered.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.R;
import com.android.oa.pa.constants.CMDConstant;
import com.android.wrapper.LayoutAnimal;

import org.json.JSONObject;

/**
 * A student's login account (extras student_id, student_name, class_name, school_no): the
 * homeroom teacher restores the family's original login information (reset_family_info).
 */
public class ZhanghaoMimaXiugai extends BaseActivity {

	private MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghao_mima_xiugai);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("账号密码修改");
		((TextView) findViewById(R.id.info_name)).setText("姓名：" + getIntent().getStringExtra("student_name"));
		((TextView) findViewById(R.id.info_class)).setText("班级：" + getIntent().getStringExtra("class_name"));
		((TextView) findViewById(R.id.info_account)).setText("账号：" + getIntent().getStringExtra("school_no"));
		findViewById(R.id.reset_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until handleMessage turns it back on, so repeated taps cannot
				// start overlapping requests.
				v.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						resetLogin();
					}
				}).start();
			}
		});
	}

	/** Worker thread: asks the server and posts its msg (or the error) to the screen. */
	private void resetLogin() {
		String msg;
		try {
			JSONObject cond = new JSONObject();
			cond.put("student_id", getIntent().getStringExtra("student_id"));
			cond.put("school_no", getIntent().getStringExtra("school_no"));
			JsonUtil jsonUtil = appState.getJsonUtil();
			// The JsonUtil comes from the application object, and other screens lock it too, so
			// holding the lock from head to requestApi keeps this request from being mixed with
			// theirs.
			synchronized (jsonUtil) {
				String json = jsonUtil.head(CMDConstant.CMD_66).cond(cond).requestApi();
				msg = new JSONObject(json).getString("msg");
			}
		} catch (Exception e) {
			// A network failure, a reply that isn't JSON, or a reply without msg all end here, so
			// msg is always set before sendMsg and the handler always gets a text.
			msg = "操作失败";
		}
		appState.sendMsg(handler, 0, msg);
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			findViewById(R.id.reset_login).setEnabled(true);
			Toast.makeText(ZhanghaoMimaXiugai.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};
}
