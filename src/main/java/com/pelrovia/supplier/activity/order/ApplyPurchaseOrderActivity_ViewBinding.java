/*
 * Binds the views of the purchase-order application screen to fields of ApplyPurchaseOrderActivity
 * and sends clicks on six of them to its onViewClicked method. The constructor finds each view by
 * id under the source view, casts it to its expected type and stores it on the target. Clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners after
 * the target's fields are cleared. unbind may run only once; a second call throws.
 */
package com.pelrovia.supplier.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class ApplyPurchaseOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks bindings that were already
   * cleared.
   */
  private ApplyPurchaseOrderActivity target;

  /**
   * This and the next five fields hold the clickable views, because unbind needs them to remove
   * listeners after it has nulled the target's fields.
   */
  private View viewCategory;

  private View viewCurrency;

  private View viewPlace;

  private View viewDealAgree;

  private View viewDealProtocol;

  private View viewSubmit;

  public ApplyPurchaseOrderActivity_ViewBinding(final ApplyPurchaseOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists, and the description string names the
    // field and method in that error. castView throws if the view is not an EditTextPlus.
    view = Utils.findRequiredView(source, R.id.etp_applyorder_category, "field 'etpCategory' and method 'onViewClicked'");
    target.etpCategory = Utils.castView(view, R.id.etp_applyorder_category, "field 'etpCategory'", EditTextPlus.class);
    viewCategory = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method with the clicked view, so the target has to tell
        // the views apart by that argument.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call, and no reference to them is
    // kept here.
    target.etpGoodsvalue = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_goodsvalue, "field 'etpGoodsvalue'", EditTextPlus.class);
    target.etpLoan = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_loan, "field 'etpLoan'", EditTextPlus.class);
    view = Utils.findRequiredView(source, R.id.etp_applyorder_currency, "field 'etpCurrency' and method 'onViewClicked'");
    target.etpCurrency = Utils.castView(view, R.id.etp_applyorder_currency, "field 'etpCurrency'", EditTextPlus.class);
    viewCurrency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etpSellername = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_sellername, "field 'etpSellername'", EditTextPlus.class);
    target.etpContact = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_seller_contact, "field 'etpContact'", EditTextPlus.class);
    target.etpContactWay = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_seller_contact_way, "field 'etpContactWay'", EditTextPlus.class);
    view = Utils.findRequiredView(source, R.id.etp_applyorder_place, "field 'etpApplyorderPlace' and method 'onViewClicked'");
    target.etpApplyorderPlace = Utils.castView(view, R.id.etp_applyorder_place, "field 'etpApplyorderPlace'", EditTextPlus.class);
    viewPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etpApplyorderBusinessid = Utils.findRequiredViewAsType(source, R.id.etp_applyorder_businessid, "field 'etpApplyorderBusinessid'", EditTextPlus.class);
    view = Utils.findRequiredView(source, R.id.iv_deal_agree, "field 'ivDealAgree' and method 'onViewClicked'");
    target.ivDealAgree = Utils.castView(view, R.id.iv_deal_agree, "field 'ivDealAgree'", ImageView.class);
    viewDealAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deal_protocol, "field 'tvDealProtocol' and method 'onViewClicked'");
    target.tvDealProtocol = Utils.castView(view, R.id.tv_deal_protocol, "field 'tvDealProtocol'", TextView.class);
    viewDealProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cpApplier = Utils.findRequiredViewAsType(source, R.id.cp_applyorder_applier, "field 'cpApplier'", CustomPaneView.class);
    target.cpApplierPhone = Utils.findRequiredViewAsType(source, R.id.cp_applyorder_applier_phone, "field 'cpApplierPhone'", CustomPaneView.class);
    // The submit control is bound the same way as the other clickable views, so its clicks also
    // reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.bbtn_applyorder_submit, "field 'bbtnSubmit' and method 'onViewClicked'");
    target.bbtnSubmit = Utils.castView(view, R.id.bbtn_applyorder_submit, "field 'bbtnSubmit'", BottomButtons.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyPurchaseOrderActivity target = this.target;
    // The guard stops a second unbind; without it the view fields, already null, would throw a
    // NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later call fails at the guard
    // above.
    this.target = null;

    target.etpCategory = null;
    target.etpGoodsvalue = null;
    target.etpLoan = null;
    target.etpCurrency = null;
    target.etpSellername = null;
    target.etpContact = null;
    target.etpContactWay = null;
    target.etpApplyorderPlace = null;
    target.etpApplyorderBusinessid = null;
    target.ivDealAgree = null;
    target.tvDealProtocol = null;
    target.cpApplier = null;
    target.cpApplierPhone = null;
    target.bbtnSubmit = null;

    // Removing each listener drops the anonymous class, which holds the activity through its
    // captured target, so the views no longer refer to the activity.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewCurrency.setOnClickListener(null);
    viewCurrency = null;
    viewPlace.setOnClickListener(null);
    viewPlace = null;
    viewDealAgree.setOnClickListener(null);
    viewDealAgree = null;
    viewDealProtocol.setOnClickListener(null);
    viewDealProtocol = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
