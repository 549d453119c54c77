/*
 * Maps another paged order list for Gson, with page, more, total_count and orders at the top. Each
 * Order here carries status codes and labels, company and agent names, shared Plain.Message
 * messages and a product summary whose prices arrive as a list of value and unit pairs. Fields are
 * public and unchecked, so absent keys leave null or 0.
 */
package com.pelrovia.supplier.model.purchase;

import com.pelrovia.supplier.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseList {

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
        /**
         * status, status_type and status_label are separate keys; the label is not derived from
         * the ints here.
         */
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("product_type")
        public int productType;
        @SerializedName("product_type_label")
        public String productTypeLabel;

        @SerializedName("company")
        public Company company;
        @SerializedName("agent")
        public Agent agent;

        @SerializedName("products")
        public Products products;

        @SerializedName("messages")
        public List<Plain.Message> messages;

        public static class Products {
            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("price_type_label")
            public String priceTypeLabel;
            @SerializedName("price_type")
            public int priceType;
            /**
             * A list, so one summary can hold several prices, each with its own unit string.
             */
            @SerializedName("prices")
            public List<Prices> prices;

            public static class Prices {
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
            }
        }

        /**
         * These Company and Agent classes are distinct from the same-named ones in
         * PurchaseForFragmentModel, so instances of one cannot stand in for the other.
         */
        public static class Company {
            @SerializedName("name")
            public String name;
        }

        public static class Agent {
            @SerializedName("name")
            public String name;
        }
    }
}
