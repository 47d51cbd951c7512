/*
 * Password change screen. isConfirm checks that all three fields are non-empty after trimming and
 * that both new entries match, then sends user_id, old_pwd and new_pwd as the user_change_pwd
 * request through the app's JsonUtil. The reply's msg field decides the outcome: 执行成功 clears the
 * fields and shows a toast, and any other message is shown in a dialog.
 */
package com.android.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	private EditText oldpwd,newpwd,new_psw_confirm;
	private Button updatePwd,cancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		oldpwd=(EditText) findViewById(R.id.old_psw);
		newpwd=(EditText) findViewById(R.id.new_psw);
		new_psw_confirm=(EditText) findViewById(R.id.new_psw_confirm);
		updatePwd = (Button) findViewById(R.id.updatePwd);
		updatePwd.setOnClickListener(this);
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
	}

	/**
	 * A touch that no child view consumes closes the screen, just like the cancel button.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatePwd:
			isConfirm();
			break;
		case R.id.cancle:
			finish();
			break;
		}
	}
	
	public void isConfirm(){
		String old_psw = oldpwd.getText().toString().trim();
		String new_psw = newpwd.getText().toString().trim();
		String new_psw_confir = new_psw_confirm.getText().toString().trim();
		if(!old_psw.equals("")&& !new_psw.equals("")&& !new_psw_confir.equals("")){
			if(new_psw.equals(new_psw_confir)){
				//网络请求
				try{
			      JsonUtil t = appState.getJsonUtil();
				  JSONObject hashmap = new JSONObject();
				  hashmap.put("user_id", appState.getUser_id());
				  hashmap.put("old_pwd", old_psw);
				  hashmap.put("new_pwd", new_psw);
				  // Builds the request by chaining head, cond and page, then calls requestApi from
				  // this click handler and parses its string reply as a JSON object.
				  String json = t.head("user_change_pwd")
				                 .cond(hashmap)
								 .page().requestApi();
				  String msg = new JSONObject(json).getString("msg");
				  if("执行成功".equals(msg)){
					  msg = "修改成功,退出后生效。!";
					  oldpwd.setText("");
					  newpwd.setText("");
					  new_psw_confirm.setText("");
					  Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
				    }else{
				     showMsg(msg);
				    }
			  }catch(JSONException e){
						e.printStackTrace();
						showMsg("修改失败");
			    }
			}else{
				showMsg("新密码前后不一致!");
			}
		}else{
			showMsg("密码不能为空");
		}
	}
	
	private void showMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
    }
	
}
