/*
 * Looks up the two buttons of RegisterSuccessActivity under a root view, assigns them to its
 * fields and clears them on unbind. A second unbind throws because the target reference is already
 * null.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class RegisterSuccessActivity_ViewBinding implements Unbinder {

    private RegisterSuccessActivity target;

    public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target, View view) {
        this.target = target;
        // Both ids are required; a missing view or one of the wrong type makes binding fail.
        target.btnComplete = Utils.findRequiredViewAsType(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
        target.look = Utils
                .findRequiredViewAsType(view, R.id.look, "field 'look'", Button.class);
    }

    @Override
    public void unbind() {
        RegisterSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnComplete = null;
        target.look = null;
    }
}
