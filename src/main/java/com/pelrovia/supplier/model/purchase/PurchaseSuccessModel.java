/*
 * Gson model for a JSON body shaped {"content":{"notice":...}}, exposing that single notice
 * string.
 */
package com.pelrovia.supplier.model.purchase;

import com.google.gson.annotations.SerializedName;

public class PurchaseSuccessModel {

    @SerializedName("content")
    public ContentBean content;

    public static class ContentBean {
        @SerializedName("notice")
        public String notice;
    }
}
