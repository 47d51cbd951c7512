package com.android.oa.pa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.oa.pa.base.BaseAct;

/**
 * Third-party login page. Extras: name (title), url (page to open), platform. When the page
 * navigates to a URL carrying code, accessToken or personId, that value comes back to LoginAct as
 * the "code" extra (with "platform") and the screen closes.
 */
public class LoginWebAct extends BaseAct {

    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = getIntent().getStringExtra("platform");
        setTitle(getIntent().getStringExtra("name"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkCode(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Returns true (and finishes with the result) when url carries a login code.
     */
    private boolean checkCode(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return false;
        }
        for (String key : new String[]{"code", "accessToken", "personId"}) {
            String value = uri.getQueryParameter(key);
            if (value != null && !value.isEmpty()) {
                Intent data = new Intent();
                data.putExtra("code", value);
                data.putExtra("platform", platform);
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        }
        return false;
    }
}
