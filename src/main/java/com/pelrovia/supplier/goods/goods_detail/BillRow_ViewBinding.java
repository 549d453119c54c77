/*
 * Fills and clears BillRow's single injected view field, the form ButterKnife.bind(this, ...) uses
 * for that class.
 */
package com.pelrovia.supplier.goods.goods_detail;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public final class BillRow_ViewBinding implements Unbinder {
  private BillRow target;

  public BillRow_ViewBinding(BillRow target, View source) {
    this.target = target;

    // Throws if the layout lacks rl_item_wrap or if that view is not a RelativeLayout.
    target.rlItemWrap = Utils.findRequiredViewAsType(source, R.id.rl_item_wrap, "field 'rlItemWrap'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BillRow target = this.target;
    // Clearing target first makes a second unbind call fail fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItemWrap = null;
  }
}
