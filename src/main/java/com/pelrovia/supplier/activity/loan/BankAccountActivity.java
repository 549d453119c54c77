package com.pelrovia.supplier.activity.loan;

import com.pelrovia.supplier.activity.BaseWebViewActivity;
import com.tencent.smtt.sdk.WebView;

public class BankAccountActivity extends BaseWebViewActivity {

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected String getPageUrl() {
        return null;
    }

    @Override
    protected int getLayoutId2() {
        return 0;
    }

    @Override
    protected void handleRequest(String message) {
        System.out.println(message);
    }

    /**
     * js调用native
     */
    @Override
    protected void handleCallNative(String message) {
    }
}
