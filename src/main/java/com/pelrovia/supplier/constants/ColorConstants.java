/*
 * Holds shared color ints, parsed once from hex strings when the class is initialized, plus a map
 * from status code to color.
 */
package com.pelrovia.supplier.constants;

import android.graphics.Color;

import java.util.HashMap;

public class ColorConstants {

    public static final int green = Color.parseColor("#75CA2A");
    public static final int black = Color.parseColor("#000000");
    public static final int white = Color.parseColor("#FFFFFF");
    public static final int grey = Color.parseColor("#656565");
    public static final int backgroundGray = Color.parseColor("#F2F3F8");
    public static final int dividerGray = Color.parseColor("#E6E6E6");

    /**
     * The keys are only 1, 2, 3, 4 and 6, so get with any other key, 5 included, returns null.
     */
    public static final HashMap<Integer, Integer> statusColors = new HashMap<Integer, Integer>() {{
        put(1, Color.parseColor("#FA9B00"));
        put(2, Color.parseColor("#62A427"));
        put(3, Color.parseColor("#4EA6FD"));
        put(4, Color.parseColor("#FF4545"));
        put(6, Color.parseColor("#777777"));
    }};
}
