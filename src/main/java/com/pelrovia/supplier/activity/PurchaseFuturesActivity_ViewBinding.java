/*
 * Binds the activity's six view fields to views found by id under the given root view, and clears
 * them again on unbind. The constructor must run before the activity touches those fields, and
 * unbind may be called only once.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class PurchaseFuturesActivity_ViewBinding implements Unbinder {
    private PurchaseFuturesActivity activity;

    /**
     * Each lookup must find a view of the stated type. The quoted field name labels the error if
     * the view is missing or has the wrong type.
     */
    public PurchaseFuturesActivity_ViewBinding(PurchaseFuturesActivity activity, View source) {
        this.activity = activity;
        activity.txtAddressName = Utils.findRequiredViewAsType(source, R.id.txt_address_name, "field 'txtAddressName'", TextView.class);
        activity.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", AutoCompleteTextView.class);
        activity.etCompanyPerson = Utils.findRequiredViewAsType(source, R.id.et_company_person, "field 'etCompanyPerson'", EditText.class);
        activity.etCompanyContactType = Utils.findRequiredViewAsType(source, R.id.et_company_contact_type, "field 'etCompanyContactType'", EditText.class);
        activity.etSellerLicense = Utils.findRequiredViewAsType(source, R.id.et_seller_license, "field 'etSellerLicense'", EditText.class);
        activity.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
    }

    @Override
    public void unbind() {
        PurchaseFuturesActivity target = activity;
        // A second unbind finds activity already null and throws, because the line below clears it
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        // Nulling the fields drops the activity's references to the views.
        target.txtAddressName = null;
        target.etCompanyName = null;
        target.etCompanyPerson = null;
        target.etCompanyContactType = null;
        target.etSellerLicense = null;
        target.bottomButtons = null;
    }

}
