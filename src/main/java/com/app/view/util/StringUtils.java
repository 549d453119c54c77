/*
 * Tests strings for emptiness, and whitespace-only strings such as "  " count as empty.
 */
package com.app.view.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return (str == null || str.trim().length() == 0);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
