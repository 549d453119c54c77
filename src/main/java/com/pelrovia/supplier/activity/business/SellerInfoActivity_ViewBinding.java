/*
 * Connects SellerInfoActivity's six annotated view fields to views found in a source view, and
 * clears them again. The constructor looks up each ID with findRequiredViewAsType. unbind nulls
 * the same fields and may be called only once; a second call throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.business;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EditTextPlus;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class SellerInfoActivity_ViewBinding implements Unbinder {
    private SellerInfoActivity target;

    public SellerInfoActivity_ViewBinding(SellerInfoActivity target, View source) {
        this.target = target;

        // The description string names the field, so a missing or mistyped view can be reported by
        // field name.
        target.etpSellerName = Utils.findRequiredViewAsType(source, R.id.etp_seller_name, "field 'etpSellerName'", EditTextPlus.class);
        target.etpSellerContact = Utils.findRequiredViewAsType(source, R.id.etp_seller_contact, "field 'etpSellerContact'", EditTextPlus.class);
        target.etpSellerContactWay = Utils.findRequiredViewAsType(source, R.id.etp_seller_contact_way, "field 'etpSellerContactWay'", EditTextPlus.class);
        target.etpSellerLicense = Utils.findRequiredViewAsType(source, R.id.etp_seller_license, "field 'etpSellerLicense'", EditTextPlus.class);
        target.gridSellerFile = Utils.findRequiredViewAsType(source, R.id.grid_seller_file, "field 'gridSellerFile'", NoScrollGridView.class);
        target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
    }

    @Override
    public void unbind() {
        SellerInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so the binder drops its reference to the activity
        // and a repeated unbind is detected.
        this.target = null;

        target.etpSellerName = null;
        target.etpSellerContact = null;
        target.etpSellerContactWay = null;
        target.etpSellerLicense = null;
        target.gridSellerFile = null;
        target.bottomButtons = null;
    }
}
