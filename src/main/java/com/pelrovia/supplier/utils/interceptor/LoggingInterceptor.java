/*
 * Wraps chain.proceed with two debug log lines under one tag: one before the request is sent and
 * one after its reply arrives.
 */
package com.pelrovia.supplier.utils.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its reply with the time it took.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Log.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The time covers the rest of the chain and the network, but not reading the body, which
        // happens after this method returns. If proceed throws, this line is not logged.
        Log.d(TAG, response.code() + " " + request.url() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
