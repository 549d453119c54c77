/*
 * Fetches the signed-in supplier's profile by posting the stored token to supplierProfileUrl
 * through ApiClient.send.
 */
package com.pelrovia.supplier.api;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class SupplierApi {
    public static void getSupplierProfile(ResponseCallback<SupplierResponse> callback) {
        Map params = new HashMap();
        params.put("token", AppContext.getToken());
        // Adds a new random number under "r" on each call.
        params.put("r", Math.random());
        ApiClient.send(ApiPaths.supplierProfileUrl, callback, params);
    }
}
