/*
 * Holds one product entry, partly as Gson-mapped JSON fields and partly as plain fields without
 * @SerializedName, and derives display text from pricingType. The unannotated fields take their
 * keys from Gson's field naming policy.
 */
package com.pelrovia.supplier.model.business;

import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    /**
     * Defaults to 1, and nothing in this class reads it.
     */
    public int type = 1;

    public int id;
    @SerializedName(value = "origin_province_id")
    public int originProvinceId;
    @SerializedName(value = "origin_country_id")
    public int originCountryId;
    @SerializedName(value = "category_id")
    public int categoryId;
    @SerializedName(value = "category_id_2")
    public int categoryId2;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "spec")
    public String spec;
    @SerializedName(value = "brand")
    public String brand;
    @SerializedName(value = "price")
    public String price;
    @SerializedName(value = "quantity")
    public String quantity;
    @SerializedName(value = "pricing_type")
    public int pricingType;//计价方式
    public String origin;
    public String originName;
    public boolean hasChange;
    public String purchaseTotal;
    public String category;
    public String categoryName;
    public String weight;
    public String weightUnit = "kg";
    @SerializedName(value = "sell_price")
    public String sellPrice;//销售价格
    public String sellTotal;
    public String categoryCode;
    public String priceUnit;

    public String getSpec() {
        // When pricingType is 1, this shows the formatted spec followed by kg/件. Any other value,
        // including 0 when the key is missing, shows 抄码 and ignores spec.
        if (pricingType == 1) {
            return NumberUtils.formatNumberString(spec) + "kg/件";
        } else {
            return "抄码";
        }
    }

    public String getUnit() {
        // When pricingType is 1, this appends /件 to priceUnit, and any other value appends /kg.
        if (pricingType == 1) {
            return priceUnit + "/件";
        } else {
            return priceUnit + "/kg";
        }
    }

}
