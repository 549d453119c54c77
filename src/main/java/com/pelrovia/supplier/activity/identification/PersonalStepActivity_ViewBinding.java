/*
 * Connects the fourteen view fields of PersonalStepActivity to views found under a root view, and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which throws with a message naming the field if the view is missing or has the wrong type, so
 * the layout must contain every id listed here. The binder keeps its target until unbind, and
 * unbind may run only once.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class PersonalStepActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here marks the bindings as already cleared.
   */
  private PersonalStepActivity target;

  public PersonalStepActivity_ViewBinding(PersonalStepActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.idCardFront = Utils.findRequiredViewAsType(source, R.id.id_card_front, "field 'idCardFront'", LinearLayout.class);
    target.ivIdCardFront = Utils.findRequiredViewAsType(source, R.id.iv_id_card_front, "field 'ivIdCardFront'", ImageView.class);
    target.llIdCardFront = Utils.findRequiredViewAsType(source, R.id.ll_id_card_front, "field 'llIdCardFront'", LinearLayout.class);
    target.idCardBack = Utils.findRequiredViewAsType(source, R.id.id_card_back, "field 'idCardBack'", LinearLayout.class);
    target.ivIdCardBack = Utils.findRequiredViewAsType(source, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
    target.llIdCardBack = Utils.findRequiredViewAsType(source, R.id.ll_id_card_back, "field 'llIdCardBack'", LinearLayout.class);
    target.etBusinessCode = Utils.findRequiredViewAsType(source, R.id.et_business_code, "field 'etBusinessCode'", EditText.class);
    target.businessCode = Utils.findRequiredViewAsType(source, R.id.business_code, "field 'businessCode'", LinearLayout.class);
    target.ivBusinessCode = Utils.findRequiredViewAsType(source, R.id.iv_business_code, "field 'ivBusinessCode'", ImageView.class);
    target.llBusinessCode = Utils.findRequiredViewAsType(source, R.id.ll_business_code, "field 'llBusinessCode'", LinearLayout.class);
    // The next-step control is the whole bottom_buttons view, typed as BottomButtons rather than a
    // plain Button.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnNextStep'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    PersonalStepActivity target = this.target;
    // A second unbind throws instead of doing nothing, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later call sees the cleared
    // state even though the fields below are still being reset.
    this.target = null;

    // Nulling each field stops the activity from holding references to views of a layout it no
    // longer uses.
    target.etName = null;
    target.etOwnerName = null;
    target.etIdCard = null;
    target.idCardFront = null;
    target.ivIdCardFront = null;
    target.llIdCardFront = null;
    target.idCardBack = null;
    target.ivIdCardBack = null;
    target.llIdCardBack = null;
    target.etBusinessCode = null;
    target.businessCode = null;
    target.ivBusinessCode = null;
    target.llBusinessCode = null;
    target.btnNextStep = null;
  }
}
