/*
 * Holds one page of goods parsed from JSON. Each Good carries status codes, labels, amounts as
 * text beside unit strings, categories and typed messages. Good also offers view helpers: two turn
 * subStatus into show/hide answers, and two replace an empty label with a "- - -" placeholder.
 */
package com.pelrovia.supplier.model.goods;

import android.text.TextUtils;

import com.pelrovia.supplier.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoodsList {
    /**
     * These three fields have no SerializedName, so they bind to keys named exactly page, more and
     * goods.
     */
    public int page;

    public int more;

    public ArrayList<Good> goods;

    public static class Good {
        @SerializedName("id")
        public int id;

        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("expire_days")
        public String expireDays;

        @SerializedName("warehouse_label")
        public String warehouseLabel;

        @SerializedName("arrived_time_label")
        public String arrivedTimeLabel;

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("expire_status")
        public int expireStatus;

        @SerializedName("categories")
        public List<Category> categories;

        @SerializedName("messages")
        public List<Plain.Message> messages;

        /**
         * Returns false only for subStatus 600 or 604. Any other value, including 0 when the key
         * is absent, gives true.
         */
        public boolean showLastRow() {
            return subStatus != 600 && subStatus != 604;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so either one yields the
         * placeholder.
         */
        public String getWareOrPort() {
            return TextUtils.isEmpty(warehouseLabel) ? "- - -" : warehouseLabel;
        }

        public String getDate() {
            return TextUtils.isEmpty(arrivedTimeLabel) ? "- - -" : arrivedTimeLabel;
        }

        /**
         * True for 600, 601, 603, 604 and 605. So for 600 and 604 the date shows while showLastRow
         * hides the last row.
         */
        public boolean showDate() {
            return subStatus == 600 || subStatus == 601 || subStatus == 603 || subStatus == 604 || subStatus == 605;
        }

        public static class Category {
            @SerializedName("label")
            public String label;

            @SerializedName("code")
            public String code;
        }
    }
}
