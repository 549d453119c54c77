/*
 * Extends Base with a content object whose single field, notice, Gson fills from the notice key.
 */
package com.pelrovia.supplier.model.business;

import com.pelrovia.supplier.model.Base;
import com.google.gson.annotations.SerializedName;

public class Message extends Base {

    @SerializedName(value = "content")
    public Content content;

    public static class Content {
        @SerializedName(value = "notice")
        public String notice;
    }
}
