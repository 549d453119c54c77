/*
 * Gson-mapped request description: a URL and a method, whether a token is needed, a callback name,
 * and a data payload that holds only an int id.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

public class CommonH5Model {
    @SerializedName("needToken")
    public boolean needToken;
    @SerializedName("method")
    public String method;
    @SerializedName("url")
    public String url;
    @SerializedName("callbackName")
    public String callbackName;
    @SerializedName("data")
    public  Data data;

    public static class Data{
        @SerializedName("id")
        public int id;
    }

}
