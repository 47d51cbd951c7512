/*
 * Shows one notice's full text on a screen without a title bar. The text comes from the launching
 * intent and is put in place after the layout and its top bar are set up.
 */
package com.android.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

/** The whole text of a notice (extra {@code text}), from GongGaoTongZhi. */
public class ShowText extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, because requesting it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showtext);
		new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("公告内容");
		((TextView) findViewById(R.id.textView1)).setText(getIntent().getStringExtra("text"));
	}
}
