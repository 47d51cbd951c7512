/*
 * Shows the first advert module's logo full screen for up to SHOW_MILLIS, with a skip button. The
 * delayed runnable and the button both call goOn. goOn runs its body once, then opens Login or
 * FirstLogin and finishes this screen.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.model.json.bean.CommonBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Advert splash shown by Appstart when the server has advert modules: the first module's logo
 * for 3 seconds (or until 跳过), then on as Appstart goes: Login when a login or a school is
 * saved, else FirstLogin.
 */
public class SevenActivity extends Activity {

	private static final long SHOW_MILLIS = 3000;

	private MobileOAApp appState;
	private Handler handler = new Handler();
	/**
	 * Set by the first goOn call, so a skip tap and the timer cannot both start the next screen.
	 */
	private boolean gone;

	private Runnable next = new Runnable() {
		public void run() {
			goOn();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		FrameLayout layout = new FrameLayout(this);
		ImageView ad = new ImageView(this);
		ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		Button skip = new Button(this);
		skip.setText("跳过");
		skip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goOn();
			}
		});
		layout.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);

		ArrayList<WebUrlBean> ads = appState.getWebUrlListADMokuai();
		// With no advert modules, the image stays empty and only the timer moves on.
		if (ads.size() > 0) {
			ImageLoader.getInstance().displayImage(ads.get(0).getModule_logo(), ad);
		}
		// If nothing is tapped, goOn runs after 3000 ms.
		handler.postDelayed(next, SHOW_MILLIS);
	}

	private void goOn() {
		if (gone) {
			return;
		}
		gone = true;
		// Removes the pending timer when the skip button got here first.
		handler.removeCallbacks(next);
		boolean logined = getSharedPreferences("perference", Context.MODE_PRIVATE).getBoolean("logined", false);
		// Login is chosen when "logined" is true or a parent school is saved. getSchoolCount opens
		// the database on the main thread and is reached only when logined is false.
		Class<?> target = (logined || CommonBean.getSchoolCount(appState)) ? Login.class : FirstLogin.class;
		startActivity(new Intent(this, target));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the timer so a destroyed activity does not start the next screen later.
		handler.removeCallbacks(next);
		super.onDestroy();
	}
}
