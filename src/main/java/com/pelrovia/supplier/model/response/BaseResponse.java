package com.pelrovia.supplier.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every utils.http.ApiClient reply comes in: code 0 means success, and result holds
 * the data. ApiClient reads code and message through getCode and getMessage.
 */
public class BaseResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
