package com.pelrovia.supplier.activity.loan;

import com.pelrovia.supplier.activity.BaseWebViewActivity;
import com.tencent.smtt.sdk.WebView;

public class SupplierOriginActivity extends BaseWebViewActivity {

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected int getLayoutId2() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void handleCallNative(String postObject) {

    }

    /**
     * The response string is only printed to standard output; no view or state is updated from it.
     */
    @Override
    protected void handleRequest(String responseString) {
        System.out.println(responseString);
    }

    @Override
    protected String getPageUrl() {
        return null;
    }
}
