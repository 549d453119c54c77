package com.pelrovia.supplier.utils;

import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * User-Agent and request signature, both made from DeviceInfo.
 */
public class RequestSigner {

    /**
     * For example "a-supplier/2.1.4 (Android 9; MI 8; <installation id>)": client, version, system,
     * model and the installation id the signature is keyed with.
     */
    public static String buildUserAgent() {
        return DeviceInfo.clientName + "/" + DeviceInfo.versionName + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + "; " + DeviceInfo.installationId + ")";
    }

    /**
     * Hex HMAC-SHA1 of the parameters sorted by key and joined as "k1=v1&k2=v2" (values not
     * URL-encoded), keyed with the installation id. For example {b=2, a=1} signs "a=1&b=2".
     */
    public static String sign(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) {
                content.append("&");
            }
            content.append(entry.getKey()).append("=").append(entry.getValue());
        }
        try {
            return HmacSha1Utils.hmacSha1Hex(content.toString(), DeviceInfo.installationId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
