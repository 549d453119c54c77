/*
 * Sends account requests that always carry the current token from AppContext: changeProfile adds
 * it to the caller's map and goes through ApiRequests.submit, while getWithToken sends only the
 * token through ApiRequests.fetch to any given url.
 */
package com.pelrovia.supplier.account;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.utils.ParamBuilder;

import java.util.Map;

public class ProfileApi {

    public static void changeProfile(Map<String, Object> params, ResultCallback callback) {

        // Changes the caller's map in place and replaces any token already in it.
        params.put("token", AppContext.getToken());
        postRequest("account/change-profile", params, callback);
    }

    public static void getWithToken(String url, ResultCallback callback) {

        ParamBuilder builder = ParamBuilder.create().put("token", AppContext.getToken());
        getRequest(url, builder.getParams(), callback);
    }

    private static void postRequest(String api, Map<String, Object> params, ResultCallback callback) {

        ApiRequests.submit(api, params, callback);
    }

    private static void getRequest(String api, Map<String, Object> params, ResultCallback callback) {
        ApiRequests.fetch(api, params, callback);
    }
}
