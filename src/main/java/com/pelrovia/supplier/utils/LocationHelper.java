/*
 * Tracks the device position in two static strings that RequestSigner2 reads into every request.
 * startLocationUpdates either registers a listener or asks for the location permissions. When it
 * only asks, this call does not register anything afterwards. stopLocationUpdates unregisters the
 * stored listener.
 */
package com.pelrovia.supplier.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 获取当前位置
 */

public class LocationHelper {
    /**
     * Stays "0" until the first fix arrives and keeps the last fix after updates stop.
     */
    public static String latitude = "0";
    public static String longitude = "0";
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static void startLocationUpdates(Context context) {
        // 检查权限
        if (EasyPermissions.hasPermissions(
                context,
                locationPermissions)) {
            // 定位
            registerLocationListener(context);
        } else {
            // 请求用户授权
            EasyPermissions.requestPermissions(context, "\u9700\u8981\u83b7\u53d6\u4f4d\u7f6e\u6743\u9650", 121, locationPermissions);
        }
    }

    /**
     * Each call replaces the stored manager and listener fields.
     */
    private static void registerLocationListener(final Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 创建位置监听器
        locationListener = new LocationListener() {
            // 位置发生改变时调用
            @Override
            public void onLocationChanged(Location location) {
                // Coordinates are kept as decimal strings, e.g. 31.2304 becomes "31.2304".
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
            }

            // provider失效时调用
            @Override
            public void onProviderDisabled(String provider) {
            }

            // provider启用时调用
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
            }
        };

        String locationProvider = null;
        List<String> providers = locationManager.getAllProviders();
        // The network provider is preferred, and GPS is used only when the network provider is
        // absent.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;// 网络定位
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;//GPS定位
        }
        // With neither provider present, no listener is registered and the coordinates stay as
        // they were.
        if (!TextUtils.isEmpty(locationProvider)) {//如果locationProvider不为空
            //添加监听器，注意该方法要求调用的地方具备相关系统权限
            locationManager.requestLocationUpdates(locationProvider, 60000L, 1000.0F, locationListener);
        }
    }

    public static void stopLocationUpdates(Context context) {
        // 检查权限
        if (EasyPermissions.hasPermissions(
                context,
                locationPermissions) && locationListener != null && locationManager != null) {
            // Runs only if the permissions are still held and a listener was registered.
            locationManager.removeUpdates(locationListener);
        }
    }
}
