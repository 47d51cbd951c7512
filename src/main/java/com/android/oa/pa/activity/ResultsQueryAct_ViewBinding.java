/*
 * Attaches the function_recycle RecyclerView to a ResultsQueryAct's field and detaches it in
 * unbind, which may run only once.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class ResultsQueryAct_ViewBinding implements Unbinder {
  private ResultsQueryAct target;

  public ResultsQueryAct_ViewBinding(ResultsQueryAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResultsQueryAct_ViewBinding(ResultsQueryAct target, View source) {
    this.target = target;

    // Fails at bind time, with a message naming mFunctionRecycle, if the id is missing or the view
    // is not a RecyclerView.
    target.mFunctionRecycle = Utils.findRequiredViewAsType(source, R.id.function_recycle, "field 'mFunctionRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResultsQueryAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunctionRecycle = null;
  }
}
