package com.android.wrapper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update on request (settings): reads the server's version file
 * ([{"verName","verCode","msg"}]); a higher verCode is offered, and on yes the apk is downloaded
 * with the progress dialog shown, posting what 988 with a Bundle of the longs downedFileLength and
 * fileLength to the handler, then handed to the package installer.
 */
public class AutoSysUpgrade {

	private Context context;
	private Handler handler;
	private ProgressDialog pBar;

	public AutoSysUpgrade(Context context, Handler handler, ProgressDialog pBar) {
		this.context = context;
		this.handler = handler;
		this.pBar = pBar;
	}

	public void autoSysUpgrade() {
		SysUpgradeConfig.init(context);
		new Thread() {
			public void run() {
				try {
					JSONArray array = new JSONArray(NetworkTool.getContent(
							SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_VERJSON));
					JSONObject obj = array.getJSONObject(0);
					final String verName = obj.getString("verName");
					final int verCode = Integer.parseInt(obj.getString("verCode"));
					final String msg = obj.optString("msg");
					handler.post(new Runnable() {
						public void run() {
							if (verCode > SysUpgradeConfig.getVerCode(context)) {
								offer(verName, msg);
							} else {
								Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "无法获取版本信息", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void offer(String verName, String msg) {
		new AlertDialog.Builder(context).setTitle("软件更新")
				.setMessage("当前版本:" + SysUpgradeConfig.getVerName(context) + ", 发现新版本:" + verName + "\n" + msg)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pBar.show();
						new Thread() {
							public void run() {
								download();
							}
						}.start();
					}
				}).setNegativeButton("暂不更新", null).show();
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_APKNAME).openConnection();
			File file = new File(context.getExternalFilesDir(null), SysUpgradeConfig.UPDATE_SAVENAME);
			InputStream in = null;
			FileOutputStream out = null;
			try {
			conn.setConnectTimeout(15000);
			long fileLength = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long downedFileLength = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				downedFileLength += n;
				if (fileLength > 0) {
					Bundle b = new Bundle();
					b.putLong("downedFileLength", downedFileLength);
					b.putLong("fileLength", fileLength);
					android.os.Message message = handler.obtainMessage(988);
					message.setData(b);
					handler.sendMessage(message);
				}
			}
			} finally {
				try {
					if (out != null) out.close();
				} finally {
					try {
						if (in != null) in.close();
					} finally {
						conn.disconnect();
					}
				}
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		} catch (Exception e) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(context, "下载更新失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		handler.post(new Runnable() {
			public void run() {
				pBar.dismiss();
			}
		});
	}
}
