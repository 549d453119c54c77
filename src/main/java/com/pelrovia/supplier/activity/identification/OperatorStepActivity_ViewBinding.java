/*
 * Fills OperatorStepActivity's view fields from its inflated layout and empties them again. The
 * constructor looks up each id in source, casts the view to the field's type and assigns it
 * straight to the activity's field. unbind nulls the same fields and may run only once per
 * binding. The layout must already be inflated when the constructor runs, because every lookup is
 * required.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

/**
 * Binds the views of OperatorStepActivity's layout into its fields and clears them again on
 * unbind.
 */
public class OperatorStepActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null once unbind has run, which is how a second unbind is detected.
   */
  private OperatorStepActivity target;

  public OperatorStepActivity_ViewBinding(OperatorStepActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is missing from source, and fails when the view has a different type.
    target.etOperatorName = Utils.findRequiredViewAsType(source, R.id.et_operator_name, "field 'etOperatorName'", EditText.class);
    target.etOperatorIdcard = Utils.findRequiredViewAsType(source, R.id.et_operator_idcard, "field 'etOperatorIdcard'", EditText.class);
    target.etOperatorDepartment = Utils.findRequiredViewAsType(source, R.id.et_operator_department, "field 'etOperatorDepartment'", EditText.class);
    target.etOperatorTitle = Utils.findRequiredViewAsType(source, R.id.et_operator_title, "field 'etOperatorTitle'", EditText.class);
    target.etOperatorPhone = Utils.findRequiredViewAsType(source, R.id.et_operator_phone, "field 'etOperatorPhone'", EditText.class);
    target.idCardFront = Utils.findRequiredViewAsType(source, R.id.id_card_front, "field 'idCardFront'", LinearLayout.class);
    target.ivIdCardFront = Utils.findRequiredViewAsType(source, R.id.iv_id_card_front, "field 'ivIdCardFront'", ImageView.class);
    target.idCardBack = Utils.findRequiredViewAsType(source, R.id.id_card_back, "field 'idCardBack'", LinearLayout.class);
    target.ivIdCardBack = Utils.findRequiredViewAsType(source, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
    target.authorization = Utils.findRequiredViewAsType(source, R.id.authorization, "field 'authorization'", LinearLayout.class);
    target.ivAuthorization = Utils.findRequiredViewAsType(source, R.id.iv_authorization, "field 'ivAuthorization'", ImageView.class);
    target.llAuthorization = Utils.findRequiredViewAsType(source, R.id.ll_authorization, "field 'llAuthorization'", LinearLayout.class);
    target.llIdCardBack = Utils.findRequiredViewAsType(source, R.id.ll_id_card_back, "field 'llIdCardBack'", LinearLayout.class);
    target.llIdCardFront = Utils.findRequiredViewAsType(source, R.id.ll_id_card_front, "field 'llIdCardFront'", LinearLayout.class);
    target.btnTemplate = Utils.findRequiredViewAsType(source, R.id.btn_template, "field 'btnTemplate'", Button.class);
    // btnNextStep is the BottomButtons view with id bottom_buttons, not a plain Button.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnNextStep'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    OperatorStepActivity target = this.target;
    // A second unbind ends up here and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so every later call hits the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity stops referencing
    // views from this layout; a field added above needs a matching line here.
    target.etOperatorName = null;
    target.etOperatorIdcard = null;
    target.etOperatorDepartment = null;
    target.etOperatorTitle = null;
    target.etOperatorPhone = null;
    target.idCardFront = null;
    target.ivIdCardFront = null;
    target.idCardBack = null;
    target.ivIdCardBack = null;
    target.authorization = null;
    target.ivAuthorization = null;
    target.llAuthorization = null;
    target.llIdCardBack = null;
    target.llIdCardFront = null;
    target.btnTemplate = null;
    target.btnNextStep = null;
  }
}
