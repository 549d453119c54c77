/*
 * Static wrappers that each pass one config endpoint path and the caller's callback to
 * ApiClient.request. No parameters are sent. The response type comes only from the callback's
 * generic type, so several methods can reach the same path and be read as different shapes.
 */
package com.pelrovia.supplier.api;

import com.pelrovia.supplier.model.CategoriesResponse;
import com.pelrovia.supplier.model.config.common.CountryResponse;
import com.pelrovia.supplier.model.config.common.LocationResponse;
import com.pelrovia.supplier.model.config.common.ParametersResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

public class ConfigApi {
    public static void getLocations(ResponseCallback<LocationResponse> callback) {
        // null is passed as the third argument, so no parameters are sent.
        ApiClient.request(ApiPaths.locationsUrl, callback, null);
    }

    public static void getParameters(ResponseCallback<ParametersResponse> callback) {
        // This path is written inline rather than taken from ApiPaths.
        ApiClient.request("/config/common/get-parameters", callback, null);
    }

    /**
     * The country response is wrapped in BaseResponse, while getLocations and getParameters use
     * their response types directly.
     */
    public static void getCountries(ResponseCallback<BaseResponse<CountryResponse.LocationData>> callback) {
        ApiClient.request("/config/common/get-countries", callback, null);
    }

    /**
     * Same path as getLocations; only the callback type differs, wrapping the location data in
     * BaseResponse.
     */
    public static void getRegions(ResponseCallback<BaseResponse<LocationResponse.LocationData>> callback) {
        ApiClient.request(ApiPaths.locationsUrl, callback, null);
    }

    /**
     * This is a third caller of locationsUrl, again differing only by the callback type.
     */
    public static void getLocationDetails(ResponseCallback<BaseResponse<LocationResponse.LocationData>> callback) {
        ApiClient.request(ApiPaths.locationsUrl, callback, null);
    }

    public static void getAllCategories(ResponseCallback<BaseResponse<CategoriesResponse.CategoriesEntity>> callback) {
        ApiClient.request("/config/common/get-all-categories", callback, null);
    }

    public static void getPorts(ResponseCallback<BaseResponse<LocationResponse.LocationData>> callback) {
        ApiClient.request("/config/common/get-ports", callback, null);
    }

    public static void getDistricts(ResponseCallback<BaseResponse<LocationResponse.LocationData>> callback) {
        ApiClient.request("/config/common/get-districts", callback, null);
    }
}
