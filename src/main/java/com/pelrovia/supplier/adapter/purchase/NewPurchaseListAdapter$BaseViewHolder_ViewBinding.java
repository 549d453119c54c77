/*
 * Looks up each view shared by all order rows by resource id in the inflated source view and
 * stores it in the matching field of a NewPurchaseListAdapter.BaseViewHolder, and unbind later
 * sets those fields back to null. The business, loan and purchase bindings call this constructor
 * first and then bind their own fields. Their unbind methods clear their own fields before
 * delegating here, so the shared fields are cleared last.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewPurchaseListAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. It is set to null by unbind, which marks this
   * binding as used up.
   */
  private NewPurchaseListAdapter.BaseViewHolder target;

  public NewPurchaseListAdapter$BaseViewHolder_ViewBinding(NewPurchaseListAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class. The quoted field name appears in that error message.
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    target.tvNumberLabel = Utils.findRequiredViewAsType(source, R.id.tv_number_label, "field 'tvNumberLabel'", TextView.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
    target.rlMessages = Utils.findRequiredViewAsType(source, R.id.rl_messages, "field 'rlMessages'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMsg'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvApplyAt = Utils.findRequiredViewAsType(source, R.id.tv_apply_at, "field 'tvApplyAt'", TextView.class);
    target.tvFollowupUser = Utils.findRequiredViewAsType(source, R.id.tv_followup_user, "field 'tvFollowupUser'", TextView.class);
    // tips is stored as a plain View, so the lookup only requires that the id exists, not that it
    // has a particular type.
    target.tips = Utils.findRequiredView(source, R.id.view_tips, "field 'tips'");
  }

  @Override
  public void unbind() {
    NewPurchaseListAdapter.BaseViewHolder target = this.target;
    // A second unbind on the same binding fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeLabel = null;
    target.tvNumberLabel = null;
    target.tvStatusLabel = null;
    target.rlMessages = null;
    target.tvMsg = null;
    target.tvExpire = null;
    target.llContent = null;
    target.tvApplyAt = null;
    target.tvFollowupUser = null;
    target.tips = null;
  }
}
