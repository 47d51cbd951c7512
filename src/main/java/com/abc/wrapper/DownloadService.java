/*
 * Downloads an apk into the app's external files folder and then opens the package installer on
 * it. A bound client calls the binder's start, which downloads the app's update on a new thread
 * and sends percent progress to the given handler. A start intent with extra apk "cWeChat"
 * downloads the other apk on its own thread and then stops the service. The volatile canceled flag
 * is set in onDestroy and read by the download loop, so destroying the service ends a running
 * download and skips the install.
 */
package com.abc.wrapper;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.android.wrapper.SysUpgradeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk and hands it to the package installer. Bound, it downloads the app's own
 * update (SysUpgradeConfig.UPDATE_SERVER + UPDATE_APKNAME) when the binder's start is called,
 * posting what 988 with the percent (Integer) to the caller's handler. Started with extra
 * apk="cWeChat", it downloads the group-chat app from the folder of its version file.
 */
public class DownloadService extends Service {

	static final String QUN_APK_URL = "http://203.0.113.10:8070/apkserver/apk/cWeChat.apk";

	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Volatile because onDestroy sets it on the main thread while the download threads read it.
	 */
	private volatile boolean canceled;

	public class DownloadBinder extends Binder {

		/**
		 * When pBar is given, handler must not be null, because the dismiss is posted through it
		 * after the download.
		 */
		public void start(final ProgressDialog pBar, final Handler handler) {
			if (pBar != null) {
				pBar.show();
			}
			new Thread() {
				public void run() {
					// Runs off the main thread because download blocks on network and file I/O.
					download(SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_APKNAME,
							SysUpgradeConfig.UPDATE_SAVENAME, handler);
					if (pBar != null) {
						handler.post(new Runnable() {
							public void run() {
								pBar.dismiss();
							}
						});
					}
				}
			}.start();
		}

		public boolean isCanceled() {
			return canceled;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "cWeChat".equals(intent.getStringExtra("apk"))) {
			new Thread() {
				public void run() {
					download(QUN_APK_URL, "cWeChat.apk", null);
					// Stops the service once this download ends, whether it succeeded, failed or
					// was canceled.
					stopSelf();
				}
			}.start();
		}
		// Not sticky, so a killed service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		canceled = true;
		super.onDestroy();
	}

	/** Downloads url into the app's files as saveName, then starts its install. */
	void download(String url, String saveName, Handler handler) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			// This is -1 when the server sends no length; the length > 0 test then sends no
			// progress messages.
			long length = conn.getContentLength();
			in = conn.getInputStream();
			File file = new File(getExternalFilesDir(null), saveName);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			// canceled is checked before each 8 KB read, so onDestroy stops the loop at the next
			// chunk and leaves a partial file.
			while (!canceled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (handler != null && length > 0) {
					// The product is taken in long so it cannot overflow before the division; for
					// example, 50000 of 200000 bytes gives 5000000 / 200000 = 25.
					handler.sendMessage(handler.obtainMessage(988, (int) (done * 100 / length)));
				}
			}
			// The streams are closed before the install starts so the installer sees the whole
			// file; closing them again in finally has no further effect.
			out.close();
			in.close();
			conn.disconnect();
			if (!canceled) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// A new task is needed because the activity is started from a Service, not from an
				// Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}
		} catch (Exception e) {
			// The toast is posted to the main looper because this catch runs on the download
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
			try {
				if (in != null) in.close();
			} catch (IOException ignored) {
			}
			if (conn != null) conn.disconnect();
		}
	}
}
