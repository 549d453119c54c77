/*
 * Models a two-level filter list from JSON: each Filter has a name, a title and a list of Items,
 * and each Item pairs a display label with its value string.
 */
package com.pelrovia.supplier.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilter {

    @SerializedName("filters")
    public List<Filter> filters;

    public static class Filter {
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
        @SerializedName("items")
        public List<Item> items;

        public static class Item {
            @SerializedName("label")
            public String label;
            @SerializedName("value")
            public String value;
        }
    }
}
