/*
 * Menu screen that leads to timetable views. The student row opens WoDePaiKe with the current
 * user's id, the class row opens BuMen with a timetable label under XinXi, and the back button
 * closes the screen.
 */
package com.android.activity.kechengbiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.hudong.BuMen;

public class KeChengBiao extends Activity implements View.OnClickListener{
	private RelativeLayout xuesheng;
	private RelativeLayout banji;
	private Button back;
	MobileOAApp appState ;  
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.kechengbiao);
        appState = (MobileOAApp)getApplicationContext();  
        
        xuesheng=(RelativeLayout)findViewById(R.id.xuesheng);
        xuesheng.setOnClickListener(this);
        banji=(RelativeLayout)findViewById(R.id.banji);
        banji.setOnClickListener(this);
        back = (Button)findViewById(com.android.oa.pa.R.id.back);
    	back.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// One listener serves all three views and chooses the action by view id.
		switch (v.getId()) {
		case com.android.oa.pa.R.id.back:  this.finish(); break;
		case R.id.xuesheng:
			Intent intent=new Intent(this, WoDePaiKe.class);
			intent.putExtra("user_id", appState.getUser_id());
			startActivity(intent);
			break;
		case R.id.banji:
			// The label is read from a string resource, so BuMen receives the text itself rather
			// than a resource id.
			String keChengBiao =  this.getResources().getText(com.abc.oa.R.string.keChengBiao).toString();
			Intent intent1=new Intent(this, BuMen.class);
			intent1.putExtra("XinXi", keChengBiao);
			startActivity(intent1);
		default:
			break;
		}
	}
	
	
}
