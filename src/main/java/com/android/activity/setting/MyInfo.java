/*
 * Displays the logged-in user's profile from the shared application object: name, school, phone,
 * user code and a role label. The fields are filled once in onCreate, and back() just finishes the
 * screen.
 */
package com.android.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;

public class MyInfo extends Activity {
	private TextView txtname;
	private TextView txtstatus;
	private TextView txtuser;
	private TextView txtschool;
	private TextView txtusercode;
    MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置主界面没有标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		appState = (MobileOAApp)getApplicationContext();
		
		txtname=(TextView) this.findViewById(R.id.txtname);
		txtschool=(TextView) this.findViewById(R.id.txtschool);
		txtuser=(TextView) this.findViewById(R.id.txtuser);
		txtstatus=(TextView) this.findViewById(R.id.txtstatus);
		// This id comes from com.android.oa.pa.R instead of com.abc.wechat.R; if the inflated
		// layout has no view with it, the setText call on txtusercode fails on a null reference.
		txtusercode=(TextView) this.findViewById(com.android.oa.pa.R.id.txtusercode);
		txtname.setText(appState.getStudent_name());
		txtschool.setText(appState.getSchool_name());
		txtuser.setText(appState.getUserPhone());
		txtusercode.setText(appState.getUser_code());
		
		// Maps the user type id string to a role label, e.g. "2" gives 老师; any other value,
		// including null, leaves txtstatus with its layout text.
		if("1".equals(appState.getUser_type_id())){
			txtstatus.setText("系统管理员");
		}else if("2".equals(appState.getUser_type_id())){
			txtstatus.setText("老师");
		}else if("3".equals(appState.getUser_type_id())){
			txtstatus.setText("学生");
		}else if("4".equals(appState.getUser_type_id())){
			txtstatus.setText("学校");
		}else if("5".equals(appState.getUser_type_id())){
			txtstatus.setText("自主招生");
	    }else if("6".equals(appState.getUser_type_id())){
			txtstatus.setText("家长");
	    }
	}
	
	public void back(View view) {
		finish();
	}
}
