/*
 * Maps named counters from the notice JSON object and answers whether a given one is positive.
 */
package com.pelrovia.supplier.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Tab 模型
 */
public class TabSummary {

    @SerializedName("notice")
    public Map<String, Double> notice;

    public boolean hasNotice(String key) {
        if (notice == null || notice.get(key) == null) {
            return false;
        }
        // A missing map or key has already returned false; e.g. {tab: 3.0} gives true for tab,
        // while 0.0 or a negative count gives false.
        return notice.get(key) > 0;
    }
}
