/*
 * Looks up StudentDetailsAct's image and three text views by id and assigns them to its fields;
 * unbind clears those fields again and can run only once.
 */
package com.android.oa.pa.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class StudentDetailsAct_ViewBinding implements Unbinder {
  private StudentDetailsAct target;

  @UiThread
  public StudentDetailsAct_ViewBinding(StudentDetailsAct target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentDetailsAct_ViewBinding(StudentDetailsAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mStudentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'mStudentName'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mSeatNo = Utils.findRequiredViewAsType(source, R.id.seat_no, "field 'mSeatNo'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentDetailsAct target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder no longer holds the activity.
    this.target = null;

    target.mImage = null;
    target.mStudentName = null;
    target.mSex = null;
    target.mSeatNo = null;
  }
}
