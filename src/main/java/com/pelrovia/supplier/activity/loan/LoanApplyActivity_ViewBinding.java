/*
 * Connects LoanApplyActivity's eleven view fields to the views in the given tree and releases them
 * on unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name in
 * its message when the id is absent or has another type, so the layout must contain every listed
 * id. unbind sets each field to null; a second call throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class LoanApplyActivity_ViewBinding implements Unbinder {
  private LoanApplyActivity target;

  public LoanApplyActivity_ViewBinding(LoanApplyActivity target, View source) {
    this.target = target;

    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    // btnSubmit is bound from the bottom_buttons id, not from a submit-specific id.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnSubmit'", BottomButtons.class);
    target.etpAmount = Utils.findRequiredViewAsType(source, R.id.etp_amount, "field 'etpAmount'", EditTextPlus.class);
    target.etpTime = Utils.findRequiredViewAsType(source, R.id.etp_time, "field 'etpTime'", EditTextPlus.class);
    target.etpUsage = Utils.findRequiredViewAsType(source, R.id.etp_usage, "field 'etpUsage'", EditTextPlus.class);
    target.etpCategory = Utils.findRequiredViewAsType(source, R.id.etp_category, "field 'etpCategory'", EditTextPlus.class);
    target.etpAddress = Utils.findRequiredViewAsType(source, R.id.etp_address, "field 'etpAddress'", EditTextPlus.class);
    target.etpInfo = Utils.findRequiredViewAsType(source, R.id.etp_info, "field 'etpInfo'", EditTextPlus.class);
  }

  @Override
  public void unbind() {
    LoanApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so a repeated unbind fails at the check above without
    // touching the fields.
    this.target = null;

    target.tvProtocol = null;
    target.tvUserName = null;
    target.tvMobile = null;
    target.ivAgree = null;
    target.btnSubmit = null;
    target.etpAmount = null;
    target.etpTime = null;
    target.etpUsage = null;
    target.etpCategory = null;
    target.etpAddress = null;
    target.etpInfo = null;
  }
}
