/*
 * Gathers device queries that read the application context from BaseApplication, so that instance
 * must exist before these are called. The queries cover screen density conversion, network
 * presence, the app version label and the FileProvider authority.
 */
package com.pelrovia.supplier.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelrovia.supplier.base.BaseApplication;

/**
 * 设备工具类
 */
@TargetApi(14)
public class DeviceUtils {

    /**
     * These flags are evaluated once, when the class loads.
     */
    public static boolean supportsApi14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static boolean supportsApi11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static boolean belowApi11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * We convert dp to px
     *
     * @param dp the value in dp
     * @return the equivalent value in px
     */
    public static float dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        float logicalDensity = metrics.densityDpi;
        // densityDpi divided by the 160 baseline gives the scale; at 480 dpi, 10dp becomes 30.0px,
        // left unrounded.
        return dp * logicalDensity / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Detect device displaymetrics
     *
     * @return device display metrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports only that an active network exists, not that it is connected or reaches the
        // internet.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo == null ? false : true;
    }

    public static String getVersionName() {
        String vnumber = "";
        try {
            vnumber = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Returns e.g. "V1.2.0", or just "V" when the package lookup fails.
        return "V" + vnumber;
    }

    public static int dipToPx(final Context context, final float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 从清单文件中获取 FileProvider#Authority
     * @param context 上下文
     * @return
     */
    public static String getFileProviderAuthority(Context context) {
        // The provider is looked up by the support FileProvider class name inside the caller's own
        // package.
        ComponentName componentName = new ComponentName(context, FileProvider.class);
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo providerInfo = pm.getProviderInfo(componentName, 131072);
            return providerInfo.authority;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string means no such provider was found in the manifest.
        return "";
    }
}
