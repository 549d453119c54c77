/*
 * Gson maps a sellers array into SellersBean entries, each with a name, contact, contact way and
 * license string. These use the same keys that submitPurchase sends with a purchase.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SellerModel {

    @SerializedName("sellers")
    public List<SellersBean> sellers;

    public static class SellersBean {

        @SerializedName("seller_name")
        public String sellerName;

        @SerializedName("seller_contact")
        public String sellerContact;

        @SerializedName("seller_contact_way")
        public String sellerContactWay;

        @SerializedName("seller_license")
        public String sellerLicense;

    }
}
