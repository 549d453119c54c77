package com.pelrovia.supplier.model.purchase;

import com.google.gson.a.c_2;

/**
 * content stays null if never set, so check it before reading notice.
 */
public class PurchaseSuccessModel {

    @c_2(a = "content")
    public ContentBean content;

    public static class ContentBean {
        @c_2(a = "notice")
        public String notice;
    }
}
