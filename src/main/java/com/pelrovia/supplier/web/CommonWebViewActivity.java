/*
 * An activity that shows a web page inside a swipe-to-refresh layout and takes its title, URL and
 * title mode from intent extras. bindViews finds the views, configures the WebView, then applies
 * the launching intent, and onNewIntent applies later intents the same way. A pull reloads the
 * page, and the page's own title replaces the screen title only while autoTitle is set.
 */
package com.pelrovia.supplier.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.bridge.JsBridge;

public class CommonWebViewActivity extends BaseActivity implements com.aspsine.swipetoloadlayout.OnRefreshListener {

    private WebView webView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private String title;
    private String url;
    private String pageTitle;
    private boolean autoTitle;

    /**
     * The extra keys here must match those read in handleIntent.
     */
    public static Intent newIntent(Context context, String title, String url, boolean autoTitle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("auto_title", autoTitle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Order matters: initViews assigns webView, initWebView needs it, and handleIntent runs
        // last so loadUrl acts on a configured WebView.
        initViews();
        initWebView();
        handleIntent(getIntent());
    }

    @Override
    public void onRefresh() {
        reloadPage();
        // The refresh indicator is cleared after a fixed 600 ms, whether or not the reload has
        // finished.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 600);
    }

    private void initViews() {
        swipeToLoadLayout = findViewById(R.id.swipe_to_load_layout);
        webView = findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * Each extra is applied only if present, so a later intent without a url keeps the current
     * page. The flag is set before loading so titles arriving from the new page see it.
     */
    private void handleIntent(Intent intent) {
        if(intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            setTitleText(title);
        }

        if(intent.hasExtra("auto_title")) {
            setAutoTitle(intent.getBooleanExtra("auto_title", false));
        }

        if(intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
    }

    private void initWebView() {
        // remote WebView debugging only for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigation inside this WebView.
                return false;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge();
        // Page scripts reach the bridge under the name "Frozen"; this depends on JavaScript being
        // enabled just above.
        webView.addJavascriptInterface(jsBridge, "Frozen");

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String s) {
                // The page title is always stored, but shown only when autoTitle is on; otherwise
                // the title from the extra stays.
                pageTitle = s;
                if (autoTitle) {
                    setTitleText(pageTitle);
                }
            }
        });
    }

    public void reloadPage() {
        webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
