/*
 * Adds the business-row fields (buyer, seller, amounts and price labels) on top of the shared base
 * binding. The super constructor fills the shared views from the same source view before this
 * class fills its own. unbind nulls these fields and then calls the base unbind, which clears the
 * shared views.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewPurchaseListAdapter$BusinessViewHolder_ViewBinding extends NewPurchaseListAdapter$BaseViewHolder_ViewBinding {
  /**
   * Kept apart from the base class's private target so each level checks and clears its own
   * reference.
   */
  private NewPurchaseListAdapter.BusinessViewHolder target;

  public NewPurchaseListAdapter$BusinessViewHolder_ViewBinding(NewPurchaseListAdapter.BusinessViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the business layout lacks the id or holds a different view class
    // there.
    target.tvBuyerName = Utils.findRequiredViewAsType(source, R.id.tv_buyer_name, "field 'tvBuyerName'", TextView.class);
    target.tvBusinessAmount = Utils.findRequiredViewAsType(source, R.id.tv_business_amount, "field 'tvBusinessAmount'", TextView.class);
    target.tvBusinessAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_business_amount_unit, "field 'tvBusinessAmountUnit'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
    target.tvPriceTypeSale = Utils.findRequiredViewAsType(source, R.id.tv_price_type_sale, "field 'tvPriceTypeSale'", TextView.class);
    target.tvPriceTypePurchase = Utils.findRequiredViewAsType(source, R.id.tv_price_type_purchase, "field 'tvPriceTypePurchase'", TextView.class);
    target.tvSellerName = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tvSellerName'", TextView.class);
  }

  @Override
  public void unbind() {
    NewPurchaseListAdapter.BusinessViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind call fails at the check above.
    this.target = null;

    target.tvBuyerName = null;
    target.tvBusinessAmount = null;
    target.tvBusinessAmountUnit = null;
    target.tvTotalPrice = null;
    target.tvSalePrice = null;
    target.tvPriceTypeSale = null;
    target.tvPriceTypePurchase = null;
    target.tvSellerName = null;

    // Comes last because the base unbind also throws when its target is already null. Each level
    // clears its own fields first and then delegates exactly once.
    super.unbind();
  }
}
