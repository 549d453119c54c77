package com.pelrovia.supplier.utils.interceptor;

import com.pelrovia.supplier.utils.RequestSigner;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The headers every request carries: the app's User-Agent, and JSON as the accepted reply.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", RequestSigner.buildUserAgent())
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
