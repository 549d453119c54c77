/*
 * Connects BillNotSettleActivity's five bound fields to the views in its layout. The constructor
 * calls super first so the base activity's fields are bound, then looks up each id as a required
 * view of the field's type, using the quoted field name in the error when the view is missing.
 * unbind nulls these fields before it lets the parent binding clear its own.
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

public class BillNotSettleActivity_ViewBinding extends BillCommonActivity_ViewBinding {
  private BillNotSettleActivity target;

  public BillNotSettleActivity_ViewBinding(BillNotSettleActivity target, View source) {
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
    BillNotSettleActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBillTip = null;
    target.llTipSelected = null;
    target.billList = null;
    target.llBtn = null;
    target.imgSelect = null;

    super.unbind();
  }
}
