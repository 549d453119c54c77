/*
 * Adds the purchase-row fields (purchase amount, total price, their unit labels and the seller
 * name) on top of the shared base binding. The super constructor binds the shared views first from
 * the same source. unbind clears these fields and then hands off to the base unbind.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewPurchaseListAdapter$PurchaseViewHolder_ViewBinding extends NewPurchaseListAdapter$BaseViewHolder_ViewBinding {
  private NewPurchaseListAdapter.PurchaseViewHolder target;

  public NewPurchaseListAdapter$PurchaseViewHolder_ViewBinding(NewPurchaseListAdapter.PurchaseViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // tv_total_price and tv_seller_name are also bound by the business binding. Each lookup is
    // scoped to this row's own source view, so the shared id names resolve within the purchase
    // layout.
    target.tvPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.tv_purchase_amount, "field 'tvPurchaseAmount'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_price_unit, "field 'tvTotalPriceUnit'", TextView.class);
    target.tvSellerName = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tvSellerName'", TextView.class);
    target.tvPurchaseAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_purchase_amount_unit, "field 'tvPurchaseAmountUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    NewPurchaseListAdapter.PurchaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurchaseAmount = null;
    target.tvTotalPrice = null;
    target.tvTotalPriceUnit = null;
    target.tvSellerName = null;
    target.tvPurchaseAmountUnit = null;

    // Runs after the purchase fields are cleared, so the base binding's own null check still sees
    // its target set.
    super.unbind();
  }
}
