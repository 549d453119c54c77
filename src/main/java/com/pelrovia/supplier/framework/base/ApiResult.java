package com.pelrovia.supplier.framework.base;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the Retrofit replies that ResponseObserver parses: code 0 means success.
 */
public class ApiResult<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public T result;

    public T getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
