/*
 * Binds the bill detail screen's views into the fields of a BillDetailActivity on top of what the
 * base bill binding sets, and releases them again on unbind. The constructor resolves every view
 * from source by id and type, and unbind clears the same fields before handing over to the base
 * class. The layout behind source must therefore contain each id listed here with the matching
 * view type.
 */
package com.pelrovia.supplier.activity.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class BillDetailActivity_ViewBinding extends BillCommonActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity's fields; it is set to null on unbind, which also marks
   * the binding as used up.
   */
  private BillDetailActivity target;

  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    // The base binding runs first, so the shared fields are bound before the detail-only ones
    // below.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view cannot be cast to the given class, so a layout change that drops one of these ids fails
    // here rather than later with a null field.
    target.tvBillId = Utils.findRequiredViewAsType(source, R.id.tv_bill_id, "field 'tvBillId'", TextView.class);
    target.tvBillStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_bill_status_label, "field 'tvBillStatusLabel'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    target.tvPayAt = Utils.findRequiredViewAsType(source, R.id.tv_pay_at, "field 'tvPayAt'", TextView.class);
    target.tvReceiveAt = Utils.findRequiredViewAsType(source, R.id.tv_receive_at, "field 'tvReceiveAt'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvRmbAmount = Utils.findRequiredViewAsType(source, R.id.tv_rmb_amount, "field 'tvRmbAmount'", TextView.class);
    target.tvUsdAmount = Utils.findRequiredViewAsType(source, R.id.tv_usd_amount, "field 'tvUsdAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvReceiveAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_receive_amount_label, "field 'tvReceiveAmountLabel'", TextView.class);
    target.llRealReceive = Utils.findRequiredViewAsType(source, R.id.ll_real_receive, "field 'llRealReceive'", LinearLayout.class);
    // The bottom_buttons id is bound to the llBtn field as a BottomButtons view, not as a
    // LinearLayout as the name may suggest.
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'llBtn'", BottomButtons.class);
    target.txtRMB = Utils.findRequiredViewAsType(source, R.id.txt_rmb, "field 'txtRMB'", TextView.class);
    target.txtDollar = Utils.findRequiredViewAsType(source, R.id.txt_dollar, "field 'txtDollar'", TextView.class);
    target.txtCountRMB = Utils.findRequiredViewAsType(source, R.id.txt_count_rmb, "field 'txtCountRMB'", TextView.class);
    target.lvGold = Utils.findRequiredViewAsType(source, R.id.lv_gold, "field 'lvGold'", ListView.class);
    target.llPaymentOrder = Utils.findRequiredViewAsType(source, R.id.ll_payment_order, "field 'llPaymentOrder'", LinearLayout.class);
    target.ll_look_history = Utils.findRequiredViewAsType(source, R.id.ll_look_history, "field 'll_look_history'", LinearLayout.class);
    target.llBillDetails = Utils.findRequiredViewAsType(source, R.id.ll_bill_details, "field 'llBillDetails'", LinearLayout.class);
    target.llLookCargo = Utils.findRequiredViewAsType(source, R.id.ll_look_cargo, "field 'llLookCargo'", LinearLayout.class);
    target.rlOperationHistory = Utils.findRequiredViewAsType(source, R.id.rl_operation_history, "field 'rlOperationHistory'", RelativeLayout.class);
    target.llPracticalGold = Utils.findRequiredViewAsType(source, R.id.ll_practical_gold, "field 'llPracticalGold'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    BillDetailActivity target = this.target;
    // A second unbind call ends here with an exception, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so the activity no longer holds these views once unbinding
    // is done.
    target.tvBillId = null;
    target.tvBillStatusLabel = null;
    target.tvCreatedAt = null;
    target.tvPayAt = null;
    target.tvReceiveAt = null;
    target.llDetail = null;
    target.tvRmbAmount = null;
    target.tvUsdAmount = null;
    target.tvTotalAmount = null;
    target.tvReceiveAmountLabel = null;
    target.llRealReceive = null;
    target.llBtn = null;
    target.txtRMB = null;
    target.txtDollar = null;
    target.txtCountRMB = null;
    target.lvGold = null;
    target.llPaymentOrder = null;
    target.ll_look_history = null;
    target.llBillDetails = null;
    target.llLookCargo = null;
    target.rlOperationHistory = null;
    target.llPracticalGold = null;
    target.emptyLayout = null;

    // The base unbind is called last, the reverse of the constructor order, so the base fields are
    // cleared after the detail ones.
    super.unbind();
  }
}
