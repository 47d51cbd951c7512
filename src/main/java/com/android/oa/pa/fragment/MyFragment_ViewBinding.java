/*
 * Connects MyFragment's three clickable rows and its version text to views in the given layout,
 * and sends clicks on the rows to the fragment's onClick. The constructor looks up each required
 * view and casts it to LinearLayout or TextView. It keeps each clickable view in a field so that
 * unbind can later remove its listener. unbind clears the fragment's view fields and those
 * listeners, and it can succeed only once per binding.
 */
package com.android.oa.pa.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Each of these three view fields exists only so that unbind can detach the click listener set
   * in the constructor.
   */
  private View view2131296431;

  private View view2131296307;

  private View view2131296394;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no view with this id, and the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.personal_information, "field 'mPersonalInformation' and method 'onClick'");
    target.mPersonalInformation = Utils.castView(view, R.id.personal_information, "field 'mPersonalInformation'", LinearLayout.class);
    view2131296431 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession before
    // passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same onClick, so the fragment must tell them apart by the view
        // it receives.
        target.onClick(p0);
      }
    });
    // The version text has no click handler, so no view field is kept for it and unbind only nulls
    // the fragment field.
    target.mApplicationVersion = Utils.findRequiredViewAsType(source, R.id.application_version, "field 'mApplicationVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_password, "field 'mChangePassword' and method 'onClick'");
    target.mChangePassword = Utils.castView(view, R.id.change_password, "field 'mChangePassword'", LinearLayout.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "field 'mLogOut' and method 'onClick'");
    target.mLogOut = Utils.castView(view, R.id.log_out, "field 'mLogOut'", LinearLayout.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call on the same binding throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalInformation = null;
    target.mApplicationVersion = null;
    target.mChangePassword = null;
    target.mLogOut = null;

    // Clearing the listeners stops the views from holding anonymous listeners that reference the
    // fragment.
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
