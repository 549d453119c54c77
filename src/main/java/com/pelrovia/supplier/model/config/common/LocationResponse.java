/*
 * Typed over a province, city and leaf-location tree read from the provinces and sub_list keys,
 * whose reset method clears the selected flag at every level.
 */
package com.pelrovia.supplier.model.config.common;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse extends BaseResponse<LocationResponse.LocationData> {

    public static class LocationData {

        @SerializedName("provinces")
        public List<Provinces> provinces;

        /**
         * Needs provinces to be non-null, as the outer loop iterates it directly; a null cityies
         * or countries list is skipped. Afterwards no node anywhere in the tree is marked
         * selected.
         */
        public void reset() {
            for (Provinces provinces : this.provinces) {
                if (provinces.selected) {
                    provinces.selected = false;
                }
                if (provinces.cityies != null) {
                    for (Provinces.City city : provinces.cityies) {
                        if (city.selected) {
                            city.selected = false;
                        }
                        if (city.countries != null) {
                            for (Location location : city.countries) {
                                if (location.selected) {
                                    location.selected = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        public static class Provinces extends Location {
            @SerializedName("sub_list")
            public List<City> cityies;

            /**
             * These nested types are separate classes from the same-named ones in CountryResponse,
             * so a node of one cannot be assigned to a field of the other.
             */
            public static class City extends Location{
                @SerializedName("sub_list")
                public List<Location> countries;
            }
        }
    }
}
