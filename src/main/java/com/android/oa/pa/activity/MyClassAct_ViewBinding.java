/*
 * Looks up MyClassAct's search field, student list, side bar and tips view by resource id and
 * assigns them to its fields. unbind sets all four fields back to null and forgets the target.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;
import com.android.oa.pa.view.QuickSideBarTipsView;
import com.android.oa.pa.view.QuickSideBarView;

public class MyClassAct_ViewBinding implements Unbinder {
  private MyClassAct target;

  /**
   * With no source view given, the lookup runs against the activity window's decor view.
   */
  public MyClassAct_ViewBinding(MyClassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyClassAct_ViewBinding(MyClassAct target, View source) {
    this.target = target;

    // These are required lookups: a view missing from the layout or of the wrong type fails here
    // during binding rather than later at first use.
    target.mSearchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'mSearchName'", EditText.class);
    target.mStudentList = Utils.findRequiredViewAsType(source, R.id.student_list, "field 'mStudentList'", RecyclerView.class);
    target.mQuickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'mQuickSideBarTipsView'", QuickSideBarTipsView.class);
    target.mQuickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'mQuickSideBarView'", QuickSideBarView.class);
  }

  @Override
  public void unbind() {
    MyClassAct target = this.target;
    // Only the first unbind has effect; a second call throws IllegalStateException because target
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchName = null;
    target.mStudentList = null;
    target.mQuickSideBarTipsView = null;
    target.mQuickSideBarView = null;
  }
}
