/*
 * Offers two choices for a notice, students or parents, and opens RenKeBanJi with the matching
 * Type, a fixed info_show_type and an XinXi label read from resources. The back button closes the
 * screen and the menu key opens MainActivity.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.MainActivity;

public class FaType extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	private RelativeLayout xuesheng, jiazhang;
	private Button back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; called afterwards, Android
		// throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fatype);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		xuesheng = (RelativeLayout) this.findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) this.findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		back = (Button) this.findViewById(com.android.oa.pa.R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.android.oa.pa.R.id.back:
			this.finish();
			break;
		// The two cases differ only in the Type value and the resource label passed as XinXi.
		case R.id.xuesheng:
			String tongZhiXueSheng = this.getResources().getText(com.abc.oa.R.string.tongZhiXueSheng).toString();
			Intent intent1 = new Intent(this, RenKeBanJi.class);
			intent1.putExtra("Type", "class_to_student");
			intent1.putExtra("info_show_type", "普通信息");
			intent1.putExtra("XinXi", tongZhiXueSheng);
			this.startActivity(intent1);
			break;
		case R.id.jiazhang:
			String tongZhiJiaZhang = this.getResources().getText(com.abc.oa.R.string.tongZhiJiaZhang).toString();
			Intent intent2 = new Intent(this, RenKeBanJi.class);
			intent2.putExtra("Type", "class_to_parents");
			intent2.putExtra("info_show_type", "普通信息");
			intent2.putExtra("XinXi", tongZhiJiaZhang);
			this.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the menu key marks the event as handled; every other key, such as
		// back, falls through to the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
