/*
 * Detail of one goods record as sent in JSON: the goods summary, its line items, several image
 * groups, the purchase order, loan, bills, both shipping legs, actions, messages, related order
 * and goods, and an unpaid bill count, all in nested Serializable types. Helper methods turn parts
 * of this tree into flags and display strings: emptiness checks for the purchase order and ground
 * leg, is_show checks for both legs, a placeholder for missing images, a joined status label and
 * the first bill message. Sub-objects may be null when their key is missing, and only some helpers
 * check for that. Line items also carry observable pick and selection fields.
 */
package com.pelrovia.supplier.model.goods;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.pelrovia.supplier.model.Action;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.Plain;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 货值 - 详情
 */
public class GoodsDetail implements Serializable {

    @SerializedName("goods")
    public Goods goods;

    @SerializedName("goods_details")
    public List<GoodsDetailItem> goodsDetails;

    @SerializedName("delivery_order_images")
    public List<ImageModel> deliveryOrderImages;

    @SerializedName("other_images")
    public List<ImageModel> otherImages;

    @SerializedName("purchase_order")
    public PurchaseOrder purchaseOrder;

    @SerializedName("loan")
    public Loan loan;

    @SerializedName("bills")
    public Bills bills;

    @SerializedName("inspection_images")
    public List<ImageModel> inspectionImages;

    @SerializedName("customs_images")
    public List<ImageModel> customsImages;

    @SerializedName("stock_images")
    public List<ImageModel> stockImages;

    @SerializedName("ground_shipping")
    public GroundShipping groundShipping;

    @SerializedName("ocean_shipping")
    public OceanShipping oceanShipping;

    @SerializedName("actions")
    public List<Action> actions;

    @SerializedName("goods_details_messages")
    public List<Plain.Message> goodsDetailsMessages;

    /**
     * Uses GoodsDetail.RelatedOrder, with string order and business ids, not the
     * Goods.RelatedOrder nested inside Goods.
     */
    @SerializedName("related_order")
    public RelatedOrder relatedOrder;

    @SerializedName("related_goods")
    public RelatedGoodsBean relatedGoods;

    @SerializedName("unpaid_bills")
    public UnpaidBillsBean unpaidBills;

    /**
     * Treats a missing purchase order and one whose id is 0 alike; id is an int, so an order
     * object without an id key also reads as 0 and counts as empty.
     */
    public boolean isEmptyPurchaseOrder() {
        if (purchaseOrder == null || purchaseOrder.id == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only carLicense decides: a ground leg with every other field filled still counts as empty
     * when carLicense is null, while an empty-string license counts as present.
     */
    public boolean isEmptyGroundShipping() {
        if (groundShipping == null || groundShipping.carLicense == null) {
            return true;
        }
        return false;
    }

    /**
     * Requires groundShipping to be non-null, since it is read without a check; only isShow equal
     * to 1 gives true, so 0, 2 or a missing key all give false.
     */
    public boolean showGroundInfo() {
        if (groundShipping.isShow == 1) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as showGroundInfo for the ocean leg: oceanShipping must be non-null and only
     * isShow 1 returns true.
     */
    public boolean showOceanInfo() {
        if (oceanShipping.isShow == 1) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any list through a raw type; returns the not-uploaded placeholder text when
     * ListUtils.isEmpty reports the list empty, and an empty string otherwise.
     */
    public String getImageText(List list) {
        return ListUtils.isEmpty(list) ? "未上传" : "";
    }

    /**
     * Starts from the first label, then adds a bar and the second label when a non-empty second
     * one exists; labels past the second are ignored. E.g. [A, B, C] gives A|B, [A] gives A, and a
     * missing order or list gives an empty string.
     */
    public String purchaseOrderStatusLabel() {
        String status = "";
        if (this.purchaseOrder != null && this.purchaseOrder.statusLabel != null && !this.purchaseOrder.statusLabel.isEmpty()) {
            if (!TextUtils.isEmpty(this.purchaseOrder.statusLabel.get(0))) {
                status = status + this.purchaseOrder.statusLabel.get(0);
            }

            if (this.purchaseOrder.statusLabel.size() > 1 && !TextUtils.isEmpty(this.purchaseOrder.statusLabel.get(1))) {
                status = status + "|" + this.purchaseOrder.statusLabel.get(1);
            }
        }

        return status;
    }

    /**
     * Returns only the label of the first bill message; an absent bills object or a null or empty
     * message list yields an empty string.
     */
    public String getMessage() {
        if (bills == null || bills.messages == null || bills.messages.isEmpty()) {
            return "";
        }
        return bills.messages.get(0).label;
    }

    /**
     * Goods summary: status codes and labels, quantities, weights and prices as strings with
     * separate unit strings, pickup and stock times, and warehouse display fields.
     */
    public static class Goods implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("status")
        public int status;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("status_label")
        public String statusLabel;

        @SerializedName("is_all_stocked")
        public int isAllStocked;

        @SerializedName("has_stockout_goods")
        public int hasStockoutGoods;

        @SerializedName("type")
        public int type;

        @SerializedName("type_label")
        public String typeLabel;

        @SerializedName("shipping_method")
        public int shippingMethod;

        @SerializedName("total_weight")
        public String totalWeight;

        @SerializedName("total_weight_unit")
        public String totalWeightUnit;

        @SerializedName("total_quantity")
        public String totalQuantity;

        @SerializedName("total_quantity_unit")
        public String totalQuantityUnit;

        @SerializedName("categories")
        public List<Plain.Category> categories;

        @SerializedName("total_price")
        public String totalPrice;

        @SerializedName("total_price_unit")
        public String totalPriceUnit;

        @SerializedName("pledge_rate")
        public String pledgeRate;

        @SerializedName("estimated_pay_at")
        public String estimatedPayAt;

        @SerializedName("loan_id")
        public int loanId;

        @SerializedName("expire_days")
        public String expireDays;

        @SerializedName("warehouse_is_show")
        public int warehouseIsShow;

        @SerializedName("warehouse_label")
        public String warehouseLabel;

        @SerializedName("pickup_status")
        public int pickupStatus;

        @SerializedName("pickup_at")
        public String pickUpAt;

        @SerializedName("estimated_pickup_at")
        public String estimatedPickupAt;

        @SerializedName("estimated_pickup_time")
        public String estimatedPickupTime;

        @SerializedName("stock_at")
        public String stockAt;

        /**
         * Resolves to Goods.RelatedOrder, declared just below, because a member type of Goods
         * shadows GoodsDetail.RelatedOrder inside Goods; its JSON shape differs from the top-level
         * related_order.
         */
        @SerializedName("related_order")
        public RelatedOrder relatedOrder;

        /**
         * The JSON key is pick-up-type with hyphens, unlike the snake_case keys around it, so the
         * annotation must keep that exact spelling.
         */
        @SerializedName("pick-up-type")
        public int pickupType;

        @SerializedName("third_wms")
        public int thirdWms;

        /**
         * idX and statusX map the plain id and status keys; the X suffix exists only in the Java
         * names.
         */
        public static class RelatedOrder implements Serializable {
            @SerializedName("id")
            public int idX;

            @SerializedName("is_done")
            public int isDone;

            @SerializedName("status")
            public int statusX;

            @SerializedName("status_label")
            public String statusLabel;
        }
    }

    /**
     * statusLabel here is a list, not one string; purchaseOrderStatusLabel joins its first two
     * entries.
     */
    public static class PurchaseOrder implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("is_done")
        public int isDone;
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public List<String> statusLabel;
    }

    /**
     * Holds a redirect id, messages whose first label getMessage returns, and bill items whose
     * totals are strings paired with unit strings.
     */
    public static class Bills implements Serializable {
        @SerializedName("redirect_id")
        public int redirectId;
        @SerializedName("messages")
        public List<Plain.Message> messages;
        @SerializedName("items")
        public List<BillItem> items;

        public static class BillItem implements Serializable {
            @SerializedName("id")
            public int id;
            @SerializedName("categories_label")
            public String categoriesLabel;
            @SerializedName("status")
            public int status;
            @SerializedName("status_label")
            public String statusLabel;
            @SerializedName("is_done")
            public int isDone;
            @SerializedName("has_usd")
            public int hasUsd;
            @SerializedName("total_amount")
            public String totalAmount;
            @SerializedName("total_amount_unit")
            public String totalAmountUnit;
        }
    }

    /**
     * Loan summary whose amount is a string with a separate unit; status comes both as an int code
     * and as a label.
     */
    public static class Loan implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("type")
        public int type;
        @SerializedName("type_label")
        public String typeLabel;
        @SerializedName("real_amount")
        public String realAmount;
        @SerializedName("real_amount_unit")
        public String realAmountUnit;
        @SerializedName("status")
        public int status;
        @SerializedName("status_label")
        public String statusLabel;
        @SerializedName("is_done")
        public int isDone;
    }

    /**
     * Ocean leg: is_show drives showOceanInfo, and the destination comes as province, city and
     * port ids plus a ready-made label.
     */
    public static class OceanShipping implements Serializable {
        @SerializedName("is_show")
        public int isShow;
        @SerializedName("is_open")
        public int isOpen;
        @SerializedName("vessel")
        public String vessel;
        @SerializedName("container")
        public String container;
        @SerializedName("voucher_images")
        public List<ImageModel> voucherImages;
        @SerializedName("destination_province_id")
        public int destinationProvinceId;
        @SerializedName("destination_city_id")
        public int destinationCityId;
        @SerializedName("destination_port_id")
        public int destinationPortId;
        @SerializedName("destination_label")
        public String destinationLabel;
        @SerializedName("arrive_at")
        public String arriveAt;
    }

    /**
     * Ground leg: is_show drives showGroundInfo and a null carLicense makes isEmptyGroundShipping
     * true; the destination comes as province, city and warehouse ids plus a label, and arrival as
     * a time with a type code and label.
     */
    public static class GroundShipping implements Serializable {
        @SerializedName("is_show")
        public int isShow;
        @SerializedName("is_open")
        public int isOpen;
        @SerializedName("company")
        public String company;
        @SerializedName("car_license")
        public String carLicense;
        @SerializedName("driver_name")
        public String driverName;
        @SerializedName("driver_license")
        public String driverLicense;
        @SerializedName("driver_phone")
        public String driverPhone;
        @SerializedName("voucher_images")
        public List<ImageModel> voucherImages;
        @SerializedName("destination_province_id")
        public int destinationProvinceId;
        @SerializedName("destination_city_id")
        public int destinationCityId;
        @SerializedName("destination_warehouse_id")
        public int destinationWarehouseId;
        @SerializedName("destination_label")
        public String destinationLabel;
        @SerializedName("logistics_images")
        public List<ImageModel> logisticsImages;
        @SerializedName("arrive_at")
        public String arriveAt;
        @SerializedName("arrive_at_type")
        public int arriveAtType;
        @SerializedName("arrive_at_type_label")
        public String arriveAtTypeLabel;
    }

    /**
     * One line item with its priced, purchase and pickup quantities, weights and prices, each a
     * string paired with a unit string, plus origin and shelf-life data.
     */
    public static class GoodsDetailItem implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("category_code")
        public String categoryCode;
        @SerializedName("origin_goods_details_id")
        public String originGoodsDetailsId;
        @SerializedName("category_label")
        public String categoryLabel;
        @SerializedName("name")
        public String name;
        @SerializedName("brand")
        public String brand;
        @SerializedName("pricing_type")
        public int pricingType;
        @SerializedName("pricing_type_label")
        public String pricingTypeLabel;
        @SerializedName("quantity_unit")
        public String quantityUnit;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("price")
        public String price;
        @SerializedName("price_unit")
        public String priceUnit;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_unit")
        public String totalPriceUnit;
        @SerializedName("weight")
        public String weight;
        @SerializedName("weight_unit")
        public String weightUnit;
        @SerializedName("origin_location_name")
        public String originLocationName;
        @SerializedName("origin_province_id")
        public int originProvinceId;
        @SerializedName("origin_country_id")
        public int originCountryId;
        @SerializedName("spec")
        public String spec;
        @SerializedName("spec_unit")
        public String specUnit;
        @SerializedName("expire_month")
        public int expireMonth;
        @SerializedName("produced_at")
        public String producedAt;
        @SerializedName("purchase_quantity")
        public String purchaseQuantity;
        @SerializedName("purchase_quantity_unit")
        public String purchaseQuantityUnit;
        @SerializedName("purchase_weight")
        public String purchaseWeight;
        @SerializedName("purchase_weight_unit")
        public String purchaseWeightUnit;
        @SerializedName("purchase_price")
        public String purchasePrice;
        @SerializedName("purchase_price_unit")
        public String purchasePriceUnit;
        @SerializedName("pickup_quantity")
        public String pickupQuantity;
        @SerializedName("pickup_quantity_unit")
        public String pickupQuantityUnit;
        @SerializedName("pickup_weight")
        public String pickupWeight;
        @SerializedName("pickup_weight_unit")
        public String pickupWeightUnit;
        @SerializedName("pickup_price")
        public String pickupPrice;
        @SerializedName("pickup_price_unit")
        public String pickupPriceUnit;
        @SerializedName("wms_goods_detail_id")
        public int wmsGoodsDetailId;
        @SerializedName("currency")
        public int currency;

        /**
         * Data-binding holders set on construction: pick starts as an empty string and isSelected
         * as false. Gson builds this class through its implicit no-argument constructor, so parsed
         * items get them too.
         */
        public ObservableField<String> pick = new ObservableField<>("");
        public ObservableBoolean isSelected = new ObservableBoolean(false);


        public String quantity2;  //第二数目字段,不返回

        /**
         * Chooses the base by pricingType: 1 multiplies price by quantity, any other value
         * multiplies price by weight. E.g. price 2.5, quantity 4, weight 3 gives the product of
         * 2.5 and 4 under type 1 and of 2.5 and 3 under type 2. The empty-string prefix turns the
         * multiplyStrings result into a String.
         */
        public String getTotal() {
            if (pricingType == 1) { // 1: 按件计费
                return "" + DecimalUtils.multiplyStrings(price, quantity);
            } else { // 按吨计费
                return "" + DecimalUtils.multiplyStrings(price, weight);
            }
        }
    }

    /**
     * Counters default to 0, so an absent is_can_apply or other_count key reads as 0, while
     * message stays null.
     */
    public static class RelatedGoodsBean implements Serializable {
        @SerializedName("is_can_apply")
        public int isCanApply = 0;

        @SerializedName("other_count")
        public int otherCount = 0;

        @SerializedName("message")
        public String message;
    }

    /**
     * totalCount reads 0 when total_count is absent.
     */
    public static class UnpaidBillsBean implements Serializable {
        @SerializedName("total_count")
        public int totalCount = 0;
    }

    /**
     * Top-level related order with string order and business ids, a type code and a list of status
     * labels, a different shape from Goods.RelatedOrder.
     */
    public static class RelatedOrder implements Serializable {
        @SerializedName("order_id")
        public String orderId;

        @SerializedName("business_id")
        public String businessId;

        @SerializedName("type")
        public int type;

        @SerializedName("status_label")
        public List<String> statusLabel;
    }
}
