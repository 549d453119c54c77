/*
 * Node of a filter tree read from JSON: a label, type, title and unit with lists of values, names
 * and tips, and child nodes from the items key held in subList, so nesting can go any depth.
 */
package com.pelrovia.supplier.model.common.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterItem {
    @SerializedName("label")
    public String label;

    @SerializedName("value")
    public List<String> value;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("name")
    public List<String> name;

    @SerializedName("unit")
    public String unit;

    @SerializedName("tip")
    public List<String> tip;

    @SerializedName("items")
    public List<FilterItem> subList;
    /**
     * Has no annotation and starts false for every node built through either constructor.
     */
    public boolean selected = false;

    public FilterItem() {

    }

    public FilterItem(String label, List<String> value) {
        this.label = label;
        this.value = value;
    }

}
