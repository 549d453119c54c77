package com.pelrovia.supplier.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 封闭请求参数map
 *
 */
public class ParamBuilder {

    private Map<String, Object> params; // 请求参数

    /**
     * Creates a builder with its own empty map, which keeps the order of put. Each builder writes
     * to its own map.
     */
    public static ParamBuilder create() {
        ParamBuilder builder = new ParamBuilder();
        builder.params = new LinkedHashMap<>();
        return builder;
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
