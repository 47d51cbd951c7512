/*
 * Title-less confirmation screen opened from settings. One button only closes it; the other closes
 * it, clears the image loader's memory and disk caches, then asks the application object to exit.
 */
package com.android.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Exit extends Activity {
    MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置主界面没有标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	public void exitbutton1(View v){
		finish();
	}
	
	/**
	 * Confirm path: finishes this screen, drops the ImageLoader memory and disk caches, then calls
	 * appState.exit().
	 */
	public void exitbutton0(View v){
    	finish();
    	ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
        appState.exit();
	}

}
