/*
 * Models one loan's full detail as parsed from JSON, each top-level key bound to a nested class by
 * its SerializedName. The parts are the loan itself, agent and supplier contacts, image lists,
 * goods, repayment terms, payment history and linked orders. Amounts, rates and dates stay as
 * server text, usually beside a separate unit string, while codes such as status and type are
 * ints. Several keys recur at different depths with different shapes, and each nested class must
 * match the JSON it receives or parsing of the whole object fails.
 */
package com.pelrovia.supplier.model.loan;

import com.pelrovia.supplier.model.Action;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance needs every non-null object reached through its fields to be
 * Serializable as well. Of the nested classes, only Loan.RelatedOrder and GoodsDetails declare it.
 */
public class LoanDetail implements Serializable {

    @SerializedName("loan")
    public Loan loan;

    @SerializedName("agent")
    public Agent agent;

    @SerializedName("supplier")
    public Supplier supplier;

    @SerializedName("invoice_images")
    public List<InvoiceImages> invoiceImages;

    @SerializedName("actions")
    public List<Action> actions;

    @SerializedName("original_purchase_order_images")
    public List<OriginalPurchaseOrderImages> originalPurchaseOrderImages;

    @SerializedName("animal_certificate_images")
    public List<AnimalCertificateImages> animalCertificateImages;

    @SerializedName("goods_summary")
    public GoodsSummary goodsSummary;

    @SerializedName("pay_history")
    public PayHistory payHistory;

    @SerializedName("repayment")
    public Repayment repayment;

    /**
     * Bound to the top-level RelatedOrder class. The related_order key inside loan binds to
     * Loan.RelatedOrder instead, which has a different shape.
     */
    @SerializedName("related_order")
    public RelatedOrder relatedOrder;

    @SerializedName("purchase_order")
    public PurchaseOrder purchaseOrder;

    @SerializedName("goods")
    public List<Goods> goods;

    @SerializedName("loan_apply")
    public LoanApply loanApply;

    @SerializedName("goods_details")
    public List<GoodsDetails> goodsDetails;

    /**
     * Codes such as type, status, statusType, subStatus and expireType are ints that stay 0 when
     * their key is absent. Amounts, dates, rates and labels are kept as text.
     */
    public static class Loan {
        @SerializedName("id")
        public int id;

        @SerializedName("type")
        public int type;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("apply_at")
        public String applyAt;

        /**
         * The amount is text and its unit a separate string, so a caller must join them itself, as
         * LoanListResponse's Loan.getRealAmount does.
         */
        @SerializedName("real_amount")
        public String realAmount;

        @SerializedName("real_amount_unit")
        public String realAmountUnit;

        @SerializedName("real_period")
        public int realPeriod;

        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("status_type")
        public int statusType;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("usage")
        public String usage;

        @SerializedName("fund_at")
        public String fundAt;

        @SerializedName("expire_type")
        public int expireType;

        @SerializedName("expire_at")
        public String expireAt;

        @SerializedName("warehouse_position")
        public String warehousePosition;

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("location_label")
        public String locationLabel;

        @SerializedName("number_label")
        public String numberLabel;

        @SerializedName("warehouse_label")
        public String warehouseLabel;

        @SerializedName("supplier_bank")
        public SupplierBank supplierBank;

        /**
         * Each rule pairs a day range, minDays to maxDays, with a rate kept as text.
         */
        @SerializedName("rate_rules")
        public List<RateRules> rateRules;

        /**
         * Inside Loan, the simple name RelatedOrder resolves to the nested Loan.RelatedOrder,
         * which shadows the top-level LoanDetail.RelatedOrder.
         */
        @SerializedName("related_order")
        public RelatedOrder relatedOrder;

        public static class SupplierBank {
            @SerializedName("bank_name")
            public String bankName;

            @SerializedName("bank_account_name")
            public String bankAccountName;

            @SerializedName("bank_account")
            public String bankAccount;
        }

        public static class RateRules {
            @SerializedName("min_days")
            public int minDays;

            @SerializedName("max_days")
            public int maxDays;

            @SerializedName("rate")
            public String rate;
        }

        public static class RelatedOrder implements Serializable {
            /**
             * The Java names idX and statusX differ from the JSON keys. The SerializedName values
             * id and status decide the binding, so renaming these fields does not change parsing.
             */
            @SerializedName("id")
            public int idX;

            @SerializedName("status")
            public int statusX;

            @SerializedName("status_label")
            public String statusLabel;

            @SerializedName("is_done")
            public int isDone;
        }

    }

    /**
     * Each type code here comes with its own label string. The charge and the minimum charge each
     * carry a ratio, an amount and a unit, all as text.
     */
    public static class Repayment {
        @SerializedName("repay_type")
        public int repayType;

        @SerializedName("repay_type_label")
        public String repayTypeLabel;

        @SerializedName("repayment_interest_type")
        public int repaymentInterestType;

        @SerializedName("repayment_interest_type_label")
        public String repaymentInterestTypeLabel;

        @SerializedName("minimum_interest_day")
        public String minimumInterestDay;

        @SerializedName("bill_day")
        public int billDay;

        @SerializedName("charge_ratio")
        public String chargeRatio;

        @SerializedName("charge_amount")
        public String chargeAmount;

        @SerializedName("charge_amount_unit")
        public String chargeAmountUnit;

        @SerializedName("minimum_charge_ratio")
        public String minimumChargeRatio;

        @SerializedName("minimum_charge_amount")
        public String minimumChargeAmount;

        @SerializedName("minimum_charge_amount_unit")
        public String minimumChargeAmountUnit;

        @SerializedName("nonrecurring_expense_type")
        public int nonrecurringExpenseType;

        @SerializedName("nonrecurring_expense_type_label")
        public String nonrecurringExpenseTypeLabel;
    }

    /**
     * The JSON nests an agent object inside the agent key, so the agent's name is reached through
     * agent.agent.name.
     */
    public static class Agent {
        @SerializedName("agent")
        public Agentx agent;

        @SerializedName("followup_user")
        public FollowupUserX followupUser;

        public static class Agentx {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            @SerializedName("master_mobile")
            public String masterMobile;
        }

        /**
         * Has the same id, name and mobile keys as Supplier.FollowupUser, plus can_contact_service
         * as an int, so the two classes are not interchangeable.
         */
        public static class FollowupUserX {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            @SerializedName("mobile")
            public String mobile;

            @SerializedName("can_contact_service")
            public int canContactService;
        }
    }

    public static class Supplier {
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("followup_user")
        public FollowupUser followupUser;

        public static class FollowupUser {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            @SerializedName("mobile")
            public String mobile;
        }
    }

    /**
     * Each item holds amount, unit, payAt, interest and principal strings. extra and extra_2 each
     * come with their own unit key.
     */
    public static class PayHistory {
        @SerializedName("items")
        public List<Items> items;

        @SerializedName("extra")
        public String extra;

        @SerializedName("extra_unit")
        public String extraUnit;

        @SerializedName("extra_2")
        public String extra2;

        @SerializedName("extra_2_unit")
        public String extra2Unit;

        public static class Items {
            @SerializedName("amount")
            public String amount;

            @SerializedName("unit")
            public String unit;

            @SerializedName("pay_at")
            public String payAt;

            @SerializedName("interest")
            public String interest;

            @SerializedName("principal")
            public String principal;
        }
    }

    public static class PurchaseOrder {
        /**
         * The explicit 0 matches the int default, so an id absent from the JSON reads as 0 either
         * way.
         */
        @SerializedName("id")
        public int id = 0;

        @SerializedName("status")
        public int status;

        @SerializedName("is_done")
        public int isDone;

        /**
         * statusLabel is a list of strings here and in the top-level RelatedOrder, but a single
         * string in Loan and GoodsList.Good. Gson throws when the JSON shape differs from the
         * declared type, for example a plain string where an array is expected.
         */
        @SerializedName("status_label")
        public List<String> statusLabel;
    }

    public static class LoanApply {
        @SerializedName("apply_amount")
        public String applyAmount;

        @SerializedName("apply_amount_unit")
        public String applyAmountUnit;

        @SerializedName("apply_period")
        public int applyPeriod;

        @SerializedName("category")
        public String category;

        @SerializedName("usage")
        public String usage;

        @SerializedName("description")
        public String description;

        @SerializedName("location_label")
        public String locationLabel;
    }

    public static class GoodsDetails implements Serializable {
        @SerializedName("category_code")
        public String categoryCode;

        /**
         * The annotation value must match the server's key letter for letter, spelling included.
         * The Java field name plays no part in the binding.
         */
        @SerializedName("cateogry_label")
        public String cateogryLabel;

        @SerializedName("brand")
        public String brand;

        @SerializedName("name")
        public String name;

        @SerializedName("spec")
        public String spec;

        @SerializedName("spec_unit")
        public String specUnit;

        /**
         * Quantity, price, weight and total price each arrive as text with a matching unit key, so
         * no arithmetic is done on them here.
         */
        @SerializedName("quantity")
        public String quantity;

        @SerializedName("quantity_unit")
        public String quantityUnit;

        @SerializedName("price")
        public String price;

        @SerializedName("price_unit")
        public String priceUnit;

        @SerializedName("weight")
        public String weight;

        @SerializedName("weight_unit")
        public String weightUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("origin_location_name")
        public String originLocationName;
    }

    /**
     * InvoiceImages, AnimalCertificateImages and OriginalPurchaseOrderImages share the thumb and
     * large keys but are distinct types, so a list of one cannot be assigned to another's field.
     */
    public static class InvoiceImages {
        @SerializedName("thumb")
        public String thumb;

        @SerializedName("large")
        public String large;
    }

    public static class AnimalCertificateImages {
        @SerializedName("thumb")
        public String thumb;

        @SerializedName("large")
        public String large;
    }

    public static class OriginalPurchaseOrderImages {
        @SerializedName("thumb")
        public String thumb;

        @SerializedName("large")
        public String large;
    }

    /**
     * Holds supplier, agent and user ids as ints and order and business ids as strings.
     * supplierListStatusLabels pairs an int type with a label string.
     */
    public static class RelatedOrder {
        @SerializedName("supplier_id")
        public int supplierId;

        @SerializedName("supplier_user_id")
        public int supplierUserId;

        @SerializedName("agent_id")
        public int agentId;

        @SerializedName("agent_user_id")
        public int agentUserId;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("business_id")
        public String businessId;

        @SerializedName("type")
        public int type;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public List<String> statusLabel;

        @SerializedName("supplier_list_status_labels")
        public List<SupplierListStatusLabels> supplierListStatusLabels;

        public static class SupplierListStatusLabels {
            @SerializedName("type")
            public int type;

            @SerializedName("label")
            public String label;
        }
    }

    /**
     * Only a label string is read for the goods summary.
     */
    public static class GoodsSummary {
        @SerializedName("label")
        public String label;
    }

    /**
     * Unlike GoodsList.Good, totalQuantity and totalCount here are ints, so a JSON value such as
     * 12 or "12" parses but 12.5 fails. Weight and price stay text.
     */
    public static class Goods {
        @SerializedName("id")
        public int id;

        @SerializedName("status")
        public int status;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("name_label")
        public String nameLabel;

        @SerializedName("categories_label")
        public String categoriesLabel;

        @SerializedName("total_quantity_unit")
        public String totalQuantityUnit;

        @SerializedName("total_quantity")
        public int totalQuantity;

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("total_count")
        public int totalCount;

        @SerializedName("is_done")
        public int isDone;

        @SerializedName("expire_days")
        public String expireDays;

        @SerializedName("categories")
        public List<Categories> categories;

        /**
         * With the wildcard type, Gson fills this list with generic values, such as maps for JSON
         * objects and Double for numbers, rather than the typed Message objects in GoodsList.Good.
         */
        @SerializedName("messages")
        public List<?> messages;

        public static class Categories {
            @SerializedName("label")
            public String label;

            @SerializedName("code")
            public String code;
        }
    }
}
