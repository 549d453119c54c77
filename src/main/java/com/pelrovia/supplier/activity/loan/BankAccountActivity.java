/*
 * Web page activity that returns empty values from the page hooks and passes page requests to
 * CommonH5Activity's handling. Its handleCallNative has an empty body, so JavaScript calls to
 * native code are ignored.
 */
package com.pelrovia.supplier.activity.loan;

import com.pelrovia.supplier.activity.CommonH5Activity;
import com.tencent.smtt.sdk.WebView;

public class BankAccountActivity extends CommonH5Activity {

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
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void handleRequest(String message) {
        super.handleRequest(message);
    }

    /**
     * js调用native
     */
    @Override
    protected void handleCallNative(String message) {
    }
}
