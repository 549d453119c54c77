/*
 * Maps a paged JSON list of orders into public fields for Gson to fill. The top level holds page,
 * more and total_count beside the orders list, and each Order nests its company, buyer, agent,
 * follow-up user and product totals in small classes that hold only the keys they name. There are
 * no methods or checks, so a missing key leaves objects and strings null and ints 0, and readers
 * must null-check nested sections before use.
 */
package com.pelrovia.supplier.model.purchase;

import com.pelrovia.supplier.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseForFragmentModel {

    @SerializedName("page")
    public int page;
    @SerializedName("more")
    public int more;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("orders")
    public List<Order> orders;

    public static class Order {
        @SerializedName("id")
        public int id;
        @SerializedName("type")
        public int type;
        /**
         * Filled from the type_label key through the annotation, so renaming the Java field does
         * not change which JSON key it reads.
         */
        @SerializedName("type_label")
        public String typeLable;
        @SerializedName("number_label")
        public String numberLabel;
        @SerializedName("product_type_label")
        public String productTypeLabel;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("allocation_prepay")
        public String allocationPrepay;
        @SerializedName("total_price")
        public String totalPrice;
        /**
         * Numeric currency code; its display text arrives separately in currencyUnit and
         * currencyLabel, and nothing here maps one to the other.
         */
        @SerializedName("currency")
        public int currency;
        @SerializedName("currency_unit")
        public String currencyUnit;
        @SerializedName("currency_label")
        public String currencyLabel;
        @SerializedName("loan_amount")
        public String loanAmount;
        @SerializedName("pledge_rate")
        public String pledgeRate;
        @SerializedName("business_id")
        public String businessId;
        @SerializedName("apply_amount")
        public String applyAmount;
        /**
         * An int, so the response must send a number here; a JSON boolean makes Gson parsing fail.
         */
        @SerializedName("is_done")
        public int isDone;
        @SerializedName("expire_days")
        public String expireDays;
        @SerializedName("expire_type")
        public int expireType;
        @SerializedName("apply_at")
        public String applyAt;


        @SerializedName("company")

        public Company company;
        @SerializedName("buyer")

        public Buyer buyer;
        @SerializedName("agent")

        public Agent agent;
        @SerializedName("followup_user")

        public FollowupUser followupUser;

        /**
         * A single object of totals, not a list of items.
         */
        @SerializedName("products")
        public Products products;


        /**
         * Reuses the shared Plain.Message type rather than a nested class, so changes to that type
         * affect these messages too.
         */
        @SerializedName("messages")
        public List<Plain.Message> messages;


        @SerializedName("status_labels")
        public List<StatusLabels> statusLabels;

        /**
         * An order may carry several status labels, each an int type with its text.
         */
        public static class StatusLabels {
            @SerializedName("type")
            public int type;
            @SerializedName("label")
            public String label;
        }


        public static class Company {
            @SerializedName("name")
            public String name;
        }

        public static class Buyer {
            @SerializedName("name")
            public String name;
        }

        public static class Agent {
            @SerializedName("name")
            public String name;
        }

        public static class FollowupUser {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
        }


        /**
         * Each total is a string with its unit in a sibling field, so values are kept as received
         * rather than computed here.
         */
        public static class Products {
            @SerializedName("name_label")
            public String nameLabel;

            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("total_quantity")
            public String totalQuantity;
            @SerializedName("total_quantity_unit")
            public String totalQuantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("total_weight_unit")
            public String totalWeightUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;
            @SerializedName("total_sale_price")
            public String totalSalePrice;
            @SerializedName("total_sale_price_unit")
            public String totalSalePriceUnit;
        }
    }
}
