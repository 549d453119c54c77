/*
 * Connects the views of an inflated layout to fields of UpDownStreamInfoActivity and later clears
 * them. The constructor finds each view by id under source and assigns it with the expected type.
 * unbind sets those same fields and its own target to null, so it can run only once per binding.
 */
package com.pelrovia.supplier.activity.business;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class UpDownStreamInfoActivity_ViewBinding implements Unbinder {
  private UpDownStreamInfoActivity target;

  public UpDownStreamInfoActivity_ViewBinding(UpDownStreamInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException naming the field when the id is missing or
    // the view has another type.
    target.ipBuyerName = Utils.findRequiredViewAsType(source, R.id.ip_buyer_name, "field 'ipBuyerName'", InputView.class);
    // Field names and ids do not line up one to one. ipBuyerContact takes ip_buyer_company,
    // ipBuyerContactWay takes ip_buyer_contact and ipBuyerLicenseId takes ip_buyer_number, and the
    // supplier fields follow the same pattern.
    target.ipBuyerContact = Utils.findRequiredViewAsType(source, R.id.ip_buyer_company, "field 'ipBuyerContact'", InputView.class);
    target.ipBuyerContactWay = Utils.findRequiredViewAsType(source, R.id.ip_buyer_contact, "field 'ipBuyerContactWay'", InputView.class);
    target.ipBuyerLicenseId = Utils.findRequiredViewAsType(source, R.id.ip_buyer_number, "field 'ipBuyerLicenseId'", InputView.class);
    target.gridBuyerFile = Utils.findRequiredViewAsType(source, R.id.grid_buyer_file, "field 'gridBuyerFile'", NoScrollGridView.class);
    target.ipSupplierName = Utils.findRequiredViewAsType(source, R.id.ip_supplier_name, "field 'ipSupplierName'", InputView.class);
    target.ipSupplierContact = Utils.findRequiredViewAsType(source, R.id.ip_supplier_company, "field 'ipSupplierContact'", InputView.class);
    target.ipSupplierContactWay = Utils.findRequiredViewAsType(source, R.id.ip_supplier_contact, "field 'ipSupplierContactWay'", InputView.class);
    target.ipSupplierLicense = Utils.findRequiredViewAsType(source, R.id.ip_supplier_number, "field 'ipSupplierLicense'", InputView.class);
    target.gridSupplierFile = Utils.findRequiredViewAsType(source, R.id.grid_supplier_file, "field 'gridSupplierFile'", NoScrollGridView.class);
    target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    UpDownStreamInfoActivity target = this.target;
    // A second unbind throws here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipBuyerName = null;
    target.ipBuyerContact = null;
    target.ipBuyerContactWay = null;
    target.ipBuyerLicenseId = null;
    target.gridBuyerFile = null;
    target.ipSupplierName = null;
    target.ipSupplierContact = null;
    target.ipSupplierContactWay = null;
    target.ipSupplierLicense = null;
    target.gridSupplierFile = null;
    target.bottomButtons = null;
  }
}
