/*
 * Connects CurriculumAct to its layout by looking up the seven weekday header TextViews and the
 * RecyclerView by id and storing them in the activity's fields. unbind nulls them again and may
 * run only once. Unlike the password screen's binding, no click listener is installed.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class CurriculumAct_ViewBinding implements Unbinder {
  private CurriculumAct target;

  public CurriculumAct_ViewBinding(CurriculumAct target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public CurriculumAct_ViewBinding(CurriculumAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is absent or its view
    // has another type, so a layout missing any of these ids stops binding here.
    target.mZhou1 = Utils.findRequiredViewAsType(source, R.id.zhou1, "field 'mZhou1'", TextView.class);
    target.mZhou2 = Utils.findRequiredViewAsType(source, R.id.zhou2, "field 'mZhou2'", TextView.class);
    target.mZhou3 = Utils.findRequiredViewAsType(source, R.id.zhou3, "field 'mZhou3'", TextView.class);
    target.mZhou4 = Utils.findRequiredViewAsType(source, R.id.zhou4, "field 'mZhou4'", TextView.class);
    target.mZhou5 = Utils.findRequiredViewAsType(source, R.id.zhou5, "field 'mZhou5'", TextView.class);
    target.mZhou6 = Utils.findRequiredViewAsType(source, R.id.zhou6, "field 'mZhou6'", TextView.class);
    target.mZhou7 = Utils.findRequiredViewAsType(source, R.id.zhou7, "field 'mZhou7'", TextView.class);
    target.mCurriculumRecycle = Utils.findRequiredViewAsType(source, R.id.curriculum_recycle, "field 'mCurriculumRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CurriculumAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZhou1 = null;
    target.mZhou2 = null;
    target.mZhou3 = null;
    target.mZhou4 = null;
    target.mZhou5 = null;
    target.mZhou6 = null;
    target.mZhou7 = null;
    target.mCurriculumRecycle = null;
  }
}
