/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any Maven registry): no
 * statistics service is rebuilt; the page hooks do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
