/*
 * ButterKnife Unbinder for MainAct. The constructor finds the back layout, title, pager and bottom
 * navigation bar by id in the given root and stores them on the activity. None of them gets a
 * click listener, so unbind only nulls the fields.
 */
package com.android.oa.pa.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  public MainAct_ViewBinding(MainAct target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainAct_ViewBinding(MainAct target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mBottomnavigationview = Utils.findRequiredViewAsType(source, R.id.bottomnavigation, "field 'mBottomnavigationview'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainAct target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.mViewpager = null;
    target.mBottomnavigationview = null;
  }
}
