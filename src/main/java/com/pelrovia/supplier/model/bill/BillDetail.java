/*
 * Gson maps one bill's JSON detail onto these public fields: two Bill records, its actions,
 * line-item Details, pairs of thumb and large image strings, and a paid history. The bill itself
 * and unpaid_summary share the Bill type. Amounts arrive as strings with a separate unit, and the
 * Bill getters join the output of NumberUtils.formatNumberString with that unit to build display
 * labels.
 */
package com.pelrovia.supplier.model.bill;

import com.pelrovia.supplier.model.Action;
import com.pelrovia.supplier.model.Base;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillDetail extends Base {

    /**
     * This uses the same Bill shape as bill, so the label getters work on both.
     */
    @SerializedName(value = "unpaid_summary")
    public Bill unpaidSummary;
    @SerializedName(value = "bill")
    public Bill bill;
    @SerializedName(value = "actions")
    public List<Action> actions;
    @SerializedName(value = "bill_details")
    public List<Detail> details;
    @SerializedName(value = "receipt_images")
    public List<ReceiptImagesBean> receiptImages;
    @SerializedName(value = "paid_histories")
    public List<PaidHistoriesBean> paidHistories;

    public static class ReceiptImagesBean {
        @SerializedName(value = "thumb")
        public String thumb;
        @SerializedName(value = "large")
        public String large;
    }

    public static class PaidHistoriesBean {
        @SerializedName(value = "paid_at")
        public String paidAt;
        @SerializedName(value = "total_amount")
        public String totalAmount;
        @SerializedName(value = "total_amount_unit")
        public String totalAmountUnit;
        /**
         * has_usd arrives as an int and usd_rate as text, and nothing in this class reads either
         * of them.
         */
        @SerializedName(value = "has_usd")
        public int hasUsd;
        @SerializedName(value = "usd_rate")
        public String usdRate;
    }

    public static class Bill {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "status")
        public int status;
        @SerializedName(value = "status_label")
        public String statusLabel;
        @SerializedName(value = "status_type")
        public String statusType;
        @SerializedName(value = "business_type")
        public int businessType;
        @SerializedName(value = "goods_id")
        public String goodsId;
        @SerializedName(value = "business_id")
        public String businessId;
        @SerializedName(value = "loan_id")
        public String loanId;
        @SerializedName(value = "order_id")
        public String orderId;
        @SerializedName(value = "rmb_amount")
        public String rmbAmount;
        /**
         * The unit defaults apply when the JSON lacks the key, because Gson builds Bill through
         * its no-arg constructor and only assigns keys it finds. A key sent as an explicit null
         * replaces the default with null.
         */
        @SerializedName(value = "rmb_amount_unit")
        public String rmbAmountUnit = "元";
        @SerializedName(value = "usd_amount")
        public String usdAmount;
        @SerializedName(value = "usd_amount_unit")
        public String usdAmountUnit = "美元";
        @SerializedName(value = "total_amount")
        public String totalAmount;
        @SerializedName(value = "total_amount_unit")
        public String totalAmountUnit = "元";
        @SerializedName(value = "can_pay")
        public int canPay;
        @SerializedName(value = "created_at")
        public String createdAt;
        @SerializedName(value = "pay_at")
        public String payAt;
        @SerializedName(value = "receive_at")
        public String receiveAt;
        @SerializedName(value = "receive_amount_label")
        public String receiveAmountLabel;

        /**
         * Joins the formatted rmbAmount with rmbAmountUnit by string concatenation. When
         * rmb_amount_unit was absent, the suffix is the default 元.
         */
        public String getRmbLabel() {
            return NumberUtils.formatNumberString(rmbAmount) + rmbAmountUnit;
        }

        /**
         * Same pattern as getRmbLabel, applied to usdAmount, falling back to the 美元 default unit.
         */
        public String getUsdLabel() {
            return NumberUtils.formatNumberString(usdAmount) + usdAmountUnit;
        }

        /**
         * Same pattern, applied to totalAmount and totalAmountUnit.
         */
        public String getTotalAmountLabel() {
            return NumberUtils.formatNumberString(totalAmount) + totalAmountUnit;
        }
    }

    public static class Detail {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "amount")
        public String amount;
        /**
         * The default unit works as in Bill, but there is no getter here, so callers join amount
         * and unit themselves.
         */
        @SerializedName(value = "amount_unit")
        public String amountUnit = "元";
        @SerializedName(value = "category_label")
        public String categoryLabel;
        @SerializedName(value = "memo")
        public String memo;
    }
}
