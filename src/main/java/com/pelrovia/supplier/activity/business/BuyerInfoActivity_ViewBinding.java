/*
 * Wires the six @BindView fields of BuyerInfoActivity to views in the inflated layout, and clears
 * them again on unbind.
 */
package com.pelrovia.supplier.activity.business;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EditTextPlus;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

/**
 * @Package: com.pelrovia.supplier.activity.business
 */
public class BuyerInfoActivity_ViewBinding implements Unbinder {
    private BuyerInfoActivity target;

    public BuyerInfoActivity_ViewBinding(BuyerInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and names the field in its message.
        target.gridBuyerFile = Utils.findRequiredViewAsType(source, R.id.grid_buyer_file, "field 'gridBuyerFile'", NoScrollGridView.class);
        target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
        target.etpBuyerName = Utils.findRequiredViewAsType(source, R.id.etp_buyer_name, "field 'etpBuyerName'", EditTextPlus.class);
        target.etpBuyerContact = Utils.findRequiredViewAsType(source, R.id.etp_buyer_contact, "field 'etpBuyerContact'", EditTextPlus.class);
        target.etpBuyerContactWay = Utils.findRequiredViewAsType(source, R.id.etp_buyer_contact_way, "field 'etpBuyerContactWay'", EditTextPlus.class);
        target.etpBuyerLicense = Utils.findRequiredViewAsType(source, R.id.etp_buyer_license, "field 'etpBuyerLicense'", EditTextPlus.class);
    }

    @Override
    public void unbind() {
        BuyerInfoActivity target = this.target;
        // Unbinding works only once; a second call hits this exception because target was set to
        // null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected after the activity drops them.
        target.gridBuyerFile = null;
        target.bottomButtons = null;
        target.etpBuyerName = null;
        target.etpBuyerContact = null;
        target.etpBuyerContactWay = null;
        target.etpBuyerLicense = null;
    }
}
