/*
 * Stand-in for the Pgyer SDK's PgyUpdateManager (not served by any Maven registry): no update
 * service is rebuilt; register only logs that it was called.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.util.Log;

public class PgyUpdateManager {

    public static void register(Activity activity, String fileProviderAuthority) {
        Log.i("PgyUpdateManager", "register: update checks are not available in this build");
    }
}
