/*
 * Binds the four view fields of a bill-goods row holder from the row's view, and clears them again
 * on unbind. The constructor assigns each field by resource id. unbind may run only once and nulls
 * the same four fields.
 */
package com.pelrovia.supplier.adapter.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class BillGoodsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillGoodsItemAdapter.ViewHolder target;

  public BillGoodsItemAdapter$ViewHolder_ViewBinding(BillGoodsItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, so the row
    // layout must contain all four views.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtGold = Utils.findRequiredViewAsType(source, R.id.txt_gold, "field 'txtGold'", TextView.class);
    target.txtRate = Utils.findRequiredViewAsType(source, R.id.txt_rate, "field 'txtRate'", TextView.class);
    target.llPracticalGold = Utils.findRequiredViewAsType(source, R.id.ll_practical_gold, "field 'llPracticalGold'", LinearLayout.class);
  }


  @Override
  public void unbind() {
    BillGoodsItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtGold = null;
    target.txtRate = null;
    target.llPracticalGold = null;
  }
}
