/*
 * Subclass of CommonH5Activity whose overrides return null or 0 or do nothing. The exception is
 * handleRequest, which hands the response straight to the base implementation.
 */
package com.pelrovia.supplier.activity.loan;

import com.pelrovia.supplier.activity.CommonH5Activity;
import com.tencent.smtt.sdk.WebView;

public class SupplierOriginActivity extends CommonH5Activity {

    @Override
    protected WebView createWebView() {
        // Returns null rather than a WebView, and the base class decides how that value is
        // handled.
        return null;
    }

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void handleCallNative(String postObject) {

    }

    @Override
    protected void handleRequest(String responseString) {
        super.handleRequest(responseString);
    }

    @Override
    protected String getPageUrl() {
        return null;
    }
}
