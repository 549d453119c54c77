/*
 * Shows a web bundle unpacked under files/supplier/dist/, loading index.html with the intent's url
 * as the hash route. Page scripts reach native code through the "Frozen" JavaScript interface.
 * request issues a GET through ApiClient, only while the current page is a file: URL, and passes
 * the response to a named JavaScript callback. callNative can open another instance of this
 * activity for an operation-record route. The back key moves through web history before leaving
 * the screen.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import okhttp3.Request;

import butterknife.BindView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webViewActivity
 **/

public class NewBaseWebViewActivity extends BaseActivity {
    @BindView(R.id.web_main)
    protected WebView mWebView;
    /**
     * Starts empty, is replaced by the "url" extra when present, and is overwritten by the
     * view_opt_record action.
     */
    String url = "";
    /**
     * Static, so it is shared by every instance; it is reassigned in each bindViews.
     */
    private static String basePath = "";
    /**
     * Holds the most recent request from the page. view_opt_record reads its category ids.
     */
    private BridgeRequest bridgeRequest;
    /**
     * volatile because it is written in the WebViewClient callback and read by bridge methods,
     * which run off the UI thread.
     */
    private volatile String currentPageUrl;


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);


        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleText(getIntent().getStringExtra("title"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
        }
        // Escapes each % so a literal percent survives URL parsing. Example: "a%20b" becomes
        // "a%2520b".
        url = url.replaceAll("%", "%25");
        basePath = getFilesDir().getAbsolutePath() + "/supplier/dist/";

        setupWebView();
    }

    /**
     * request is ignored unless isLocalPage() holds at the moment of the call.
     */
    final class JsBridge {

        @JavascriptInterface
        public void request(String param) {
            if (!isLocalPage()) {
                return;
            }
            handleRequest(param);
        }

        @JavascriptInterface
        public void callNative(String param) {
            handleCallNative(param);
        }
    }

    protected void setupWebView() {
        // Remote content debugging is turned on only for debuggable builds on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Saved before any page script can run, so isLocalPage judges the page that is
                // actually loading.
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.addJavascriptInterface(new JsBridge(), "Frozen");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                Log.e("TITLE", s);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // The page's message is not shown. Both handlers toast a fixed label and cancel,
                // so confirm() returns false to the page.
                Toast.makeText(getApplicationContext(), "onJsAlert", Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                Toast.makeText(getApplicationContext(), "onJsConfirm", Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }
        });
        // If the bundle directory does not exist, nothing is loaded and the WebView stays blank.
        File flag = new File(basePath);
        if (flag.exists()) {
            try {
                // Example: a url of "/list" loads index.html inside basePath with "#/list" as the
                // route.
                mWebView.loadUrl("file:///" + basePath + "index.html#" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false before any page has started. Otherwise it is true only when the last started
     * page has the file scheme, compared without regard to case.
     */
    private boolean isLocalPage() {
        String current = currentPageUrl;
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        return "file".equalsIgnoreCase(Uri.parse(current).getScheme());
    }

    /**
     * 处理请求
     */
    private void handleRequest(String param) {
        // The JSON must include a data object; putAll on a null map throws NullPointerException.
        // data is merged after the token, so a "token" key in data replaces it.
        bridgeRequest = JsonUtils.fromJson(param, BridgeRequest.class);

        Map<String, Object> params = new HashMap<>();
        if (bridgeRequest.needToken) {
            params.put("token", AppContext.getToken());
        }
        params.putAll(bridgeRequest.data);

        Log.e("callback_name_", bridgeRequest.callbackName);
        final String callbackName = bridgeRequest.callbackName;
        // The response is inserted unescaped into a javascript: URL, so it must be a valid
        // JavaScript expression. Example: callback "onList" and result {"a":1} give
        // javascript:onList({"a":1}).
        ApiClient.getAsync(bridgeRequest.url, new ResponseCallback<String>() {
            @Override
            public void onFailure(Request apiCall, Exception e) {
                // The failure only goes to the superclass, and the page callback is not invoked.
                super.onFailure(apiCall, e);
            }

            @Override
            public void onSuccess(String result) {
                Log.e("callback_name", callbackName);
                mWebView.loadUrl("javascript:" + callbackName + "(" + result + ")");
            }
        }, params);
    }

    /**
     * Malformed JSON or a missing "action" key is printed and ignored. Only view_opt_record does
     * anything.
     */
    private void handleCallNative(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String action = jsonObject.getString("action");

            switch (action) {
                case "view_opt_record":
                    if (bridgeRequest == null) {
                        break;
                    }
                    // Example: with category ids 3 and 7 the route is
                    // /price_trend/price_opt_record?category_id=3&category_id_2=7; a missing id
                    // appears as "null".
                    url = "/price_trend/price_opt_record?category_id=" + bridgeRequest.data.get("category_id") + "&category_id_2=" + bridgeRequest.data.get("category_id_2");
                    Intent intent = new Intent(this, NewBaseWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "操作记录");
                    startActivity(intent);
                    break;
                case "create_new_price":

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has back history, the back key goes back one page and is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) { // 表示按返回键
            mWebView.goBack(); // 后退
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_web_view;
    }

    /**
     * Gson target for request's JSON argument. Each field matches the key in its annotation, and
     * data stays a raw Map of query parameters.
     */
    static class BridgeRequest {

        @SerializedName("url")
        public String url;

        @SerializedName("needToken")
        public boolean needToken;

        @SerializedName("data")
        public Map data;

        @SerializedName("callbackName")
        public String callbackName;
    }
}
