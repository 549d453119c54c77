/*
 * ButterKnife binding for BusinessAddProductActivity. The constructor finds each required view by
 * id and stores it in the activity's field. For the category, origin and pricing-mode views it
 * also installs a click listener that forwards to onViewClicked. unbind nulls every field and
 * detaches those three listeners.
 */
package com.pelrovia.supplier.activity.business;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class BusinessAddProductActivity_ViewBinding implements Unbinder {
  private BusinessAddProductActivity target;

  /**
   * Kept so that unbind can remove the listeners installed on these three views.
   */
  private View etpCategoryView;
  private View etpOriginView;
  private View etpPriceModeView;

  public BusinessAddProductActivity_ViewBinding(final BusinessAddProductActivity target,
      View source) {
    this.target = target;

    View view;
    target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
    // Clickable views are fetched with findRequiredView and cast separately, because the raw view
    // is needed both for the field and for setting the listener; the message names both the field
    // and the method, so a missing id points at either one.
    view = Utils.findRequiredView(source, R.id.etp_category, "field 'etpCategory' and method 'onViewClicked'");
    target.etpCategory = Utils.castView(view, R.id.etp_category, "field 'etpCategory'", EditTextPlus.class);
    etpCategoryView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each forwarded click passes the clicked view, and onViewClicked tells the three views
        // apart by its id.
        target.onViewClicked(v);
      }
    });
    target.etpCategoryName = Utils.findRequiredViewAsType(source, R.id.etp_category_name, "field 'etpCategoryName'", EditTextPlus.class);
    target.etpBrand = Utils.findRequiredViewAsType(source, R.id.etp_brand, "field 'etpBrand'", EditTextPlus.class);
    view = Utils.findRequiredView(source, R.id.etp_origin, "field 'etpOrigin' and method 'onViewClicked'");
    target.etpOrigin = Utils.castView(view, R.id.etp_origin, "field 'etpOrigin'", EditTextPlus.class);
    etpOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etpPriceType = Utils.findRequiredViewAsType(source, R.id.etp_price_type, "field 'etpPriceType'", EditTextPlus.class);
    view = Utils.findRequiredView(source, R.id.etp_price_mode, "field 'etpPriceMode' and method 'onViewClicked'");
    // Same pattern as the category view: the view is stored, cast into the field and wired to
    // onViewClicked.
    target.etpPriceMode = Utils.castView(view, R.id.etp_price_mode, "field 'etpPriceMode'", EditTextPlus.class);
    etpPriceModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etpSpec = Utils.findRequiredViewAsType(source, R.id.etp_spec, "field 'etpSpec'", EditTextPlus.class);
    target.etpQuantity = Utils.findRequiredViewAsType(source, R.id.etp_quantity, "field 'etpQuantity'", EditTextPlus.class);
    target.etpWeight = Utils.findRequiredViewAsType(source, R.id.etp_weight, "field 'etpWeight'", EditTextPlus.class);
    target.etpPurchasePrice = Utils.findRequiredViewAsType(source, R.id.etp_purchase_price, "field 'etpPurchasePrice'", EditTextPlus.class);
    target.etpSellPrice = Utils.findRequiredViewAsType(source, R.id.etp_sell_price, "field 'etpSellPrice'", EditTextPlus.class);
    target.etpPurchaseTotal = Utils.findRequiredViewAsType(source, R.id.etp_purchase_total, "field 'etpPurchaseTotal'", EditTextPlus.class);
    target.etpSellTotal = Utils.findRequiredViewAsType(source, R.id.etp_sell_total, "field 'etpSellTotal'", EditTextPlus.class);
  }

  @Override
  public void unbind() {
    BusinessAddProductActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButtons = null;
    target.etpCategory = null;
    target.etpCategoryName = null;
    target.etpBrand = null;
    target.etpOrigin = null;
    target.etpPriceType = null;
    target.etpPriceMode = null;
    target.etpSpec = null;
    target.etpQuantity = null;
    target.etpWeight = null;
    target.etpPurchasePrice = null;
    target.etpSellPrice = null;
    target.etpPurchaseTotal = null;
    target.etpSellTotal = null;

    // Detaching the listeners keeps clicks from calling onViewClicked once its view fields are
    // null; the view references are then dropped too.
    etpCategoryView.setOnClickListener(null);
    etpCategoryView = null;
    etpOriginView.setOnClickListener(null);
    etpOriginView = null;
    etpPriceModeView.setOnClickListener(null);
    etpPriceModeView = null;
  }
}
