/*
 * Binds the fragment's RecyclerView field to R.id.function_recycle when constructed, failing if
 * the layout lacks that view, and nulls it in unbind.
 */
package com.android.oa.pa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.oa.pa.R;

public class SchoolBasedManagementFragment_ViewBinding implements Unbinder {
  private SchoolBasedManagementFragment target;

  public SchoolBasedManagementFragment_ViewBinding(SchoolBasedManagementFragment target,
      View source) {
    this.target = target;

    target.mFunctionRecycle = Utils.findRequiredViewAsType(source, R.id.function_recycle, "field 'mFunctionRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SchoolBasedManagementFragment target = this.target;
    // Only one unbind per binding succeeds; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunctionRecycle = null;
  }
}
