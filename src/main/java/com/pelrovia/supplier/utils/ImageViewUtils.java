/*
 * Sets a drawable resource on a view that must be an AppCompatImageView; any other view type
 * throws ClassCastException at the cast.
 */
package com.pelrovia.supplier.utils;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public class ImageViewUtils {
    public static void setImageResource(View view, int res) {
        AppCompatImageView iv = (AppCompatImageView)view;
        iv.setImageResource(res);
    }
}
