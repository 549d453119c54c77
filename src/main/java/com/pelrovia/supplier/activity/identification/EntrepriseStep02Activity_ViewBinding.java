/*
 * Finds the views of the enterprise step-two screen inside a root view and stores each one in the
 * matching field of the activity, then clears those fields again on unbind. The constructor does
 * every lookup at once. Each lookup needs a view with that id and of that class; otherwise it
 * throws, and the quoted field name identifies the missing view in the message. unbind can run
 * only once, because it drops the held target, so a second call throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class EntrepriseStep02Activity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private EntrepriseStep02Activity target;

    /**
     * source is the root view that gets searched. The lookups run here, not later, so the layout
     * must already be inflated when this object is built.
     */
    public EntrepriseStep02Activity_ViewBinding(EntrepriseStep02Activity target, View source) {
        this.target = target;

        target.llIdCardFront = Utils.findRequiredViewAsType(source, R.id.ll_id_card_front, "field 'llIdCardFront'", LinearLayout.class);
        target.idCardFront = Utils.findRequiredViewAsType(source, R.id.id_card_front, "field 'idCardFront'", LinearLayout.class);
        target.ivIdCardFront = Utils.findRequiredViewAsType(source, R.id.iv_id_card_front, "field 'ivIdCardFront'", ImageView.class);
        target.llIdCardBack = Utils.findRequiredViewAsType(source, R.id.ll_id_card_back, "field 'llIdCardBack'", LinearLayout.class);
        target.idCardBack = Utils.findRequiredViewAsType(source, R.id.id_card_back, "field 'idCardBack'", LinearLayout.class);
        target.ivIdCardBack = Utils.findRequiredViewAsType(source, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
        target.llCreditCode = Utils.findRequiredViewAsType(source, R.id.ll_credit_code, "field 'llCreditCode'", LinearLayout.class);
        target.creditCode = Utils.findRequiredViewAsType(source, R.id.credit_code, "field 'creditCode'", LinearLayout.class);
        target.ivCreditCode = Utils.findRequiredViewAsType(source, R.id.iv_credit_code, "field 'ivCreditCode'", ImageView.class);
        target.businessCode = Utils.findRequiredViewAsType(source, R.id.business_code, "field 'businessCode'", LinearLayout.class);
        target.ivBusinessCode = Utils.findRequiredViewAsType(source, R.id.iv_business_code, "field 'ivBusinessCode'", ImageView.class);
        target.llBusinessCode = Utils.findRequiredViewAsType(source, R.id.ll_business_code, "field 'llBusinessCode'", LinearLayout.class);
        target.organizationCode = Utils.findRequiredViewAsType(source, R.id.organization_code, "field 'organizationCode'", LinearLayout.class);
        target.ivOrganizationCode = Utils.findRequiredViewAsType(source, R.id.iv_organization_code, "field 'ivOrganizationCode'", ImageView.class);
        target.llOrganizationCode = Utils.findRequiredViewAsType(source, R.id.ll_organization_code, "field 'llOrganizationCode'", LinearLayout.class);
        target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
        target.layoutOld = Utils.findRequiredViewAsType(source, R.id.layout_old, "field 'layoutOld'", LinearLayout.class);
        // The id here is bottom_buttons, but the field is named btnNextStep, so the field name and
        // the id name do not match for this view.
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnNextStep'", BottomButtons.class);
    }

    @Override
    public void unbind() {
        EntrepriseStep02Activity target = this.target;
        // The target is read into a local before the field is cleared, so the views below can
        // still be nulled through it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the activity no longer holds the views after unbind, even if
        // the activity object itself lives on.
        target.llIdCardFront = null;
        target.idCardFront = null;
        target.ivIdCardFront = null;
        target.llIdCardBack = null;
        target.idCardBack = null;
        target.ivIdCardBack = null;
        target.llCreditCode = null;
        target.creditCode = null;
        target.ivCreditCode = null;
        target.businessCode = null;
        target.ivBusinessCode = null;
        target.llBusinessCode = null;
        target.organizationCode = null;
        target.ivOrganizationCode = null;
        target.llOrganizationCode = null;
        target.layoutNew = null;
        target.layoutOld = null;
        target.btnNextStep = null;
    }
}
