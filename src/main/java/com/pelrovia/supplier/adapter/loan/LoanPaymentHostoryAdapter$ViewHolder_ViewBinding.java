/*
 * Binds the three text fields of a LoanPaymentHostoryAdapter.ViewHolder to children of a history
 * row, each checked by id and type. unbind may run once and nulls those fields.
 */
package com.pelrovia.supplier.adapter.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoanPaymentHostoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which blocks a second call.
   */
  private LoanPaymentHostoryAdapter.ViewHolder target;

  public LoanPaymentHostoryAdapter$ViewHolder_ViewBinding(LoanPaymentHostoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvHistoryAmount = Utils.findRequiredViewAsType(source, R.id.tv_history_amount, "field 'tvHistoryAmount'", TextView.class);
    target.tvHistoryTime = Utils.findRequiredViewAsType(source, R.id.tv_history_time, "field 'tvHistoryTime'", TextView.class);
    target.tvPrincipalInterest = Utils.findRequiredViewAsType(source, R.id.tv_principal_interest, "field 'tvPrincipalInterest'", TextView.class);
  }

  @Override
  public void unbind() {
    LoanPaymentHostoryAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryAmount = null;
    target.tvHistoryTime = null;
    target.tvPrincipalInterest = null;
  }
}
