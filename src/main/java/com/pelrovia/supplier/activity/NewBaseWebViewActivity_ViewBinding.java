/*
 * Generated ButterKnife binder that assigns the R.id.web_main WebView to mWebView and nulls it on
 * unbind; a second unbind throws.
 */
package com.pelrovia.supplier.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;
import com.tencent.smtt.sdk.WebView;

public class NewBaseWebViewActivity_ViewBinding implements Unbinder {
    private NewBaseWebViewActivity target;

    public NewBaseWebViewActivity_ViewBinding(NewBaseWebViewActivity target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no web_main view or it is not the smtt WebView
        // type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        NewBaseWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
    }
}
