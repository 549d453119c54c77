/*
 * Binds the bill list screen's tip, list, bottom buttons and select icon into a BillListActivity
 * after the base bill binding, and clears them again on unbind. Each id must exist in the layout
 * with the given view type, or the constructor throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class BillListActivity_ViewBinding extends BillCommonActivity_ViewBinding {
  private BillListActivity target;

  public BillListActivity_ViewBinding(BillListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvBillTip = Utils.findRequiredViewAsType(source, R.id.tv_bill_tip, "field 'tvBillTip'", TextView.class);
    target.llTipSelected = Utils.findRequiredViewAsType(source, R.id.ll_tip_selected, "field 'llTipSelected'", LinearLayout.class);
    target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", ListView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'llBtn'", BottomButtons.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    BillListActivity target = this.target;
    // Unbinding twice throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBillTip = null;
    target.llTipSelected = null;
    target.billList = null;
    target.llBtn = null;
    target.imgSelect = null;

    // The base fields are cleared last, after this screen's own fields.
    super.unbind();
  }
}
