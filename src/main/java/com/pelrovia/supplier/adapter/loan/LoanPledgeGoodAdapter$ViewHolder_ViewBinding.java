/*
 * Binds the eight view fields of a LoanPledgeGoodAdapter.ViewHolder to children of one
 * pledged-goods row. The constructor requires each id to be present with the matching type and
 * assigns it to the holder. unbind may run once, and it nulls every field it assigned.
 */
package com.pelrovia.supplier.adapter.loan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoanPledgeGoodAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a second call can be detected.
   */
  private LoanPledgeGoodAdapter.ViewHolder target;

  public LoanPledgeGoodAdapter$ViewHolder_ViewBinding(LoanPledgeGoodAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGoodsOriginLocation = Utils.findRequiredViewAsType(source, R.id.tv_goods_origin_location, "field 'tvGoodsOriginLocation'", TextView.class);
    // Only this view is an ImageView; the other seven are TextViews, and each lookup checks that
    // type.
    target.ivGoodsCategory = Utils.findRequiredViewAsType(source, R.id.iv_goods_category, "field 'ivGoodsCategory'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsSpec = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec, "field 'tvGoodsSpec'", TextView.class);
    target.tvGoodsQuantity = Utils.findRequiredViewAsType(source, R.id.tv_goods_quantity, "field 'tvGoodsQuantity'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
    target.tvGoodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_price, "field 'tvGoodsTotalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    LoanPledgeGoodAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulling order does not matter; it only drops the holder's references to the row's views.
    target.tvGoodsOriginLocation = null;
    target.ivGoodsCategory = null;
    target.tvGoodsName = null;
    target.tvGoodsSpec = null;
    target.tvGoodsQuantity = null;
    target.tvGoodsPrice = null;
    target.tvGoodsWeight = null;
    target.tvGoodsTotalPrice = null;
  }
}
