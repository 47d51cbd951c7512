/*
 * ButterKnife Unbinder for LoginAct. The constructor looks up the crest image, school name,
 * account and password fields, two checkboxes, a recycler view with its layout, and three
 * clickable views in the given root, and stores each in the activity's fields. The login button,
 * feedback and switch-school views all send their clicks to LoginAct.onClick through debouncing
 * listeners. unbind reverses this: it nulls every field and detaches the three listeners.
 */
package com.android.oa.pa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  /**
   * These three fields hold the clickable views, so unbind can still reach them to remove their
   * listeners after the activity's own fields are nulled.
   */
  private View view2131296395;

  private View view2131296512;

  private View view2131296552;

  public LoginAct_ViewBinding(LoginAct target) {
    // With no root given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain every id used here.
    target.mCrest = Utils.findRequiredViewAsType(source, R.id.crest, "field 'mCrest'", ImageView.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditText.class);
    target.mRememberPassword = Utils.findRequiredViewAsType(source, R.id.remember_password, "field 'mRememberPassword'", CheckBox.class);
    target.mAutomaticLogin = Utils.findRequiredViewAsType(source, R.id.automatic_login, "field 'mAutomaticLogin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    view2131296395 = view;
    // All three listeners call the same onClick, so LoginAct must tell the views apart by their
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the login button: look the view up once, cast it into the field, keep it for
    // unbind, and forward its clicks.
    view = Utils.findRequiredView(source, R.id.user_feedback, "field 'mUserFeedback' and method 'onClick'");
    target.mUserFeedback = Utils.castView(view, R.id.user_feedback, "field 'mUserFeedback'", TextView.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mThreePartiesLoginRecycle = Utils.findRequiredViewAsType(source, R.id.three_parties_login_recycle, "field 'mThreePartiesLoginRecycle'", RecyclerView.class);
    target.mThreePartiesLoginLayout = Utils.findRequiredViewAsType(source, R.id.three_parties_login_layout, "field 'mThreePartiesLoginLayout'", LinearLayout.class);
    // The switch-school view is bound last, after the recycler view and its container, and also
    // forwards clicks to onClick.
    view = Utils.findRequiredView(source, R.id.switch_school, "field 'switch_school' and method 'onClick'");
    target.switch_school = Utils.castView(view, R.id.switch_school, "field 'switch_school'", TextView.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAct target = this.target;
    // Calling unbind a second time throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCrest = null;
    target.mSchoolName = null;
    target.mAccount = null;
    target.mPwd = null;
    target.mRememberPassword = null;
    target.mAutomaticLogin = null;
    target.mLoginBtn = null;
    target.mUserFeedback = null;
    target.mThreePartiesLoginRecycle = null;
    target.mThreePartiesLoginLayout = null;
    target.switch_school = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // holds.
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
  }
}
