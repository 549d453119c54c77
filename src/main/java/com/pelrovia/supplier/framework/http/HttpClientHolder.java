/*
 * Builds one OkHttpClient lazily and shares it process-wide, configured from the current
 * ApiEnvironment settings with in-memory cookie handling and three interceptors.
 */
package com.pelrovia.supplier.framework.http;

import com.pelrovia.supplier.utils.ApiEnvironment;
import com.pelrovia.supplier.utils.interceptor.BaseUrlInterceptor;
import com.pelrovia.supplier.utils.interceptor.HeaderInterceptor;
import com.pelrovia.supplier.utils.interceptor.LoggingInterceptor;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class HttpClientHolder {

    /**
     * Null until the first getClient call; after that every caller receives the same instance.
     */
    private static OkHttpClient client;

    private HttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        // The outer check avoids locking once built, and the inner check stops two threads that
        // both saw null from building two clients.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    HashMap<String, Object> config = ApiEnvironment.getCurrentConfig();
                    String host = (String) config.get("API_HOST");
                    String scheme = (String) config.get("API_SCHEME");
                    // The cast unboxes an Integer, so a missing or non-integer API_PORT entry
                    // throws here and no client is stored.
                    int port = (int) config.get("API_PORT");

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // A null store gives CookieManager its default in-memory store, so cookies
                    // last only for the process, and only cookies set by the responding host are
                    // accepted.
                    CookieManager cm = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                    builder.cookieJar(new JavaNetCookieJar(cm));
                    // Application interceptors run in the order added, so headers are attached
                    // before the base URL is rewritten and logging sees the final request.
                    builder.addInterceptor(new HeaderInterceptor());

                    BaseUrlInterceptor baseUrlInterceptor = new BaseUrlInterceptor();
                    baseUrlInterceptor.setServer(scheme, host, port);
                    builder.addInterceptor(baseUrlInterceptor);

                    builder.addInterceptor(new LoggingInterceptor());
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
