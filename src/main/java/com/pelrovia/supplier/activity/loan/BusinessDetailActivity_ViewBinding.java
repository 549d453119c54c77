/*
 * Binds BusinessDetailActivity's bottom button field from the given view tree and clears it on
 * unbind. findRequiredViewAsType fails if the bottom_buttons view is absent. unbind may run once;
 * a second call throws IllegalStateException because target is already null.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class BusinessDetailActivity_ViewBinding implements Unbinder {
  private BusinessDetailActivity target;

  public BusinessDetailActivity_ViewBinding(BusinessDetailActivity target, View source) {
    this.target = target;

    target.btnApply = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnApply'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    BusinessDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnApply = null;
  }
}
