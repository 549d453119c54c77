/*
 * Stand-in for the Bugtags SDK (not served by any Maven registry): no bug reporting service is
 * rebuilt; start only logs that it was called, the lifecycle hooks do nothing.
 */
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;

public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent) {
        Log.i("Bugtags", "start: bug reporting is not available in this build");
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
