/*
 * Shows a title-less screen with the app's version code, read from the shared application object,
 * and closes itself on any touch that reaches the activity.
 */
package com.android.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;

public class About extends Activity{
   MobileOAApp appState;
   private TextView version_bb_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置主界面没有标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_about);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		version_bb_id = (TextView)findViewById(R.id.version_bb_id);
		version_bb_id.setText("当前的版本号："+appState.getVerCode());
	}

	/**
	 * Consumes the touch and finishes, so a tap that no child view handles dismisses the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
