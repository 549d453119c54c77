/*
 * Holds a chosen filter as string key-value pairs plus the label to show for it; both stay null
 * when built with no arguments.
 */
package com.pelrovia.supplier.model.common.filter;

import java.util.Map;

public class SelectedItem {


    public Map<String,String> map;

    public String showLabel;

    public SelectedItem(Map<String, String> map, String showLabel) {
        this.map = map;
        this.showLabel = showLabel;
    }

    public SelectedItem() {

    }
}
