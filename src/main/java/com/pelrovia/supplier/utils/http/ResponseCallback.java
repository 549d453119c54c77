/*
 * Callers subclass this with a concrete type argument, and ApiClient parses the response body into
 * that type through responseType. The defaults print failures, log the user out and open the login
 * screen on an auth failure, and log over-frequent requests; onSuccess is left to the subclass.
 * cachedAsync stores its cache key and lifetime here for ApiClient to read back.
 */
package com.pelrovia.supplier.utils.http;

import android.content.Intent;
import android.util.Log;

import okhttp3.Request;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.activity.LoginActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HTTP请求结果采用异步方式返回
 * 继承时指定返回类型
 *
 * @param <T> 返回结果的对象类型
 */
public abstract class ResponseCallback<T> {
    private static final String TAG = "ResponseCallback";
    /**
     * Hold the cache key and expiry minutes set by cachedAsync. An empty key means the response is
     * not cached.
     */
    private String cacheKey = "";
    /**
     * -1 means values cached for this callback never expire.
     */
    private int cacheMinutes = -1;

    /**
     * Reads the type argument of the direct superclass: new ResponseCallback<LocationResponse>()
     * {} yields LocationResponse. A raw subclass has a plain Class superclass and throws.
     */
    static Type resolveResponseType(Class<?> cls) {
        Type type = cls.getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type responseType = parameterizedType.getActualTypeArguments()[0];
        return com.google.gson.reflect.TypeToken.get(responseType).getType();
    }

    /**
     * This runs as a field initializer, so a missing type argument fails as soon as the callback
     * is constructed.
     */
    Type responseType = resolveResponseType(getClass());

    /**
     * 失败回调
     */
    public void onFailure(Request request, Exception e) {
        e.printStackTrace();
    }

    /**
     * 请求成功会返回一个对象
     */
    public abstract void onSuccess(T response);

    public void onAuthFailed(Request request, String message) {
        AppContext.showToast(message);
        AppContext.logout();
        Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        AppContext.getInstance().startActivity(intent);
    }

    public void onTooFrequent(String url) {
        Log.e(TAG, "请求太快了，系统已自动取消！" + url);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCacheMinutes() {
        return cacheMinutes;
    }

    public void setCache(String cacheKey, int cacheMinutes) {
        this.cacheKey = cacheKey;
        this.cacheMinutes = cacheMinutes;
    }

}
