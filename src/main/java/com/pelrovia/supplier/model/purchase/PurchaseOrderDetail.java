/*
 * Gson-bound model of a purchase order's detail view: each top-level field takes one JSON section
 * named in its @SerializedName, and the static nested classes mirror the objects and list elements
 * inside those sections. Gson fills fields reflectively, so a key absent from the JSON leaves a
 * reference field null and an int field 0, and callers must null-check a section before reading
 * into it. Money, weight and ratio values are Strings, which Gson fills from either JSON strings
 * or numbers while keeping the exact text. The one method, isEmptyContract, reports whether the
 * contract section carries usable data.
 */
package com.pelrovia.supplier.model.purchase;

import com.pelrovia.supplier.model.Plain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as does each nested type declared here; Java serialization of a whole
 * detail also needs the Plain types held in its fields to be serializable.
 */
public class PurchaseOrderDetail implements Serializable {

    /**
     * Order header; its status and type codes are ints, and each code has a separate label String
     * beside it.
     */
    @SerializedName("order")
    public Order order;

    @SerializedName("company")
    public CompanyBean company;

    @SerializedName("supplier")
    public Supplier supplier;
    @SerializedName("agent")
    public Agent agent;

    @SerializedName("products")
    public Products products;

    @SerializedName("bills")
    public Bills bills;

    @SerializedName("goods")
    public Goods goods;

    @SerializedName("loans")
    public LoansBean loans;

    @SerializedName("contract")
    public Contract contract;

    /**
     * Left null, not empty, when the JSON has no "actions" key.
     */
    @SerializedName("actions")
    public List<Plain.Action> actions;


    /**
     * Only the company name is mapped; Gson skips any other keys in the company object.
     */
    public static class CompanyBean implements Serializable {
        @SerializedName("name")
        public String name;
    }

    public static class Supplier implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        /**
         * Supplier and Agent both hold a followup_user object of the shared Plain.FollowupUser
         * type.
         */
        @SerializedName("followup_user")
        public Plain.FollowupUser followupUser;
    }
    public static class Agent implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("master_mobile")
        public String masterMobile;
        @SerializedName("followup_user")
        public Plain.FollowupUser followupUser;
    }
    public static class Order implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("product_type")
        public int productType;
        @SerializedName("status")
        public int status;
        @SerializedName("product_type_label")
        public String productTypeLabel;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("status_label")
        public String statusLabel;
        /**
         * Kept as the raw JSON text; no date parsing happens in this class.
         */
        @SerializedName("apply_at")
        public String applyAt;
        @SerializedName("memo")
        public String memo;
    }

    /**
     * Section-level totals plus per-row data in items and price entries in prices; the totals are
     * taken from the JSON as given and are not recomputed from items here.
     */
    public static class Products implements Serializable {
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("name_label")
        public String nameLabel;
        @SerializedName("price_type")
        public int priceType;

        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("total_quantity")
        public int totalQuantity;
        /**
         * totalWeight is text while totalCount and totalQuantity are ints, so a fractional count
         * in the JSON would make Gson throw, but a fractional weight such as 2.5 is read as the
         * String "2.5".
         */
        @SerializedName("total_weight")
        public String totalWeight;
        @SerializedName("weight_unit")
        public String weightUnit;
        /**
         * An int flag, so the JSON must send a number here; a JSON boolean would make Gson throw.
         */
        @SerializedName("has_goods")
        public int hasGoods;


        /**
         * Unit/value text pairs, kept in the JSON array's order.
         */
        @SerializedName("prices")
        public List<PriceItem> prices;
        @SerializedName("items")
        public List<ProductItem> items;

        /**
         * One product row: category, origin country and origin province ids are ints, while every
         * price, total and weight is text with its unit in a separate String.
         */
        public static class ProductItem implements Serializable {
            @SerializedName("price")
            public String price;
            @SerializedName("category_id")
            public int categoryId;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;
            @SerializedName("brand")
            public String brand;
            @SerializedName("currency_label")
            public String currencyLabel;
            @SerializedName("currency_unit")
            public String currencyUnit;
            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("weight")
            public String weight;
            @SerializedName("currency")
            public int currency;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("name")
            public String name;
            @SerializedName("price_type_label")
            public String priceTypeLabel;
            @SerializedName("id")
            public int id;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("category_code")
            public String categoryCode;
            @SerializedName("origin_location_name")
            public String originLocationName;
            @SerializedName("category_label")
            public String categoryLabel;
            @SerializedName("origin_country_id")
            public int originCountryId;
            @SerializedName("spec")
            public String spec;
            @SerializedName("origin_province_id")
            public int originProvinceId;
            @SerializedName("price_type")
            public int priceType;
            @SerializedName("has_goods")
            public int hasGoods;
        }

        /**
         * value stays as the exact JSON text, so no decimal rounding is introduced before it is
         * used.
         */
        public static class PriceItem implements Serializable {
            @SerializedName("unit")
            public String unit;
            @SerializedName("value")
            public String value;
        }
    }

    /**
     * Bills section: billing rows in items, notes of the shared Plain.Message type in messages,
     * and a numeric redirectId.
     */
    public static class Bills implements Serializable {
        @SerializedName("redirect_id")
        public int redirectId;
        @SerializedName("items")
        public List<BillItem> items;
        @SerializedName("messages")
        public List<Plain.Message> messages;


        public static class BillItem implements Serializable {
            @SerializedName("total_amount")
            public String totalAmount;
            /**
             * isDone and hasUsd are ints, so Gson requires JSON numbers for them.
             */
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
            @SerializedName("has_usd")
            public int hasUsd;
            @SerializedName("categories_label")
            public String categoriesLabel;
            @SerializedName("id")
            public int id;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
        }
    }

    /**
     * Holds only a list of GoodsItem rows, null when the JSON has no items key.
     */
    public static class Goods implements Serializable {
        @SerializedName("items")
        public List<GoodsItem> items;

        /**
         * totalCount is an int while totalWeight and totalPrice are text, each with its own unit
         * String.
         */
        public static class GoodsItem implements Serializable {
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("total_weight_unit")
            public String totalWeightUnit;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("total_count")
            public int totalCount;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("status")
            public int status;
            @SerializedName("id")
            public int id;
            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("status_label")
            public String statusLabel;
        }
    }

    /**
     * Holds only a list of ItemsBeanXXX rows, null when the JSON has no items key.
     */
    public static class LoansBean implements Serializable {
        @SerializedName("items")
        public List<ItemsBeanXXX> items;

        public static class ItemsBeanXXX implements Serializable {
            @SerializedName("status")
            public int status;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("status_label")
            public String statusLabel;
            /**
             * The amount and its unit are separate Strings; joining them for output is left to
             * callers.
             */
            @SerializedName("real_amount")
            public String realAmount;
            @SerializedName("real_amount_unit")
            public String realAmountUnit;
            @SerializedName("status_type")
            public int statusType;
            @SerializedName("id")
            public int id;
        }
    }

    /**
     * Contract terms: redeemDays is an int, while the guarantee amount, payment time and ratio
     * stay as raw text.
     */
    public static class Contract implements Serializable {

        @SerializedName("redeem_type")
        public int redeemType;
        @SerializedName("redeem_type_label")
        public String redeemTypeLabel;
        @SerializedName("redeem_days")
        public int redeemDays;
        @SerializedName("deliver_location_label")
        public String deliverLocationLabel;
        @SerializedName("guarantee_amount")
        public String guaranteeAmount;
        @SerializedName("guarantee_pay_at")
        public String guaranteePayAt;
        @SerializedName("guarantee_amount_unit")
        public String guaranteeAmountUnit;
        @SerializedName("guarantee_ratio")
        public String guaranteeRatio;
        /**
         * List of the shared Plain.RateRule type, null when the key is absent.
         */
        @SerializedName("rate_rules")
        public List<Plain.RateRule> rateRules;
    }

    /**
     * True when the contract section is missing or has no deliver_location_label; other fields are
     * ignored, so {"contract":{"redeem_days":30}} still counts as empty, and a label with any text
     * makes the result false.
     */
    public boolean isEmptyContract() {
        return contract == null || contract.deliverLocationLabel == null;
    }

}
