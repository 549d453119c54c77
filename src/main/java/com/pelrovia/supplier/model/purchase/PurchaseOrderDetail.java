package com.pelrovia.supplier.model.purchase;

import com.pelrovia.supplier.model.Plain;
import com.google.gson.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type here is static and implements Serializable, so a whole detail object can go
 * through Java serialization. Any new field type that is not Serializable would make that throw
 * NotSerializableException.
 */
public class PurchaseOrderDetail implements Serializable {

    @c_2(a = "order")
    public Order order;

    @c_2(a = "company")
    public CompanyBean company;

    @c_2(a = "supplier")
    public Supplier supplier;
    @c_2(a = "agent")
    public Agent agent;

    @c_2(a = "products")
    public Products products;

    @c_2(a = "bills")
    public Bills bills;

    @c_2(a = "goods")
    public Goods goods;

    @c_2(a = "loans")
    public LoansBean loans;

    @c_2(a = "contract")
    public Contract contract;

    /**
     * The element type comes from Plain, not from this file. It must stay Serializable, or
     * serializing a detail with a non-empty list fails.
     */
    @c_2(a = "actions")
    public List<Plain.Action> actions;


    public static class CompanyBean implements Serializable {
        @c_2(a = "name")
        public String name;
    }

    public static class Supplier implements Serializable {
        @c_2(a = "id")
        public int id;
        @c_2(a = "name")
        public String name;
        @c_2(a = "followup_user")
        public Plain.FollowupUser followupUser;
    }
    public static class Agent implements Serializable {
        @c_2(a = "id")
        public int id;
        @c_2(a = "name")
        public String name;
        @c_2(a = "master_mobile")
        public String masterMobile;
        @c_2(a = "followup_user")
        public Plain.FollowupUser followupUser;
    }
    public static class Order implements Serializable {
        /**
         * Primitive ints read as 0 when never set, so a 0 here cannot be told apart from a missing
         * value. The same holds for every int field in this file.
         */
        @c_2(a = "id")
        public int id;
        @c_2(a = "product_type")
        public int productType;
        @c_2(a = "status")
        public int status;
        @c_2(a = "product_type_label")
        public String productTypeLabel;
        @c_2(a = "status_type")
        public int statusType;
        @c_2(a = "status_label")
        public String statusLabel;
        @c_2(a = "apply_at")
        public String applyAt;
        @c_2(a = "memo")
        public String memo;
    }

    /**
     * Weights and money are kept as strings, each paired with a separate unit string, so any sum
     * or comparison has to parse them first. Counts and quantities are plain ints.
     */
    public static class Products implements Serializable {
        @c_2(a = "price_type_label")
        public String priceTypeLabel;
        @c_2(a = "name_label")
        public String nameLabel;
        @c_2(a = "price_type")
        public int priceType;

        @c_2(a = "total_count")
        public int totalCount;
        @c_2(a = "total_quantity")
        public int totalQuantity;
        @c_2(a = "total_weight")
        public String totalWeight;
        @c_2(a = "weight_unit")
        public String weightUnit;
        @c_2(a = "has_goods")
        public int hasGoods;


        /**
         * Nothing here initialises either list, so both are null until assigned. Check for null
         * before iterating.
         */
        @c_2(a = "prices")
        public List<PriceItem> prices;
        @c_2(a = "items")
        public List<ProductItem> items;

        public static class ProductItem implements Serializable {
            @c_2(a = "price")
            public String price;
            @c_2(a = "category_id")
            public int categoryId;
            @c_2(a = "total_price_unit")
            public String totalPriceUnit;
            @c_2(a = "brand")
            public String brand;
            @c_2(a = "currency_label")
            public String currencyLabel;
            @c_2(a = "currency_unit")
            public String currencyUnit;
            @c_2(a = "total_quantity")
            public int totalQuantity;
            @c_2(a = "weight_unit")
            public String weightUnit;
            @c_2(a = "weight")
            public String weight;
            @c_2(a = "currency")
            public int currency;
            @c_2(a = "price_unit")
            public String priceUnit;
            @c_2(a = "name")
            public String name;
            @c_2(a = "price_type_label")
            public String priceTypeLabel;
            @c_2(a = "id")
            public int id;
            @c_2(a = "total_price")
            public String totalPrice;
            @c_2(a = "category_code")
            public String categoryCode;
            @c_2(a = "origin_location_name")
            public String originLocationName;
            @c_2(a = "category_label")
            public String categoryLabel;
            @c_2(a = "origin_country_id")
            public int originCountryId;
            @c_2(a = "spec")
            public String spec;
            @c_2(a = "origin_province_id")
            public int originProvinceId;
            @c_2(a = "price_type")
            public int priceType;
            @c_2(a = "has_goods")
            public int hasGoods;
        }

        public static class PriceItem implements Serializable {
            @c_2(a = "unit")
            public String unit;
            @c_2(a = "value")
            public String value;
        }
    }

    /**
     * redirectId is an int, so an absent value reads as 0 rather than null.
     */
    public static class Bills implements Serializable {
        @c_2(a = "redirect_id")
        public int redirectId;
        @c_2(a = "items")
        public List<BillItem> items;
        @c_2(a = "messages")
        public List<Plain.Message> messages;


        public static class BillItem implements Serializable {
            @c_2(a = "total_amount")
            public String totalAmount;
            @c_2(a = "is_done")
            public int isDone;
            @c_2(a = "total_amount_unit")
            public String totalAmountUnit;
            @c_2(a = "has_usd")
            public int hasUsd;
            @c_2(a = "categories_label")
            public String categoriesLabel;
            @c_2(a = "id")
            public int id;
            @c_2(a = "status")
            public int status;
            @c_2(a = "status_label")
            public String statusLabel;
        }
    }

    public static class Goods implements Serializable {
        @c_2(a = "items")
        public List<GoodsItem> items;

        public static class GoodsItem implements Serializable {
            @c_2(a = "total_weight")
            public String totalWeight;
            @c_2(a = "total_weight_unit")
            public String totalWeightUnit;
            @c_2(a = "total_price_unit")
            public String totalPriceUnit;
            @c_2(a = "total_price")
            public String totalPrice;
            @c_2(a = "total_count")
            public int totalCount;
            @c_2(a = "is_done")
            public int isDone;
            @c_2(a = "status")
            public int status;
            @c_2(a = "id")
            public int id;
            @c_2(a = "name_label")
            public String nameLabel;
            @c_2(a = "status_label")
            public String statusLabel;
        }
    }

    public static class LoansBean implements Serializable {
        @c_2(a = "items")
        public List<ItemsBeanXXX> items;

        public static class ItemsBeanXXX implements Serializable {
            @c_2(a = "status")
            public int status;
            @c_2(a = "is_done")
            public int isDone;
            @c_2(a = "status_label")
            public String statusLabel;
            @c_2(a = "real_amount")
            public String realAmount;
            @c_2(a = "real_amount_unit")
            public String realAmountUnit;
            @c_2(a = "status_type")
            public int statusType;
            @c_2(a = "id")
            public int id;
        }
    }

    /**
     * Amounts use the same value-plus-unit string pairing as the products, and guaranteeRatio is
     * text too. Parse before doing arithmetic.
     */
    public static class Contract implements Serializable {

        @c_2(a = "redeem_type")
        public int redeemType;
        @c_2(a = "redeem_type_label")
        public String redeemTypeLabel;
        @c_2(a = "redeem_days")
        public int redeemDays;
        @c_2(a = "deliver_location_label")
        public String deliverLocationLabel;
        @c_2(a = "guarantee_amount")
        public String guaranteeAmount;
        @c_2(a = "guarantee_pay_at")
        public String guaranteePayAt;
        @c_2(a = "guarantee_amount_unit")
        public String guaranteeAmountUnit;
        @c_2(a = "guarantee_ratio")
        public String guaranteeRatio;
        @c_2(a = "rate_rules")
        public List<Plain.RateRule> rateRules;
    }

    /**
     * The contract counts as empty when the object is absent or has no delivery location label. No
     * other contract field is checked, so a contract with only a guarantee amount still counts as
     * empty. An empty-string label counts as present. When this returns false, contract is
     * non-null and safe to dereference.
     */
    public boolean isEmptyContract() {
        return contract == null || contract.deliverLocationLabel == null;
    }

}
