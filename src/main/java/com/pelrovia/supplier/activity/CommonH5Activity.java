/*
 * Generic web page screen whose route comes only from the "url" intent extra, since getPageUrl
 * returns null; page data requests are answered synchronously.
 */
package com.pelrovia.supplier.activity;

import android.view.View;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.model.CommonH5Model;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用h5跳转页面
 */
public class CommonH5Activity extends BaseWebViewActivity {
    private CommonH5Model model;

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void handleRequest(String jsonData) {
        model = JsonUtils.fromJson(jsonData, CommonH5Model.class);
        final CommonH5Model requestModel = model;
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // Same payload shape as the allocation screen: data.id is sent as the id parameter.
        params.put("id", model.data.id + "");
        // The request blocks the thread that called the bridge, and web view and view calls are
        // posted to the web view.
        try {
            String str = ApiClient.requestSync(model.url, params);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The raw response becomes the argument of the named page callback.
                    mWebView.loadUrl("javascript:" + requestModel.callbackName + "(" + str + ")");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mWebView.post(() -> AppContext.showToast(e.getMessage()));
        } finally {
            // Runs whether the request succeeded or failed, hiding the empty layout.
            mWebView.post(() -> emptyLayout.setVisibility(View.GONE));
        }
    }

    @Override
    protected void handleCallNative(String jsonData) {
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected String getPageUrl() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void handlePreviewImages(String imagesJson) {
        // Opens the large versions of the images, starting at the first.
        List<ImageModel> images = JsonUtils.fromJsonArray(imagesJson, ImageModel.class);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            urls.add(images.get(i).large);
        }
        ImagePreviewActivity.start(this, 0, urls);
    }
}
