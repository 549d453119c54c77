/*
 * Maps the detail response for one purchase into nested public classes for Gson: a purchase
 * header, supplier, seller and agent, current products with items, the original plan, goods,
 * bills, loans, downstream contract and payments, upstream payments and actions. Each section is
 * its own object or list under the JSON key in its annotation, so a section absent from the
 * response stays null and readers must check before use. Amounts, weights and ratios stay strings
 * beside separate unit fields, while codes, flags and counts are ints. OriginalPlan reuses
 * Products.Items and Agent reuses Supplier.FollowupUser, so editing either class changes both
 * sections.
 */
package com.pelrovia.supplier.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseModelForHtml {

    @SerializedName("purchase")
    public Purchase purchase;


    @SerializedName("supplier")
    public Supplier supplier;

    @SerializedName("seller")
    public Seller seller;

    @SerializedName("agent")
    public Agent agent;

    @SerializedName("products")
    public Products products;

    /**
     * Separate from products, with its own totals and warn value, so the plan and the current
     * products can hold different figures.
     */
    @SerializedName("original_plan")
    public OriginalPlan originalPlan;

    @SerializedName("goods")
    public Goods goods;

    @SerializedName("bills")
    public Bills bills;

    @SerializedName("loans")
    public Loans loans;

    @SerializedName("downstream_contract")
    public DownstreamContract downstreamContract;

    @SerializedName("downstream_payments")
    public DownstreamPayments downstreamPayments;

    @SerializedName("upstream_payments")
    public UpstreamPayments upstreamPayments;

    @SerializedName("actions")
    public List<Actions> actions;


    /**
     * Header values come as given: status is an int code with a separate status_type int and a
     * ready status_label, and no field is derived from another here.
     */
    public static class Purchase {
        @SerializedName("id")
        public int id;
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
        @SerializedName("status_type")
        public int statusType;
        @SerializedName("expire_type")
        public int expireType;
        /**
         * Kept as a string while expire_type is an int, so any numeric use of the days needs
         * parsing by the caller.
         */
        @SerializedName("expire_days")
        public String expireDays;
        @SerializedName("expire_at")
        public String expireAt;
        @SerializedName("deliver_location_name")
        public String deliverLocationName;
        @SerializedName("apply_at")
        public String applyAt;

        @SerializedName("product_type")
        public int productType;
        @SerializedName("product_type_label")
        public String productTypeLabel;
    }

    public static class Supplier {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("level_code")
        public String levelCode;
        @SerializedName("level_label")
        public String levelLabel;

        @SerializedName("followup_user")
        public FollowupUser followupUser;

        public static class FollowupUser {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("mobile")
            public String mobile;
            /**
             * An int, so the response must send a number here; a JSON true or false would make
             * Gson fail.
             */
            @SerializedName("can_contact_service")
            public int canContactService;
        }
    }

    /**
     * Uses the same seller_name, seller_contact and seller_contact_way keys as PurchaseModel, but
     * as a separate type, so the two are not interchangeable.
     */
    public static class Seller {
        @SerializedName("seller_name")
        public String sellerName;
        @SerializedName("seller_contact")
        public String sellerContact;
        @SerializedName("seller_contact_way")
        public String sellerContactWay;
    }

    public static class Agent {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("master_mobile")
        public String masterMobile;

        @SerializedName("followup_user")
        public Supplier.FollowupUser followupUser;
    }

    /**
     * Totals for all items are read from the response rather than summed from items, so they stay
     * whatever the server sent.
     */
    public static class Products {
        @SerializedName("name_label")
        public String nameLabel;
        @SerializedName("price_label")
        public String priceLabel;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_unit")
        public String priceUnit;
        /**
         * The count is an int, but total_quantity beside it is a string, so the two are parsed by
         * different rules.
         */
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("total_quantity")
        public String totalQuantity;
        @SerializedName("quantity_unit")
        public String quantityUnit;
        @SerializedName("total_weight")
        public String totalWeight;
        @SerializedName("weight_unit")
        public String weightUnit;
        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("items")
        public List<Items> items;

        /**
         * One product line, where category, origin, currency and price each come as an id or code
         * plus a ready label, and quantities as a value plus unit.
         */
        public static class Items {
            @SerializedName("id")
            public int id;

            @SerializedName("category_id")
            public int categoryId;
            @SerializedName("category_label")
            public String categoryLabel;

            @SerializedName("brand")
            public String brand;
            @SerializedName("category_code")
            public String categoryCode;
            @SerializedName("category_id_2")
            public int categoryId2;
            @SerializedName("category_label_2")
            public String categoryLabel2;
            @SerializedName("origin_country_id")
            public int originCountryId;
            @SerializedName("origin_province_id")
            public int originProvinceId;

            @SerializedName("name")
            public String name;
            @SerializedName("spec")
            public String spec;
            @SerializedName("spec_unit")
            public String specUnit;
            @SerializedName("quantity")
            public String quantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("weight")

            public String weight;
            @SerializedName("weight_unit")

            public String weightUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("total_price_unit")
            public String totalPriceUnit;

            @SerializedName("currency_label")
            public String currencyLabel;
            @SerializedName("currency_unit")
            public String currencyUnit;
            /**
             * Numeric currency code next to its label and unit strings; nothing here maps the code
             * to either.
             */
            @SerializedName("currency")
            public int currency;

            @SerializedName("price")
            public String price;
            @SerializedName("price_label")
            public String priceLabel;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("price_type")
            public int priceType;
            @SerializedName("price_type_label")
            public String priceTypeLabel;


            @SerializedName("origin_location_name")
            public String originLocationName;
        }
    }

    /**
     * Keeps its own delivery label, price type and int warn value next to a separate products
     * block.
     */
    public static class OriginalPlan {
        @SerializedName("deliver_location_label")
        public String deliverLocationLabel;
        @SerializedName("price_type")
        public int priceType;
        @SerializedName("price_type_label")
        public String priceTypeLabel;
        @SerializedName("warn")
        public int warn;
        @SerializedName("products")
        public PlanProducts products;

        public static class PlanProducts {
            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("has_goods")
            public int hasGoods;
            @SerializedName("total_count")
            public int totalCount;
            /**
             * An int here, unlike the string total_quantity in Products, so a fractional value in
             * the response makes Gson parsing fail.
             */
            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("weight_unit")
            public String weightUnit;
            /**
             * loan_amount appears only in the plan totals, not in Products.
             */
            @SerializedName("loan_amount")
            public String loanAmount;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("items")
            public List<Products.Items> items;
        }
    }

    /**
     * Only a list of goods records; each GoodsItem carries its status, an int done marker and its
     * own totals with units.
     */
    public static class Goods {
        @SerializedName("items")
        public List<GoodsItem> items;

        public static class GoodsItem {
            @SerializedName("id")
            public int id;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone; //完成

            @SerializedName("name_label")
            public String nameLabel;
            @SerializedName("total_count")
            public int totalCount;
            /**
             * An int like OriginalPlan's total_quantity, so fractional quantities from the
             * response fail to parse.
             */
            @SerializedName("total_quantity")
            public int totalQuantity;
            @SerializedName("quantity_unit")
            public String quantityUnit;
            @SerializedName("total_weight")
            public String totalWeight;
            @SerializedName("weight_unit")
            public String weightUnit;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("spec_unit")
            public String specUnit;
        }
    }

    /**
     * Bills has its own Messages type whose type key is a string, separate from the int status in
     * each BillItem.
     */
    public static class Bills {
        @SerializedName("messages")
        public List<Messages> messages;

        @SerializedName("items")
        public List<BillItem> items;

        public static class Messages {
            @SerializedName("type")
            public String type;
            @SerializedName("label")
            public String label;
        }

        public static class BillItem {
            @SerializedName("id")
            public int id;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("total_amount")
            public String totalAmount;
            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
            @SerializedName("is_done")
            public int isDone; //完成
            /**
             * has_usd is an int, so the response must send a number rather than a boolean.
             */
            @SerializedName("has_usd")
            public int hasUsd;
            @SerializedName("categories_label")
            public String categoriesLabel;
        }
    }

    /**
     * A single items list; each LoanItem has an int type with its label and the real amount as a
     * string plus unit.
     */
    public static class Loans {

        @SerializedName("items")
        public List<LoanItem> items;

        public static class LoanItem {
            @SerializedName("id")
            public int id;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone; //完成

            @SerializedName("real_amount")
            public String realAmount;
            @SerializedName("real_amount_unit")
            public String realAmountUnit;
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;

        }
    }

    /**
     * 下家合同
     */
    public static class DownstreamContract {
        /**
         * Prepayment comes as a type code with label, an amount with unit and ratio, then a
         * separate first prepayment amount, unit and ratio, all strings except the type.
         */
        @SerializedName("prepay_type")
        public int prepayType;
        @SerializedName("prepay_type_label")
        public String prepayTypeLabel;
        @SerializedName("prepay")
        public String prepay;
        @SerializedName("prepay_unit")
        public String prepayUnit;
        @SerializedName("prepay_ratio")
        public String prepayRatio;
        @SerializedName("first_prepay")
        public String firstPrepay;
        @SerializedName("first_prepay_unit")
        public String firstPrepayUnit;
        @SerializedName("first_prepay_ratio")
        public String firstPrepayRatio;
        /**
         * redeem_days is an int count, while amounts in this class are strings.
         */
        @SerializedName("redeem_days")
        public int redeemDays;
        @SerializedName("tax")
        public String tax;
        @SerializedName("tax_unit")
        public String taxUnit;
        /**
         * Both pay-for flags are ints, and the tax and clearance fee amounts beside them are still
         * sent as strings with units.
         */
        @SerializedName("is_pay_for_tax")
        public int isPayForTax;
        @SerializedName("is_pay_for_clearance_fee")
        public int isPayForClearanceFee;
        @SerializedName("clearance_fee")
        public String clearanceFee;
        @SerializedName("clearance_fee_unit")
        public String clearanceFeeUnit;
        @SerializedName("warehouse_label")
        public String warehouseLabel;

        /**
         * Each rule maps a min_days to max_days range to a string rate; the list is taken as sent
         * and nothing here picks a rule for a given day count.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;
        @SerializedName("supply_agreement_images")
        public List<SupplyAgreementImages> supplyAgreementImages;
        /**
         * Reuses SupplyAgreementImages, so regulatory images share the id, thumb, large and url
         * keys.
         */
        @SerializedName("regulatory_agreement_images")
        public List<SupplyAgreementImages> regulatoryAgreementImages;

        public static class RateRules {
            @SerializedName("min_days")
            public int minDays;
            @SerializedName("max_days")
            public int maxDays;
            @SerializedName("rate")
            public String rate;
        }

        /**
         * Holds thumb, large and url as separate strings, with nothing here deriving one from
         * another.
         */
        public static class SupplyAgreementImages {
            @SerializedName("id")
            public int id;
            @SerializedName("thumb")
            public String thumb;
            @SerializedName("large")
            public String large;
            @SerializedName("url")
            public String url;
        }
    }

    /**
     * 下家付款
     */
    public static class DownstreamPayments {
        @SerializedName("items")
        public List<DownstreamPaymentItem> items;

        /**
         * Each payment keeps price and unit as strings, with a title, an int done marker and an
         * int status plus label.
         */
        public static class DownstreamPaymentItem {
            @SerializedName("price")
            public String price;
            @SerializedName("price_unit")
            public String priceUnit;
            @SerializedName("title")
            public String title;
            @SerializedName("is_done")
            public int isDone;

            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
        }
    }

    /**
     * 上家付款
     */
    public static class UpstreamPayments {
        @SerializedName("items")
        public List<UpstreamPaymentItem> items;

        /**
         * Upstream items carry no amount, only an int type and status, each with its label, and an
         * int highlight marker.
         */
        public static class UpstreamPaymentItem {
            @SerializedName("type")
            public int type;
            @SerializedName("type_label")
            public String typeLabel;
            /**
             * An int, so the response must send a number; a JSON boolean fails Gson parsing.
             */
            @SerializedName("is_highlight")
            public int isHighlight;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
        }
    }

    /**
     * Each action has an action string and a display name; the list keeps the order it arrives in.
     */
    public static class Actions {
        @SerializedName("action")
        public String action;
        @SerializedName("name")
        public String name;
    }
}
