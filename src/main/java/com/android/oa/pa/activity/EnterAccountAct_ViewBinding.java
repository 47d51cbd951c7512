/*
 * ButterKnife Unbinder for EnterAccountAct. The constructor finds the account field and the search
 * button in the given root view and sends button clicks to the activity's onClick through a
 * debouncing listener. unbind clears those fields and the listener.
 */
package com.android.oa.pa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class EnterAccountAct_ViewBinding implements Unbinder {
  private EnterAccountAct target;

  /**
   * Keeps the search button so unbind can remove its click listener after the activity's field has
   * been cleared.
   */
  private View view2131296464;

  public EnterAccountAct_ViewBinding(EnterAccountAct target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public EnterAccountAct_ViewBinding(final EnterAccountAct target, View source) {
    this.target = target;

    View view;
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onClick'");
    target.search_btn = Utils.castView(view, R.id.search_btn, "field 'search_btn'", TextView.class);
    view2131296464 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap starts one search, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterAccountAct target = this.target;
    // A second unbind throws instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account = null;
    target.search_btn = null;

    view2131296464.setOnClickListener(null);
    view2131296464 = null;
  }
}
