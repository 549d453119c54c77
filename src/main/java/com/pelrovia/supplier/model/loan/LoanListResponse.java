/*
 * Wraps one page of loan summaries. LoanInfo holds page, more and the loans array, and each Loan
 * keeps its amount as text, which getRealAmount formats and joins with the unit string.
 */
package com.pelrovia.supplier.model.loan;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanListResponse extends BaseResponse<LoanListResponse.LoanInfo> {

    public static class LoanInfo {

        @SerializedName("page")
        public int page;

        @SerializedName("more")
        public int more;

        /**
         * The JSON key is loans while the Java field is list, so renaming the field leaves parsing
         * unchanged.
         */
        @SerializedName("loans")
        public List<Loan> list;

        public static class Loan {
            @SerializedName("id")
            public int id;

            @SerializedName("apply_at")
            public String applyAt;

            @SerializedName("expire_at")
            public String expireAt;

            @SerializedName("expire_type")
            public int expireType;

            @SerializedName("fund_at")
            public String fundAt;

            @SerializedName("goods_category")
            public String goodsCategory;

            @SerializedName("number_label")
            public String numberLabel;

            @SerializedName("real_amount")
            public String realAmount;

            /**
             * Gson builds Loan through its no-arg constructor, so this default unit survives only
             * when the key is absent. An explicit JSON null replaces it with null.
             */
            @SerializedName("real_amount_unit")
            public String realAmountUnit = "元";

            @SerializedName("type")
            public int type;

            @SerializedName("type_label")
            public String typeLabel;

            @SerializedName("usage")
            public String usage;

            @SerializedName("status")
            public int status;

            @SerializedName("status_label")
            public String statusLabel;

            @SerializedName("status_type")
            public int statusType;

            /**
             * Passes realAmount through NumberUtils.formatNumberString and appends the unit with
             * no space between them. A null unit appends the text "null".
             */
            public String getRealAmount() {
                return NumberUtils.formatNumberString(realAmount) + realAmountUnit;
            }
        }
    }
}
