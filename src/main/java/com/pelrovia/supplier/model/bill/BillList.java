/*
 * Gson maps a page of bills onto these fields: page and more values, shared actions and one Bill
 * per row. Both classes are Serializable, so a whole list can also pass through Java
 * serialization. Bill's two getters build display labels from string amounts.
 */
package com.pelrovia.supplier.model.bill;

import com.pelrovia.supplier.model.Action;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillList implements Serializable {

    @SerializedName(value = "page")
    public int page;
    @SerializedName(value = "more")
    public int more;
    @SerializedName(value = "actions")
    public List<Action> actions;
    @SerializedName(value = "bills")
    public List<Bill> bills;

    public static class Bill implements Serializable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "status")
        public int status;
        @SerializedName(value = "status_type")
        public int statusType;
        @SerializedName(value = "status_label")
        public String statusLabel;
        @SerializedName(value = "status_checked")
        public boolean checked;
        @SerializedName(value = "total_amount")
        public String totalAmount;
        @SerializedName(value = "total_amount_unit")
        public String totalAmountUnit = "元";
        @SerializedName(value = "unpaid_amount")
        public String unpaidAmount;
        @SerializedName(value = "unpaid_amount_unit")
        public String unpaidAmountUnit;
        @SerializedName(value = "categories_label")
        public String categoriesLabel;
        @SerializedName(value = "can_pay")
        public int canPay;
        /**
         * At 0 the labels carry no suffix, and this default also covers a missing key. Any other
         * value, for example 1, makes both getters append a suffix.
         */
        @SerializedName(value = "has_usd")
        public int hasUsd = 0;

        /**
         * Builds the formatted totalAmount, then totalAmountUnit, then （折合） only when hasUsd is
         * nonzero.
         */
        public String getAmountLabel() {
            return NumberUtils.formatNumberString(totalAmount) + totalAmountUnit + (hasUsd == 0 ? "" : "（折合）");
        }

        /**
         * Same construction for the unpaid amount, but its suffix has a leading space and ASCII
         * parentheses, and unpaidAmountUnit has no default.
         */
        public String getUnpaidAmount() {
            return NumberUtils.formatNumberString(unpaidAmount) + unpaidAmountUnit + (hasUsd == 0 ? "" : " (折合)");
        }
    }
}
