/*
 * Connects the thirteen view fields of EntrepriseStep01Activity to views found by id in a source
 * view, and clears them again on unbind.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class EntrepriseStep01Activity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; its null state marks the bindings as cleared.
     */
    private EntrepriseStep01Activity target;

    public EntrepriseStep01Activity_ViewBinding(EntrepriseStep01Activity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, makes the helper throw
        // with the quoted field description in its message.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", EditText.class);
        target.etOwnerIdcard = Utils.findRequiredViewAsType(source, R.id.et_owner_idcard, "field 'etOwnerIdcard'", EditText.class);
        target.rdNew = Utils.findRequiredViewAsType(source, R.id.rd_new, "field 'rdNew'", ImageView.class);
        target.rdOld = Utils.findRequiredViewAsType(source, R.id.rd_old, "field 'rdOld'", ImageView.class);
        target.etCreditCode = Utils.findRequiredViewAsType(source, R.id.et_credit_code, "field 'etCreditCode'", EditText.class);
        target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
        target.etBusinessCode = Utils.findRequiredViewAsType(source, R.id.et_business_code, "field 'etBusinessCode'", EditText.class);
        target.etOrganizationCode = Utils.findRequiredViewAsType(source, R.id.et_organization_code, "field 'etOrganizationCode'", EditText.class);
        target.layoutOld = Utils.findRequiredViewAsType(source, R.id.layout_old, "field 'layoutOld'", LinearLayout.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnNextStep'", BottomButtons.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
        target.tvOld = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tvOld'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled before the views are cleared, so a second
        // unbind throws instead of running again.
        EntrepriseStep01Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference, so the activity no longer holds its layout's views after
        // unbinding.
        target.etName = null;
        target.etOwnerName = null;
        target.etOwnerIdcard = null;
        target.rdNew = null;
        target.rdOld = null;
        target.etCreditCode = null;
        target.layoutNew = null;
        target.etBusinessCode = null;
        target.etOrganizationCode = null;
        target.layoutOld = null;
        target.btnNextStep = null;
        target.tvNew = null;
        target.tvOld = null;
    }
}
