/*
 * Binds the name and balance TextViews of a balance row holder to their ids and clears them again
 * on unbind. The constructor looks up both views in source and throws if either is missing or has
 * the wrong type.
 */
package com.pelrovia.supplier.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class BalanceAdapter$MyHolder_ViewBinding implements Unbinder {
  private BalanceAdapter.MyHolder target;

  public BalanceAdapter$MyHolder_ViewBinding(BalanceAdapter.MyHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_balance_name, "field 'tvName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_item_balance_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceAdapter.MyHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvBalance = null;
  }
}
