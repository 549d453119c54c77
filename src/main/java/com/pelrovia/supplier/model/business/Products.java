/*
 * Serializable bundle of seller and buyer details plus a list of Product items. No field carries
 * @SerializedName, and both image fields are single strings rather than ImageModel lists.
 */
package com.pelrovia.supplier.model.business;

import java.io.Serializable;
import java.util.List;

public class Products implements Serializable {

    public int type = 1;

    public int agentId;
    public int currency;
    public int priceType;
    public String sellerName;
    public String sellerContact;
    public String sellerContactWay;
    public String sellerLicense;
    public String buyerName;
    public String buyerContact;
    public String buyerContactWay;
    public String buyerLicenseId;
    public List<Product> items;
    public String sellerImages;
    public String buyerImages;
}
