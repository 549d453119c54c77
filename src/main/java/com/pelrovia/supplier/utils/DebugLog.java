/*
 * Writes info-level logcat messages only while the static debug flag is true, which it is not
 * until something assigns it.
 */
package com.pelrovia.supplier.utils;

import android.util.Log;

public class DebugLog {

    /**
     * Debug模式
     */
    public static boolean debug;

    public static final void logInfo(String tag, String text) {
        if (debug) {
            Log.i(tag, text);
        }
    }
}
