/*
 * Binds AddProductGoodsActivity's view fields with Butter Knife. The constructor looks up each
 * view by id in the source view and assigns it to the activity's package-private field; a missing
 * view or a wrong type makes the lookup throw. unbind clears those fields, and a second unbind
 * throws.
 */
package com.pelrovia.supplier.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class AddProductGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AddProductGoodsActivity target;

  public AddProductGoodsActivity_ViewBinding(AddProductGoodsActivity target, View source) {
    this.target = target;

    // The field description is passed so that a missing or mistyped view raises an error naming
    // the field.
    target.etpCategory = Utils.findRequiredViewAsType(source, R.id.etp_category, "field 'etpCategory'", EditTextPlus.class);
    target.etpCategoryName = Utils.findRequiredViewAsType(source, R.id.etp_category_name, "field 'etpCategoryName'", EditTextPlus.class);
    target.etpBrand = Utils.findRequiredViewAsType(source, R.id.etp_brand, "field 'etpBrand'", EditTextPlus.class);
    target.etpOrigin = Utils.findRequiredViewAsType(source, R.id.etp_origin, "field 'etpOrigin'", EditTextPlus.class);
    target.etpPriceType = Utils.findRequiredViewAsType(source, R.id.etp_price_type, "field 'etpPriceType'", EditTextPlus.class);
    target.etpPriceMode = Utils.findRequiredViewAsType(source, R.id.etp_price_mode, "field 'etpPriceMode'", EditTextPlus.class);
    target.etpSpec = Utils.findRequiredViewAsType(source, R.id.etp_spec, "field 'etpSpec'", EditTextPlus.class);
    target.etpQuantity = Utils.findRequiredViewAsType(source, R.id.etp_quantity, "field 'etpQuantity'", EditTextPlus.class);
    target.etpExpectPrice = Utils.findRequiredViewAsType(source, R.id.etp_expect_price, "field 'etpExpectPrice'", EditTextPlus.class);
    target.etpWeight = Utils.findRequiredViewAsType(source, R.id.etp_weight, "field 'etpWeight'", EditTextPlus.class);
    target.etpAmount = Utils.findRequiredViewAsType(source, R.id.etp_amount, "field 'etpAmount'", EditTextPlus.class);
    target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    AddProductGoodsActivity target = this.target;
    // Rejects a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.etpCategory = null;
    target.etpCategoryName = null;
    target.etpBrand = null;
    target.etpOrigin = null;
    target.etpPriceType = null;
    target.etpPriceMode = null;
    target.etpSpec = null;
    target.etpQuantity = null;
    target.etpExpectPrice = null;
    target.etpWeight = null;
    target.etpAmount = null;
    target.bottomButtons = null;
  }
}
