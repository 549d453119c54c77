/*
 * Treats a null list the same as an empty one.
 */
package com.pelrovia.supplier.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
