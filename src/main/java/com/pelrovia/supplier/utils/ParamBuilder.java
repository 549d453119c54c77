package com.pelrovia.supplier.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 封闭请求参数map
 *
 */
public class ParamBuilder {

    private static Map<String, Object> params; // 请求参数

    /**
     * Replaces the shared map with an empty one, which keeps the order of put. Every builder writes
     * to the same static map.
     */
    public static ParamBuilder create() {
        params = new LinkedHashMap<>();
        return new ParamBuilder();
    }

    public ParamBuilder put(String key, Object value) {
        ensureMap();
        params.put(key, value);

        return this;
    }

    public Map<String, Object> getParams() {
        ensureMap();

        return params;
    }

    /**
     * Lets put and getParams work even if create() was never called.
     */
    private void ensureMap() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }
}
