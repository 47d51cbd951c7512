/*
 * Settings tab screen that routes taps on its rows and buttons to profile, password change,
 * feedback, about, upgrade, cache clearing, account switching and exit. onCreate registers every
 * row with the single onClick switch, then marks the update row if preferences hold a newer
 * version. The upgrade path hands a progress dialog and the handler to AutoSysUpgrade; the handler
 * turns message 988 into a percentage shown on that dialog.
 */
package com.android.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.huiyi.WebviewActivity;
import com.abc.oa.MobileOAApp;
import com.android.wrapper.SysUpgradeConfig;
import com.abc.wechat.R;
import com.android.activity.appstart.Login;
import com.android.sql.DBUtil;
import com.android.wrapper.AutoSysUpgrade;
import com.android.wrapper.LayoutAnimal;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Setting extends Activity implements View.OnClickListener {

    private RelativeLayout myinfo, myinfo1,myinfo2, feedback, about, alter, inform,clean, update;
    private Button back,genghuan;
    LayoutAnimal title;
    MobileOAApp appState;
	/**
	 * Created on each update tap; the handler writes progress into it, so it must exist before a
	 * 988 message arrives.
	 */
	public ProgressDialog pB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_settings);
        initTitle();
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);

        myinfo = (RelativeLayout) findViewById(R.id.myinfo);
        myinfo.setOnClickListener(this);
        myinfo1 = (RelativeLayout) findViewById(R.id.myinfo1);
        myinfo1.setOnClickListener(this);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        myinfo2 = (RelativeLayout) findViewById(R.id.myinfo2);
        myinfo2.setOnClickListener(this);
        alter = (RelativeLayout) findViewById(R.id.alter);
        alter.setOnClickListener(this);
        inform = (RelativeLayout) findViewById(com.android.oa.pa.R.id.inform);
        inform.setOnClickListener(this);
        clean = (RelativeLayout) findViewById(R.id.clean);
        clean.setOnClickListener(this);
        update = (RelativeLayout) findViewById(com.android.oa.pa.R.id.update);
        update.setOnClickListener(this);
        about = (RelativeLayout) findViewById(R.id.about);
        about.setOnClickListener(this);
        back = (Button) findViewById(R.id.tuichu);
        back.setOnClickListener(this);
        genghuan = (Button) findViewById(R.id.genghuan);
        genghuan.setOnClickListener(this);
        // Runs after the update row is bound, because updateTV looks up its label inside that row.
        updateTV();
    }

	public void initTitle(){
           title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("设置");
	}
	
	/**
	 * Compares the installed version code with verCode in the "perference" preferences, defaulting
	 * to 104 when none is stored; e.g. an installed 103 shows the red new-version label, while 104
	 * or higher shows nothing. Any exception is swallowed and leaves the label unchanged.
	 */
	private void updateTV(){
		try {
			TextView updateTV = (TextView) update.findViewById(R.id.updateTV);
			int oldvercode = SysUpgradeConfig.getVerCode(this);
			SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
			if(share.getInt("verCode",104)>oldvercode){
		    	updateTV.setTextColor(getResources().getColor(R.color.red));
				updateTV.setText("检测到新版本"+share.getString("verName", ""));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// One switch serves every row and both buttons registered in onCreate; an id with no case
		// does nothing.
		switch (v.getId()) {
		case R.id.myinfo:
			Intent myinfo = new Intent(this,MyInfo.class);
			startActivity(myinfo);
			break;
		case R.id.myinfo1:
			showMsg("二维码尚未生成!");
			break;
		case R.id.myinfo2:
			showMsg("您的账号："+appState.getUserPhone());
			break;
		case R.id.alter:
			Intent alter = new Intent(this,UpdatePwd.class);
			startActivity(alter);
			break;
		case com.android.oa.pa.R.id.inform:
			showMsg("当前版本是:"+appState.getVerCode()+";\n系统设置功能完善，修改密码功能\n修复名单重复bug");
			break;
		case R.id.clean:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("确认清除缓存吗？");
            dialog.setTitle("提示");
            dialog.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                // Confirm clears the local database through DBUtil (open, updatDB, close, in that
                // order), then both ImageLoader caches, before the success toast.
                public void onClick(DialogInterface dialog, int which) {
                   //清空缓存
                   DBUtil dbUtil = new DBUtil(Setting.this);
                    dbUtil.open();
                    dbUtil.updatDB();    
                  dbUtil.close();
                  dialog.dismiss();
                  ImageLoader.getInstance().clearMemoryCache();
          		  ImageLoader.getInstance().clearDiscCache();
                  Toast.makeText(Setting.this, "缓存清空成功!", Toast.LENGTH_SHORT).show();
                }
            });

            dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
            break;
           case com.android.oa.pa.R.id.update:
        	// A fresh spinner dialog is built on each tap and kept in pB so the handler can update
        	// its message; AutoSysUpgrade receives both.
        	pB = new ProgressDialog(this);
   			pB.setTitle("正在下载");
   			pB.setMessage("请稍候...");
   			pB.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           AutoSysUpgrade autoSysUpgrade=new AutoSysUpgrade(this,handler,pB);
   			autoSysUpgrade.autoSysUpgrade();
   			break;
		case R.id.feedback:
    	  Intent intentweb = new Intent(this,WebviewActivity.class);
    	  intentweb.putExtra("name", "userwebview");
    	  startActivity(intentweb);
			break;
		case R.id.about:
			Intent intent1 = new Intent();
	    	intent1.setClass(this, About.class);
	    	 startActivity(intent1);
			break;
		case R.id.genghuan:
			Intent genghuan = new Intent();
    	    genghuan.setClass(this, Login.class);
    	    // Switching account closes the tracked activities, sets autoLogin to false with a
    	    // synchronous commit, and only then opens Login.
    	    appState.finshAct();
    	    SharedPreferences sharegenghuan = getSharedPreferences("perference", MODE_PRIVATE);
            SharedPreferences.Editor editoruser = sharegenghuan.edit();
            editoruser.putBoolean("autoLogin", false);
            editoruser.commit();
    		startActivity(genghuan);
			break;
		case R.id.tuichu:
			Intent intent = new Intent();
	    	intent.setClass(this, Exit.class);
	    	 startActivity(intent);
			break;
		}
	}
	
    /**
     * Runs on the main thread. For message 988 it computes downloaded*100/total in long
     * arithmetic, e.g. 512000 of 2048000 bytes gives 25%; a fileLength of 0 makes the division
     * throw.
     */
    Handler handler = new Handler() {
 	@Override
 	public void handleMessage(Message msg) {
 		switch (msg.what) {
 		case 988:
 			// 收到消息更新进度条
 			Bundle b = msg.getData();
 			long downedFileLength = b.getLong("downedFileLength");// 已经下载文件长度
 			long fileLength = b.getLong("fileLength");// 文件长度
 			pB.setMessage("请稍候..." + String.valueOf((downedFileLength * 100L)/fileLength)+ "%");// 设置进度条的文本
 			break;
 		}
 	}
 };

    /**
     * Dismiss-only alert used by the placeholder rows, the account row and the version info row.
     */
    private void showMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
    }

}
