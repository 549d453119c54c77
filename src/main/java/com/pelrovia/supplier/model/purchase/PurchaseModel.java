/*
 * Holds the fields of a purchase form, Serializable so it can be passed as one object, with Gson
 * keys for its JSON. currency starts at 1 and priceType at 2 until set. The goods list mList
 * carries no annotation, while the products key holds a plain string.
 */
package com.pelrovia.supplier.model.purchase;

import com.pelrovia.supplier.model.product.ProductGoods;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseModel implements Serializable {

    @SerializedName("seller_name")
    public String sellerName;

    @SerializedName("address")
    public String address;
    @SerializedName("currency")
    public int currency = 1;
    @SerializedName("price_type")
    public int priceType = 2;
    @SerializedName("seller_contact")
    public String sellerContact;
    @SerializedName("seller_contact_way")
    public String sellerContactWay;
    @SerializedName("seller_license")
    public String sellerLicense;
    @SerializedName("deliver_province_id")
    public int deliverProvinceId;
    @SerializedName("deliver_city_id")
    public int deliverCityId;
    @SerializedName("deliver_districts_id")
    public int deliverDistrictsId;
    @SerializedName("deliver_port_id")
    public int deliverPortId;

    /**
     * Java serialization of this object also writes this list, so its elements must be
     * Serializable when that happens.
     */
    public List<ProductGoods> mList;
    @SerializedName("is_doller")
    public boolean isDoller;
    @SerializedName("products")
    public String products;
}
