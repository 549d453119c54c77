/*
 * Binds the twelve view fields of a LoanListAdapter.ViewHolder to children of one inflated row,
 * and later releases them. The constructor looks up each id in the source view, checks its view
 * type and assigns it to the target holder. unbind may then be called once, and it leaves every
 * one of those fields null. Each lookup passes the field name as a description to
 * Utils.findRequiredViewAsType.
 */
package com.pelrovia.supplier.adapter.loan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private LoanListAdapter.ViewHolder target;

  /**
   * Every id must exist in source with the given view type. Ids and field names do not always
   * match: tv_loanitem_number is assigned to tvNumber.
   */
  public LoanListAdapter$ViewHolder_ViewBinding(LoanListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_real_amount, "field 'tvRealAmount'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvApplyAt = Utils.findRequiredViewAsType(source, R.id.tv_apply_at, "field 'tvApplyAt'", TextView.class);
    target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
    target.tvFundAt = Utils.findRequiredViewAsType(source, R.id.tv_fund_at, "field 'tvFundAt'", TextView.class);
    target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'tvUsage'", TextView.class);
    target.tvOverDate = Utils.findRequiredViewAsType(source, R.id.tv_over_date, "field 'tvOverDate'", TextView.class);
    target.rlOverDate = Utils.findRequiredViewAsType(source, R.id.rl_over_date, "field 'rlOverDate'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_loanitem_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    LoanListAdapter.ViewHolder target = this.target;
    // A repeated unbind stops here with IllegalStateException instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding counts as spent even if a later
    // step fails.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views while the holder object
    // itself may stay reachable.
    target.tvRealAmount = null;
    target.tvTypeLabel = null;
    target.tvStatus = null;
    target.tvGoods = null;
    target.tvApplyAt = null;
    target.tvTimeLabel = null;
    target.tvFundAt = null;
    target.tvUsage = null;
    target.tvOverDate = null;
    target.rlOverDate = null;
    target.llRoot = null;
    target.tvNumber = null;
  }
}
