/*
 * Retrofit endpoints returning RxJava Observables of raw ResponseBody, with the full URL given on
 * each call: a form-encoded POST of string fields, and a GET whose map entries become query
 * parameters.
 */
package com.pelrovia.supplier.framework.api;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService
{
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, Object> params);

}
