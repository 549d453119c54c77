/*
 * Hosts a web page whose address comes from the "url" intent extra and answers data requests sent
 * from it. The initView, getCustomLayoutId and createWebView overrides do nothing, return 0 and
 * return null, and handleCallNative ignores its input. handleRequest parses the page's JSON
 * request, adds the stored token and the requested id, fetches the URL synchronously and passes
 * the raw response back to a named JavaScript callback.
 */
package com.pelrovia.supplier.activity;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HistoryActivity extends BaseWebViewActivity {

    @Override
    protected void initView() {
        // 不执行父类逻辑
    }

    @Override
    protected int getCustomLayoutId() {
        // 不执行父类逻辑
        return 0;
    }

    @Override
    protected WebView createWebView() {
        // 不执行父类逻辑
        return null;
    }

    @Override
    protected void handleCallNative(String data) {

    }

    @Override
    protected void handleRequest(String data) {
        JsRequest request = JsonUtils.fromJson(data, JsRequest.class);
        Map<String, String> bodys = new HashMap<>();
        bodys.put("token", AppContext.getToken());
        bodys.put("id", request.data.id);
        try {
            // requestSync blocks the calling thread until the server replies, and mWebView.post
            // then queues the result on the view's UI thread.
            String jsonString = ApiClient.getInstance().requestSync(request.url,bodys);
            // The response text is inserted unquoted as the argument, so it must be a valid
            // JavaScript expression. With callbackName "show" and response {"a":1}, the page runs
            // show({"a":1}).
            mWebView.post(() -> mWebView.loadUrl("javascript:"+request.callbackName+"("+jsonString+")"));
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the page's callback is never called, and only a toast with the
            // error message is shown.
            mWebView.post(() -> AppContext.showToast(e.getMessage()));
        }
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Mirrors the request JSON from the page, shaped as {"callbackName":..., "url":...,
     * "data":{"id":...}}.
     */
    static class JsRequest {
        public static class RequestData {
            @SerializedName("id")
            public String id;
        }

        @SerializedName("callbackName")
        public String callbackName;

        @SerializedName("url")
        public String url;

        @SerializedName("data")
        public RequestData data;
    }
}
