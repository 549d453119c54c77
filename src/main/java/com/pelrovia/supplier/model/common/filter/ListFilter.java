/*
 * Holds the filters read from JSON; each Filter has a type, a title, a list of names, a default
 * label with default values, and its FilterItem entries as choices.
 */
package com.pelrovia.supplier.model.common.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListFilter {

    @SerializedName("filters")
    public List<Filter> filters;

    public static class Filter {
        @SerializedName("type")
        public int type;
        @SerializedName("default_label")
        public String defaultLabel;
        @SerializedName("default_value")
        public List<String> defaultValue;
        @SerializedName("items")
        public List<FilterItem> items;
        @SerializedName("title")
        public String title;
        @SerializedName("name")
        public List<String> name;
    }
}
