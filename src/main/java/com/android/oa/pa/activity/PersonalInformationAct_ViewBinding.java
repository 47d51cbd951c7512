/*
 * Wires the four view fields of a PersonalInformationAct to views found by id and releases them in
 * unbind. Each lookup fails at bind time if the id is missing or the view has another type, and
 * the quoted field name is used in that error message.
 */
package com.android.oa.pa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class PersonalInformationAct_ViewBinding implements Unbinder {
  private PersonalInformationAct target;

  public PersonalInformationAct_ViewBinding(PersonalInformationAct target) {
    // Without an explicit root view, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationAct_ViewBinding(PersonalInformationAct target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mStudentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'mStudentName'", TextView.class);
    target.mClassName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mClassName'", TextView.class);
    target.mGradNo = Utils.findRequiredViewAsType(source, R.id.grad_no, "field 'mGradNo'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalInformationAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mStudentName = null;
    target.mClassName = null;
    target.mGradNo = null;
  }
}
