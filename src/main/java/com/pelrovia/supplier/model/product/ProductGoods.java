/*
 * Describes one product line, mostly filled by Gson from snake_case keys, and formats its amount
 * and weight as strings. getTotalAmount passes the raw total through NumberUtils formatting, and
 * getWeight strips commas and appends weightUnit, which starts as kg. getWeightForPurchase returns
 * the weight without commas, but gives 0.00 for a null or empty weight unless pricingType is 2.
 */
package com.pelrovia.supplier.model.product;

import android.text.TextUtils;

import com.pelrovia.supplier.model.Base;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

public class ProductGoods extends Base {

    public int id;
    public int type;

    @SerializedName("name")
    public String name;
    @SerializedName("spec")
    public String spec;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("weight")
    public String weight;
    @SerializedName("price")
    public String price;

    public String totalAmount;

    @SerializedName("brand")
    public String brand;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("category_id_2")
    public int categoryId2;
    @SerializedName("origin_country_id")
    public int originCountryId;
    @SerializedName("origin_province_id")
    public int originProvinceId;

    @SerializedName("price_unit_type")
    public int priceUnitType;

    @SerializedName("pricing_type")
    public int pricingType;
    @SerializedName("pricing_type_label")
    public String pricingTypeLabel;


    public String categoryCode;
    public String categoryName;
    public String originName;

    public String priceUnit;

    public String weightUnit = "kg";


    public String getTotalAmount() {
        return NumberUtils.formatNumberString(totalAmount);
    }


    public String getWeight() {
        return NumberUtils.removeCommas(weight) + weightUnit;
    }

    public String getWeightForPurchase() {
        // With pricingType 2 a null or empty weight goes to removeCommas as is, with no 0.00
        // fallback; any other pricingType, including 0 when the key is absent, takes the else
        // branch.
        if (pricingType == 2) {
            return NumberUtils.removeCommas(weight);
        } else {
            if (TextUtils.isEmpty(weight)) {
                return "0.00";
            } else {
                return NumberUtils.removeCommas(weight);
            }
        }
    }
}
