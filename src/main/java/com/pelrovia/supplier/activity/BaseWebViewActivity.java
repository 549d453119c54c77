/*
 * Hosts a local web app in a web view and routes page calls into subclass hooks. bindViews sets up
 * the views and calls initView. It then takes the route from the "url" extra or getPageUrl,
 * escapes it, and loads index.html from the app's files directory with the route as fragment. The
 * page reaches native code through the object registered as "Frozen", which forwards to
 * handleRequest, handleCallNative and handlePreviewImages. Messages sent to handler come back
 * through onMessage.
 */
package com.pelrovia.supplier.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseWebViewActivity extends BaseActivity {
    @BindView(R.id.web_main)
    protected WebView mWebView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Route shown inside the web app; chosen and escaped in bindViews.
     */
    String pageUrl = "";
    protected final Handler handler = new ActivityHandler(this);
    /**
     * Static, and set again on every bindViews to the files path plus supplier/dist/.
     */
    private static String distDir = "";

    @Override
    protected int getLayoutId() {
        // Zero means the shared activity_index_web_view layout.
        return getCustomLayoutId() == 0 ? R.layout.activity_index_web_view : getCustomLayoutId();
    }

    @Override
    protected void bindViews(Bundle bundle) {
        super.bindViews(bundle);
        // Falls back to the subclass's view when binding left the field null.
        if (mWebView == null)
            mWebView = createWebView();
        // initView runs before the route is chosen, so subclasses can set fields that getPageUrl
        // reads; a "title" extra then overrides any title set there.
        initView();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleText(getIntent().getStringExtra("title"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url")))
            pageUrl = getIntent().getStringExtra("url");
        else
            pageUrl = getPageUrl();
        // % is escaped before # so the %23 added next is not turned into %2523; "a#b%" becomes
        // "a%23b%25".
        pageUrl = pageUrl.replaceAll("%", "%25");
        pageUrl = pageUrl.replaceAll("#", "%23");
        distDir = getFilesDir().getAbsolutePath() + "/supplier/dist/";
        initWebView();
    }

    protected void initWebView() {
        // Remote inspection is enabled only on debuggable builds from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0))
            WebView.setWebContentsDebuggingEnabled(true);

        mWebView.setWebViewClient(new WebViewClient());
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page script calls these methods as Frozen.request(...), Frozen.callNative(...) and so
        // on.
        mWebView.addJavascriptInterface(new JsBridge(), "Frozen");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                Log.e("TITLE", s);
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult jsresult) {
                // Page alerts and confirms are cancelled and replaced by a toast; returning true
                // stops the default dialog.
                Toast.makeText(getApplicationContext(), "onJsAlert", Toast.LENGTH_LONG).show();
                jsresult.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                Toast.makeText(getApplicationContext(), "onJsConfirm", Toast.LENGTH_LONG).show();
                arg3.cancel();
                return true;
            }
        });
        // Nothing is loaded when the bundle directory is missing; the route goes after # as the
        // web app's fragment.
        if (new File(distDir).exists()) {
            try {
                mWebView.loadUrl("file:///" + distDir + "index.html#" + pageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and leaves the screen only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {  //表示按返回键
            mWebView.goBack();   //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class JsBridge {
        @JavascriptInterface
        public void request(String jsonData) {
            handleRequest(jsonData);
        }

        @JavascriptInterface
        public void callNative(String jsonData) {
            handleCallNative(jsonData);
        }

        @JavascriptInterface
        public void previewImages(String imagesJson) {
            handlePreviewImages(imagesJson);
        }

        @JavascriptInterface
        public String environment() {
            // Always reports "production" to the page.
            return "production";
        }
    }

    /**
     * Bound to the thread that constructs the activity, it calls onMessage only while the weak
     * reference still holds the activity.
     */
    private class ActivityHandler extends Handler {
        private final WeakReference<BaseWebViewActivity> activityRef;

        private ActivityHandler(BaseWebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                onMessage(msg);
            }
        }
    }

    /**
     * Ignores messages by default; subclasses override it.
     */
    protected void onMessage(Message msg) {
    }

    protected abstract void initView();

    protected abstract String getPageUrl();

    protected abstract void handleRequest(String jsonData);

    protected abstract int getCustomLayoutId();

    protected abstract void handleCallNative(String jsonData);

    protected abstract WebView createWebView();

    protected void handlePreviewImages(String imagesJson) {
    }
}
