/*
 * Maps one JSON object onto nested public-field classes through Gson's @SerializedName keys. The
 * outer type holds one reference per top-level block, such as order, supplier, agent, inventory,
 * repayment, capital source and products, plus an actions list. The classes hold data only and
 * have no methods, so any checking, parsing or formatting happens in the code that reads the
 * fields. Numbers arrive in mixed forms: some amounts and ids are Strings and others ints, and the
 * same key can have different Java types in different nested classes. A block or list absent from
 * the JSON stays null, and an absent int stays 0.
 */
package com.pelrovia.supplier.model.order;

import com.pelrovia.supplier.model.Action;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InventoryDeltail implements Serializable {
    @SerializedName(value = "order")
    public Order order;

    /**
     * reason is read as an int. A fractional or non-numeric JSON value here makes Gson fail the
     * whole parse, not just this field.
     */
    @SerializedName(value = "reason")
    public int reason;

    /**
     * channels_name is also bound inside inventory. The two copies are read independently, so
     * either can be null or differ from the other.
     */
    @SerializedName(value = "channels_name")
    public String channelsName;

    @SerializedName(value = "supplier")
    public Supplier supplier;

    /**
     * CurrentUser.id is an int, while Inventory.currentUserId is a String, so matching them needs
     * a conversion: an id of 42 must become "42" before comparing.
     */
    @SerializedName(value = "current_user")
    public CurrentUser currentUser;

    @SerializedName(value = "agent")
    public Agent agent;

    @SerializedName(value = "inventory")
    public Inventory inventory;

    @SerializedName(value = "order_apply")
    public OrderApply orderApply;

    @SerializedName(value = "repayment")
    public Repayment repayment;

    @SerializedName(value = "goods_summary")
    public GoodsSummary goodsSummary;

    @SerializedName(value = "capitals_source")
    public CapitalsSource  capitalsSource;

    @SerializedName(value = "products")
    public Products products;

    /**
     * Each element is built through the Action class's own Gson mapping. An absent or null actions
     * key leaves the list null, not empty.
     */
    @SerializedName(value = "actions")
    public List<Action> actions;

    public static class Order {

        /**
         * Order.id is a String, unlike Agent.id and CurrentUser.id, which are ints, so a numeric
         * JSON id such as 1024 reads here as the text "1024".
         */
        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "number_label")
        public String numberLabel;

        /**
         * type holds the numeric code and typeLabel its text. They are separate keys, and nothing
         * here keeps them consistent.
         */
        @SerializedName(value = "type")
        public int type;

        @SerializedName(value = "type_label")
        public String typeLabel;

        @SerializedName(value = "scene")
        public Scene scene;

        /**
         * Scene holds twelve int fields, each bound to its own key. A key missing from the JSON
         * leaves its field at 0, so a sent 0 cannot be told apart from an absent key.
         */
        public static class Scene {

            @SerializedName(value = "header")
            public int header;

            @SerializedName(value = "goods_description")
            public int goodsDescription;

            @SerializedName(value = "bank_count")
            public int bankCount;

            @SerializedName(value = "origin_plan")
            public int originPlan;

            @SerializedName(value = "repayment")
            public int repayment;

            @SerializedName(value = "goods_location")
            public int goodsLocation;

            /**
             * Gson matches the key goods_plege exactly as written, so a differently spelled key
             * would not bind and the field would stay 0.
             */
            @SerializedName(value = "goods_plege")
            public int goodsPlege;

            @SerializedName(value = "goods_usage")
            public int goodsUsage;

            @SerializedName(value = "relate_bill")
            public int relateBill;

            @SerializedName(value = "relate_loan")
            public int relateLoan;

            @SerializedName(value = "relate_img")
            public int relateImg;

            @SerializedName(value = "relate_good")
            public int relateGood;
        }

    }

    public static class Supplier {

        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "level_code")
        public String levelCode;

        @SerializedName(value = "level_label")
        public String levelLabel;

        /**
         * masterUserId is an int, while Supplier.id is a String, so the two ids need different
         * handling when compared or shown.
         */
        @SerializedName(value = "master_user_id")
        public int masterUserId;

        @SerializedName(value = "master_user_name")
        public String masterUserName;

        @SerializedName(value = "name")
        public String name;

        /**
         * followup_user here maps to FollowupUser, which has no can_contact_service field. Gson
         * ignores that key if the supplier block sends it.
         */
        @SerializedName(value = "followup_user")
        public FollowupUser followupUser;

        public static class FollowupUser {

            @SerializedName(value = "id")
            public int id;

            @SerializedName(value = "name")
            public String name;

            @SerializedName(value = "mobile")
            public String mobile;
        }
    }

    public static class CurrentUser {

        @SerializedName(value = "id")
        public int id;

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "mobile")
        public String mobile;
    }

    public static class Agent {

        @SerializedName(value = "id")
        public int id;

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "master_mobile")
        public String masterMobile;

        @SerializedName(value = "followup_user")
        public FollowupUserX followupUser;

        /**
         * FollowupUserX differs from Supplier.FollowupUser only by canContactService, which reads
         * 0 when the key is absent.
         */
        public static class FollowupUserX {

            @SerializedName(value = "id")
            public int id;

            @SerializedName(value = "name")
            public String name;

            @SerializedName(value = "mobile")
            public String mobile;

            @SerializedName(value = "can_contact_service")
            public int canContactService;
        }
    }

    /**
     * Inventory repeats keys found elsewhere: channels_name, number_label and the repayment-term
     * keys also in Repayment. Each copy binds on its own, and some of these keys have a different
     * Java type here than in Repayment.
     */
    public static class Inventory {

        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "order_id")
        public String orderId;

        /**
         * Timestamps such as apply_at, expire_at, fund_at and updated_at are plain Strings. Gson
         * does no date parsing here, so any format check falls to the reader.
         */
        @SerializedName(value = "apply_at")
        public String applyAt;

        /**
         * All ids in Inventory are Strings, so a JSON number such as 77 arrives as "77".
         */
        @SerializedName(value = "supplier_id")
        public String supplierId;

        @SerializedName(value = "supplier_user_id")
        public String supplierUserId;

        @SerializedName(value = "agent_id")
        public String agentId;

        @SerializedName(value = "agent_user_id")
        public String agentUserId;

        @SerializedName(value = "current_user_id")
        public String currentUserId;

        @SerializedName(value = "channels_name")
        public String channelsName;

        @SerializedName(value = "status")
        public int status;

        @SerializedName(value = "status_label")
        public String statusLabel;

        @SerializedName(value = "status_type")
        public int statusType;

        @SerializedName(value = "sub_status")
        public int subStatus;

        /**
         * currency is a numeric code with its label and unit in separate String keys, and nothing
         * here ties the three together.
         */
        @SerializedName(value = "currency")
        public int currency;

        @SerializedName(value = "currency_label")
        public String currencyLabel;

        @SerializedName(value = "currency_unit")
        public String currencyUnit;

        @SerializedName(value = "usage")
        public String usage;

        @SerializedName(value = "apply_period")
        public int applyPeriod;

        /**
         * The amounts here are Strings, so a value such as 12500.50 keeps its digits as sent.
         * OrderApply.applyAmount is an int and would reject that same value.
         */
        @SerializedName(value = "apply_amount")
        public String applyAmount;

        @SerializedName(value = "loan_amount")
        public String loanAmount;

        @SerializedName(value = "real_amount")
        public String realAmount;

        @SerializedName(value = "real_period")
        public int realPeriod;

        /**
         * The supplier's bank arrives as a nested supplier_bank object, but the agent's bank
         * details are three flat Strings on Inventory. Code that shows both must read them from
         * different shapes.
         */
        @SerializedName(value = "supplier_bank")
        public SupplierBank supplierBank;

        @SerializedName(value = "agent_bank")
        public String agentBank;

        @SerializedName(value = "agent_bank_account")
        public String agentBankAccount;

        @SerializedName(value = "agent_bank_account_name")
        public String agentBankAccountName;

        /**
         * redeem_days is an int while expire_days is a String, so an expire_days of 30 reads as
         * "30" and needs parsing before any arithmetic.
         */
        @SerializedName(value = "redeem_days")
        public int redeemDays;

        @SerializedName(value = "expire_type")
        public int expireType;

        @SerializedName(value = "expire_days")
        public String expireDays;

        @SerializedName(value = "expire_at")
        public String expireAt;

        @SerializedName(value = "fund_at")
        public String fundAt;

        @SerializedName(value = "updated_at")
        public String updatedAt;

        @SerializedName(value = "warehouse_id")
        public String warehouseId;

        @SerializedName(value = "warehouse_label")
        public String warehouseLabel;

        @SerializedName(value = "warehouse_position")
        public String warehousePosition;

        @SerializedName(value = "minimum_interest_day")
        public int minimumInterestDay;

        @SerializedName(value = "repay_type")
        public int repayType;

        @SerializedName(value = "repay_type_label")
        public String repayTypeLabel;

        @SerializedName(value = "bill_day_type")
        public int billDayType;

        @SerializedName(value = "bill_day")
        public int billDay;

        @SerializedName(value = "nonrecurring_expense_type")
        public int nonrecurringExpenseType;

        @SerializedName(value = "nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;

        /**
         * Here charge_ratio is an int but minimum_charge_ratio is a String.
         */
        @SerializedName(value = "charge_ratio")
        public int chargeRatio;

        @SerializedName(value = "charge_amount")
        public int chargeAmount;

        @SerializedName(value = "charge_amount_unit")
        public String chargeAmountUnit;

        /**
         * Repayment reads minimum_charge_ratio as an int, so a fractional value such as 0.3 binds
         * here as "0.3" but would fail the whole parse if sent in Repayment's copy.
         */
        @SerializedName(value = "minimum_charge_ratio")
        public String minimumChargeRatio;

        @SerializedName(value = "minimum_charge_amount")
        public String minimumChargeAmount;

        @SerializedName(value = "minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;

        @SerializedName(value = "repayment_interest_type")
        public int repaymentInterestType;

        @SerializedName(value = "repayment_interest_type_label")
        public String repaymentInterestTypeLabel;

        /**
         * Each RateRules entry pairs a day range with a rate String. These classes do no ordering
         * or overlap checks on the ranges, and an absent list stays null.
         */
        @SerializedName(value = "rate_rules")
        public List<RateRules> rateRules;

        @SerializedName(value = "pledge_rate")
        public String pledgeRate;

        @SerializedName(value = "location")
        public String location;

        /**
         * number_label is also bound on Order, and the two copies are independent.
         */
        @SerializedName(value = "number_label")
        public String numberLabel;

        public static class SupplierBank {

            @SerializedName(value = "bank_name")
            public String bankName;

            @SerializedName(value = "bank_account")
            public String bankAccount;

            @SerializedName(value = "bank_account_name")
            public String bankAccountName;
        }

        /**
         * RateRules and Repayment.RateRulesX have identical keys but are distinct classes, so a
         * List of one cannot be passed where the other is expected without copying each entry.
         */
        public static class RateRules {

            @SerializedName(value = "min_days")
            public int minDays;

            @SerializedName(value = "max_days")
            public int maxDays;

            @SerializedName(value = "rate")
            public String rate;
        }
    }

    /**
     * Location arrives twice: as int ids for country, province, city, district and port, and as
     * name Strings plus location_label. Each is a separate key, so an absent id reads 0 even when
     * its name is present.
     */
    public static class OrderApply {

        @SerializedName(value = "apply_category")
        public int applyCategory;

        @SerializedName(value = "usage")
        public String usage;

        @SerializedName(value = "category")
        public int category;

        @SerializedName(value = "apply_province_id")
        public int applyProvinceId;

        @SerializedName(value = "apply_city_id")
        public int applyCityId;

        @SerializedName(value = "apply_district_id")
        public int applyDistrictId;

        @SerializedName(value = "apply_port_id")
        public int applyPortId;

        /**
         * apply_amount is an int here, unlike Inventory's String apply_amount. A whole value such
         * as 50000 binds, but 50000.5 makes Gson fail the whole parse.
         */
        @SerializedName(value = "apply_amount")
        public int applyAmount;

        @SerializedName(value = "apply_amount_unit")
        public String applyAmountUnit;

        @SerializedName(value = "apply_period")
        public int applyPeriod;

        @SerializedName(value = "apply_usage")
        public String applyUsage;

        /**
         * description, has_diff and apply_description are ints. A JSON string for any of them must
         * hold only digits, or the parse fails.
         */
        @SerializedName(value = "description")
        public int description;

        @SerializedName(value = "has_diff")
        public int hasDiff;

        @SerializedName(value = "apply_description")
        public int applyDescription;

        @SerializedName(value = "location_label")
        public String locationLabel;

        @SerializedName(value = "apply_country_id")
        public int applyCountryId;

        @SerializedName(value = "province_name")
        public String provinceName;

        @SerializedName(value = "city_name")
        public String cityName;

        @SerializedName(value = "district_name")
        public String districtName;

        @SerializedName(value = "port_name")
        public String portName;
    }

    /**
     * Repayment holds the same repayment-term keys as Inventory, but minimum_charge_ratio and
     * minimum_charge_amount are ints here. The two blocks are bound separately, so their values
     * can disagree, and a reader takes each value from one block or the other.
     */
    public static class Repayment {

        @SerializedName(value = "bill_day_type")
        public int billDayType;

        @SerializedName(value = "bill_day")
        public int billDay;

        @SerializedName(value = "nonrecurring_expense_type")
        public int nonrecurringExpenseType;

        @SerializedName(value = "nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;

        @SerializedName(value = "charge_ratio")
        public int chargeRatio;

        @SerializedName(value = "charge_amount")
        public int chargeAmount;

        @SerializedName(value = "charge_amount_unit")
        public String chargeAmountUnit;

        @SerializedName(value = "repayment_interest_type")
        public int repaymentInterestType;

        @SerializedName(value = "repayment_interest_type_label")
        public String repaymentInterestTypeLabel;

        @SerializedName(value = "minimum_interest_day")
        public int minimumInterestDay;

        @SerializedName(value = "minimum_charge_ratio")
        public int minimumChargeRatio;

        @SerializedName(value = "minimum_charge_amount")
        public int minimumChargeAmount;

        @SerializedName(value = "minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;

        @SerializedName(value = "repay_type")
        public int repayType;

        @SerializedName(value = "repay_type_label")
        public String repayTypeLabel;

        /**
         * An absent rate_rules key leaves this list null. Entries use RateRulesX rather than
         * Inventory.RateRules.
         */
        @SerializedName(value = "rate_rules")
        public List<RateRulesX> rateRules;

        public static class RateRulesX {

            @SerializedName(value = "min_days")
            public int minDays;

            @SerializedName(value = "max_days")
            public int maxDays;

            @SerializedName(value = "rate")
            public String rate;
        }

    }

    /**
     * GoodsSummary carries a single int under label. If goods_summary is absent, the outer field
     * is null, and reading goodsSummary.label then throws NullPointerException.
     */
    public static class GoodsSummary {

        @SerializedName(value = "label")
        public int label;
    }

    /**
     * Here amount is a String with its unit in a separate key.
     */
    public static class CapitalsSource {

        @SerializedName(value = "capital_id")
        public String capitalId;

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "amount")
        public String amount;

        @SerializedName(value = "amount_unit")
        public String amountUnit;

        /**
         * CapitalsSource.status is a String, while Inventory.status is an int, so the two statuses
         * cannot be compared directly.
         */
        @SerializedName(value = "status")
        public String status;

        @SerializedName(value = "lend_at")
        public String lendAt;

        @SerializedName(value = "interest_type")
        public int interestType;

        /**
         * is_own is an int and reads 0 when absent, the same as a sent 0.
         */
        @SerializedName(value = "is_own")
        public int isOwn;

        @SerializedName(value = "channel_account")
        public ChannelAccount channelAccount;

        @SerializedName(value = "borrower_account")
        public BorrowerAccount borrowerAccount;

        /**
         * ChannelAccount and BorrowerAccount have identical bank, num and name keys but are
         * distinct classes, so a value of one cannot be assigned to a field of the other.
         */
        public static class ChannelAccount {

            @SerializedName(value = "bank")
            public String bank;

            @SerializedName(value = "num")
            public String num;

            @SerializedName(value = "name")
            public String name;
        }

        public static class BorrowerAccount {

            @SerializedName(value = "bank")
            public String bank;

            @SerializedName(value = "num")
            public String num;

            @SerializedName(value = "name")
            public String name;
        }
    }

    /**
     * Totals are Strings with their units in separate keys, so a total_weight of 120 reads as
     * "120", and summing or comparing totals needs parsing first.
     */
    public static class Products {

        @SerializedName(value = "total_quantity")
        public String totalQuantity;

        @SerializedName(value = "quantity_unit")
        public String quantityUnit;

        @SerializedName(value = "total_weight")
        public String totalWeight;

        @SerializedName(value = "weight_unit")
        public String weightUnit;
    }
}
