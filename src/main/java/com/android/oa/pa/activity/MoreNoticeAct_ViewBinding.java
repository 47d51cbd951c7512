/*
 * Looks up MoreNoticeAct's swipe layout and list view by resource id and stores them in its
 * fields; unbind sets them back to null.
 */
package com.android.oa.pa.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class MoreNoticeAct_ViewBinding implements Unbinder {
  private MoreNoticeAct target;

  /**
   * With no source view given, the views are looked up in the activity window's decor view.
   */
  public MoreNoticeAct_ViewBinding(MoreNoticeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreNoticeAct_ViewBinding(MoreNoticeAct target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoticeRecycle = Utils.findRequiredViewAsType(source, R.id.notice_recycle, "field 'mNoticeRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreNoticeAct target = this.target;
    // Only the first unbind has effect; a second call throws IllegalStateException because target
    // is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNoticeRecycle = null;
  }
}
