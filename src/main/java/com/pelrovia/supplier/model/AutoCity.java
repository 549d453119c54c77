/*
 * Serializable pair that ties a selected province to one of its cities, both typed from
 * CountryResponse's nested location classes.
 */
package com.pelrovia.supplier.model;

import com.pelrovia.supplier.model.config.common.CountryResponse;

import java.io.Serializable;

public class AutoCity implements Serializable {
    public CountryResponse.LocationData.Provinces provinces;
    public CountryResponse.LocationData.Provinces.City city;

}
