/*
 * Loads one of two agreement pages from the server and shows the returned HTML in a WebView. The
 * caller chooses the page through createIntent's type extra. TYPE_SERVICE_PROTOCOL selects the
 * service terms path and title, and any other value, including the default 0, selects the user
 * terms.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

public class UserProtocolActivity extends BaseActivity {


    public static int TYPE_USER_PROTOCOL = 1;
    public static int TYPE_SERVICE_PROTOCOL = 2;
    @BindView(R.id.webview)
    WebView webView;


    private int type = 0;
    /**
     * Stores the type under the key "type", which bindViews reads back with a default of 0.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        if (type==TYPE_SERVICE_PROTOCOL){
            setTitleText("服务协议");
        }else {
            setTitleText("用户协议");
        }
        loadProtocol();
    }

    private void loadProtocol() {
        String url = "/page/register/terms";
        if (type==TYPE_SERVICE_PROTOCOL){
            url = "/page/loan/apply-terms";
        }
        ApiClient.get(url,new ResponseCallback<String>(){
            @Override
            public void onSuccess(String s) {
                // With null base and history URLs, the string is rendered directly as UTF-8
                // text/html.
                webView.loadDataWithBaseURL(null, s, "text/html","utf-8", null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_protocol;
    }
}
