/*
 * View binder in the ButterKnife style: the constructor finds each required view in source by its
 * id and stores it in the matching field of the activity. unbind clears those fields and forgets
 * the target, and a second call throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class BillCommonActivity_ViewBinding implements Unbinder {
  private BillCommonActivity target;

  public BillCommonActivity_ViewBinding(BillCommonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.tvBankAccountLabel = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_label, "field 'tvBankAccountLabel'", TextView.class);
    target.llBankcard = Utils.findRequiredViewAsType(source, R.id.ll_bankcard, "field 'llBankcard'", LinearLayout.class);
    target.llBankAccount = Utils.findRequiredViewAsType(source, R.id.ll_bank_account, "field 'llBankAccount'", LinearLayout.class);
    target.bankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'bankAccountName'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
  }

  @Override
  public void unbind() {
    BillCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankAccountLabel = null;
    target.llBankcard = null;
    target.llBankAccount = null;
    target.bankAccountName = null;
    target.bankName = null;
  }
}
