/*
 * Connects RegisterActivity's view fields to the views under a given root and releases them again
 * later. The constructor looks up each id under the root, checks the view's type and assigns the
 * view to the matching field of the activity. unbind nulls those same fields and drops the
 * activity reference. The binding holds its target from construction until unbind, and a second
 * unbind call throws.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    private RegisterActivity target;

    /**
     * findRequiredViewAsType fails when an id is missing from the layout or has another view type;
     * the quoted field text names the field in that error.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target, View view) {
        this.target = target;
        target.ivAgree = Utils.findRequiredViewAsType(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.btnCode = Utils.findRequiredViewAsType(view, R.id.btn_code, "field 'btnCode'", Button.class);
        target.btnRegister = Utils.findRequiredViewAsType(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        target.etPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivPhone = Utils.findRequiredViewAsType(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        target.ivPhoneWord = Utils.findRequiredViewAsType(view, R.id.iv_phone_word, "field 'ivPhoneWord'", ImageView.class);
        target.etCode = Utils
                .findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);
        target.ivPassword = Utils
                .findRequiredViewAsType(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
        target.etPassword = Utils
                .findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
        target.ivPasswordAgain = Utils
                .findRequiredViewAsType(view, R.id.iv_password_again, "field 'ivPasswordAgain'", ImageView.class);
        target.etPasswordAgain = Utils.findRequiredViewAsType(view, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
        target.tvProtocol = Utils
                .findRequiredViewAsType(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // The target is cleared right after this check, so calling unbind a second time finds null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field removes the activity's references to the views of this layout.
        target.ivAgree = null;
        target.tvLogin = null;
        target.btnCode = null;
        target.btnRegister = null;
        target.etPhone = null;
        target.ivPhone = null;
        target.ivPhoneWord = null;
        target.etCode = null;
        target.ivPassword = null;
        target.etPassword = null;
        target.ivPasswordAgain = null;
        target.etPasswordAgain = null;
        target.tvProtocol = null;
    }
}
