/*
 * Shows one voting item's web page in a WebView and sends every link the page opens through
 * loadurl. The start URL is the app's base URL plus /Publicvote/wapcontent?vid= and the
 * voting_list_id extra. Links whose URL contains attach.php after its first character go to
 * downloadAttach. Other links send message 0 to the handler to show a spinner and are then loaded
 * on the UI thread, and a page reaching 100 percent progress sends message 1 to hide it. Back
 * steps through the page history before leaving, and Menu opens MainActivity.
 */
package com.android.activity.voting;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.MainActivity;

import java.util.List;

public class Active_Content extends Activity {
	MobileOAApp appState;
	Handler handler;
	private WebView wv;
	private String voting_list_id;
	/**
	 * Message 0 shows this spinner and message 1 hides it without dismissing it; onCreate does not
	 * show it for the first page.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_content);
		this.appState = ((MobileOAApp)this.getApplicationContext());
		appState.addActivity(this);
		voting_list_id = getIntent().getStringExtra("voting_list_id");
		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = wv.getSettings();
		// A wide viewport with overview mode zooms pages laid out for a wider screen out to fit
		// the view's width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself, so every
				// navigation, attachments included, goes through loadurl.
				loadurl(view, url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a complete load hides the spinner; lower progress values are just passed
				// on.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		pd.setMessage("数据载入中，请稍候！");
		final String url = appState.getFamschinterUrl() + "/Publicvote/wapcontent?vid="
				+ voting_list_id;
		System.out.println(url);
		wv.loadUrl(url);
		// Created with no Looper argument while on the main thread, so messages sent from the
		// worker thread in loadurl are handled on the main thread, where the dialog can be
		// touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	public void loadurl(final WebView view, final String url) {
		// indexOf returns -1 when the text is absent and 0 when the URL starts with attach.php, so
		// only a match after the first character counts as an attachment.
		if (url.indexOf("attach.php") > 0) {
			downloadAttach(url);
		} else {
			// The worker thread only signals and posts; view.post runs loadUrl on the view's UI
			// thread, because a WebView must be driven from the thread that created it.
			new Thread() {
				public void run() {
					if (url.indexOf("attach.php") > 0) {
						downloadAttach(url);
					} else {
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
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
	 * Yes finishes only this activity; No closes the dialog and does nothing else.
	 */
	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				((Active_Content) Active_Content.this).finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				return;
			}
		});
		ad.show();
	}

	/**
	 * The external app is started with MAIN and no data, so the clipboard copy is the only place
	 * it can find the URL; the fallback passes the URL as data to any viewer instead.
	 */
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);
		ClipboardManager clip;
		clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
		// 是否有迅雷下载软件
		boolean isThunderAvailable = false;
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder",
				"com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		// 判断系统中是否有该包名的应用程序
		isThunderAvailable = isIntentAvailable(this, intent);
		if (isThunderAvailable) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(it);
		}
	}

	/**
	 * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; an empty result means
	 * the intent has no target and the caller uses the fallback.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
