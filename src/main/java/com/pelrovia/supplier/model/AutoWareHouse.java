/*
 * Serializable bundle of a Location plus a province and city taken from LocationResponse's nested
 * types, whereas AutoCity uses CountryResponse.
 */
package com.pelrovia.supplier.model;

import com.pelrovia.supplier.model.config.common.Location;
import com.pelrovia.supplier.model.config.common.LocationResponse;

import java.io.Serializable;

public class AutoWareHouse implements Serializable {
    public Location location;
    public LocationResponse.LocationData.Provinces.City city;
    public LocationResponse.LocationData.Provinces provinces;

}
