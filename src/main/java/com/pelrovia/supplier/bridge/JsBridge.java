/*
 * Exposes three methods to page JavaScript through @JavascriptInterface; each shows an app toast,
 * and the no-argument request shows fixed text.
 */
package com.pelrovia.supplier.bridge;

import android.webkit.JavascriptInterface;

import com.pelrovia.supplier.AppContext;

public class JsBridge{


    @JavascriptInterface
    public void showToast(String message){
        AppContext.showToast(message);
    }

    @JavascriptInterface
    public void request(){
        AppContext.showToast("进入");
    }

    @JavascriptInterface
    public void request(String message){
        AppContext.showToast(message);
    }


}
