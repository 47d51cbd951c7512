/*
 * A privacy-agreement dialog with two buttons. onCreate inflates the layout, makes the status bar
 * transparent and fills the body from an HTML string that contains one link. textHtmlClick then
 * swaps the HTML link spans for MyURLSpan, which colours the link and opens its URL with an
 * ACTION_VIEW intent. A left-button click runs the left listener, and any other click runs the
 * right listener. Both listeners are optional, and the dialog never dismisses itself on a button
 * click.
 */
package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.oa.pa.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;
    /**
     * Kept so that link clicks can start an activity from the context the dialog was built with.
     */
    private Context context;
    TextView text;

    public AgreementDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // setStatusBarColor exists only from API 21, so older devices get the translucent-status
        // flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        text = (TextView) findViewById(R.id.text);
        text.setText(Html.fromHtml("我们非常重视您的隐私保护和个人信息保护，我们特别提示您在使用慧学通-家校端前，阅读用户协议和隐私政策，以了解我们在手机和使用您相关个人信息的处理规则。<br>请仔细阅读<a href='http://www.schoolapp.example/html/privacy.html'>《用户协议和隐私政策》</a>，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。"));
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        // Must run after setText, because it reads the link spans from the text the view currently
        // holds.
        textHtmlClick(context, text);
    }

    private static void textHtmlClick(Context context, TextView text) {
        // 使超链接起作用
        text.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = text.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableInfo = (Spannable) charSequence;
            // getSpans()方法得到一个URLSpan[]数组，其中就包含了里面的url地址
            URLSpan[] urlSpans = spannableInfo.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, and clearSpans removes every span from it. Start and
            // end positions are therefore read from the original spannableInfo, not from style.
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                //自定义MyURLSpan并重写onClick(View widget)方法，点击改为自己的跳转方式
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), context);
                // Each custom span covers exactly the range of the URLSpan it replaces, for
                // example the bracketed link title.
                style.setSpan(myURLSpan, spannableInfo.getSpanStart(urlSpan), spannableInfo.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            text.setText(style);
        }
    }

    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            this.mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            //在MyURLSpan中自己决定链接打开方式，以及跳转到哪
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link paint, including the underline; only the colour is
            // overridden afterwards.
            super.updateDrawState(ds);
            // 设置链接文字的颜色
            ds.setColor(Color.parseColor("#2DA003"));
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, so any id that is not left_btn is the right
        // button.
        if (view.getId() == R.id.left_btn) {
            if (onLeftClickListener != null) {
                onLeftClickListener.onClick();
            }
        } else {
            if (onRightClickListener != null) {
                onRightClickListener.onClick();
            }
        }
    }

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }
}
