/*
 * Connects a NoticeDetailsAct to the four TextViews of its layout and later detaches them. The
 * one-argument constructor searches the activity's decor view, the two-argument one fills each
 * field from the given root view, and unbind clears the fields once.
 */
package com.android.oa.pa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class NoticeDetailsAct_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as released.
   */
  private NoticeDetailsAct target;

  public NoticeDetailsAct_ViewBinding(NoticeDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailsAct_ViewBinding(NoticeDetailsAct target, View source) {
    this.target = target;

    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'mMsgTitle'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mDeptName = Utils.findRequiredViewAsType(source, R.id.dept_name, "field 'mDeptName'", TextView.class);
    target.mSendTime = Utils.findRequiredViewAsType(source, R.id.send_time, "field 'mSendTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailsAct target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTitle = null;
    target.mMsg = null;
    target.mDeptName = null;
    target.mSendTime = null;
  }
}
