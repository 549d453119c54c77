/*
 * Extends Base with one notice text and a list of reference strings, read from the notice and
 * references keys.
 */
package com.pelrovia.supplier.model.common;

import com.pelrovia.supplier.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuccessNotice extends Base {
    @SerializedName("notice")
    public String notice;
    @SerializedName("references")
    public List<String> references;
}
