/*
 * Serializable holder for a buyer's name, contact, contact way, license and images, which Gson
 * maps from buyer_ keys. It carries the same fields as AllocationDetail.DownstreamContract except
 * buyer_id.
 */
package com.pelrovia.supplier.model.business;

import com.pelrovia.supplier.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Buyer implements Serializable{
    @SerializedName(value = "buyer_name")
    public String buyerName;
    @SerializedName(value = "buyer_contact")
    public String buyerContact;
    @SerializedName(value = "buyer_contact_way")
    public String buyerContactWay;
    @SerializedName(value = "buyer_license")
    public String buyerLicense;
    @SerializedName(value = "buyer_images")
    public List<ImageModel> buyerImages;
}
