/*
 * Gson maps one allocation's JSON detail onto a tree of public-field classes. The tree holds
 * product totals with line items, the agent and supplier with their follow-up users, the
 * allocation's terms and rate rules, the upstream and downstream contract parties, an original
 * plan with its own products, several image lists and the available actions. Every class in the
 * tree implements Serializable, so the object can also pass through Java serialization. Two
 * separate types are named Products and two are named Items, and which one a field gets depends on
 * where it is declared.
 */
package com.pelrovia.supplier.model.business;

import com.pelrovia.supplier.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field makes instances serialized before the change
 * fail to deserialize.
 */
public class AllocationDetail implements Serializable {

    /**
     * Holds the current product totals and items, typed as AllocationDetail.Products, not
     * OriginalPlan.Products.
     */
    @SerializedName(value = "products")
    public Products products;
    @SerializedName(value = "agent")
    public Agent agent;
    @SerializedName(value = "supplier")
    public Supplier supplier;
    @SerializedName(value = "allocation")
    public Allocation allocation;
    /**
     * The upstream and downstream contracts hold the seller and the buyer parties respectively.
     */
    @SerializedName(value = "upstream_contract")
    public UpstreamContract upstreamContract;
    @SerializedName(value = "downstream_contract")
    public DownstreamContract downstreamContract;
    /**
     * Holds the original plan, whose products use a different Products type with apply-amount
     * fields.
     */
    @SerializedName(value = "original_plan")
    public OriginalPlan originalPlan;
    /**
     * Each image list comes from its own key, and a key absent from the JSON leaves its list null
     * rather than empty.
     */
    @SerializedName(value = "borrow_contract_images")
    public List<ImageModel> borrowContractImages;
    @SerializedName(value = "regulatory_agreement_images")
    public List<ImageModel> regulatoryAgreementImages;
    @SerializedName(value = "other_images")
    public List<ImageModel> otherImages;
    @SerializedName(value = "upstream_purchase_contract_images")
    public List<ImageModel> upstreamPurchaseContractImages;
    @SerializedName(value = "downstream_qualifications_images")
    public List<ImageModel> downstreamQualificationsImages;
    @SerializedName(value = "upstream_qualifications_images")
    public List<ImageModel> upstreamQualificationsImages;
    @SerializedName(value = "downstream_supply_contract_images")
    public List<ImageModel> downstreamSupplyContractImages;
    /**
     * Each Actions entry holds a name and an action string. This list uses Actions, not the Action
     * type the bill models use.
     */
    @SerializedName(value = "actions")
    public List<Actions> actions;

    /**
     * Seller side of the upstream contract. It mirrors DownstreamContract field for field, with
     * seller_ keys in place of buyer_ ones.
     */
    public static class UpstreamContract implements Serializable {
        @SerializedName(value = "seller_id")
        public String sellerId;
        @SerializedName(value = "seller_name")
        public String sellerName;
        @SerializedName(value = "seller_contact")
        public String sellerContact;
        @SerializedName(value = "seller_contact_way")
        public String sellerContactWay;
        @SerializedName(value = "seller_license")
        public String sellerLicense;
        @SerializedName(value = "seller_images")
        public List<ImageModel> sellerImages;
    }

    public static class Actions implements Serializable {
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "action")
        public String action;
    }

    public static class Supplier implements Serializable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "name")
        public String name;
        /**
         * The level comes as a code plus a ready label, and both are text.
         */
        @SerializedName(value = "level_code")
        public String levelCode;
        @SerializedName(value = "level_label")
        public String levelLabel;
        @SerializedName(value = "master_user_id")
        public int masterUserId;
        @SerializedName(value = "master_user_name")
        public String masterUserName;
        /**
         * Supplier and Agent reference the same FollowupUser type, so a change to it affects both.
         */
        @SerializedName(value = "followup_user")
        public FollowupUser followupUser;
    }

    public static class Products implements Serializable {
        /**
         * Totals are strings with separate unit fields, so any arithmetic on them must parse them
         * first.
         */
        @SerializedName(value = "total_quantity")
        public String totalQuantity;
        @SerializedName(value = "total_sale_price")
        public String totalSalePrice;
        @SerializedName(value = "total_price")
        public String totalPrice;
        @SerializedName(value = "total_weight")
        public String totalWeight;
        @SerializedName(value = "total_count")
        public String totalCount;
        @SerializedName(value = "price_unit")
        public String priceUnit;
        @SerializedName(value = "weight_unit")
        public String weightUnit;
        @SerializedName(value = "name_label")
        public String nameLabel;
        @SerializedName(value = "price_label")
        public String priceLabel;
        @SerializedName(value = "quantity_unit")
        public String quantityUnit;
        @SerializedName(value = "original_total_price")
        public String originalTotalPrice;
        @SerializedName(value = "total_sale_price_unit")
        public String totalSalePriceUnit;
        /**
         * priceType is an int here and in Allocation but a String in OriginalPlan, so the same
         * price_type key is read into different Java types depending on the class.
         */
        @SerializedName(value = "price_type")
        public int priceType;
        @SerializedName(value = "price_type_label")
        public String priceTypeLabel;
        /**
         * The items here are ItemsX, and the JSON key is still items, as in OriginalPlan.Products.
         */
        @SerializedName(value = "items")
        public List<ItemsX> items;

        /**
         * ItemsX differs from OriginalPlan.Products.Items in its types: id is an int here but a
         * String there, while origin province, origin country and both category ids are String
         * here but int there. ItemsX also has priceLabel, pricingType and pricingTypeLabel, which
         * the other class lacks, so Gson drops those keys when parsing into it.
         */
        public static class ItemsX implements Serializable {
            /**
             * Gson throws JsonSyntaxException if this key holds a string that is not a whole
             * number.
             */
            @SerializedName(value = "id")
            public int id;
            @SerializedName(value = "name")
            public String name;
            /**
             * Declared as a String, so Gson accepts either a JSON number or a JSON string here.
             */
            @SerializedName(value = "origin_province_id")
            public String originProvinceId;
            @SerializedName(value = "origin_country_id")
            public String originCountryId;
            @SerializedName(value = "category_label")
            public String categoryLabel;
            @SerializedName(value = "category_code")
            public String categoryCode;
            @SerializedName(value = "category_label_2")
            public String categoryLabel2;
            @SerializedName(value = "category_id_2")
            public String categoryId2;
            @SerializedName(value = "spec")
            public String spec;
            @SerializedName(value = "spec_unit")
            public String specUnit;
            @SerializedName(value = "price")
            public String price;
            @SerializedName(value = "price_unit")
            public String priceUnit;
            @SerializedName(value = "price_type")
            public int priceType;
            @SerializedName(value = "price_type_label")
            public String priceTypeLabel;
            @SerializedName(value = "price_label")
            public String priceLabel;
            @SerializedName(value = "quantity")
            public String quantity;
            @SerializedName(value = "quantity_unit")
            public String quantityUnit;
            @SerializedName(value = "total_price")
            public String totalPrice;
            @SerializedName(value = "total_price_unit")
            public String totalPriceUnit;
            @SerializedName(value = "origin_location_name")
            public String originLocationName;
            /**
             * The currency is a code, with separate label and unit text fields.
             */
            @SerializedName(value = "currency")
            public int currency;
            @SerializedName(value = "currency_label")
            public String currencyLabel;
            @SerializedName(value = "currency_unit")
            public String currencyUnit;
            /**
             * The pricing type code and label are read independently of priceType.
             */
            @SerializedName(value = "pricing_type")
            public int pricingType;
            @SerializedName(value = "pricing_type_label")
            public String pricingTypeLabel;
            @SerializedName(value = "sale_price")
            public String salePrice;
            @SerializedName(value = "sale_price_unit")
            public String salePriceUnit;
            @SerializedName(value = "total_sale_price")
            public String totalSalePrice;
            @SerializedName(value = "brand")
            public String brand;
            @SerializedName(value = "category_id")
            public String categoryId;
            @SerializedName(value = "weight")
            public String weight;
            @SerializedName(value = "weight_unit")
            public String weightUnit;
            /**
             * The market price is a nested object rather than a plain string, made of a unit and a
             * list of price entries.
             */
            @SerializedName(value = "market_price")
            public MarketPrice marketPrice;
            @SerializedName(value = "total_sale_price_unit")
            public String totalSalePriceUnit;

        }
    }

    /**
     * Inside OriginalPlan, the simple name Products resolves to the nested OriginalPlan.Products,
     * which shadows AllocationDetail.Products. The field is named productsX but reads the products
     * key.
     */
    public static class OriginalPlan implements Serializable {

        @SerializedName(value = "products")
        public Products productsX;
        @SerializedName(value = "price_type")
        public String priceType;
        @SerializedName(value = "price_type_label")
        public String priceTypeLabel;
        /**
         * warn is kept as text and nothing in this class interprets it.
         */
        @SerializedName(value = "warn")
        public String warn;

        /**
         * Holds the plan totals. It has salePriceUnit and the three apply-amount fields in place
         * of AllocationDetail.Products' totalSalePriceUnit, nameLabel, priceLabel,
         * originalTotalPrice, priceType and priceTypeLabel.
         */
        public static class Products implements Serializable {
            @SerializedName(value = "total_quantity")
            public String totalQuantity;
            @SerializedName(value = "total_price")
            public String totalPrice;
            @SerializedName(value = "total_sale_price")
            public String totalSalePrice;
            @SerializedName(value = "total_weight")
            public String totalWeight;
            @SerializedName(value = "total_count")
            public String totalCount;
            @SerializedName(value = "price_unit")
            public String priceUnit;
            @SerializedName(value = "weight_unit")
            public String weightUnit;
            @SerializedName(value = "quantity_unit")
            public String quantityUnit;
            @SerializedName(value = "sale_price_unit")
            public String salePriceUnit;
            /**
             * The apply amount comes with both a unit and a unit label.
             */
            @SerializedName(value = "apply_amount")
            public String applyAmount;
            @SerializedName(value = "apply_amount_unit")
            public String applyAmountUnit;
            @SerializedName(value = "apply_amount_unit_label")
            public String applyAmountUnitLabel;
            /**
             * Resolves to OriginalPlan.Products.Items, the nearest declared Items type.
             */
            @SerializedName(value = "items")
            public List<Items> items;

            /**
             * The int fields here, origin province, origin country and both category ids, need
             * whole numbers in the JSON, and absent keys leave them at 0.
             */
            public static class Items implements Serializable {
                /**
                 * id is a String here, so a JSON number is read as its text.
                 */
                @SerializedName(value = "id")
                public String id;
                @SerializedName(value = "name")
                public String name;
                @SerializedName(value = "origin_province_id")
                public int originProvinceId;
                @SerializedName(value = "origin_country_id")
                public int originCountryId;
                @SerializedName(value = "category_label")
                public String categoryLabel;
                @SerializedName(value = "category_code")
                public String categoryCode;
                @SerializedName(value = "category_label_2")
                public String categoryLabel2;
                @SerializedName(value = "category_id_2")
                public int categoryId2;
                @SerializedName(value = "spec")
                public String spec;
                @SerializedName(value = "spec_unit")
                public String specUnit;
                @SerializedName(value = "price")
                public String price;
                @SerializedName(value = "price_unit")
                public String priceUnit;
                @SerializedName(value = "price_type")
                public int priceType;
                @SerializedName(value = "price_type_label")
                public String priceTypeLabel;
                @SerializedName(value = "quantity")
                public String quantity;
                @SerializedName(value = "quantity_unit")
                public String quantityUnit;
                @SerializedName(value = "total_price")
                public String totalPrice;
                @SerializedName(value = "total_price_unit")
                public String totalPriceUnit;
                @SerializedName(value = "origin_location_name")
                public String originLocationName;
                @SerializedName(value = "currency")
                public int currency;
                @SerializedName(value = "currency_label")
                public String currencyLabel;
                @SerializedName(value = "currency_unit")
                public String currencyUnit;
                @SerializedName(value = "sale_price")
                public String salePrice;
                @SerializedName(value = "sale_price_unit")
                public String salePriceUnit;
                @SerializedName(value = "total_sale_price")
                public String totalSalePrice;
                @SerializedName(value = "total_sale_price_unit")
                public String totalSalePriceUnit;
                @SerializedName(value = "brand")
                public String brand;
                @SerializedName(value = "category_id")
                public int categoryId;
                @SerializedName(value = "weight")
                public String weight;
                @SerializedName(value = "weight_unit")
                public String weightUnit;
                /**
                 * Refers to AllocationDetail.MarketPrice, the only MarketPrice in scope.
                 */
                @SerializedName(value = "market_price")
                public MarketPrice marketPrice;
            }
        }
    }

    /**
     * Buyer side of the downstream contract, with the same keys as the standalone Buyer class plus
     * buyer_id.
     */
    public static class DownstreamContract implements Serializable {
        @SerializedName(value = "buyer_id")
        public String buyerId;
        @SerializedName(value = "buyer_name")
        public String buyerName;
        @SerializedName(value = "buyer_contact")
        public String buyerContact;
        @SerializedName(value = "buyer_contact_way")
        public String buyerContactWay;
        @SerializedName(value = "buyer_license")
        public String buyerLicense;
        @SerializedName(value = "buyer_images")
        public List<ImageModel> buyerImages;
    }

    /**
     * Holds the agent as this allocation sees it: id, name, master mobile and follow-up user. It
     * is a different type from Agents.Agent and BalanceModel.Balances.Agent.
     */
    public static class Agent implements Serializable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "master_mobile")
        public String masterMobile;
        @SerializedName(value = "followup_user")
        public FollowupUser followupUser;
    }

    /**
     * Shared by Agent and Supplier. can_contact_service arrives as an int and is 0 when the key is
     * missing.
     */
    public static class FollowupUser implements Serializable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "mobile")
        public String mobile;
        @SerializedName(value = "can_contact_service")
        public int canContactService;
    }

    /**
     * Holds the allocation's terms and bookkeeping. Each numeric code for status, product, repay,
     * price and expire type comes with a matching label string. Ids arrive as int, except id,
     * orderId and deliverWarehouseId, which are strings.
     */
    public static class Allocation implements Serializable {
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "status")
        public int status;
        @SerializedName(value = "status_label")
        public String statusLabel;
        /**
         * status_type is an int here but a String in BillDetail.Bill.
         */
        @SerializedName(value = "status_type")
        public int statusType;
        @SerializedName(value = "product_type")
        public int productType;
        @SerializedName(value = "product_type_label")
        public String productTypeLabel;
        @SerializedName(value = "repay_type")
        public int repayType;
        @SerializedName(value = "repay_type_label")
        public String repayTypeLabel;
        @SerializedName(value = "price_type")
        public int priceType;
        @SerializedName(value = "price_type_label")
        public String priceTypeLabel;
        /**
         * expireType and redeemDays are int, but expireDays is a String, into which Gson reads a
         * JSON number as text.
         */
        @SerializedName(value = "expire_type")
        public int expireType;
        @SerializedName(value = "expire_days")
        public String expireDays;
        @SerializedName(value = "redeem_days")
        public int redeemDays;
        @SerializedName(value = "expire_at")
        public String expireAt;
        /**
         * Rate rules arrive as a list in JSON order, and nothing here sorts them or checks them
         * for overlap.
         */
        @SerializedName(value = "rate_rules")
        public List<RateRules> rateRules;
        /**
         * The prepay ratios and amounts are all strings, so any math on them needs parsing.
         */
        @SerializedName(value = "buyer_prepay_ratio")
        public String buyerPrepayRatio;
        @SerializedName(value = "agent_prepay_ratio")
        public String agentPrepayRatio;
        @SerializedName(value = "buyer_prepay")
        public String buyerPrepay;
        @SerializedName(value = "agent_prepay")
        public String agentPrepay;
        @SerializedName(value = "allocation_prepay")
        public String allocationPrepay;
        @SerializedName(value = "number_label")
        public String numberLabel;
        /**
         * The agent's bank details come as three strings, like the fields of
         * BillBankResponse.BillBank.
         */
        @SerializedName(value = "agent_bank")
        public String agentBank;
        @SerializedName(value = "agent_bank_account")
        public String agentBankAccount;
        @SerializedName(value = "agent_bank_account_name")
        public String agentBankAccountName;
        @SerializedName(value = "agent_user_id")
        public int agentUserId;
        @SerializedName(value = "agent_id")
        public int agentId;
        @SerializedName(value = "supplier_user_id")
        public int supplierUserId;
        @SerializedName(value = "supplier_id")
        public int supplierId;
        @SerializedName(value = "order_id")
        public String orderId;
        /**
         * subStatus is a bare int with no label field, unlike status.
         */
        @SerializedName(value = "sub_status")
        public int subStatus;
        @SerializedName(value = "apply_amount")
        public String applyAmount;
        @SerializedName(value = "apply_at")
        public String applyAt;
        /**
         * A currency code with a label and a unit, as on the product items.
         */
        @SerializedName(value = "currency")
        public int currency;
        @SerializedName(value = "currency_label")
        public String currencyLabel;
        @SerializedName(value = "currency_unit")
        public String currencyUnit;
        @SerializedName(value = "bill_day")
        public String billDay;
        @SerializedName(value = "deliver_warehouse_id")
        public String deliverWarehouseId;
        @SerializedName(value = "deliver_warehouse_label")
        public String deliverWarehouseLabel;
        /**
         * updatedAt is kept as the raw string and is not parsed into a date here.
         */
        @SerializedName(value = "updated_at")
        public String updatedAt;

        /**
         * Each rule holds min and max day bounds with a rate string. This class does not fix
         * whether the bounds are inclusive.
         */
        public static class RateRules implements Serializable {
            @SerializedName(value = "min_days")
            public int minDays;
            @SerializedName(value = "max_days")
            public int maxDays;
            @SerializedName(value = "rate")
            public String rate;
        }
    }

    /**
     * Shared by ItemsX and OriginalPlan.Products.Items.
     */
    public static class MarketPrice implements Serializable {
        @SerializedName(value = "unit")
        public String unit;
        /**
         * Within MarketPrice, Items means MarketPrice.Items, not the plan item type.
         */
        @SerializedName(value = "items")
        public List<Items> items;

        public static class Items implements Serializable {
            @SerializedName(value = "price")
            public String price;
            /**
             * isHighlight is an int and is 0 when the key is missing.
             */
            @SerializedName(value = "is_highlight")
            public int isHighlight;
        }
    }
}
