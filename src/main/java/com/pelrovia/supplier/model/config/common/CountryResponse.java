/*
 * Typed over LocationData, a three-level tree: the countries key fills the provinces list, each
 * Provinces node holds City nodes and each City holds plain Location leaves, both lower levels
 * read from the sub_list key.
 */
package com.pelrovia.supplier.model.config.common;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryResponse extends BaseResponse<CountryResponse.LocationData> {

    public static class LocationData {

        @SerializedName("countries")
        public List<Provinces> provinces;

        public static class Provinces extends Location {
            @SerializedName("sub_list")
            public List<City> cityies;

            public static class City extends Location {
                @SerializedName("sub_list")
                public List<Location> countries;
            }
        }
    }
}
