/*
 * Binds one GoodsDetail model onto a fixed goods-detail view tree. The constructor resolves every
 * view from the inflated root once. Later, executeBindings turns the model into label text,
 * formatted amounts, dates, a status colour and show or hide states for those views. A caller
 * passes the model to setGoodsDetail, which stores it, marks it dirty and asks the binding
 * framework for a rebind; the framework then calls executeBindings. The dirtyFlags field is the
 * state shared between these paths and is guarded by a lock on this binding. A null model still
 * binds, with zero counts, null labels and most optional panes hidden.
 */
package com.pelrovia.supplier.databinding;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.BlankLayout;
import com.app.view.CustomPaneView;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.NumberUtils;

/**
 * Subclass of the data binding ViewDataBinding base. The base class runs executeBindings when a
 * rebind requested by setGoodsDetail or invalidateAll comes due, and the public final fields let
 * screen code reach views directly.
 */
public class GoodsDetailBinding2 extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings resolves views only from the root hierarchy.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the android:id of views reached by id to their slots in the bindings array, indexes 34
     * through 59. Slots 0 through 33 are located by their binding tags instead. No view in this
     * table is written by executeBindings, so screen code reaches them only through the public
     * fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.blank_layout, 34);
        sViewsWithIds.put(R.id.rl_content_view, 35);
        sViewsWithIds.put(R.id.bottom_buttons, 36);
        sViewsWithIds.put(R.id.ll_detail_card, 37);
        sViewsWithIds.put(R.id.ll_goods_status_label_wrap, 38);
        sViewsWithIds.put(R.id.iv_goods_duck, 39);
        sViewsWithIds.put(R.id.iv_goods_chicken, 40);
        sViewsWithIds.put(R.id.iv_goods_pork, 41);
        sViewsWithIds.put(R.id.iv_goods_beef, 42);
        sViewsWithIds.put(R.id.iv_goods_lamb, 43);
        sViewsWithIds.put(R.id.iv_goods_seafood, 44);
        sViewsWithIds.put(R.id.iv_goods_other, 45);
        sViewsWithIds.put(R.id.tv_expire_days_label, 46);
        sViewsWithIds.put(R.id.cp_orders, 47);
        sViewsWithIds.put(R.id.ll_loan_pane, 48);
        sViewsWithIds.put(R.id.ll_loan_list, 49);
        sViewsWithIds.put(R.id.rl_loan_item, 50);
        sViewsWithIds.put(R.id.ll_bill_pane, 51);
        sViewsWithIds.put(R.id.ll_bill_list, 52);
        sViewsWithIds.put(R.id.cp_ocean_info, 53);
        sViewsWithIds.put(R.id.cp_ground_info, 54);
        sViewsWithIds.put(R.id.cp_images, 55);
        sViewsWithIds.put(R.id.ll_goods_pane, 56);
        sViewsWithIds.put(R.id.ll_goods_details_alert_wrap, 57);
        sViewsWithIds.put(R.id.tv_goods_details_alert, 58);
        sViewsWithIds.put(R.id.ll_goods_list, 59);
    }
    public final BlankLayout blankLayout;
    public final BottomButtons bottomButtons;
    public final CustomPaneView groundArrivePane;
    public final CustomPaneView oceanArrivePane;
    public final CustomPaneView messagePane;
    public final CustomPaneView carLicensePane;
    public final CustomPaneView companyPane;
    public final CustomPaneView containerPane;
    public final CustomPaneView groundDestinationPane;
    public final CustomPaneView oceanDestinationPane;
    public final CustomPaneView driverLicensePane;
    public final CustomPaneView driverNamePane;
    public final CustomPaneView driverPhonePane;
    public final CustomPaneView unpaidBillsPane;
    public final CustomPaneView stockoutPane;
    public final CustomPaneView groundInfoPane;
    public final CustomPaneView imagesPane;
    public final CustomPaneView oceanInfoPane;
    public final CustomPaneView ordersPane;
    public final CustomPaneView vesselPane;
    public final ImageView goodsBeefImage;
    public final ImageView goodsChickenImage;
    public final ImageView goodsDuckImage;
    public final ImageView goodsLambImage;
    public final ImageView goodsOtherImage;
    public final ImageView goodsPorkImage;
    public final ImageView goodsSeafoodImage;
    public final LinearLayout billListLayout;
    public final LinearLayout billPaneLayout;
    public final LinearLayout detailCardLayout;
    public final LinearLayout goodsAlertWrapLayout;
    public final LinearLayout goodsListLayout;
    public final LinearLayout goodsPaneLayout;
    public final LinearLayout goodsStatusLabelWrapLayout;
    public final LinearLayout groundPaneLayout;
    public final LinearLayout loanListLayout;
    public final LinearLayout loanPaneLayout;
    public final LinearLayout oceanPaneLayout;
    /**
     * These private views are written only by executeBindings and have no outside reference, so
     * their text and visibility follow the model alone.
     */
    private final CustomPaneView goodsTypePane;
    private final CustomPaneView pickUpPane;
    private final CustomPaneView estimatedPayPane;
    private final CustomPaneView estimatedPickupPane;
    private final CustomPaneView stockAtPane;
    private final LinearLayout oceanGroupLayout;
    private final LinearLayout groundGroupLayout;
    private final TextView pledgeRateText;
    private final CustomPaneView warehousePane;
    private final TextView loanTypeText;
    private final TextView loanAmountText;
    private final TextView loanStatusText;
    public final LinearLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final RelativeLayout loanItemLayout;
    public final CustomPaneView relatedGoodsPane;
    public final CustomPaneView purchaseOrderPane;
    public final TextView totalPriceText;
    public final TextView totalWeightText;
    public final TextView expireDaysLabelText;
    public final TextView goodsAlertText;
    public final TextView goodsStatusText;
    /**
     * Holds the last model passed to setGoodsDetail. It is read once per pass into a local, so one
     * binding pass never mixes fields from two models.
     */
    private GoodsDetail goodsDetail;
    /**
     * Holds the pending-change bits: setGoodsDetail sets 0x1 and invalidateAll sets 0x2, and
     * executeBindings recomputes everything when either is present. It starts at -1, with every
     * bit set, until the constructor's invalidateAll replaces it with 0x2. Each read and write
     * after construction happens inside synchronized(this).
     */
    private long dirtyFlags = -1;

    /**
     * Passes 0 to the base class as the count of observed fields, then resolves all 60 view slots
     * in a single walk over the inflated root.
     */
    public GoodsDetailBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array is indexed by slot: tagged views sit at their tag number and id views at the
        // index from sViewsWithIds. Each cast below expects the layout to hold the matching view
        // type at that slot; a mismatch throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds);
        this.blankLayout = (BlankLayout) bindings[34];
        this.bottomButtons = (BottomButtons) bindings[36];
        this.groundArrivePane = (CustomPaneView) bindings[33];
        // Clears the binding tag that mapBindings used to find this view. Every slot below 34 is
        // cleared the same way, while views found through the id table keep whatever tag they
        // carry.
        this.groundArrivePane.setTag(null);
        this.oceanArrivePane = (CustomPaneView) bindings[24];
        this.oceanArrivePane.setTag(null);
        this.messagePane = (CustomPaneView) bindings[10];
        this.messagePane.setTag(null);
        this.carLicensePane = (CustomPaneView) bindings[27];
        this.carLicensePane.setTag(null);
        this.companyPane = (CustomPaneView) bindings[31];
        this.companyPane.setTag(null);
        this.containerPane = (CustomPaneView) bindings[22];
        this.containerPane.setTag(null);
        this.groundDestinationPane = (CustomPaneView) bindings[32];
        this.groundDestinationPane.setTag(null);
        this.oceanDestinationPane = (CustomPaneView) bindings[23];
        this.oceanDestinationPane.setTag(null);
        this.driverLicensePane = (CustomPaneView) bindings[29];
        this.driverLicensePane.setTag(null);
        this.driverNamePane = (CustomPaneView) bindings[28];
        this.driverNamePane.setTag(null);
        this.driverPhonePane = (CustomPaneView) bindings[30];
        this.driverPhonePane.setTag(null);
        this.unpaidBillsPane = (CustomPaneView) bindings[12];
        this.unpaidBillsPane.setTag(null);
        this.stockoutPane = (CustomPaneView) bindings[14];
        this.stockoutPane.setTag(null);
        this.groundInfoPane = (CustomPaneView) bindings[54];
        this.imagesPane = (CustomPaneView) bindings[55];
        this.oceanInfoPane = (CustomPaneView) bindings[53];
        this.ordersPane = (CustomPaneView) bindings[47];
        this.vesselPane = (CustomPaneView) bindings[21];
        this.vesselPane.setTag(null);
        this.goodsBeefImage = (ImageView) bindings[42];
        this.goodsChickenImage = (ImageView) bindings[40];
        this.goodsDuckImage = (ImageView) bindings[39];
        this.goodsLambImage = (ImageView) bindings[43];
        this.goodsOtherImage = (ImageView) bindings[45];
        this.goodsPorkImage = (ImageView) bindings[41];
        this.goodsSeafoodImage = (ImageView) bindings[44];
        this.billListLayout = (LinearLayout) bindings[52];
        this.billPaneLayout = (LinearLayout) bindings[51];
        this.detailCardLayout = (LinearLayout) bindings[37];
        this.goodsAlertWrapLayout = (LinearLayout) bindings[57];
        this.goodsListLayout = (LinearLayout) bindings[59];
        this.goodsPaneLayout = (LinearLayout) bindings[56];
        this.goodsStatusLabelWrapLayout = (LinearLayout) bindings[38];
        this.groundPaneLayout = (LinearLayout) bindings[26];
        this.groundPaneLayout.setTag(null);
        this.loanListLayout = (LinearLayout) bindings[49];
        this.loanPaneLayout = (LinearLayout) bindings[48];
        this.oceanPaneLayout = (LinearLayout) bindings[20];
        this.oceanPaneLayout.setTag(null);
        this.goodsTypePane = (CustomPaneView) bindings[11];
        this.goodsTypePane.setTag(null);
        this.pickUpPane = (CustomPaneView) bindings[15];
        this.pickUpPane.setTag(null);
        this.estimatedPayPane = (CustomPaneView) bindings[16];
        this.estimatedPayPane.setTag(null);
        this.estimatedPickupPane = (CustomPaneView) bindings[17];
        this.estimatedPickupPane.setTag(null);
        this.stockAtPane = (CustomPaneView) bindings[18];
        this.stockAtPane.setTag(null);
        this.oceanGroupLayout = (LinearLayout) bindings[19];
        this.oceanGroupLayout.setTag(null);
        this.groundGroupLayout = (LinearLayout) bindings[25];
        this.groundGroupLayout.setTag(null);
        this.pledgeRateText = (TextView) bindings[3];
        this.pledgeRateText.setTag(null);
        this.warehousePane = (CustomPaneView) bindings[5];
        this.warehousePane.setTag(null);
        this.loanTypeText = (TextView) bindings[7];
        this.loanTypeText.setTag(null);
        this.loanAmountText = (TextView) bindings[8];
        this.loanAmountText.setTag(null);
        this.loanStatusText = (TextView) bindings[9];
        this.loanStatusText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[35];
        this.loanItemLayout = (RelativeLayout) bindings[50];
        this.relatedGoodsPane = (CustomPaneView) bindings[13];
        this.relatedGoodsPane.setTag(null);
        this.purchaseOrderPane = (CustomPaneView) bindings[6];
        this.purchaseOrderPane.setTag(null);
        this.totalPriceText = (TextView) bindings[1];
        this.totalPriceText.setTag(null);
        this.totalWeightText = (TextView) bindings[2];
        this.totalWeightText.setTag(null);
        this.expireDaysLabelText = (TextView) bindings[46];
        this.goodsAlertText = (TextView) bindings[58];
        this.goodsStatusText = (TextView) bindings[4];
        this.goodsStatusText.setTag(null);
        // Attaches this binding to the root view so the framework can find it again from that
        // view.
        setRootTag(root);
        // Schedules the first full pass. If no model has been set by the time it runs, that pass
        // binds the null-model defaults.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping any pending 0x1. Nothing is lost, because 0x2
            // alone still makes executeBindings recompute every value from the current model.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending. After executeBindings clears the field, this
            // returns false until the next set or invalidation.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setGoodsDetail(GoodsDetail goodsDetail) {
        // The model is stored before the lock is taken. Null is accepted and produces the
        // null-model defaults on the next pass.
        this.goodsDetail = goodsDetail;
        synchronized(this) {
            // ORing keeps a pending 0x2 from invalidateAll, so both requests merge into one pass.
            dirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding with the fixed property id 8. The rebind
        // request that follows lets the framework run executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // This local shadows the field. The bits are copied and the field is cleared under the
        // lock, so a setGoodsDetail arriving mid-pass sets fresh bits and schedules another pass
        // instead of being lost. The branch bits ORed into this local copy below never reach the
        // field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoodsDetail goodsDetailObj = goodsDetail;
        // Either 0x1 or 0x2 triggers the whole computation; no value is recomputed selectively.
        long changed = dirtyFlags & 0x3L;
        // Starts visible and is switched to GONE only near the end, when the sub-status test for
        // the estimated pay date fails.
        int estimatedPayVisibility = View.VISIBLE;
        int subStatus;
        boolean subStatus200;
        boolean carLicenseNull;
        boolean driverNameNull;
        boolean driverLicenseNull;
        boolean relatedGoodsNull;
        boolean vesselNull;
        boolean groundDestinationNull;
        boolean driverPhoneNull;
        boolean companyNull;
        int totalCount;
        boolean containerNull;
        int otherCount;
        boolean status2;
        int warehouseVisibility;
        int groundGroupVisibility;
        int loanStatusColor;
        int stockAtVisibility;
        int pickUpVisibility;
        int pledgeRateVisibility;
        int goodsTypeVisibility;
        int oceanGroupVisibility;
        int purchaseOrderVisibility;
        int estimatedPickupVisibility;
        int oceanPaneVisibility;
        String groundArriveText;
        String oceanDestination;
        String message;
        String oceanArriveText;
        String driverPhone;
        String company;
        String container;
        String vessel;
        String groundDestination;
        String carLicense;
        String driverName;
        String driverLicense;
        String loanAmount;
        String estimatedPickupText;
        String pickUpText;
        String otherCountText;
        String warehouseLabel;
        String stockAtText;
        String goodsTypeLabel;
        String loanTypeLabel;
        String totalWeightValue;
        String totalPriceValue;
        String loanStatusLabel;
        String goodsStatusLabel;
        String pledgeRateValue;
        String estimatedPayText;
        String purchaseOrderStatus;
        int groundPaneVisibility;
        String totalCountText;
        int stockoutVisibility;
        if (changed != 0L) {
            boolean showGroundInfo;
            boolean showOceanInfo;
            boolean emptyPurchaseOrder;
            GoodsDetail.Goods goods;
            GoodsDetail.GroundShipping groundShipping;
            GoodsDetail.RelatedGoodsBean relatedGoods;
            GoodsDetail.UnpaidBillsBean unpaidBills;
            GoodsDetail.Loan loan;
            GoodsDetail.OceanShipping oceanShipping;
            // With a null model every section reference stays null, so each null check below falls
            // through to its defaults, such as count 0 and label null.
            if (goodsDetailObj != null) {
                message = goodsDetailObj.getMessage();
                showGroundInfo = goodsDetailObj.showGroundInfo();
                showOceanInfo = goodsDetailObj.showOceanInfo();
                // The three booleans and the purchase-order status label come from methods on the
                // model rather than plain fields, so their rules sit in GoodsDetail.
                emptyPurchaseOrder = goodsDetailObj.isEmptyPurchaseOrder();
                unpaidBills = goodsDetailObj.unpaidBills;
                loan = goodsDetailObj.loan;
                oceanShipping = goodsDetailObj.oceanShipping;
                relatedGoods = goodsDetailObj.relatedGoods;
                goods = goodsDetailObj.goods;
                groundShipping = goodsDetailObj.groundShipping;
                purchaseOrderStatus = goodsDetailObj.purchaseOrderStatusLabel();
            } else {
                showGroundInfo = false;
                showOceanInfo = false;
                emptyPurchaseOrder = false;
                purchaseOrderStatus = null;
                goods = null;
                groundShipping = null;
                message = null;
                relatedGoods = null;
                unpaidBills = null;
                loan = null;
                oceanShipping = null;
            }
            // From here on, each pair of bits records which way a derived boolean went: the higher
            // bit of the pair when true, the lower when false. A few later expressions in this
            // method test such a bit instead of the boolean itself.
            if (changed != 0L) {
                if (showGroundInfo) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (showOceanInfo) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (emptyPurchaseOrder) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            // Ground and ocean details are gated twice. These group layouts follow showGroundInfo
            // and showOceanInfo, while groundPaneLayout and oceanPaneLayout follow isOpen == 1
            // further down.
            groundGroupVisibility = showGroundInfo ? View.VISIBLE : View.GONE;
            oceanGroupVisibility = showOceanInfo ? View.VISIBLE : View.GONE;
            // This test is inverted: the purchase-order pane hides only when the model reports an
            // empty purchase order. With a null model it stays visible with a null status.
            purchaseOrderVisibility = emptyPurchaseOrder ? View.GONE : View.VISIBLE;
            relatedGoodsNull = relatedGoods == null;
            // Bit 0x1000000000000, set when the related-goods section is present, gates the
            // other-count test after the main block.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (relatedGoodsNull) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            // A missing unpaid-bills section counts as zero. That also keeps the unpaid-bills pane
            // hidden, since it needs a non-zero count.
            if (unpaidBills != null) {
                totalCount = unpaidBills.totalCount;
            } else {
                totalCount = 0;
            }
            int isDone;
            String realAmount;
            String realAmountUnit;
            // Without a loan section the loan texts stay null and isDone is 0. The status colour
            // then takes its not-done value.
            if (loan != null) {
                isDone = loan.isDone;
                realAmountUnit = loan.realAmountUnit;
                loanTypeLabel = loan.typeLabel;
                realAmount = loan.realAmount;
                loanStatusLabel = loan.statusLabel;
            } else {
                isDone = 0;
                loanTypeLabel = null;
                realAmount = null;
                realAmountUnit = null;
                loanStatusLabel = null;
            }
            int oceanIsOpen;
            String oceanArriveAt;
            // Without an ocean section oceanIsOpen is 0, so the ocean pane hides and every ocean
            // text falls back.
            if (oceanShipping != null) {
                container = oceanShipping.container;
                vessel = oceanShipping.vessel;
                oceanArriveAt = oceanShipping.arriveAt;
                oceanDestination = oceanShipping.destinationLabel;
                oceanIsOpen = oceanShipping.isOpen;
            } else {
                oceanIsOpen = 0;
                oceanArriveAt = null;
                oceanDestination = null;
                container = null;
                vessel = null;
            }
            if (relatedGoods != null) {
                otherCount = relatedGoods.otherCount;
            } else {
                otherCount = 0;
            }
            int status;
            int warehouseIsShow;
            int hasStockoutGoods;
            int type;
            String estimatedPickupAt;
            String pickUpAt;
            String estimatedPayAt;
            String totalWeight;
            String totalWeightUnit;
            String totalPriceUnit;
            String stockAt;
            String totalPrice;
            String pledgeRate;
            // Each int flag defaults to 0 when goods is null. That value matches none of the show
            // conditions below: status 2, type 2, a flag equal to 1, sub status 200 to 202, or a
            // stock-out count above zero. So each of those panes hides.
            if (goods != null) {
                estimatedPickupAt = goods.estimatedPickupAt;
                goodsTypeLabel = goods.typeLabel;
                hasStockoutGoods = goods.hasStockoutGoods;
                estimatedPayAt = goods.estimatedPayAt;
                status = goods.status;
                pickUpAt = goods.pickUpAt;
                totalWeight = goods.totalWeight;
                warehouseLabel = goods.warehouseLabel;
                warehouseIsShow = goods.warehouseIsShow;
                stockAt = goods.stockAt;
                subStatus = goods.subStatus;
                totalPrice = goods.totalPrice;
                pledgeRate = goods.pledgeRate;
                type = goods.type;
                goodsStatusLabel = goods.statusLabel;
                totalPriceUnit = goods.totalPriceUnit;
                totalWeightUnit = goods.totalWeightUnit;
            } else {
                status = 0;
                warehouseIsShow = 0;
                hasStockoutGoods = 0;
                subStatus = 0;
                type = 0;
                estimatedPickupAt = null;
                pickUpAt = null;
                estimatedPayAt = null;
                totalWeight = null;
                stockAt = null;
                goodsTypeLabel = null;
                warehouseLabel = null;
                goodsStatusLabel = null;
                totalPrice = null;
                pledgeRate = null;
                totalWeightUnit = null;
                totalPriceUnit = null;
            }
            int groundIsOpen;
            String groundArriveAt;
            // Without a ground section groundIsOpen is 0 and every driver and vehicle field is
            // null. Each such field shows the "- - -" placeholder once the null flags below are
            // applied.
            if (groundShipping != null) {
                groundIsOpen = groundShipping.isOpen;
                driverLicense = groundShipping.driverLicense;
                groundDestination = groundShipping.destinationLabel;
                groundArriveAt = groundShipping.arriveAt;
                carLicense = groundShipping.carLicense;
                driverName = groundShipping.driverName;
                driverPhone = groundShipping.driverPhone;
                company = groundShipping.company;
            } else {
                groundIsOpen = 0;
                driverLicense = null;
                driverPhone = null;
                company = null;
                groundDestination = null;
                carLicense = null;
                driverName = null;
                groundArriveAt = null;
            }
            // A missing unpaid-bills section still yields the text "0".
            totalCountText = String.valueOf(totalCount);
            // Only the exact value 1 counts as done. Any other value, such as 2, gets the not-done
            // colour.
            boolean loanDone = isDone == 1;
            String formattedRealAmount = NumberUtils.formatNumberString(realAmount);
            containerNull = container == null;
            vesselNull = vessel == null;
            // The arrival dates use formatDateOr and pass the same "- - -" text that null shipping
            // fields receive. The other dates use formatDate with the "." separator and no
            // alternative.
            oceanArriveText = DateUtils.formatDateOr(oceanArriveAt, ".", "- - -");
            boolean oceanOpen = oceanIsOpen == 1;
            otherCountText = String.valueOf(otherCount);
            estimatedPickupText = DateUtils.formatDate(estimatedPickupAt, ".");
            // estimatedPickupAt and stockAt are tested with NumberUtils.isEmpty. pickUpAt and
            // pledgeRate use TextUtils.isEmpty, which is true for null or a zero-length string.
            boolean estimatedPickupEmpty = NumberUtils.isEmpty(estimatedPickupAt);
            // Any positive count shows the stock-out pane; zero or a negative count hides it.
            boolean hasStockout = hasStockoutGoods > 0;
            estimatedPayText = DateUtils.formatDate(estimatedPayAt, ".");
            status2 = status == 2;
            pickUpText = DateUtils.formatDate(pickUpAt, ".");
            boolean pickUpEmpty = TextUtils.isEmpty(pickUpAt);
            String formattedTotalWeight = NumberUtils.formatNumberString(totalWeight);
            boolean warehouseShown = warehouseIsShow == 1;
            stockAtText = DateUtils.formatDate(stockAt, ".");
            boolean stockAtEmpty = NumberUtils.isEmpty(stockAt);
            // Sub status 200 is kept as a boolean because, after the main block, it settles the
            // 200-or-201 test without comparing against 201.
            subStatus200 = subStatus == 200;
            String formattedTotalPrice = NumberUtils.formatNumberString(totalPrice);
            // Builds the pledge-rate text as the fixed prefix, the raw rate and, further down, a
            // percent sign. A rate of "70" gives the prefix followed by "70%". The text view hides
            // when the rate is null or empty, so text built from a null rate is not shown.
            String pledgeRateLabel = "质押率 " + pledgeRate;
            boolean pledgeRateEmpty = TextUtils.isEmpty(pledgeRate);
            boolean type2 = type == 2;
            boolean groundOpen = groundIsOpen == 1;
            // Each null flag selects the "- - -" placeholder after the main block. An empty but
            // non-null string is not replaced and shows blank.
            driverLicenseNull = driverLicense == null;
            groundDestinationNull = groundDestination == null;
            groundArriveText = DateUtils.formatDateOr(groundArriveAt, ".", "- - -");
            carLicenseNull = carLicense == null;
            driverNameNull = driverName == null;
            driverPhoneNull = driverPhone == null;
            companyNull = company == null;
            if ((dirtyFlags & 0x3L) != 0L) {
                if (loanDone) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (containerNull) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (vesselNull) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (oceanOpen) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (estimatedPickupEmpty) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (hasStockout) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Bit 0x8000, set here when status is 2, is what the unpaid-bills condition after the
            // main block tests.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (status2) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (pickUpEmpty) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (warehouseShown) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (stockAtEmpty) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            // Bit 0x1000000000 is set only when sub status is not 200. The 200-or-201 test below
            // needs it before comparing with 201.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (subStatus200) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (pledgeRateEmpty) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (type2) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (groundOpen) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (driverLicenseNull) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (groundDestinationNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (carLicenseNull) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (driverNameNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (driverPhoneNull) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (companyNull) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // Finished loans are shown grey, open ones green
            loanStatusColor = Color.parseColor(loanDone ? "#9E9E9E" : "#75CA2A");
            // Amounts, weights and prices are joined to their units with no separator. If
            // formatting yields "12.5" and the unit is "kg", the text is "12.5kg".
            loanAmount = formattedRealAmount + realAmountUnit;
            // The isOpen flags decide the pane layouts: the value 1 shows a pane, and 0 or any
            // other value hides it.
            oceanPaneVisibility = oceanOpen ? View.VISIBLE : View.GONE;
            estimatedPickupVisibility = estimatedPickupEmpty ? View.GONE : View.VISIBLE;
            stockoutVisibility = hasStockout ? View.VISIBLE : View.GONE;
            pickUpVisibility = pickUpEmpty ? View.GONE : View.VISIBLE;
            totalWeightValue = formattedTotalWeight + totalWeightUnit;
            stockAtVisibility = stockAtEmpty ? View.GONE : View.VISIBLE;
            warehouseVisibility = warehouseShown ? View.VISIBLE : View.GONE;
            totalPriceValue = formattedTotalPrice + totalPriceUnit;
            pledgeRateValue = pledgeRateLabel + "%";
            pledgeRateVisibility = pledgeRateEmpty ? View.GONE : View.VISIBLE;
            groundPaneVisibility = groundOpen ? View.VISIBLE : View.GONE;
            // The goods-type pane appears only for goods of type 2.
            goodsTypeVisibility = type2 ? View.VISIBLE : View.GONE;
        } else {
            // These are placeholders only. When neither change bit is set, the final setter block
            // is skipped under the same test, so none of these zeros or nulls reach a view.
            subStatus = 0;
            groundPaneVisibility = 0;
            stockoutVisibility = 0;
            subStatus200 = false;
            carLicenseNull = false;
            driverNameNull = false;
            driverLicenseNull = false;
            relatedGoodsNull = false;
            vesselNull = false;
            groundDestinationNull = false;
            driverPhoneNull = false;
            companyNull = false;
            totalCount = 0;
            containerNull = false;
            otherCount = 0;
            status2 = false;
            warehouseVisibility = 0;
            groundGroupVisibility = 0;
            loanStatusColor = 0;
            stockAtVisibility = 0;
            pickUpVisibility = 0;
            pledgeRateVisibility = 0;
            goodsTypeVisibility = 0;
            oceanGroupVisibility = 0;
            purchaseOrderVisibility = 0;
            estimatedPickupVisibility = 0;
            oceanPaneVisibility = 0;
            groundArriveText = null;
            oceanDestination = null;
            totalCountText = null;
            message = null;
            oceanArriveText = null;
            driverPhone = null;
            company = null;
            container = null;
            vessel = null;
            groundDestination = null;
            carLicense = null;
            driverName = null;
            driverLicense = null;
            loanAmount = null;
            estimatedPickupText = null;
            pickUpText = null;
            otherCountText = null;
            warehouseLabel = null;
            stockAtText = null;
            goodsTypeLabel = null;
            loanTypeLabel = null;
            totalWeightValue = null;
            totalPriceValue = null;
            loanStatusLabel = null;
            goodsStatusLabel = null;
            pledgeRateValue = null;
            estimatedPayText = null;
            purchaseOrderStatus = null;
        }
        long bindChanged = dirtyFlags & 0x3L;
        String companyText;
        String driverLicenseText;
        String carLicenseText;
        String groundDestinationText;
        String containerText;
        String vesselText;
        String driverPhoneText;
        String driverNameText;
        // Missing shipping details are shown as "- - -"
        if (bindChanged != 0L) {
            // Replaces each null shipping or driver field with "- - -". This applies to the ground
            // destination but not the ocean destination.
            groundDestinationText = groundDestinationNull ? "- - -" : groundDestination;
            driverPhoneText = driverPhoneNull ? "- - -" : driverPhone;
            companyText = companyNull ? "- - -" : company;
            containerText = containerNull ? "- - -" : container;
            vesselText = vesselNull ? "- - -" : vessel;
            carLicenseText = carLicenseNull ? "- - -" : carLicense;
            driverNameText = driverNameNull ? "- - -" : driverName;
            driverLicenseText = driverLicenseNull ? "- - -" : driverLicense;
        } else {
            companyText = null;
            driverLicenseText = null;
            carLicenseText = null;
            groundDestinationText = null;
            driverNameText = null;
            containerText = null;
            vesselText = null;
            driverPhoneText = null;
        }
        // Related goods hide when the section exists with otherCount 0, or, through the check
        // further down, when it is missing. With otherCount 3 the marker bit is set, 3 is not 0,
        // and the flag stays false, so the pane shows "3".
        boolean hideRelatedGoods = (dirtyFlags & 0x1000000000000L) != 0L && otherCount == 0;
        // For sub status 201, bit 0x1000000000 is set and 201 matches, giving true. For 200 the
        // bit is absent and this gives false, but the correction below sets it true.
        boolean subStatus200Or201 = (dirtyFlags & 0x1000000000L) != 0L && subStatus == 201;
        // Unpaid bills show only when status is 2 and the count is non-zero. Status 2 with a count
        // of 4 shows "4"; status 3 or a count of 0 hides the pane.
        boolean showUnpaidBills = (dirtyFlags & 0x8000L) != 0L && totalCount != 0;
        int relatedGoodsVisibility;
        int unpaidBillsVisibility;
        if (bindChanged != 0L) {
            // These corrections finish the bit-gated conditions above: a status other than 2
            // clears the unpaid-bills flag, sub status 200 sets the 200-or-201 flag, and a missing
            // related-goods section forces it hidden.
            if (!status2) {
                showUnpaidBills = false;
            }
            if (subStatus200) {
                subStatus200Or201 = true;
            }
            if (relatedGoodsNull) {
                hideRelatedGoods = true;
            }
            if (bindChanged != 0L) {
                if (showUnpaidBills) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            // Bit 0x1000000 marks "neither 200 nor 201" and gates the 202 comparison that follows.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (subStatus200Or201) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (hideRelatedGoods) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
            unpaidBillsVisibility = showUnpaidBills ? View.VISIBLE : View.GONE;
            relatedGoodsVisibility = hideRelatedGoods ? View.GONE : View.VISIBLE;
        } else {
            unpaidBillsVisibility = 0;
            subStatus200Or201 = false;
            relatedGoodsVisibility = 0;
        }
        // The estimated pay date is only shown for sub status 200, 201 or 202
        boolean showEstimatedPay = (dirtyFlags & 0x1000000L) != 0L && subStatus == 202;
        long payChanged = dirtyFlags & 0x3L;
        if (payChanged != 0L) {
            // Sub status 200 or 201 forces the pane on. Otherwise only 202 passes the bit-gated
            // test. Sub status 203 fails both, and the pane hides.
            if (subStatus200Or201) {
                showEstimatedPay = true;
            }
            if (payChanged != 0L) {
                if (showEstimatedPay) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
            // Only this branch changes the visibility from its VISIBLE default.
            if (!showEstimatedPay) {
                estimatedPayVisibility = View.GONE;
            }
        }
        // Applies every computed value in one block, under the same change test used for the
        // computation. Panes that can hide still receive their text, so a hidden pane holds
        // current text if it shows again.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.groundArrivePane.setRightText(groundArriveText);
            this.oceanArrivePane.setRightText(oceanArriveText);
            // The message goes through the static setMiddleText helper on CustomPaneView rather
            // than an instance setter.
            CustomPaneView.setMiddleText(this.messagePane, message);
            this.carLicensePane.setRightText(carLicenseText);
            this.companyPane.setRightText(companyText);
            this.containerPane.setRightText(containerText);
            this.groundDestinationPane.setRightText(groundDestinationText);
            // The ocean destination reaches its pane unchanged, so a null value is passed straight
            // to setRightText.
            this.oceanDestinationPane.setRightText(oceanDestination);
            this.driverLicensePane.setRightText(driverLicenseText);
            this.driverNamePane.setRightText(driverNameText);
            this.driverPhonePane.setRightText(driverPhoneText);
            // The count text is written even when the pane is hidden.
            this.unpaidBillsPane.setVisibility(unpaidBillsVisibility);
            this.unpaidBillsPane.setRightText(totalCountText);
            this.stockoutPane.setVisibility(stockoutVisibility);
            this.vesselPane.setRightText(vesselText);
            this.groundPaneLayout.setVisibility(groundPaneVisibility);
            this.oceanPaneLayout.setVisibility(oceanPaneVisibility);
            this.goodsTypePane.setVisibility(goodsTypeVisibility);
            this.goodsTypePane.setRightText(goodsTypeLabel);
            this.pickUpPane.setVisibility(pickUpVisibility);
            this.pickUpPane.setRightText(pickUpText);
            this.estimatedPayPane.setVisibility(estimatedPayVisibility);
            this.estimatedPayPane.setRightText(estimatedPayText);
            this.estimatedPickupPane.setVisibility(estimatedPickupVisibility);
            this.estimatedPickupPane.setRightText(estimatedPickupText);
            this.stockAtPane.setVisibility(stockAtVisibility);
            this.stockAtPane.setRightText(stockAtText);
            this.oceanGroupLayout.setVisibility(oceanGroupVisibility);
            this.groundGroupLayout.setVisibility(groundGroupVisibility);
            // Plain TextViews go through the data binding TextViewBindingAdapter, which skips the
            // update when the new text equals the current one.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pledgeRateText, pledgeRateValue);
            this.pledgeRateText.setVisibility(pledgeRateVisibility);
            this.warehousePane.setVisibility(warehouseVisibility);
            this.warehousePane.setRightText(warehouseLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.loanTypeText, loanTypeLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.loanAmountText, loanAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.loanStatusText, loanStatusLabel);
            // Applies the grey or green loan-status colour parsed earlier from its hex string.
            this.loanStatusText.setTextColor(loanStatusColor);
            // Shows the related-goods count as the pane's right text when the pane is visible.
            this.relatedGoodsPane.setVisibility(relatedGoodsVisibility);
            this.relatedGoodsPane.setRightText(otherCountText);
            // The purchase-order status label comes from the model method and may be null when no
            // model is set.
            this.purchaseOrderPane.setVisibility(purchaseOrderVisibility);
            this.purchaseOrderPane.setRightText(purchaseOrderStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, totalPriceValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalWeightText, totalWeightValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsStatusText, goodsStatusLabel);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * The base class was given zero observed fields, so no field-change callback maps to anything
     * here. Returning false reports that nothing needs rebinding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
