package com.pelrovia.supplier.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the app tells the server about itself. Filled once by the application at start; the
 * User-Agent and the request signature are made from it (RequestSigner).
 */
public class DeviceInfo {

    static String clientName = "";
    static String versionName = "";
    static String installationId = "";

    public static void init(Context context, String clientName) {
        DeviceInfo.clientName = clientName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        installationId = InstallationId.getInstallationId(context);
    }
}
