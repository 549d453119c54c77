/*
 * Builds the signed query string sent with API calls. The caller's params are stringified and
 * merged with common params (timestamp, app id, random nonce and LocationHelper's coordinates).
 * The merged map is signed by RequestSigner, and the signature is appended before URL-encoding.
 */
package com.pelrovia.supplier.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner2 {

    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("app_id", "1");
        params.put("nonce", NumberUtils.randomInt(0, Integer.MAX_VALUE) + "");
        params.put("latitude", LocationHelper.latitude);
        // These are "0" until LocationHelper receives a fix.
        params.put("longitude", LocationHelper.longitude);

        return params;
    }

    public static String buildQuery(Map<String, Object> params, boolean paramsInBody) {
        Map<String, String> reqParams = new HashMap<>();
        String query = "";
        StringBuffer paramMsg = new StringBuffer();
        Map<String, String> commonParams = commonParams();
        if (params != null) {
            for (String key : params.keySet()) {
                // Values are stringified, so a null value becomes the text "null".
                reqParams.put(key, params.get(key) + "");
            }
        }
        // Common params are added after the caller's, so they replace any caller key with the same
        // name.
        reqParams.putAll(commonParams);
        // The signature covers all merged params, including caller keys later left out of the
        // query because they travel in the body.
        String signature = RequestSigner.sign(reqParams);
        reqParams.put("signature", signature);
        // Order follows the HashMap, not insertion. When paramsInBody is true, caller keys with
        // non-null values are left out of the query.
        for (Object key : reqParams.keySet()) {
            if (paramsInBody && params != null && params.get(key) != null) {
                continue;
            }
            if (paramMsg.toString().length() > 0) {
                paramMsg.append("&");
            }
            // Only values are encoded; keys go in as given.
            paramMsg.append(key).append("=")
                    .append(Uri.encode(reqParams.get(key)));
        }
        query = paramMsg.toString();
        return query;
    }
}
