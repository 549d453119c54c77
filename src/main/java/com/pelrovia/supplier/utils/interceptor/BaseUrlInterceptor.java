package com.pelrovia.supplier.utils.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the server last set here: scheme, host and port are replaced, path and
 * query stay. setServer can be called again at any time (environment switch).
 */
public class BaseUrlInterceptor implements Interceptor {

    private volatile String scheme;
    private volatile String host;
    private volatile int port;

    public synchronized void setServer(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String s;
        String h;
        int p;
        synchronized (this) {
            s = scheme;
            h = host;
            p = port;
        }
        HttpUrl url = request.url().newBuilder().scheme(s).host(h).port(p).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
