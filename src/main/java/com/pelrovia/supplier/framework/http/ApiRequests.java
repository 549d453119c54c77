/*
 * Static helpers that send a GET with query parameters or a form POST through the shared
 * ApiService and pass the result to a ResponseObserver wrapping the caller's callback, plus a
 * pass-through for building other Retrofit interfaces.
 */
package com.pelrovia.supplier.framework.http;

import com.pelrovia.supplier.framework.base.ResponseObserver;
import com.pelrovia.supplier.framework.network.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ApiRequests {

    public static <T> void fetch(String apiUrl, Map paramsHolder, ResultCallback<T> callback) {
        // subscribeOn puts the network call on the io scheduler, while observeOn delivers its
        // emissions to ResponseObserver on the Android main thread.
        ServiceFactory.getService().getWithQuery(apiUrl, paramsHolder)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(callback));
    }

    public static <T> T createService(Class<T> type) {
        return ServiceFactory.createService(type);
    }

    /**
     * Same threading as fetch, but the parameters are sent as a form body through postForm instead
     * of as a query string.
     */
    public static <T> void submit(String apiUrl, Map paramsHolder, ResultCallback<T> callback) {
        ServiceFactory.getService().postForm(apiUrl, paramsHolder)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(callback));
    }
}
