/*
 * ButterKnife Unbinder for MoralEducationViewAct. It binds the single RecyclerView field by id,
 * searching the window's decor view when no root is given. unbind nulls the field and throws if it
 * is called twice.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class MoralEducationViewAct_ViewBinding implements Unbinder {
  private MoralEducationViewAct target;

  public MoralEducationViewAct_ViewBinding(MoralEducationViewAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoralEducationViewAct_ViewBinding(MoralEducationViewAct target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.mMoralEducationViewRecycle = Utils.findRequiredViewAsType(source, R.id.moral_education_view_recycle, "field 'mMoralEducationViewRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoralEducationViewAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoralEducationViewRecycle = null;
  }
}
