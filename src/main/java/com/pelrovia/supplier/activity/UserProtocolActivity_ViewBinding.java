/*
 * Binds UserProtocolActivity's WebView from a root view into its webView field, failing if the id
 * is missing or is not a WebView. unbind clears the field, and a second unbind throws because the
 * target is already null.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class UserProtocolActivity_ViewBinding implements Unbinder {

    private UserProtocolActivity target;

    public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View view) {
        this.target = target;
        target.webView = Utils
                .findRequiredViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        UserProtocolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
