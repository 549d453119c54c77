/*
 * Extends Base with a list of goods categories, each holding an int id, a label, a code and an int
 * canDefined flag read from the keys shown.
 */
package com.pelrovia.supplier.model.common;

import com.pelrovia.supplier.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsCategoryEntity extends Base {

    @SerializedName("categories")
    public List<Category> categories;

    public static class Category {
        @SerializedName("id")
        public int id;
        @SerializedName("label")
        public String label;
        @SerializedName("code")
        public String code;
        @SerializedName("can_defined")
        public int canDefined;
    }
}
