/*
 * Opens a web page for a selected module inside a WebView and lets that page drive the native
 * title bar. The start URL comes from the module's URL template: each @placeholder is replaced
 * with a field of the logged-in user, then the session id, time, signature and key are appended.
 * The page talks back through the JavaScript bridge "myobj". Its JSON is parsed into
 * mShenheng/mFaqi texts, an icon and back-button behaviour, and some entries are first checked
 * against the server's permission call. UI changes from the bridge and the network reach the views
 * through one Handler, while file uploads, downloads and scan results return through
 * onActivityResult, an AsyncTask and external activities.
 */
package com.android.oa.pa.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.base.BaseAct;
import com.android.oa.pa.bean.Function;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.ADFilterTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;
import com.android.oa.pa.utils.NewArmsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebActivity extends BaseAct {
  @BindView(R.id.web_view) WebView mWebView;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.shenhengtext) TextView mShenheng;
  @BindView(R.id.faqitext) TextView mFaqi;
  @BindView(R.id.imagepic) ImageView mImavepic;
  @BindView(R.id.imagepiclayout) RelativeLayout mImavepicLayout;
  @BindView(R.id.applymain) LinearLayout mApplyMain;
  @BindView(R.id.back) RelativeLayout mBack;
  @BindView(R.id.backmain) RelativeLayout mBackmain;
  @BindView(R.id.rl_scancancel) RelativeLayout mRlScancancel;
  @BindView(R.id.tv_scancancel) TextView mTvScancancel;
  @BindView(R.id.btnShowData) RelativeLayout mBtnShowData;

  /**
   * Spinner shown while DownloaderTask runs. It is non-null only while visible, because both the
   * dismiss listener and closeProgressDialog reset it to null, so showProgressDialog never stacks
   * a second dialog.
   */
  private ProgressDialog mDialog;
  /**
   * Page-loading dialog, built lazily by handler message 0 and dismissed by message 1 when page
   * progress reaches 100.
   */
  LoadingDialog loadingDialog;
  /**
   * Request code shared by take(), which starts the chooser, and onActivityResult, which routes
   * the answer back to the page.
   */
  private static final int FILECHOOSER_RESULTCODE = 1000;
  private ValueCallback<Uri> mUploadMessage;
  /**
   * Pending WebView file-chooser callback stored by onShowFileChooser. It must receive exactly one
   * value, possibly null, and is then cleared so the page can ask again.
   */
  private ValueCallback<Uri[]> mUploadCallbackAboveL;
  /**
   * File URI that take() hands to camera apps as EXTRA_OUTPUT. It is used as the upload result
   * when the chooser returns OK without any data URI.
   */
  private Uri imageUri;
  private String initlink;
  private String linkback;
  /**
   * Links taken from the page's JSON by parseJson and read later by the mShenheng, mFaqi and mBack
   * click listeners, so the latest entry parsed wins.
   */
  private String examine;
  /**
   * Permission result of the last finished CheckFunction call: 1 means granted, 0 means no
   * records, -1 means error or non-zero code. It starts at 0.
   */
  private int reta;
  /**
   * auth_code of the most recent JSON entry that had one. Click listeners parse it with
   * Integer.parseInt, so it must hold digits.
   */
  private String auth_code;
  Function function;
  private String faqitext;
  private String shenhengtext;
  ImageCacheProxy imageCacheProxy;
  /**
   * Created while the activity is constructed on the main thread, so messages sent from the
   * JavaScript bridge thread or from network callbacks update views on the UI thread. The message
   * codes are 0 and 1 for the loading dialog, 4 to 9 for the two texts and the icon, 10 to clear
   * the texts and 11 to hide the icon.
   */
  Handler handler = new Handler() {

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (Thread.currentThread().isInterrupted()) return;
      switch (msg.what) {
        case 1:
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          break;
        case 0:
          // Lazily creates the loading dialog. The isShowing check keeps repeated loads from
          // stacking dialogs.
          if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(WebActivity.this);
          }
          if (!loadingDialog.isShowing()) {
            loadingDialog.show();
          }
          break;

        // Codes 4 and 5 read the Bundle key "text". Codes 7, 8 and 9 read "texta" and/or "textb",
        // so senders must use the key that matches the code.
        case 4:
          mShenheng.setText(msg.getData().getString("text"));
          break;

        case 5:
          mFaqi.setText(msg.getData().getString("text"));
          break;
        case 6:
          mImavepicLayout.setVisibility(View.VISIBLE);
          // The cache key is the school id followed by the picture URL, so the same picture URL is
          // cached separately per school. The drawable is the placeholder shown while loading.
          imageCacheProxy.imageLoader(mImavepic, msg.obj.toString(),
              BitmapFactory.decodeResource(getResources(), R.drawable.xiandaikaoqinflash),
              MyApplication.getSchool().getSchool_id() + msg.obj.toString(), WebActivity.this);
          break;
        case 7:
          mShenheng.setText(msg.getData().getString("texta"));
          imageCacheProxy.imageLoader(mImavepic, msg.obj.toString(),
              BitmapFactory.decodeResource(getResources(), R.drawable.xiandaikaoqinflash),
              MyApplication.getSchool().getSchool_id() + msg.obj.toString(), WebActivity.this);
          break;
        case 8:
          mShenheng.setText(msg.getData().getString("texta"));
          mFaqi.setText(msg.getData().getString("textb"));
          break;

        case 9:
          mFaqi.setText(msg.getData().getString("textb"));
          imageCacheProxy.imageLoader(mImavepic, msg.obj.toString(),
              BitmapFactory.decodeResource(getResources(), R.drawable.xiandaikaoqinflash),
              MyApplication.getSchool().getSchool_id() + msg.obj.toString(), WebActivity.this);
          break;
        case 10:
          mFaqi.setText("");
          mShenheng.setText("");
          break;
        // Message 11 is sent when an action_back entry is parsed and hides the icon area.
        case 11:
          mImavepicLayout.setVisibility(View.GONE);
          break;
      }
    }
  };
  /**
   * Builds the signed start URL from the module template and loads it after the WebView is
   * configured. The "function" extra is required: a missing extra makes the first getModule_name
   * call throw.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_web);
    ButterKnife.bind(this);
    function=getIntent().getParcelableExtra("function");
    imageCacheProxy=new ImageCacheProxy();
    mTitle.setText(function.getModule_name());
    // Only modules whose name contains this phrase show the extra button, which calls the page's
    // CanvasShow() function.
    if (function.getModule_name().contains("校门口考勤")) {
      mBtnShowData.setVisibility(View.VISIBLE);
      mBtnShowData.setOnClickListener(v -> mWebView.loadUrl("javascript:CanvasShow()"));
    }
    // The cache is cleared and LOAD_NO_CACHE is set, so each open fetches the page again.
    mWebView.clearCache(true);
    WebSettings ws = mWebView.getSettings();
    ws.setBuiltInZoomControls(true);
    ws.setDisplayZoomControls(false);
    ws.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
    ws.setLoadWithOverviewMode(true);
    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    ws.setUseWideViewPort(true);
    ws.setJavaScriptEnabled(true);
    ws.setDomStorageEnabled(true);
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    ws.setLightTouchEnabled(true);
    ws.setJavaScriptCanOpenWindowsAutomatically(true);
    ws.setDatabaseEnabled(true);
    ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    ws.setUseWideViewPort(true);
    //开启application Cache的功能
    ws.setAppCacheEnabled(true);
    ws.setGeolocationEnabled(true);//是否使用地理位置
    ws.setLoadWithOverviewMode(true);
    ws.setSavePassword(true); // 保存密码,
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Blocks http subresources on https pages (API 21+), so a page's mixed-content assets will
      // not load.
      ws.setMixedContentMode(
          WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
    mWebView.requestFocus();
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // tel: links are handed to the system phone app instead of being loaded in the WebView.
        if (url.startsWith("tel:")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(intent);
          return true;
        }
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        // With a non-empty URL and no hit-test result, the URL is loaded in this same WebView and
        // the default handling is skipped.
        if (!TextUtils.isEmpty(url) && hitTestResult == null) {
          view.loadUrl(url);
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      /** * 拦截url, 是否显示广告. */
      @Override public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        String rUrl = url.toLowerCase();
        // The URL is lowercased before the ad-filter lookup. A match gets an empty response with
        // no MIME type, encoding or data, so that resource never loads.
        if (ADFilterTool.hasAd(WebActivity.this, rUrl)) { // 就是不让它访问这个url
          return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(webView, rUrl);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // After every finished page, including later navigations, the page's AppReload() function
        // is called.
        mWebView.loadUrl("javascript:AppReload()");
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Any certificate error cancels the load, so pages with invalid TLS certificates do not
        // display.
        handler.cancel();
      }
    });



    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        // Sends message 1 at 100 percent progress to dismiss the loading dialog that loadurl
        // showed with message 0.
        if (newProgress == 100) {
          handler.sendEmptyMessage(1);
        }
        super.onProgressChanged(view, newProgress);
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles containing "Webapp/" are blanked instead of shown.
        if (title.contains("Webapp/")) {
          mTitle.setText(
              "");
        } else {
          mTitle.setText(title);
        }
      }

      @Override
      public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> callback,
          WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before take() starts the chooser. Returning true tells the
        // WebView the app will answer it later in onActivityResultAboveL.
        mUploadCallbackAboveL = callback;
        take();

        return true;
      }






    });
    mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    // Exposes this activity to page scripts as window.myobj. Only @JavascriptInterface methods,
    // here AppCallBack, can be called from the page on API 17 and later.
    mWebView.addJavascriptInterface(this, "myobj");
    StringBuilder urlmsg = new StringBuilder(function.getModule_url());
    if (!urlmsg.toString().contains("?")) {
      String[] urls = urlmsg.toString().split("@");
      urlmsg = new StringBuilder(urls[0] + "?@");
      for (int j = 1; j < urls.length; j++) {
        urlmsg.append(urls[j]);
      }
    }
    StringBuilder pr3 = new StringBuilder(urlmsg.toString().replaceAll(",", "@"));
    String sid = myApplication.getLoginUser().getSid();
    String key = myApplication.getLoginUser().getKey();
    SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String time = sdd.format(new Date());
    String time0 = null;
    try {
      time0 = "&time=" + URLEncoder.encode(time, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Signature over the session id and the unencoded time string. It is appended raw below, while
    // sid, time and key are URL-encoded.
    String ss = DataUtils.setWebAppUrlCommondSign(sid, time);
    String url1 = "";
    // Each pass replaces one placeholder name with "&name=value" and joins the pieces again. The
    // example becomes "...app?&user_id=U@school_id", then "...app?&user_id=U&school_id=S". An "@"
    // that matches no known name ends the loop through the final else, so the loop always
    // finishes.
    while (pr3.toString().contains("@")) {
      // Order matters where names share a prefix. "@user_id" does not match "@user_type_id"
      // because the next character differs, and "@school_no" is tested before "@school_id".
      if (pr3.toString().contains("@current_team")) {
        String[] app = pr3.toString().split("@current_team");
        pr3 = new StringBuilder(app[0] + "&current_team=" + myApplication.getLoginUser().getCurrent_team());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@current_year")) {
        String[] app = pr3.toString().split("@current_year");
        pr3 = new StringBuilder(app[0] + "&current_year=" + myApplication.getLoginUser().getCurrent_year());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@id_card")) {
        String[] app = pr3.toString().split("@id_card");
        pr3 = new StringBuilder(app[0] + "&id_card=" + myApplication.getLoginUser().getId_card());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@user_id")) {
        String[] app = pr3.toString().split("@user_id");
        pr3 = new StringBuilder(app[0] + "&user_id=" + myApplication.getLoginUser().getUser_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@school_no")) {
        String[] app = pr3.toString().split("@school_no");
        pr3 = new StringBuilder(app[0] + "&school_no=" + myApplication.getLoginUser().getSchool_no());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@grade_no")) {
        String[] app = pr3.toString().split("@grade_no");
        pr3 = new StringBuilder(app[0] + "&grade_no=" + myApplication.getLoginUser().getGrade_no());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@account_id")) {
        String[] app = pr3.toString().split("@account_id");
        pr3 = new StringBuilder(app[0] + "&account_id=" + myApplication.getLoginUser().getAccount_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@student_id")) {
        String[] app = pr3.toString().split("@student_id");
        pr3 = new StringBuilder(app[0] + "&student_id=" + myApplication.getLoginUser().getStudent_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@user_code")) {
        String[] app = pr3.toString().split("@user_code");
        pr3 = new StringBuilder(app[0] + "&user_code=" + myApplication.getLoginUser().getUser_code());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@user_type_id")) {
        String[] app = pr3.toString().split("@user_type_id");
        pr3 = new StringBuilder(app[0] + "&user_type_id=" + myApplication.getLoginUser().getUser_type_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@mobile_number")) {
        String[] app = pr3.toString().split("@mobile_number");
        pr3 = new StringBuilder(app[0] + "&mobile_number=" + myApplication.getLoginUser().getMobile_number());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@user_relation")) {
        String[] app = pr3.toString().split("@user_relation");
        pr3 = new StringBuilder(app[0] + "&user_relation=" + myApplication.getLoginUser().getUser_relation());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@guardian_name")) {
        String[] app = pr3.toString().split("@guardian_name");
        pr3 = new StringBuilder(app[0] + "&guardian_name=" + myApplication.getLoginUser().getGuardian_name());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@student_name")) {
        String[] app = pr3.toString().split("@student_name");
        pr3 = new StringBuilder(app[0] + "&student_name=" + myApplication.getLoginUser().getStudent_name());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@school_name")) {
        String[] app = pr3.toString().split("@school_name");
        pr3 = new StringBuilder(app[0] + "&school_name=" + myApplication.getLoginUser().getSchool_name());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@school_id")) {
        String[] app = pr3.toString().split("@school_id");
        pr3 = new StringBuilder(app[0] + "&school_id=" + myApplication.getLoginUser().getSchool_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@class_id")) {
        String[] app = pr3.toString().split("@class_id");
        pr3 = new StringBuilder(app[0] + "&class_id=" + myApplication.getLoginUser().getClass_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@class_name")) {
        String[] app = pr3.toString().split("@class_name");
        pr3 = new StringBuilder(app[0] + "&class_name=" + myApplication.getLoginUser().getClass_name());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@grade_id")) {
        String[] app = pr3.toString().split("@grade_id");
        pr3 = new StringBuilder(app[0] + "&grade_id=" + myApplication.getLoginUser().getGrade_id());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else if (pr3.toString().contains("@account_passwd")) {
        String[] app = pr3.toString().split("@account_passwd");
        pr3 = new StringBuilder(app[0] + "&account_passwd=" + myApplication.getLoginUser().getAccount_passwd());
        for (int s = 1; s < app.length; s++) {
          pr3.append(app[s]);
        }
      } else {
        // 没有可替换的参数时结束
        break;
      }
    }
    pr3.append("&sid=");
    try {
      url1 = pr3.toString().replaceAll("\\?&", "?")
          + URLEncoder.encode(sid, "UTF-8")
          + time0
          + ss
          + "&key=" + URLEncoder.encode(key, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    loadurl(url1);
  }

  // 可先下载，再加载
  public void loadurl(final String url) {
    // indexOf > 0 means "attach.php" appears somewhere after the first character. Such URLs go to
    // downloadAttach, and everything else loads in the WebView behind the loading dialog.
    if (url.indexOf("attach.php") > 0) {
      downloadAttach(url);
    } else {
      handler.sendEmptyMessage(0);
      mWebView.loadUrl(url);
    }
  }

  /**
   * Copies the attachment URL to the clipboard and then opens one fixed external component's main
   * screen if it resolves. Otherwise the URL goes to whatever app handles ACTION_VIEW for it.
   * startActivity throws if neither can run.
   */
  private void downloadAttach(String urls) {
    ClipboardManager myClipboard;
    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData myClip;
    myClip = ClipData.newPlainText(null, urls);
    myClipboard.setPrimaryClip(myClip);
    if (myClipboard.hasPrimaryClip()) {
      ClipData abc = myClipboard.getPrimaryClip();
      ClipData.Item item = abc.getItemAt(0);
      item.getText();
    }
    Intent intent = new Intent();
    ComponentName comp = new ComponentName("com.xunlei.thunder", "com.xunlei.thunder.Thunder");
    intent.setComponent(comp);
    intent.setAction("android.intent.action.MAIN");
    if (isIntentAvailable(this, intent)) {
      // NEW_TASK starts the external app in its own task rather than on this activity's back
      // stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      Uri uri = Uri.parse(urls);
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      it.addCategory("android.intent.category.DEFAULT");
      startActivity(it);
    }
  }

  /**
   * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY, which is required
   * for an implicit intent to be startable.
   */
  public static boolean isIntentAvailable(Context context, Intent intent) {
    final PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> list =
        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 306 carries a scan result. Result code 307 means success, 0 equals RESULT_CANCELED,
    // and any other code counts as a scan error.
    if (requestCode == 306) {
      if (resultCode == 307) {
        // Uses the session id and key kept by MyApplication, not the login user's, and signs them
        // the same way as in onCreate.
        String sid = MyApplication.getSessionId();
        String key = MyApplication.getSessionKey();
        SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdd.format(new Date());
        String time0 = null;
        try {
          time0 = "&time=" + URLEncoder.encode(time, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        String ss = DataUtils.setWebAppUrlCommondSign(sid, time);
        String scanResult = "";
        // The scanned text comes from the "RESULT" extra and is sent URL-encoded as the keyword
        // parameter.
        scanResult = data.getStringExtra("RESULT");
        String scanResult1 = null;
        try {
          scanResult1 = "&keyword=" + URLEncoder.encode(scanResult, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        String url1 = "";
        try {
          url1 = "http://m.oa.example:8060/Public/login?sid="
              + URLEncoder.encode(sid, "UTF-8")
              + time0
              + ss
              + scanResult1
              + "&key=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        loadurl(
            url1);
      } else if (resultCode == 0) {
        RelativeLayout mRl_scancancel = (RelativeLayout) findViewById(R.id.rl_scancancel);
        mRl_scancancel.setVisibility(View.VISIBLE);
        TextView mTv_scancancel = (TextView) findViewById(R.id.tv_scancancel);
        mTv_scancancel.setText("扫描取消");
        NewArmsUtils.makeText(WebActivity.this, "扫描取消");
      } else {
        NewArmsUtils.makeText(WebActivity.this, "扫描异常");
      }
    } else if (requestCode == FILECHOOSER_RESULTCODE) {
      // Ignores results when no chooser request is pending. An answer that comes back twice cannot
      // reach a stale callback.
      if (null == this.mUploadMessage && null == mUploadCallbackAboveL) return;
      // The URI is null when the chooser was cancelled or returned no data.
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      // The Lollipop-style callback takes priority when present, and the older single-URI callback
      // is used only when it alone is pending.
      if (mUploadCallbackAboveL != null) {
        onActivityResultAboveL(requestCode, resultCode, data);
      } else if (mUploadMessage != null) {
        if (result == null) {
          mUploadMessage.onReceiveValue(imageUri);
        } else {
          mUploadMessage.onReceiveValue(result);
        }
        mUploadMessage = null;
      }
    }
  }

  /**
   * Builds the Uri[] for the WebView callback. OK with no data means the camera wrote to imageUri,
   * a clip list gives several URIs, and a single data string replaces the clip list when both
   * exist. A cancel sends null.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
    if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
      return;
    }
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (data == null) {
        results = new Uri[] { imageUri };
      } else {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        if (dataString != null) {
          results = new Uri[] { Uri.parse(dataString) };
        }
      }
    }
    // Covers OK results that carried an intent but neither a data string nor clip data, so the
    // camera file is used.
    if (results == null && resultCode == Activity.RESULT_OK) {
      results = new Uri[] { imageUri };
    }
    // Always delivers, even null, and then clears the field, so the page can open the chooser
    // again.
    mUploadCallbackAboveL.onReceiveValue(results);
    mUploadCallbackAboveL = null;
  }

  public Intent getFileIntent(File file) {
    Uri uri = Uri.fromFile(file);
    String type = getMIMEType(file);
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(uri, type);
    return intent;
  }

  private String getMIMEType(File f) {
    String type = "";
    String fName = f.getName();
    /* 取得扩展名 */
    String end = fName
        .substring(fName.lastIndexOf(".") + 1, fName.length())
        .toLowerCase(); /* 依扩展名的类型决定MimeType */
    System.out.println("end...." + end);
    switch (end) {
      case "pdf":
        type = "application/pdf";//
        break;
      case "m4a":
      case "mp3":
      case "mid":
      case "xmf":
      case "ogg":
      case "wav":
        type = "audio/*";
        break;
      case "3gp":
      case "mp4":
        type = "video/*";
        break;
      case "jpg":
      case "gif":
      case "png":
      case "jpeg":
      case "bmp":
        type = "image/*";
        break;
      case "apk": /* android.permission.INSTALL_PACKAGES */
        type = "application/vnd.android.package-archive";
        break;
      case "xls":
        type = "application/vnd.ms-excel";
        break;
      case "csv":
        type = "text/comma-separated-values";
        break;
      default:
        // Unknown extensions get the wildcard type, so the system offers every viewer.
        type = "*" + "/" + "*";
        break;
    }
    return type;
  }
  private class MyWebViewDownLoadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
        long contentLength) {
      // Downloads need mounted external storage. Without it the user gets a toast and nothing is
      // fetched.
      if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        Toast.makeText(WebActivity.this, "需要SD卡。", Toast.LENGTH_LONG).show();
        return;
      }
      new DownloaderTask().execute(url);
    }
  }

  /**
   * Downloads one URL into the root of external storage on a background thread and then opens it.
   * It returns the saved file name, or null on any failure, which onPostExecute reports with a
   * toast.
   */
  private class DownloaderTask extends AsyncTask<String, Void, String> {
    DownloaderTask() {
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgressDialog();
    }

    @Override
    protected String doInBackground(String... params) {
      String url = params[0];
      // The file name is the URL's last path segment, percent-decoded. For example ".../a%20b.pdf"
      // gives "a b.pdf".
      String fileName = url.substring(url.lastIndexOf("/") + 1);
      try {
        fileName = URLDecoder.decode(fileName, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      File baseDir = Environment.getExternalStorageDirectory();
      String directory = baseDir + "/" + fileName;
      File file = new File(directory);
      // Rejects names whose canonical path leaves the storage root, for example one that decodes
      // to "../x". null is returned before anything is deleted or fetched.
      if (!isInsideDirectory(baseDir, file)) {
        return null;
      }
      if (file.exists()) {
        // An existing file of the same name is deleted first, so the download replaces it.
        file.delete();
      }
      try {
        URL proUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) proUrl.openConnection();
        conn.setRequestMethod("GET");
        // Only the read timeout is set. A stalled read fails after five seconds and ends up in the
        // catch below.
        conn.setReadTimeout(5 * 1000);
        conn.connect();
        // Only HTTP 200 is saved. Any other status disconnects and returns null.
        if (conn.getResponseCode() == 200) {
          InputStream inputStream = conn.getInputStream();
          if (conn.getContentLength() <= 0) {
            System.out.println("无法获知文件大小 ");
          }
          if (inputStream == null) {
            System.out.println("无法获取文件");
          }
          try {
            // writeToSDCard wraps write errors in a RuntimeException, which the outer catch turns
            // into a null result. The finally block closes the stream and connection either way.
            writeToSDCard(fileName, inputStream);
          } finally {
            inputStream.close();
            conn.disconnect();
          }
        } else {
          conn.disconnect();
          return null;
        }
        return fileName;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    @Override protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
    }

    @Override protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // The spinner closes first, so it goes away on both success and failure.
      closeProgressDialog();
      if (result == null) {
        Toast toast = Toast.makeText(WebActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      } else {
        // Rebuilds the path the same way doInBackground did and opens the file with a viewer
        // chosen by its extension.
        String directory = Environment.getExternalStorageDirectory() + "/" + result;
        File file = new File(directory);
        Intent intent = getFileIntent(file);
        startActivity(intent);
      }
    }

    @Override protected void onCancelled() {
      super.onCancelled();
    }
  }

  private void showProgressDialog() {
    // A dialog is created only when none is showing. The dismiss listener clears mDialog when the
    // user cancels it with back, so the next download can show a new one.
    if (null == mDialog) {
      mDialog = new ProgressDialog(this);
      mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mDialog.setMessage("正在加载 ，请等待...");
      mDialog.setIndeterminate(false);
      mDialog.setCancelable(true);
      mDialog.setCanceledOnTouchOutside(false);
      mDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
        mDialog = null;
      });
      mDialog.show();
    }
  }

  private void closeProgressDialog() {
    if (null != mDialog) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  private boolean isInsideDirectory(File baseDir, File file) {
    try {
      String basePath = baseDir.getCanonicalPath();
      // A trailing separator is added before the prefix test. Base "/storage/emulated/0" becomes
      // "/storage/emulated/0/", so "/storage/emulated/00/x" is not treated as inside it.
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      return file.getCanonicalPath().startsWith(basePath);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public void writeToSDCard(String fileName, InputStream input) {
    // Writes nothing when storage is not mounted, and also when the path leaves the storage root.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File baseDir = Environment.getExternalStorageDirectory();
      String directory = baseDir + "/" + fileName;
      System.out.println("directory..." + directory + "..." + "fileName" + fileName);
      File file = new File(directory);
      if (!isInsideDirectory(baseDir, file)) {
        return;
      }
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(file);
        // Copies in 2 KB chunks until read returns -1 at end of stream.
        byte[] b = new byte[2048];
        int j = 0;
        while ((j = input.read(b)) != -1) {
          fos.write(b, 0, j);
        }
        fos.flush();
        fos.close();
        // Setting fos to null after a successful close stops the finally block from closing it a
        // second time.
        fos = null;
      } catch (Exception e) {
        e.printStackTrace();
        // Rethrown as unchecked so the caller's catch can turn the failure into a null result.
        throw new RuntimeException(e);
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Called by page scripts as myobj.AppCallBack(...). It removes every double quote and turns
   * single quotes into double quotes, so "[{'function_name':'button'}]" becomes valid JSON. Any
   * double quotes inside values are lost.
   */
  @JavascriptInterface public void AppCallBack(String a) {
    String json = a.replace("\"", "") //去掉双引号
        .replaceAll("'", "\"");
    parseJson(json);
  }

  /**
   * Expects a JSON array of entries keyed by function_name. "button" entries configure mShenheng,
   * mFaqi and the icon, and "action_back" entries configure mBack. Any parse error or missing key
   * stops processing at that entry and is only logged.
   */
  public void parseJson(String result) {
    try {
      Log.e("TAG", result);
      JSONArray jsonArray = new JSONArray(result);
      // An empty array clears both texts through message 10.
      if (jsonArray.length() == 0) {
        Message msg = Message.obtain();
        msg.what = 10;
        handler.sendMessage(msg);
        return;
      }
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        String function_name = jsonObject.getString("function_name");
        // The type field selects the layout: "text" without "both" sets texts only, "ico" sets the
        // icon only, and "both" with "text" sets a text together with the icon. The link then
        // decides the target: "examine" goes to mShenheng and "initiate" goes to mFaqi.
        if (function_name.contains("button")) { //两个按钮
          String type = jsonObject.getString("type");
          String link = jsonObject.getString("link");
          if (type.contains("text") && !type.contains("both")) {
            if (link.contains("examine")) {
              examine = jsonObject.getString("link");
              if (jsonObject.has("auth_code")) {
                auth_code = jsonObject.getString("auth_code");
                shenhengtext = jsonObject.getString("text");
                // With auth_code, the text is shown only if the asynchronous permission check
                // returns 1. Without it, the default text is posted at once.
                CheckFunction("", 4, Integer.parseInt(auth_code));  //校验审核
              } else {
                shenhengtext = "审核";
                Message msg = Message.obtain();
                msg.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("text", shenhengtext);
                msg.setData(bundle);
                handler.sendMessage(msg);
              }
            } else if (link.contains("initiate")) {
              initlink = jsonObject.getString("link");
              if (jsonObject.has("auth_code")) {
                auth_code = jsonObject.getString("auth_code");
                faqitext = jsonObject.getString("text");
                CheckFunction("", 5, Integer.parseInt(auth_code));
              } else {
                faqitext = "发起";
                Message msg = Message.obtain();
                msg.what = 5;
                Bundle bundle = new Bundle();
                bundle.putString("text", faqitext);
                msg.setData(bundle);
                handler.sendMessage(msg);
              }
            }
            // reta read here is the result of whichever check has already finished, not the one
            // just started. Code 8 is posted only once both texts are known.
            if (jsonObject.has("auth_code")) {
              auth_code = jsonObject.getString("auth_code");
              if (reta == 1) {  //需要有权限
                if (shenhengtext != null && faqitext != null) {
                  Message msg = Message.obtain();
                  msg.what = 8;
                  Bundle bundle = new Bundle();
                  bundle.putString("texta", shenhengtext);
                  bundle.putString("textb", faqitext);
                  msg.setData(bundle);
                  handler.sendMessage(msg);
                }
              }
            } else {
              if (shenhengtext != null && faqitext != null) {
                Message msg = Message.obtain();
                msg.what = 8;
                Bundle bundle = new Bundle();
                bundle.putString("texta", shenhengtext);
                bundle.putString("textb", faqitext);
                msg.setData(bundle);
                handler.sendMessage(msg);
              }
            }
          } else if (type.contains("ico")) {
            String pic = jsonObject.getString("pic");
            String piclink = jsonObject.getString("pic");
            if (jsonObject.has("auth_code")) {
              auth_code = jsonObject.getString("auth_code");
              if (reta == 1) {  //需要有权限
                Message msg = Message.obtain();
                msg.what = 6;
                msg.obj = piclink;
                handler.sendMessage(msg);
              }
            } else {
              Message msg = Message.obtain();
              msg.what = 6;
              msg.obj = piclink;
              handler.sendMessage(msg);
              // Only the path without auth_code makes the icon area call the page's SetDisplay()
              // when tapped.
              mImavepicLayout.setOnClickListener(v -> mWebView.loadUrl("javascript:SetDisplay()"));
            }
          } else if (type.contains("both")) { //显示图标
            String pic = jsonObject.getString("pic");
            if (type.contains("text")) {
              if (link.contains("examine")) {
                examine = jsonObject.getString("link");
                if (jsonObject.has("auth_code")) {
                  auth_code = jsonObject.getString("auth_code");
                  shenhengtext = jsonObject.getString("text");
                  CheckFunction(pic, 7, Integer.parseInt(auth_code));
                } else {
                  shenhengtext = "审核";
                  Message msg = Message.obtain();
                  msg.what = 7;
                  msg.obj = pic;
                  Bundle bundle = new Bundle();
                  bundle.putString("texta", shenhengtext);
                  msg.setData(bundle);
                  handler.sendMessage(msg);
                }
              } else if (link.contains("initiate")) {
                initlink = jsonObject.getString("link");
                if (jsonObject.has("auth_code")) {
                  auth_code = jsonObject.getString("auth_code");
                  faqitext = jsonObject.getString("text");
                  CheckFunction(pic, 9, Integer.parseInt(auth_code));
                } else {
                  faqitext = "发起";
                  Message msg = Message.obtain();
                  msg.what = 9;
                  msg.obj = pic;
                  Bundle bundle = new Bundle();
                  bundle.putString("textb", faqitext);
                  msg.setData(bundle);
                  handler.sendMessage(msg);
                }
              }
            }
          }
          // Every button entry sets new click listeners on both texts, replacing earlier ones.
          // "url" loads the stored link as a page, and "js" runs it as a script through zhuanhuan.
          String linktype = jsonObject.getString("link_type");
          if (linktype.contains("url")) {
            mShenheng.setOnClickListener(v -> {
              if (examine != null && examine.contains("examine")) {
                if (auth_code != null) {
                  // Code 110 matches no handler case, so a granted check here only updates reta.
                  // The link loads at once, without waiting for the result.
                  CheckFunction("", 110, Integer.parseInt(auth_code));
                }
                mWebView.loadUrl(examine);
              }
            });
            mFaqi.setOnClickListener(v -> {
              if (initlink != null && initlink.contains("initiate")) {
                if (auth_code != null) {
                  CheckFunction("", 110, Integer.parseInt(auth_code));
                }
                mWebView.loadUrl(initlink);
              }
            });
          } else if (linktype.contains("js")) {
            mShenheng.setOnClickListener(v -> {
              if (examine != null && examine.contains("examine")) {
                if (auth_code != null) {
                  CheckFunction("", 110, Integer.parseInt(auth_code));
                }
                mWebView.loadUrl("javascript:" + zhuanhuan(examine));
              }
            });
            mFaqi.setOnClickListener(v -> {
              if (initlink != null && initlink.contains("initiate")) {
                if (auth_code != null) {
                  CheckFunction("", 110, Integer.parseInt(auth_code));
                }
                mWebView.loadUrl("javascript:" + zhuanhuan(initlink));
              }
            });
          }
        } else if (function_name.contains("action_back")) {
          Message msg = Message.obtain();
          msg.what = 11;
          handler.sendMessage(msg);
          String type = jsonObject.getString("type");
          if (type.contains("url")) {
            linkback = jsonObject.getString("link");
            mBack.setOnClickListener(v -> {
              mWebView.loadUrl(linkback);
            });
          } else if (type.contains("js")) {
            linkback = jsonObject.getString("link");
            mBack.setOnClickListener(v -> {
              // zhuanhuan needs "(" and ")" to cut the string, so a js link without "(" is ignored
              // when tapped.
              if (linkback.contains("(")) {
                mWebView.loadUrl("javascript:" + zhuanhuan(linkback));
              }
            });
          } else if (type.contains("close")) {
            mBack.setOnClickListener(v -> {
              finish();
            });
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Quotes a call's argument. The name is everything before the last "(", and the argument runs
   * from the first "(" to the last ")". For example "showList(3)" gives showList("3"). A link
   * without "(" or ")" throws StringIndexOutOfBoundsException.
   */
  private String zhuanhuan(String url) {
    String app = url.substring(0, url.lastIndexOf("("));
    String app2 =
        "(\"" + url.substring(url.indexOf("(") + 1, url.lastIndexOf(")")) + "\")";
    String app3 = app + app2;
    return app3;
  }

  /**
   * Asks the server whether the user has function_id and stores the outcome in reta. If it is
   * granted, handler message i is posted with the texts or picture that code expects. p is used
   * only by codes 7 and 9.
   */
  private void CheckFunction(String p, final int i, int function_id) {
    List<String> al = new ArrayList<String>();
    al.add("function_type_id");
    al.add("user_id");
    JSONObject head = DataUtils.head("getData", "get_user_function", "m");
    // The condition pairs user_id with the login user's student name and function_id with the
    // given id. The same request JSON is rebuilt for the signature and for the call.
    JSONObject cond =
        DataUtils.stringToJson("user_id", myApplication.getLoginUser().getStudent_name(),
            "function_id", String.valueOf(function_id));
    String time = DataUtils.getTime();
    String timestamp =
        DataUtils.setCommondSigns(time, DataUtils.setData(DataUtils.cond(head, cond), al));
    Call<String> call =
        NetStringTool.getInstance()
            .getInterfaceUtils()
            .getString(DataUtils.setData(DataUtils.cond(head, cond), al).toString(), time,
                timestamp);
    // Retrofit runs this callback asynchronously on the main thread on Android, so reta changes
    // after the caller has already returned.
    call.enqueue(new Callback<String>() {
      @Override public void onResponse(Call<String> call, Response<String> response) {
        try {
          String rt = response.body();
          JSONObject jb;
          // A body of digits only is taken directly as reta. An empty body also passes
          // isDigitsOnly, parseInt then throws, and reta becomes -1. A null body throws as well
          // and gives -1.
          if (TextUtils.isDigitsOnly(rt)) {
            reta = Integer.parseInt(rt);
          } else {
            if (!rt.equals("")) {
              jb = new JSONObject(rt);
              // JSON reply: code 0 with records > 0 grants (1), code 0 with no records gives 0,
              // and any other code gives -1.
              switch (jb.getInt("code")) {
                case 0:
                  if (jb.getInt("records") == 0) {
                    reta = 0;
                  } else if (jb.getInt("records") > 0) {
                    reta = 1;
                  } else {
                    reta = 0;
                  }
                  break;
                default:
                  reta = -1;
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          reta = -1;
        }
        if (reta == 1) {  //需要有权限
          Message msg = Message.obtain();
          msg.what = i;
          Bundle bundle = new Bundle();
          // Bundle keys follow the handler: 4 and 5 use "text", 7 uses "texta" and 9 uses "textb",
          // and 7 and 9 also carry the picture URL. Other codes, such as 110, send an empty
          // bundle.
          if (i == 4) {
            bundle.putString("text", shenhengtext);
          } else if (i == 9) {
            msg.obj = p;
            bundle.putString("textb", faqitext);
          } else if (i == 7) {
            msg.obj = p;
            bundle.putString("texta", shenhengtext);
          } else if (i == 5) {
            bundle.putString("text", faqitext);
          }
          msg.setData(bundle);
          handler.sendMessage(msg);
        }
      }

      @Override public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        // A network failure counts as denied, and nothing is posted.
        reta = -1;
      }
    });
  }

  private void take() {
    // Photos go to a subfolder of the public Pictures directory, which is created if missing.
    File imageStorageDir = new File(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.android.oa.pa"); //Pictures
    // 是系统相册的目录
    if (!imageStorageDir.exists()) {
      imageStorageDir.mkdirs();
    }
    // The current millisecond time gives each capture its own file name, which becomes imageUri.
    File file = new File(imageStorageDir
        + File.separator
        + "IMG_"
        + System.currentTimeMillis()
        + ".jpg");
    imageUri = Uri.fromFile(file);
    final List<Intent> cameraIntents = new ArrayList<Intent>();
    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    final PackageManager packageManager = getPackageManager();
    // One explicit capture intent per installed camera app, each told to write into imageUri. That
    // file is why the result handlers fall back to imageUri when no data comes back.
    final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
    for (ResolveInfo res : listCam) {
      final String packageName = res.activityInfo.packageName;
      final Intent intent = new Intent(captureIntent);
      intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
      intent.setPackage(packageName);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      cameraIntents.add(intent);
    }
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");
    Intent chooserIntent = Intent.createChooser(i, "图片上传");
    // The chooser offers image picking from content providers, with the camera intents added as
    // extra choices. The answer returns to onActivityResult under FILECHOOSER_RESULTCODE.
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] { }));
    // 节析器的作用是简单的制造一个intent 让系统根据type分配是图片还是拍摄还是选取文件

    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

  }
  /**
   * The back view steps back in WebView history and closes only when there is none, while backmain
   * always closes. A listener set by parseJson for action_back replaces the back case.
   */
  @OnClick({ R.id.back, R.id.backmain })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        if (mWebView.canGoBack()) {
          mWebView.goBack();
        } else {
          finish();
        }
        break;
      case R.id.backmain:
        finish();
        break;
    }
  }


  /**
   * The hardware back key goes through ConfirmExit. The menu key closes the activity. Both are
   * consumed by returning true.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ConfirmExit();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Steps back one page in WebView history if possible, otherwise finishes the activity.
   */
  public void ConfirmExit() {
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      finish();
    }
  }
}
