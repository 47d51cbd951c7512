/*
 * Connects ChangePasswordAct to its layout. The constructor looks up the three password EditTexts
 * and the submit TextView by id, stores them in the activity's fields, and routes submit clicks to
 * onClick through a debouncing listener. unbind clears those fields, detaches the listener, and
 * may run only once.
 */
package com.android.oa.pa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class ChangePasswordAct_ViewBinding implements Unbinder {
  private ChangePasswordAct target;

  private View viewSubmit;

  public ChangePasswordAct_ViewBinding(ChangePasswordAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordAct_ViewBinding(final ChangePasswordAct target, View source) {
    this.target = target;

    View view;
    target.mOldPwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'mOldPwd'", EditText.class);
    target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewPwd'", EditText.class);
    target.mRepeatPwd = Utils.findRequiredViewAsType(source, R.id.repeat_pwd, "field 'mRepeatPwd'", EditText.class);
    // Fetched as a plain View so it can be both cast into mSubmit and given the listener;
    // viewSubmit keeps it so unbind can remove that listener later.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordAct target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPwd = null;
    target.mNewPwd = null;
    target.mRepeatPwd = null;
    target.mSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
