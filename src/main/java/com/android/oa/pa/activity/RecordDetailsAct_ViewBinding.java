/*
 * Binds and releases the single RecyclerView field of a RecordDetailsAct. It looks the view up
 * under record_details_recycle and fails at bind time if the view is absent or of another type.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class RecordDetailsAct_ViewBinding implements Unbinder {
  private RecordDetailsAct target;

  public RecordDetailsAct_ViewBinding(RecordDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordDetailsAct_ViewBinding(RecordDetailsAct target, View source) {
    this.target = target;

    target.mRecordDetailsRecycle = Utils.findRequiredViewAsType(source, R.id.record_details_recycle, "field 'mRecordDetailsRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordDetailsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field is nulled, so a repeated unbind hits the exception above.
    this.target = null;

    target.mRecordDetailsRecycle = null;
  }
}
