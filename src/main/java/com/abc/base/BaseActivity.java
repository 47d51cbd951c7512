package com.abc.base;

import android.app.Activity;
import android.os.Bundle;

import com.abc.oa.MobileOAApp;

/** Base of screens that use the application as appState from onCreate on. */
public class BaseActivity extends Activity {

	protected MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
	}
}
