/*
 * Binds BillReceiptUploadActivity's five view fields by id. Each view is required and must have
 * the field's type, and the quoted field name goes into the error when it does not. It implements
 * Unbinder directly with no parent binding, so unbind only nulls these five fields.
 */
package com.pelrovia.supplier.activity.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class BillReceiptUploadActivity_ViewBinding implements Unbinder {
  private BillReceiptUploadActivity target;

  public BillReceiptUploadActivity_ViewBinding(BillReceiptUploadActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llUploadTip = Utils.findRequiredViewAsType(source, R.id.ll_upload_tip, "field 'llUploadTip'", LinearLayout.class);
    target.ivReceiptImg = Utils.findRequiredViewAsType(source, R.id.iv_receipt_img, "field 'ivReceiptImg'", ImageView.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    BillReceiptUploadActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.llUploadTip = null;
    target.ivReceiptImg = null;
    target.llUpload = null;
    target.tvBtnSubmit = null;
  }
}
