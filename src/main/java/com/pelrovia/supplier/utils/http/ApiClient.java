/*
 * Wraps one OkHttp client for the app's HTTP calls: each request is a GET or form POST to a static
 * base URL plus a relative path, and it first passes a one-second duplicate filter. Asynchronous
 * calls parse the body with Gson into the type the ResponseCallback declares, read its code by
 * reflection, and post success, auth failure or failure to the main thread through a Handler.
 * cachedAsync sits on top of CacheStore: the callback carries the cache key, and notifySuccess
 * stores the response under it before delivering it. requestSync is the blocking path and returns
 * raw JSON text.
 */
package com.pelrovia.supplier.utils.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.base.BaseApplication;
import com.pelrovia.supplier.exception.SupplierException;
import com.pelrovia.supplier.utils.ApiEnvironment;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.RequestSigner;
import com.pelrovia.supplier.utils.RequestSigner2;
import com.pelrovia.supplier.utils.cache.CacheEntry;
import com.pelrovia.supplier.utils.cache.CacheStore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * HTTP请求的封装
 */
public class ApiClient {
    /**
     * Static, so setBaseUrl changes every URL built afterwards; the constructor reads
     * ApiEnvironment only when nothing has been set yet.
     */
    private static String baseUrl;

    private Gson gson;

    /**
     * Requests accepted in roughly the last second, each stored as path plus sorted query,
     * consulted by isDuplicate.
     */
    private List<PendingRequest> recentRequests = new ArrayList<>();
    private OkHttpClient okHttpClient;
    private Handler mainHandler;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile ApiClient instance = null;

    private ApiClient() {
        if (baseUrl == null) {
            baseUrl = (String) ApiEnvironment.getCurrentConfig().get("API_BASE_URL");
        }
        getClient();
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 同步请求，code不为0时提示message并返回空串
     */
    public static String requestSync(String relativePath, Map params) throws IOException {
        return getInstance().executeSync(relativePath, params);
    }

    /**
     * Blocks the calling thread until the whole body is read. A duplicate within one second yields
     * a null response and an empty string. The check compares the JSON text of code, so a numeric
     * 0 matches while a string "0" keeps its quotes and does not.
     */
    private String executeSync(String relativePath, Map params) throws IOException {
        Response response = executeRequest(relativePath, params);
        if (response == null) {
            return "";
        }
        String body = response.body().string();
        JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
        if ("0".equals(jsonObject.get("code").toString())) {
            return jsonObject.toString();
        }
        JsonElement message = jsonObject.get("message");
        // A string message is shown without quotes; an object or array message is shown as its
        // JSON text.
        AppContext.showToast(message.isJsonPrimitive() ? message.getAsString() : message.toString());
        return "";
    }

    public static void getAsync(String relativePath, ResponseCallback callback) {
        getInstance().sendAsync(relativePath, null, callback);
    }

    public static void getAsync(String relativePath, ResponseCallback callback, Map params) {
        getInstance().sendAsync(relativePath, params, callback);
    }

    public static void postAsync(String relativePath, ResponseCallback callback, Map params) {
        getInstance().postAsyncInternal(relativePath, callback, params);
    }

    // The other names callers use for these two requests: reads go to getAsync, writes to postAsync.
    public static void get(String relativePath, ResponseCallback callback) { getAsync(relativePath, callback); }
    public static void get(String relativePath, ResponseCallback callback, Map params) { getAsync(relativePath, callback, params); }
    public static void request(String relativePath, ResponseCallback callback, Map params) { getAsync(relativePath, callback, params); }
    public static void send(String relativePath, ResponseCallback callback, Map params) { getAsync(relativePath, callback, params); }
    public static void requestAsync(String relativePath, ResponseCallback callback, Map params) { getAsync(relativePath, callback, params); }
    public static void requestWithCallback(String relativePath, ResponseCallback callback, Map params) { getAsync(relativePath, callback, params); }
    public static void post(String relativePath, ResponseCallback callback, Map params) { postAsync(relativePath, callback, params); }
    public static void submit(String relativePath, ResponseCallback callback, Map params) { postAsync(relativePath, callback, params); }
    public static void submitAsync(String relativePath, ResponseCallback callback, Map params) { postAsync(relativePath, callback, params); }

    /**
     * 请求服务器（如果有缓存则使用缓存），缓存一直有效
     */
    public static void cachedAsync(String relativePath, ResponseCallback callback, Map params) {
        // -1 makes the cached entry never expire.
        cachedAsync(relativePath, callback, params, -1);
    }

    /**
     * 请求服务器（如果有缓存则使用缓存）
     *
     * @param expire 分钟
     */
    public static void cachedAsync(String relativePath, ResponseCallback callback, Map params, int expire) {
        // The key is the path plus buildQuery output: path /a with {b=1, a=x y} gives
        // /aa=x%20yb=1. token is left out, so the same request made with different tokens shares
        // one entry.
        String key = relativePath + getInstance().buildQuery(params);
        // Set before sending so notifySuccess can store the response under this key with this
        // lifetime.
        callback.setCache(key, expire);
        CacheEntry entry = CacheStore.get(key);
        if (entry != null) {
            // A hit calls onSuccess immediately on the caller's thread with the stored object, and
            // no request is made.
            callback.onSuccess(entry.getValue());
        } else {
            getInstance().sendAsync(relativePath, params, callback);
        }
    }

    public static void setBaseUrl(String baseUrl) {
        ApiClient.baseUrl = baseUrl;
    }

    /**
     * A TreeMap sorts the keys, so the string does not depend on map order. Pairs are joined with
     * no separator, values are URI-encoded, and each value must be non-null because toString is
     * called on it.
     */
    private String buildQuery(Map paramMap) {
        if (paramMap == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer("");
        TreeMap map = new TreeMap(paramMap);// 按key排序
        Iterator keys = map.keySet().iterator();

        while (keys.hasNext()) {
            Object key = keys.next();
            if (!key.toString().equals("token")) {
                buf.append(key);
                buf.append("=");
                buf.append(Uri.encode(map.get(key)
                        .toString()));
            }
        }
        return buf.toString();
    }

    private boolean isDuplicate(String relativePath, Map params) {
        long current = System.currentTimeMillis();
        // Example: an accepted call at t=0 makes the same call at t=600 a duplicate. At t=1200 the
        // first record is older than t-1000, so it is pruned and the call passes.
        long recent = current - 1000; // 1秒之内的同一个请求url视为重复请求

        StringBuilder urlBuilder = new StringBuilder(relativePath);
        if (params != null) {
            // A non-null "r" parameter skips the check and is removed from the caller's map, so it
            // is not part of the URL built afterwards.
            if (params.get("r") != null) {
                params.remove("r");
                return false;
            } else {
                urlBuilder.append(this.buildQuery(params));
            }
        }

        synchronized ("") {
            if (recentRequests != null && recentRequests.size() > 0) {
                List<PendingRequest> expired = new ArrayList<>();
                for (PendingRequest request : recentRequests) {
                    if (request.time < recent) {
                        expired.add(request);
                    }

                }
                // Expired records are collected first and removed after the loop, because removing
                // inside a for-each over the list would throw ConcurrentModificationException.
                recentRequests.removeAll(expired);
                for (PendingRequest request : recentRequests) {
                    if (request.url.equals(urlBuilder.toString())) {
                        return true;
                    }
                }
            }

            // Only accepted calls are recorded, so the window runs from the last accepted call,
            // not from the latest rejected one.
            recentRequests.add(new PendingRequest(urlBuilder.toString(), System.currentTimeMillis()));
            return false;
        }
    }

    private Response executeRequest(String relativePath, Map params) throws IOException {
        if (isDuplicate(relativePath, params)) {
            return null;
        }
        String url = getInstance().buildUrl(relativePath, params);
        Log.d("URL==", url);
        Request request = new Request.Builder().url(url)
                .header("User-Agent", RequestSigner.buildUserAgent())
                .build();
        Response response = okHttpClient.newCall(request).execute();
        return response;
    }

    private void sendAsync(String relativePath, Map params, ResponseCallback callback) {
        // A rejected GET calls onTooFrequent directly on the calling thread instead of through the
        // main-thread Handler.
        if (isDuplicate(relativePath, params)) {
            callback.onTooFrequent(relativePath);
            return;
        }
        String url = getInstance().buildUrl(relativePath, params);
        Request request = new Request.Builder().header("User-Agent", RequestSigner.buildUserAgent())
                .url(url).build();
        enqueue(callback, request);
    }

    public static class RequestParam {
        String name;
        String value;

        public RequestParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private void postAsyncInternal(String relativePath, ResponseCallback callback, Map params) {
        // A rejected POST is only logged, and its callback is never invoked.
        if (isDuplicate(relativePath, params)) {
            Log.i("重复提交了啊啊", relativePath);
            return;
        }
        // The params are sent twice: in the query string built by buildSignedUrl and again as the
        // form body.
        String url = getInstance().buildSignedUrl(relativePath, params);
        Request request = buildPost(url, toParams(params));
        enqueue(callback, request);
    }

    private RequestParam[] toParams(Map<String, Object> params) {
        if (params == null) {
            return new RequestParam[0];
        }
        RequestParam[] requestParams = new RequestParam[params.size()];
        int index = 0;
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            // Concatenating with "" turns each value into text, and a null value becomes "null".
            requestParams[index] = new RequestParam(entry.getKey(), entry.getValue() + "");
            index++;
        }
        return requestParams;
    }


    /**
     * buildUrl and buildSignedUrl differ only in the boolean they pass to
     * RequestSigner2.buildQuery.
     */
    private String buildUrl(String relativePath, Map<String, Object> params) {
        return baseUrl + relativePath + "?" + RequestSigner2.buildQuery(params, false);
    }


    private String buildSignedUrl(String relativePath, Map<String, Object> params) {
        return baseUrl + relativePath + "?" + RequestSigner2.buildQuery(params, true);
    }

    /**
     * OkHttp calls these methods on its worker threads, so every outcome is handed to mainHandler
     * through the notify methods.
     */
    private void enqueue(ResponseCallback callback, Request request) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseBody = response.body().string(); // 响应体为String
                    // A callback typed on String gets the raw body, with no code check.
                    if (callback.responseType == String.class) {
                        notifySuccess(responseBody, callback);
                    } else {
                        Object resp = gson.fromJson(responseBody, callback.responseType); // 将String转换为代码实现的类型
                        // Gson returns null for an empty body. That case, a type without a public
                        // getCode, and a getCode returning null are all reported as failures.
                        Object codeValue = resp == null ? null : readProperty("code", resp);
                        if (codeValue == null) {
                            notifyFailure(response.request(), new JsonParseException("empty or invalid response"), callback);
                            return;
                        }
                        // Unboxing expects getCode to return an Integer. Code 0 is success, 33333
                        // takes the auth-failed branch, and any other code becomes a
                        // SupplierException carrying the server message.
                        int code = (int) codeValue;
                        if (code == 0) {
                            notifySuccess(resp, callback);
                        } else if (33333 == code) {
                            String message = (String) readProperty("message", resp);
                            notifyAuthFailed(response.request(), message, callback);
                            // logout runs here on the OkHttp thread without waiting for the posted
                            // onAuthFailed, whose default version also calls logout.
                            AppContext.logout();
                        } else {
                            String message = (String) readProperty("message", resp);
                            notifyFailure(response.request(), new SupplierException(message), callback);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    // Only IO and JSON parse errors are caught, and they are reported against the
                    // original request.
                    notifyFailure(response.request(), e, callback); // 解析数据失败
                }
            }

        });
    }

    private void notifyFailure(final Request request, final Exception e, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, e);
                    // The toast appears only when the exception carries a message that
                    // NumberUtils.isEmpty does not treat as empty.
                    if(!NumberUtils.isEmpty(e.getMessage())){
                        BaseApplication.showToast(e.getMessage());
                    }
                }
            }
        });
    }

    private void notifySuccess(final Object resp, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The store happens on the main thread just before onSuccess, so a later
                    // cachedAsync with the same key finds the value.
                    if (callback.getCacheKey().length() > 0) {
                        CacheStore.put(callback.getCacheKey(), resp, callback.getCacheMinutes());
                    }
                    callback.onSuccess(resp);
                }
            }
        });
    }

    private void notifyAuthFailed(final Request request, final String message, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAuthFailed(request, message);
                }
            }
        });
    }

    private Request buildPost(String url, RequestParam[] postParams) {
        if (postParams == null) {
            // A null array is treated as no fields, producing an empty form POST.
            postParams = new RequestParam[0];
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (RequestParam postParam : postParams) {
            formBuilder.add(postParam.name, postParam.value);
        }
        FormBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("User-Agent", RequestSigner.buildUserAgent())
                .build();
        return request;
    }

    private Object readProperty(String fieldName, Object obj) {
        try {
            // Builds the getter name by capitalising the first letter, so "code" becomes getCode.
            // getMethod finds only public methods, and any reflection failure is printed and
            // returns null.
            String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            Method method = obj.getClass().getMethod(methodName);
            Object value = method.invoke(obj);
            return value;
        } catch (Exception e) {
            System.out.println(obj.getClass().toString() + "->" + fieldName + " 属性不存在");
        }
        return null;
    }

    /**
     * The client is built once, from the constructor, and every request reuses it with its
     * cookies. A CookieManager with a null store keeps cookies in memory and, with
     * ACCEPT_ORIGINAL_SERVER, accepts them only from the server that set them.
     */
    public OkHttpClient getClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CookieManager cookieJar = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        builder.cookieJar(new JavaNetCookieJar(cookieJar));


        okHttpClient = builder.build();
        return okHttpClient;
    }

    /**
     * Inner class recording one accepted URL and the time it was accepted.
     */
    class PendingRequest {
        String url;
        long time;

        PendingRequest(String url, long time) {
            this.url = url;
            this.time = time;
        }
    }

}
