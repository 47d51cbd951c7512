/*
 * Screen where the user types a student number on someone else's behalf. Tapping button2 puts the
 * trimmed text into the launching intent under "school_no". It returns that intent with result
 * code 31 and closes the screen.
 */
package com.android.activity.voting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

public class Active_Voting_Other extends Activity {

	private TextView button2;
	private EditText login_edit_account;
	public ProgressDialog pBar;
	MobileOAApp appState;
	LayoutAnimal title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, which Android enforces at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
   		setContentView(R.layout.active_voting_other);
   		appState = (MobileOAApp) getApplicationContext();
		login_edit_account=(EditText) findViewById(com.abc.wechat.R.id.login_edit_account);
		button2=(TextView) findViewById(com.abc.wechat.R.id.button2);
		initTitle();
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The incoming intent is reused as the result data, so any extras it arrived with
				// go back to the caller alongside "school_no"; the caller must check for result
				// code 31.
				Intent i=getIntent();
				i.putExtra("school_no",login_edit_account.getText().toString().trim() );
				Active_Voting_Other.this.setResult(31, i);
				finish();
									
			}
		});
	}
	public void initTitle(){
		 title=new LayoutAnimal(this).init(findViewById(com.abc.wechat.R.id.top)).setTitle("代刷输入学号");
	}
}
