/*
 * Lazily creates one Retrofit instance on top of the shared OkHttpClient, with Gson conversion and
 * RxJava2 call adapters, and caches a single ApiService built from it.
 */
package com.pelrovia.supplier.framework.http;

import android.text.TextUtils;

import com.pelrovia.supplier.framework.api.ApiService;
import com.pelrovia.supplier.utils.ApiEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static String baseUrl = "";
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static ApiService service;

    static {
        // Runs once at class load, so the HTTP client and the config it reads are fixed before any
        // Retrofit instance exists.
        okHttpClient = HttpClientHolder.getClient();
    }

    private ServiceFactory() {
        new RuntimeException("反射个毛线，好玩吗？");
    }

    public static ApiService getService() {
        if (service == null) {
            synchronized (ServiceFactory.class) {
                if (service == null) {
                    service = getRetrofit().create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * Retrofit rejects a base URL without a trailing slash, so one is appended, e.g. "api/v1"
     * becomes "api/v1/"; a missing API_BASE_URL entry throws at endsWith.
     */
    private static void resolveBaseUrl() {
        String configBaseUrl = (String) ApiEnvironment.getCurrentConfig().get("API_BASE_URL");
        baseUrl = configBaseUrl;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ServiceFactory.class) {
                if (retrofit == null) {
                    // The base URL is resolved only while still empty, so config changes after the
                    // first build are not picked up.
                    if (TextUtils.isEmpty(baseUrl)) {
                        resolveBaseUrl();
                    }

                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Unlike getService, each call creates a new proxy from the shared Retrofit; callers should
     * keep the result rather than call this repeatedly.
     */
    public static <T> T createService(Class<T> type) {
        return getRetrofit().create(type);
    }
}
