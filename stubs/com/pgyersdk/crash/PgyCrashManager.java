/*
 * Stand-in for the Pgyer SDK's PgyCrashManager (not served by any Maven registry): no crash
 * reporting service is rebuilt; register only logs that it was called.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    public static void register(Context context) {
        Log.i("PgyCrashManager", "register: crash reporting is not available in this build");
    }
}
