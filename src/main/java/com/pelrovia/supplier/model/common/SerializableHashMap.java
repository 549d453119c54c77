package com.pelrovia.supplier.model.common;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a parameter map through an Intent extra.
 */
public class SerializableHashMap implements Serializable {

    public Map map;

    public Map getMap() {
        return map;
    }
}
