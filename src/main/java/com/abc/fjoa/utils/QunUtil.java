/*
 * Opens a separate app, whose package name is held in apkName, and passes it the current user's
 * account, school, year, term, picture URL and an app type. getNewMkUpdate is the entry point: it
 * saves the Application, the Context and the type in static fields, compares a version stored in
 * Utils values with a remote JSON version list, and then either calls startQun or shows an upgrade
 * dialog. That dialog starts DownloadService. If launching throws, startQun shows a second dialog
 * that also offers the download. backgroupQun sends the same data to a service in that package.
 * getUserAccountId fills in the account id that both of them need.
 */
package com.abc.fjoa.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.android.wrapper.NetworkTool;
import com.abc.oa.R;
import com.android.wrapper.SysUpgradeConfig;
import com.abc.wrapper.DownloadService;
import com.android.wrapper.MyDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QunUtil {
	/**
	 * Static state shared by every method: getNewMkUpdate sets appState and context, while
	 * backgroupQun sets only appState, so startQun and the dialogs depend on getNewMkUpdate having
	 * run first.
	 */
	private static MobileOAApp appState;
	private static Context context;
	/**
	 * Overwritten by backgroupQun with SysUpgradeConfig.getAppName; getNewMkUpdate reads it when
	 * it checks the installed version.
	 */
	public static String apkName = "com.android.oa";
	private static int newVerCode;
	private static String newVerName;
	private static String mtype;
	/**
	 * Launches only when account_id is longer than one character and school_id is non-null,
	 * otherwise it shows a toast; any exception, such as ActivityNotFoundException when the
	 * package is absent, leads to the download dialog instead.
	 */
	private static void startQun(String appType) {
		try {
			final ComponentName componetName = new ComponentName(apkName, "com.abc.wechat.SplashActivity");
			final Intent intent = new Intent("chroya.foo");
			// mtype comes from the last getNewMkUpdate call and goes on the intent itself, next to
			// the bundle extras added below.
			intent.putExtra("Type", mtype);
			final Bundle bundle = new Bundle();
			if(appState.getAccount_id()!=null && appState.getAccount_id().length()>1 && appState.getSchool_id()!=null){//有用户信息时传给群模块
				bundle.putString("account_id",appState.getAccount_id());
				bundle.putString("school_id",appState.getSchool_id());	
				bundle.putString("school_year",appState.getSchoolYear());
				bundle.putString("school_term",String.valueOf(appState.getSchoolTerm()));
				// School type 1 takes the picture head plus a trailing "/"; any other type takes
				// the student pictures URL as given.
				if(appState.getSchoolType()==1){
					bundle.putString("pics_url",appState.getPicHead()+"/");	
				}else{
					bundle.putString("pics_url",appState.getStuPicsUrl());
				}
				bundle.putString("app_type",appType);
				intent.putExtras(bundle);
				intent.setComponent(componetName);
				context.startActivity(intent);
			}else{
				Utils.showLongToast(context,"暂时无法操作此项");
			}
		} catch (Exception e) {
			setQunClass("温馨提示", "群模块下载安装使用");
		}
	}

	// 获取用户账号id
	public static void getUserAccountId(MobileOAApp appState) {
		Log.d("QunUtil", "getSchoolCount");
		try {
			// The account id is set only when exactly one row comes back; zero rows, several rows
			// or an exception leave appState's value unchanged.
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond=new JSONObject();
			cond.put("tsid", appState.getUserName());
			cond.put("tstype", appState.getUser_type_id());
			String jsonString = jsonUtil
					.head("get_user_account_id").cond(cond).requestApi(); // 接口调用
			jsonUtil.resolveJson(jsonString);
			if (jsonUtil.getCount() == 1) {
				while (jsonUtil.moveToNext()) {
					String account_id = jsonUtil.getStringColumn("account_id");
					appState.setAccount_id(account_id);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void backgroupQun(Context con, String type) {
		try {
			// Unlike startQun, this path sends its bundle without checking account_id or school_id
			// first, and always uses the fixed "Type" extra.
			apkName=SysUpgradeConfig.getAppName(con);
			Intent sendIntent = new Intent();
			sendIntent
					.setAction("android.intent.action.START_SMS_SEND_SERVICE");
			sendIntent.setPackage(apkName);
			// 获取application
			appState = (MobileOAApp) con.getApplicationContext();
			Bundle myBundle = new Bundle();
			sendIntent.putExtra("Type", "短消息");
			myBundle.putString("account_id", appState.getAccount_id());
			myBundle.putString("school_id", appState.getSchool_id());
			myBundle.putString("school_year", appState.getSchoolYear());
			myBundle.putString("school_term", String.valueOf(appState.getSchoolTerm()));
			if(appState.getSchoolType()==1){
				myBundle.putString("pics_url", appState.getPicHead()+"/");
			}else{
				myBundle.putString("pics_url", appState.getStuPicsUrl());
			}
			myBundle.putString("app_type",type);
			sendIntent.putExtras(myBundle);
			// Stopping before starting means a running instance ends and a fresh one receives
			// these extras.
			con.stopService(sendIntent);
			con.startService(sendIntent);
		} catch (Exception e) {
			Log.e("backgroupQun:", e.getMessage());
		}
	}

	// 升级
	public static void getNewMkUpdate(final String  appType,String mType,Context con) {
		try {
			// Every failure path, whether network, JSON or parse, ends in startQun, so the user is
			// never left without either the launch or a dialog.
			appState= (MobileOAApp) con.getApplicationContext();
			context = con;
			mtype=mType;
			// The code treats a stored value of 0 as no version recorded yet.
			int oldVer = Utils.getIntValue(context, "cWeChatVer");
			String verName = Utils.getValue(context, "cWeChatVerName");
			String serUrl = "http://203.0.113.10:8070/apkserver/apk/cWeChatVer.json";
			String verjson = NetworkTool.getContent(serUrl);
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerName = obj.getString("verName");
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					String msg = obj.getString("msg");
					// On the first run the remote version is stored as current and the launch goes
					// ahead without a prompt.
					if (oldVer == 0) {// 尚未记录版本
						Utils.putIntValue(context, "cWeChatVer", newVerCode);
						Utils.putValue(context, "cWeChatVerName", newVerName);
						startQun(appType);
					} else {// 已记录版本
						PackageInfo apk = com.abc.fjoa.utils.ReflectUtil.getInstance().getPackageInfo(appState, apkName);
						// A lower installed versionCode replaces the stored one: with 5 stored, 3
						// installed and 4 remote, oldVer becomes 3 and 4 > 3 shows the upgrade
						// dialog.
						if(apk!=null && oldVer>apk.versionCode){
							oldVer = apk.versionCode;
						}
						if (newVerCode > oldVer) {
							showUpgrade("软件更新", "当前版本:" + verName + ", 发现新版本:"
									+ newVerName + "\n" + msg,appType);
						} else {
							startQun(appType);
						}
					}
				} catch (Exception e) {
					startQun(appType);
				}
			} else {
				startQun(appType);
			}
		} catch (Exception e) {
			startQun(appType);
		}
	}

	/**
	 * On confirm, the new version is stored as current before the download even starts; on cancel,
	 * the old module is launched.
	 */
	private static void showUpgrade(String title, String msg,final String appType) {
		final MyDialog myDialog = new MyDialog(context);
		myDialog.init_Confirm_Cancle(R.layout.dialog_upgrade);
		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
			@Override
			public void confirmBtnClick() {
				myDialog.dismiss();
				Utils.putIntValue(context, "cWeChatVer", newVerCode);
				Utils.putValue(context,"cWeChatVerName", newVerName);
				appState.setDownload(true);
				Intent it = new Intent(context, DownloadService.class);
				it.putExtra("apk", "cWeChat");
				context.startService(it);
			}
		});
		myDialog.setCancleClickListener(new MyDialog.CancleClickListener(){
			@Override
			public void cancleBtnClick() {
				startQun(appType);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	/**
	 * Has only a confirm action and stores no version, unlike showUpgrade.
	 */
	private static void setQunClass(String title, String message) {
		final MyDialog myDialog = new MyDialog(context);
		myDialog.init_Confirm_Cancle(R.layout.dialog_upgrade);
		myDialog.setTitle(title);
		myDialog.setMessage(message);
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
			@Override
			public void confirmBtnClick() {
				myDialog.dismiss();
				appState.setDownload(true);
				Intent it = new Intent(context, DownloadService.class);
				it.putExtra("apk", "cWeChat");
				context.startService(it);
			}
		});
		myDialog.show();
	}
}
