/*
 * Generated ButterKnife binder. It looks up five LoginActivity views by id and assigns them to the
 * matching fields; findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind nulls the fields again.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The field-name string passed to each lookup only appears in the error message when the view
     * is missing.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        target.tvSwitchMode = Utils.findRequiredViewAsType(source, R.id.v_switch_mode, "field 'tvSwitchMode'", TextView.class);
        target.accountListv = Utils.findRequiredViewAsType(source, R.id.listv_login_account, "field 'accountListv'", ListView.class);
        target.accountBox = Utils.findRequiredViewAsType(source, R.id.llayout_login_accountbox, "field 'accountBox'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared first, so a second unbind finds null and throws instead
        // of clearing twice.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLook = null;
        target.tvForgetPassword = null;
        target.tvSwitchMode = null;
        target.accountListv = null;
        target.accountBox = null;
    }
}
