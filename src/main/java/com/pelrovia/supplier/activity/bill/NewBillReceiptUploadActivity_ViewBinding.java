/*
 * ButterKnife binding for NewBillReceiptUploadActivity. The constructor looks up each of the five
 * required views in source and casts it into the matching activity field, and unbind clears those
 * fields again.
 */
package com.pelrovia.supplier.activity.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewBillReceiptUploadActivity_ViewBinding implements Unbinder {
  private NewBillReceiptUploadActivity target;

  public NewBillReceiptUploadActivity_ViewBinding(NewBillReceiptUploadActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that message.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llUploadTip = Utils.findRequiredViewAsType(source, R.id.ll_upload_tip, "field 'llUploadTip'", LinearLayout.class);
    target.ivReceiptImg = Utils.findRequiredViewAsType(source, R.id.iv_receipt_img, "field 'ivReceiptImg'", ImageView.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    NewBillReceiptUploadActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.llUploadTip = null;
    target.ivReceiptImg = null;
    target.llUpload = null;
    target.tvBtnSubmit = null;
  }
}
