package com.pelrovia.supplier.adapter.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

/**
 * Binds the three text fields of a RelativeGoodsAdapter.ViewHolder to children of a related-goods
 * row, checking each required id and type. unbind clears them and may run only once.
 */
public class RelativeGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, marking the binding as spent.
   */
  private RelativeGoodsAdapter.ViewHolder target;

  public RelativeGoodsAdapter$ViewHolder_ViewBinding(RelativeGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLoanGoodRelative = Utils.findRequiredViewAsType(source, R.id.tv_loan_good_relative, "field 'tvLoanGoodRelative'", TextView.class);
    target.tvLoanGoodTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_loan_good_total_price, "field 'tvLoanGoodTotalPrice'", TextView.class);
    target.tvLoanGoodStatus = Utils.findRequiredViewAsType(source, R.id.tv_loan_good_status, "field 'tvLoanGoodStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    RelativeGoodsAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoanGoodRelative = null;
    target.tvLoanGoodTotalPrice = null;
    target.tvLoanGoodStatus = null;
  }
}
