/*
 * Binds BusinessListActivity's view fields to views found by id in the inflated layout and
 * connects the two clickable ids to onViewClicked; unbind reverses all of this. The constructor
 * throws through ButterKnife's required-view lookups if any id is missing. Each click goes through
 * a DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package com.pelrovia.supplier.activity.business;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.SwitchButton;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class BusinessListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the binding as already cleared.
   */
  private BusinessListActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewCpTotalProduct;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewAddGoods;

  public BusinessListActivity_ViewBinding(final BusinessListActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // cp_total_product is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.cp_total_product, "field 'cpTotalProduct' and method 'onViewClicked'");
    target.cpTotalProduct = Utils.castView(view, R.id.cp_total_product, "field 'cpTotalProduct'", CustomPaneView.class);
    this.viewCpTotalProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.cpTotalQuantity = Utils.findRequiredViewAsType(source, R.id.cp_total_quantity, "field 'cpTotalQuantity'", CustomPaneView.class);
    target.cpTotalWeight = Utils.findRequiredViewAsType(source, R.id.cp_total_weight, "field 'cpTotalWeight'", CustomPaneView.class);
    target.cpTotalPurchase = Utils.findRequiredViewAsType(source, R.id.cp_total_purchase, "field 'cpTotalPurchase'", CustomPaneView.class);
    target.cpTotalSell = Utils.findRequiredViewAsType(source, R.id.cp_total_sell, "field 'cpTotalSell'", CustomPaneView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // add_goods has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.add_goods, "method 'onViewClicked'");
    this.viewAddGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessListActivity target = this.target;
    // A second call to unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.listView = null;
    target.switchButton = null;
    target.rlTop = null;
    target.cpTotalProduct = null;
    target.cpTotalQuantity = null;
    target.cpTotalWeight = null;
    target.cpTotalPurchase = null;
    target.cpTotalSell = null;
    target.llCollect = null;
    target.bottomButtons = null;
    target.line = null;
    // The click listeners are detached so the views no longer call back into the activity.
    this.viewCpTotalProduct.setOnClickListener(null);
    this.viewCpTotalProduct = null;
    this.viewAddGoods.setOnClickListener(null);
    this.viewAddGoods = null;
  }
}
