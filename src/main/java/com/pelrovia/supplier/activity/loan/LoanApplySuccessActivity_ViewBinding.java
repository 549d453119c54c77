/*
 * Binds LoanApplySuccessActivity's notice text and reference container from the view tree, failing
 * if either id is missing. Both fields are set to null on unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoanApplySuccessActivity_ViewBinding implements Unbinder {
  private LoanApplySuccessActivity target;

  public LoanApplySuccessActivity_ViewBinding(LoanApplySuccessActivity target, View source) {
    this.target = target;

    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llReferences = Utils.findRequiredViewAsType(source, R.id.ll_references, "field 'llReferences'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoanApplySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.tvNotice = null;
    target.llReferences = null;
  }
}
