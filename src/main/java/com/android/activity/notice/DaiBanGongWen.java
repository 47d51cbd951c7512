/*
 * Shows a page of pending documents in a WebView with JavaScript on, logging in through a query
 * parameter made of the stored user name and encrypted password joined by a backtick. Links
 * clicked in the page go through loadurl. Attachment links (containing attach.php) go to
 * downloadAttach, which copies the URL to the clipboard and opens an external download app if one
 * is installed, or else a generic ACTION_VIEW. Other links reload in the same WebView. Handler
 * code 0 shows the progress spinner, and code 1, sent when progress reaches 100, hides it.
 */
package com.android.activity.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.MainActivity;

import java.util.List;

public class DaiBanGongWen extends Activity implements View.OnClickListener {
	private WebView wv;
	Handler handler;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibangongwen);

		wv = (WebView) findViewById(R.id.webView);
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 使网页不跳入外部浏览器
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				loadurl(view, url);
				// Returning true stops the WebView from loading the link itself; loadurl decides
				// what happens.
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// handler is assigned only at the end of onCreate, so this relies on progress
				// callbacks arriving after that.
				if (newProgress == 100) {
					// 网页加载完毕,关闭ProgressDialog
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
		MobileOAApp appState = ((MobileOAApp) this.getApplicationContext());
		String url = appState.getDaiBanGongWenUrl() + "?P=" + appState.getUserName() + "`" + appState.getEncryptPwd();
		Log.i("TAG", "loading DaiBanGongWenUrl");
		wv.loadUrl(url);

		// The no-argument Handler binds to the looper of the creating thread, here the main
		// thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						// hide keeps the dialog for the next show; onDestroy dismisses it for
						// good.
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "onResume...");
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "onRestart()------------");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so none touches pd after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	public void loadurl(final WebView view, final String url) {
		// indexOf > 0 requires attach.php past the first character; a match at index 0 does not
		// count.
		if (url.indexOf("attach.php") > 0) {
			// 判断是否是附件，如果是，那么用外部下载器打开此链接描述的内容。
			downloadAttach(url);
		} else {
			new Thread() {
				public void run() {
					if (url.indexOf("attach.php") > 0) {
						// 判断是否是附件，如果是，那么用外部下载器打开此链接描述的内容。
						downloadAttach(url);
					} else {
						// Shows the spinner, then posts loadUrl to the view's thread, where
						// WebView calls must run.
						handler.sendEmptyMessage(0);
						view.post(new Runnable() {
							public void run() {
								view.loadUrl(url);
							}
						});
					}
				}
			}.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back walks the WebView history while it can; menu opens MainActivity. Both return true,
		// and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * "是" finishes the activity; "否" only closes the dialog.
	 */
	public void ConfirmExit() {// 退出确认
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {// 退出按钮
			public void onClick(DialogInterface dialog, int i) {
				// 退出软件
				finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();// 显示信息
	}

	/************************
	 * 附件下载
	 * 
	 * @param url
	 */
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);
		// Uses the legacy text ClipboardManager, so the link stays available to paste into the
		// download app.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);

		Intent intent = new Intent();
		// An explicit external component started with the MAIN action.
		ComponentName comp = new ComponentName("com.xunlei.thunder", "com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		// Checked first so startActivity is not called on a component that does not resolve;
		// otherwise the URL opens through ACTION_VIEW.
		if (isIntentAvailable(this, intent)) {
			// NEW_TASK starts the download app in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent2);
		}
	}

	/**
	 * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
