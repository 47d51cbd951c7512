/*
 * Checks a version list on the update server against the installed version, migrates the local
 * database when the stored version code lags the installed one, and offers an upgrade dialog whose
 * confirmation binds DownloadService. updateappnewapi is the entry point, and it saves the
 * progress dialog and handler. Those two values reach the service only through onServiceConnected,
 * so updateappnewapi must run before any bind. onDestroy undoes a successful bind, and it stops
 * the service only when the download was canceled.
 */
package com.abc.fjoa.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.MobileOAApp;
import com.android.wrapper.NetworkTool;
import com.abc.oa.R;
import com.android.wrapper.SysUpgradeConfig;
import com.abc.wrapper.DownloadService;
import com.android.wrapper.MyDialog;
import com.android.sql.DBUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app在线升级类
 */

public class UpdateApkUtil {
	private static final String TAG = UpdateApkUtil.class.getSimpleName();
	// 新版本的版本号
	private int newVerCode ;
	// 新版本的版本名称
	private String newVerName ;
	// 保存升级提示
	private String msg ;

	// 下载服务绑定
	protected DownloadService.DownloadBinder binder;
	protected boolean isBinded ;
	/**
	 * Becomes true once any bindService call succeeds and stays true until onDestroy unbinds,
	 * because later results are ORed in.
	 */
	private boolean bindRequested ;
	private MobileOAApp appState ;
	private Activity act ;
	Handler handler;
	ProgressDialog pBar;
	

	public UpdateApkUtil (Activity act) {
		this.act = act ;
		appState = (MobileOAApp)act.getApplication();
	}
	/**
	 * Receives the binder after showUpgrade binds and starts the download with the pBar and
	 * handler saved by updateappnewapi.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public  void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "conn");
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.start(pBar, handler);
		}

	};
	
	/**
	 * 更新逻辑
	 */
	public void updateappnewapi(ProgressDialog pBar,Handler handler) {
		this.handler = handler;
		this.pBar = pBar;
			// 自动登录
			autoSysUpgradeLogin();
			// After the check, records true under the installed version name in GetImprint. A
			// missing key reads as false, and the write is skipped when the value is already true.
			SharedPreferences share_preferences = act.getSharedPreferences("GetImprint", Context.MODE_PRIVATE);
			Boolean isCheck = share_preferences.getBoolean(
					SysUpgradeConfig.getVerName(act), false);
			if (isCheck == false) {
				SharedPreferences.Editor editor = share_preferences.edit();
				editor.putBoolean(SysUpgradeConfig.getVerName(act), true);
				editor.commit();
			}
	}

	/*
	 * 自动登陆
	 */
	private void autoSysUpgradeLogin() {
		// Nothing happens when the server query fails; otherwise the database migration runs
		// before the version comparison.
		Log.d(TAG, "autoSysUpgradeLogin");
		// 获取服务器端最新版本号和版本名称
			if (getServerVerCode()) {
				// 系统版本自动升级
				int oldvercode = SysUpgradeConfig.getVerCode(act);
				String oldvername = SysUpgradeConfig.getVerName(act);

				// The stored verCode defaults to 10 when absent. When it is lower than the
				// installed code, the database is migrated and the installed code and name are
				// saved. Example: nothing stored and installed code 12 gives updatDB(10, 12), then
				// stores 12.
				SharedPreferences share = act.getSharedPreferences(
						"perference", 0);
				// 获取对数据库操作的实例
				DBUtil db = new DBUtil(act);
				db.open();
				// 判断数据库版本跟新后的版本
				if (share.getInt("verCode", 10) < oldvercode) {
					// 更新数据库
					db.updatDB(share.getInt("verCode", 10), oldvercode);
					SharedPreferences.Editor editor = share.edit();
					editor.putInt("verCode",oldvercode);
					editor.putString("verName",oldvername);
					editor.commit();
				}

				// newVerCode keeps its default of 0 when the server returned an empty array, so no
				// upgrade is offered for a positive installed code.
				if (newVerCode > oldvercode) {
					Log.i(TAG, "有新版本...");
					doNewVersionUpdate(); // 更新版本
				} else {
					Log.i(TAG, "已是最新版本...");
				}
				db.close();
			}
	}

	/**
	 * 获取服务器端最新版本信息
	 */
	private boolean getServerVerCode() {
		try {

			String verjson = SysUpgradeConfig.UPDATE_SERVER
					+ SysUpgradeConfig.UPDATE_VERJSON;
			Log.d(TAG, "getServerVerCode:" + verjson);
			if (!urlIsValid(verjson)) {
				showMsg("提示", "无法访问：" + verjson);
			} else {
				verjson = NetworkTool.getContent(verjson);
				Log.d(TAG, "getServerVerCode-verjson" + verjson);
				// Only the first element is read. A missing msg becomes empty, while a missing
				// verName or a bad verCode sets -1 and empty and returns false. An empty array
				// returns true with both fields unchanged.
				JSONArray array = new JSONArray(verjson);
				if (array.length() > 0) {
					JSONObject obj = array.getJSONObject(0);
					try {
						newVerName = obj.getString("verName"); // 新版本名称
						try {
							msg = obj.getString("msg"); // 更新提示信息
						} catch (Exception e) {
							msg = "";
						}
						newVerCode = 	Integer.parseInt(obj.getString("verCode")); // 从服务器获取的版本号
						Log.d(TAG,
								"getServerVerCode-newVerCode" + newVerCode
										+ "newVerName" + newVerName);
					} catch (Exception e) {
						newVerCode = -1;
						newVerName = "";
						return false;
					}
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			// Any network or JSON failure shows the exception message and returns false.
			showMsg("提示", e.getMessage());
			return false;
		}
	}

	/**
	 * 判断url链接是否存在
	 */
	private boolean urlIsValid(String strLink) {
		// The link counts as present unless the HEAD response message is exactly Not Found or the
		// request throws.
		boolean bRet = false;
		Log.d(TAG, "urlIsValid:" + strLink);
		try {
			URL url = new URL(strLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("HEAD");
			if (conn.getResponseMessage().compareTo("Not Found") != 0) {
				conn.disconnect();
				bRet = true;
			}
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * 更新版本
	 */
	public void doNewVersionUpdate() {
		Log.d(TAG, "doNewVersionUpdate");
		String storageState = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
			showMsg("错误提示", "不存在SD卡，升级中止！");
		} else {
			String verName = SysUpgradeConfig.getVerName(act);
			String[] verInfo = verName.split("\\.");
			String[] newVerInfo = newVerName.split("\\.");

			// A new name ending in 0 prompts at once. Otherwise components are compared by
			// position, and a newer one prompts unless the name has three parts and only the third
			// is newer. Example: installed 1.2.3 stays silent for 1.2.4 and prompts for 1.3.1.
			int verInfolnt = newVerInfo.length;
			// 新版本名最后一项为0时直接提示升级
			if ("0".equals(newVerInfo[verInfolnt - 1])) {
				showUpgrade("软件更新", "当前版本:" + verName + ", 发现新版本:" + newVerName
						+ "\n" + msg);
			} else {
				for (int i = 0; i < verInfo.length; i++) {
					int verInt = Integer.parseInt(verInfo[i]);
					// A new name with fewer parts, or a non-numeric part, throws here and that
					// position is skipped.
					try {
						if (verInt < Integer.parseInt(newVerInfo[i])) {
							// 新版本名不是三项时直接提示升级
							if (verInfolnt != 3) {
								showUpgrade("软件更新", "当前版本:" + verName
										+ ", 发现新版本:" + newVerName + "\n" + msg);
								return;
							}
							// 只有第三位变化时不提示升级
							if (2 != i) {
								showUpgrade("软件更新", "当前版本:" + verName
										+ ", 发现新版本:" + newVerName + "\n" + msg);
								return;
							}
						}
					} catch (Exception ex) {

					}
				}
			}

		}
	}

	/**
	 * 弹窗显示信息
	 */
	public void showMsg(String title, String msg) {
		Log.d(TAG, "showMsg");
		MyDialog myDialog = new MyDialog(act);
		myDialog.init_Confirm(R.layout.dialog_comfirm);

		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		myDialog.show();

	}



	/**
	 * 升级confirm
	 */
	private void showUpgrade(String title, String msg) {
		final MyDialog myDialog = new MyDialog(act);
		myDialog.init_Upgrade(R.layout.dialog_upgrade);

		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		// On confirm, saves the installed version and deletes rows for each class id in
		// OnlyAllBean. It then flags the download and binds DownloadService, whose connection
		// starts the download.
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
			
			@Override
			public void confirmBtnClick() {
				SharedPreferences share = act.getSharedPreferences(
						"perference", 0);
				// 保存当前版本号
				SharedPreferences.Editor editor = share.edit();
				editor.putInt("verCode", SysUpgradeConfig.getVerCode(act));
				editor.putString("verName", SysUpgradeConfig.getVerName(act));
				editor.commit();
				DBUtil db = new DBUtil(act);
				db.open();
				for (int i = 0; i < OnlyAllBean.getInstance().allclass_id
						.size(); i++) {
					db.deleteBanJiJiDdao(OnlyAllBean.getInstance().allclass_id
							.get(i).getClass_id());
				}
				db.close();
				appState.setDownload(true);
				Intent intent = new Intent(act, DownloadService.class);
				bindRequested = act.bindService(intent, conn, Context.BIND_AUTO_CREATE) || bindRequested;
				myDialog.dismiss();
				
			}
		});
		myDialog.show();
	}


	public void onDestroy() {
		// Unbinding a connection that is not bound throws, so this only runs after
		// bindService succeeded.
		if (bindRequested) {
			System.out.println(" onDestroy   unbindservice");
			act.unbindService(conn);
			bindRequested = false;
		}
		// Stopping needs a received binder that reports the download canceled; otherwise only the
		// unbind above happens.
		if (binder != null && binder.isCanceled()) {
			System.out.println(" onDestroy  stopservice");
			Intent intent = new Intent(act, DownloadService.class);
			act.stopService(intent);
		}

	}

}
