/*
 * Estimated bill from JSON: a list of per-goods details and one summary of principal, interest,
 * warehouse amount and total, each a string with its own unit string. Summary getters build
 * display text by formatting the amount with NumberUtils and appending its unit, and three of them
 * first write 0.00 into a blank amount field. The count fields at both levels have no annotation,
 * so Gson fills them only from keys spelled exactly as the field names.
 */
package com.pelrovia.supplier.model.goods;

import android.text.TextUtils;

import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 预估账单模型
 */
public class EstimateBill implements Serializable {

    @SerializedName("goods_details")
    public List<GoodsDetail> goodsDetails;

    @SerializedName("estimated_bill")
    public EstimatedBill estimatedBill;

    public String countQuantity;//计费件数，字符串格式
    public String countWeight;//计费吨数，字符串格式
    public String countWeightUnit;

    public static class GoodsDetail implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("brand")
        public String brand;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("weight")
        public String weight;
        @SerializedName("weight_unit")
        public String weightUnit;

        public String countQuantity;//计费件数，字符串格式
        public String countWeight;//计费吨数，字符串格式
        public String countWeightUnit;
    }

    public static class EstimatedBill implements Serializable {
        @SerializedName("has_usd")
        public int hasUsd;
        @SerializedName("principal")
        public String principal;
        @SerializedName("principal_unit")
        public String principalUnit;
        @SerializedName("interest")
        public String interest;
        @SerializedName("interest_unit")
        public String interestUnit;
        @SerializedName("total_amount")
        public String totalAmount;
        @SerializedName("total_amount_unit")
        public String totalAmountUnit;
        @SerializedName("warehouse")
        public String warehouse;
        @SerializedName("warehouse_unit")
        public String warehouseUnit;

        /**
         * Writes 0.00 back into principal when it is null or empty, so later reads of the field
         * see that value too; e.g. a null principal with unit U returns the formatted 0.00
         * followed by U.
         */
        public String getPrincipal() {
            if (TextUtils.isEmpty(principal)) {
                principal = "0.00";
            }
            return NumberUtils.formatNumberString(principal) + principalUnit;
        }

        public String getInterest() {
            if (TextUtils.isEmpty(interest)) {
                interest = "0.00";
            }
            return NumberUtils.formatNumberString(interest) + interestUnit;
        }

        public String getWarehouse() {
            if (TextUtils.isEmpty(warehouse)) {
                warehouse = "0.00";
            }
            return NumberUtils.formatNumberString(warehouse) + warehouseUnit;
        }

        /**
         * Unlike the other getters, passes totalAmount to the formatter as it is, with no 0.00
         * fallback.
         */
        public String getTotalAmount() {
            return NumberUtils.formatNumberString(totalAmount) + totalAmountUnit;
        }
    }
}
