/*
 * Builds one shared Retrofit instance for the app, configured from ApiEnvironment's current
 * settings, and exposes it as a lazily created singleton. The constructor reads the base URL and
 * the server scheme, host and port from that config. It then builds an OkHttp client with a cookie
 * jar and three interceptors. It points the stored BaseUrlInterceptor at the configured server.
 * setEndpoint later retargets that same interceptor, so every request made through this client
 * follows the new server.
 */
package com.pelrovia.supplier.utils;

import com.pelrovia.supplier.utils.interceptor.BaseUrlInterceptor;
import com.pelrovia.supplier.utils.interceptor.HeaderInterceptor;
import com.pelrovia.supplier.utils.interceptor.LoggingInterceptor;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API客户端
 *
 */
public class ApiClient {

    private Retrofit retrofit;

    private BaseUrlInterceptor baseUrlInterceptor;

    /**
     * The config map must hold Strings for API_BASE_URL, API_HOST and API_SCHEME and an Integer
     * for API_PORT; a missing port throws when it is unboxed on the next line.
     */
    private ApiClient() {
        HashMap<String, Object> currentConfig = ApiEnvironment.getCurrentConfig();

        String apiBaseUrl = (String) currentConfig.get("API_BASE_URL");
        String apiServerHost = (String) currentConfig.get("API_HOST");
        String apiServerProtocol = (String) currentConfig.get("API_SCHEME");
        int apiServerPort = (Integer) currentConfig.get("API_PORT");

        // This must run before setServer below, because baseUrlInterceptor is only assigned inside
        // buildClient and is null until then.
        retrofit = buildRetrofit(apiBaseUrl);
        baseUrlInterceptor.setServer(
                apiServerProtocol,
                apiServerHost,
                apiServerPort
        );
    }

    public static final ApiClient getInstance() {
        return ApiClient.Holder.instance;
    }

    /**
     * 设置服务器地址
     *
     * @param protocol
     * @param serverHost
     * @param serverPort
     */
    public static void setEndpoint(String protocol, String serverHost, int serverPort) {
        // Calling this first creates the singleton if needed, so the environment config is applied
        // before the endpoint is overridden.
        ApiClient client = ApiClient.getInstance();
        client.baseUrlInterceptor.setServer(protocol, serverHost, serverPort);
    }

    private Retrofit buildRetrofit(String baseUrl) {
        okhttp3.OkHttpClient.Builder client = buildClient();
        // 如果baseUrl以"/"结尾, 则使用baseUrl; 否则使用baseUrl + "/"
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private okhttp3.OkHttpClient.Builder buildClient() {
        okhttp3.OkHttpClient.Builder client = new okhttp3.OkHttpClient.Builder();
        // A null store gives CookieManager its default in-memory store, so cookies live only as
        // long as this client and are accepted only from the server that set them.
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        client.cookieJar(new okhttp3.JavaNetCookieJar(cookieManager));

        // 通用参数(Json 头)
        client.addInterceptor(new HeaderInterceptor());

        // 替换Base URL
        baseUrlInterceptor = new BaseUrlInterceptor();
        // The instance is kept in a field so the constructor and setEndpoint can change its server
        // after the client is built.
        client.addInterceptor(baseUrlInterceptor);

        // 用于日志打印
        client.addInterceptor(new LoggingInterceptor());

        return client;
    }

    /**
     * The instance is created on first access to Holder, and JVM class initialisation makes
     * concurrent first calls share one instance.
     */
    private static class Holder {
        private final static ApiClient instance = new ApiClient();
    }
}
