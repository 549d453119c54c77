/*
 * Finds the complete button and the link text view inside a root view and assigns them to the
 * fields of FinishedActivity. unbind nulls both fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class FinishedActivity_ViewBinding implements Unbinder {
    private FinishedActivity target;

    public FinishedActivity_ViewBinding(FinishedActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or has another view class, and the quoted field
        // name appears in that message.
        target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
        target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    }

    @Override
    public void unbind() {
        FinishedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnComplete = null;
        target.tvLook = null;
    }
}
