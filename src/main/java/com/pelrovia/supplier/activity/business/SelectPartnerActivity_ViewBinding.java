/*
 * Binds SelectPartnerActivity's lvPartner to R.id.lv_partner and clears it on unbind; a missing or
 * wrongly typed view throws at bind time, and a second unbind throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.business;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class SelectPartnerActivity_ViewBinding implements Unbinder {

    private SelectPartnerActivity target;

    public SelectPartnerActivity_ViewBinding(SelectPartnerActivity target, View source) {
        this.target = target;

        target.lvPartner = Utils.findRequiredViewAsType(source, R.id.lv_partner, "field 'lvPartner'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectPartnerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvPartner = null;
    }
}
