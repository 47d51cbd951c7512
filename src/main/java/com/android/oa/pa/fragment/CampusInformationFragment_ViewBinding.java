/*
 * ButterKnife binder for CampusInformationFragment. The constructor looks up three required views
 * in the inflated layout, assigns them to the fragment's fields and routes debounced more_notice
 * clicks to the fragment's onClick. unbind nulls those fields, detaches the click listener and
 * drops the target, and it may run only once per binding.
 */
package com.android.oa.pa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class CampusInformationFragment_ViewBinding implements Unbinder {
  private CampusInformationFragment target;

  private View viewMoreNotice;

  public CampusInformationFragment_ViewBinding(final CampusInformationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.more_notice, "field 'mMoreNotice' and method 'onClick'");
    target.mMoreNotice = Utils.castView(view, R.id.more_notice, "field 'mMoreNotice'", TextView.class);
    viewMoreNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mNoticeRecycle = Utils.findRequiredViewAsType(source, R.id.notice_recycle, "field 'mNoticeRecycle'", RecyclerView.class);
    target.mFunctionRecycle = Utils.findRequiredViewAsType(source, R.id.function_recycle, "field 'mFunctionRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CampusInformationFragment target = this.target;
    // A null target marks a binding that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreNotice = null;
    target.mNoticeRecycle = null;
    target.mFunctionRecycle = null;

    // The listener is removed so the view no longer holds a reference back to the fragment.
    viewMoreNotice.setOnClickListener(null);
    viewMoreNotice = null;
  }
}
