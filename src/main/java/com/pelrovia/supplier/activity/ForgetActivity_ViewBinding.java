/*
 * Connects ForgetActivity's @BindView fields to the views of a layout and clears them again. The
 * constructor finds each view in source by its id and assigns it to the matching field, and unbind
 * nulls every field and drops the target.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the view to the given class, and the quoted description names
    // the field in the error raised when a view is missing or of the wrong type.
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivPhoneWord = Utils.findRequiredViewAsType(source, R.id.iv_phone_word, "field 'ivPhoneWord'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivPasswordAgain = Utils.findRequiredViewAsType(source, R.id.iv_password_again, "field 'ivPasswordAgain'", ImageView.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhone = null;
    target.etPhone = null;
    target.ivPhoneWord = null;
    target.etCode = null;
    target.btnCode = null;
    target.ivPassword = null;
    target.etPassword = null;
    target.ivPasswordAgain = null;
    target.etPasswordAgain = null;
    target.btnConfirm = null;
  }
}
