/*
 * Connects WebActivity's view fields to the views of a layout by id and routes back and backmain
 * clicks to its onClick. Each lookup throws if the id is absent or has another type, so the layout
 * must be set before the binding is built. unbind reverses all of it: it clears every field it set
 * and both listeners, and it can run only once.
 */
package com.android.oa.pa.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

/**
 * Binds WebActivity's views from act_web. Clicks on back and backmain both go to its onClick.
 */
public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as spent.
   */
  private WebActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View viewBack;

  private View viewBackmain;

  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as root, so the ids are searched in the activity's content as
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must exist under source with the given type. Otherwise findRequiredViewAsType throws.
   */
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mShenheng = Utils.findRequiredViewAsType(source, R.id.shenhengtext, "field 'mShenheng'", TextView.class);
    target.mFaqi = Utils.findRequiredViewAsType(source, R.id.faqitext, "field 'mFaqi'", TextView.class);
    target.mImavepic = Utils.findRequiredViewAsType(source, R.id.imagepic, "field 'mImavepic'", ImageView.class);
    target.mImavepicLayout = Utils.findRequiredViewAsType(source, R.id.imagepiclayout, "field 'mImavepicLayout'", RelativeLayout.class);
    target.mApplyMain = Utils.findRequiredViewAsType(source, R.id.applymain, "field 'mApplyMain'", LinearLayout.class);
    // The plain view is kept for the listener and the cast copy goes into the field; a view of the
    // wrong type makes castView throw.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", RelativeLayout.class);
    viewBack = view;
    // DebouncingOnClickListener drops further clicks until its re-enable post runs on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both back and backmain land in this one onClick, which must tell them apart by the
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backmain, "field 'mBackmain' and method 'onClick'");
    target.mBackmain = Utils.castView(view, R.id.backmain, "field 'mBackmain'", RelativeLayout.class);
    viewBackmain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlScancancel = Utils.findRequiredViewAsType(source, R.id.rl_scancancel, "field 'mRlScancancel'", RelativeLayout.class);
    target.mTvScancancel = Utils.findRequiredViewAsType(source, R.id.tv_scancancel, "field 'mTvScancancel'", TextView.class);
    target.mBtnShowData = Utils.findRequiredViewAsType(source, R.id.btnShowData, "field 'mBtnShowData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been set to null.
    WebActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the activity from holding these views after unbind.
    target.mWebView = null;
    target.mTitle = null;
    target.mShenheng = null;
    target.mFaqi = null;
    target.mImavepic = null;
    target.mImavepicLayout = null;
    target.mApplyMain = null;
    target.mBack = null;
    target.mBackmain = null;
    target.mRlScancancel = null;
    target.mTvScancancel = null;
    target.mBtnShowData = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBackmain.setOnClickListener(null);
    viewBackmain = null;
  }
}
