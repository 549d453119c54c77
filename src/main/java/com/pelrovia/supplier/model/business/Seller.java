/*
 * Holds a seller's name, contact, contact way, license, product type and images, each read by Gson
 * from the snake_case JSON key in its annotation; the class implements Serializable.
 */
package com.pelrovia.supplier.model.business;

import com.pelrovia.supplier.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Seller implements Serializable {
    @SerializedName("seller_name")
    public String sellerName;

    @SerializedName("seller_contact")
    public String sellerContact;

    @SerializedName("seller_contact_way")
    public String sellerContactWay;

    @SerializedName("seller_license")
    public String sellerLicense;

    @SerializedName("product_type")
    public int productType;

    @SerializedName("seller_images")
    public List<ImageModel> sellerImages;

    /**
     * Fills only the four text fields, so productType stays 0 and sellerImages stays null on an
     * instance built this way until they are set separately.
     */
    public Seller(String sellerName, String sellerContact, String sellerContactWay, String sellerLicense) {
        this.sellerName = sellerName;
        this.sellerContact = sellerContact;
        this.sellerContactWay = sellerContactWay;
        this.sellerLicense = sellerLicense;
    }
}
