package com.abc.activity.huiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.oa.pa.activity.UserFeedbackAct;

/**
 * Web page screen of the older version. With extra name "userwebview" it is the user feedback
 * page, which this app has as UserFeedbackAct: the extras schoolnamea, username and userid are
 * handed on to it. Otherwise it shows the page of extra "url", titled by extra "name".
 */
public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ("userwebview".equals(intent.getStringExtra("name"))) {
			Intent feedback = new Intent(this, UserFeedbackAct.class);
			feedback.putExtra("schoolnamea", intent.getStringExtra("schoolnamea"));
			feedback.putExtra("username", intent.getStringExtra("username"));
			feedback.putExtra("userid", intent.getStringExtra("userid"));
			startActivity(feedback);
			finish();
			return;
		}
		setTitle(intent.getStringExtra("name"));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = intent.getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
