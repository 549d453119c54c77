/*
 * Adds the loan-row fields (pledge rate, loan amount and its unit label) on top of the shared base
 * binding. The constructor binds the base views first through super. unbind clears these three
 * fields before the base unbind clears the shared ones.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewPurchaseListAdapter$LoanViewHolder_ViewBinding extends NewPurchaseListAdapter$BaseViewHolder_ViewBinding {
  private NewPurchaseListAdapter.LoanViewHolder target;

  public NewPurchaseListAdapter$LoanViewHolder_ViewBinding(NewPurchaseListAdapter.LoanViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvPledgeRate = Utils.findRequiredViewAsType(source, R.id.tv_pledge_rate, "field 'tvPledgeRate'", TextView.class);
    target.tvLoanAmount = Utils.findRequiredViewAsType(source, R.id.tv_loan_amount, "field 'tvLoanAmount'", TextView.class);
    target.tvLoanAmountUint = Utils.findRequiredViewAsType(source, R.id.tv_loan_amount_unit, "field 'tvLoanAmountUint'", TextView.class);
  }

  @Override
  public void unbind() {
    NewPurchaseListAdapter.LoanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind call throws at the check above.
    this.target = null;

    target.tvPledgeRate = null;
    target.tvLoanAmount = null;
    target.tvLoanAmountUint = null;

    // Delegating once at the end lets the base binding clear the shared views and its own target.
    super.unbind();
  }
}
