/*
 * Binds one goods detail item and two Boolean switches, purchase mode and editable, onto a fixed
 * set of text views and wrapper layouts. Each setter stores its value, marks a dirty bit (0x1
 * purchase mode, 0x2 item, 0x4 editable, 0x8 full refresh) and asks for a rebind. executeBindings
 * later takes and clears those bits under the object's lock and refreshes only the view groups
 * whose inputs changed. While it computes, it adds higher bits that record which branch was
 * chosen, so a value is read only when its branch needs it. Purchase mode picks which quantity and
 * weight reach the two purchase text views, and editable shows or hides four wrappers.
 */
package com.pelrovia.supplier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.DateUtils;

public class GoodsDetailBinding3 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =  null  ;
    /**
     * Maps the one view found by resource id to slot 18 of the bindings array; mapBindings fills
     * the other slots from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cate_icon, 18);
    }
    // views
    public final LinearLayout rootLayout;
    public final ImageView cateIcon;
    private final TextView nameText;
    private final TextView pickupWeightText;
    private final TextView priceText;
    private final LinearLayout quantityWrap;
    private final TextView priceValueText;
    private final TextView totalPriceText;
    private final LinearLayout totalWrap;
    private final TextView pickupPriceText;
    private final TextView originText;
    private final TextView specText;
    private final TextView producedText;
    private final TextView expireText;
    // variables
    private GoodsDetail.GoodsDetailItem goodsDetail;
    private Boolean editable;
    private Boolean purchaseMode;

    private final TextView quantityText;
    private final LinearLayout weightWrap;
    private final LinearLayout purchaseWrap;
    private final TextView purchaseQuantityText;
    private final TextView purchaseWeightText;

    // runtime
    private long dirtyFlags = -1;


    public GoodsDetailBinding3(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots, indexes 0 to 18; each cast below must match the view type at that slot,
        // or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.cateIcon = (ImageView) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker used to locate the view during mapping; cateIcon,
        // found by id, keeps its tag.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.weightWrap = (LinearLayout) bindings[10];
        this.weightWrap.setTag(null);
        this.pickupWeightText = (TextView) bindings[11];
        this.pickupWeightText.setTag(null);
        this.priceText = (TextView) bindings[12];
        this.priceText.setTag(null);
        this.quantityWrap = (LinearLayout) bindings[13];
        this.quantityWrap.setTag(null);
        this.priceValueText = (TextView) bindings[14];
        this.priceValueText.setTag(null);
        this.totalPriceText = (TextView) bindings[15];
        this.totalPriceText.setTag(null);
        this.totalWrap = (LinearLayout) bindings[16];
        this.totalWrap.setTag(null);
        this.pickupPriceText = (TextView) bindings[17];
        this.pickupPriceText.setTag(null);
        this.originText = (TextView) bindings[2];
        this.originText.setTag(null);
        this.specText = (TextView) bindings[3];
        this.specText.setTag(null);
        this.producedText = (TextView) bindings[4];
        this.producedText.setTag(null);
        this.expireText = (TextView) bindings[5];
        this.expireText.setTag(null);
        this.purchaseQuantityText = (TextView) bindings[6];
        this.purchaseQuantityText.setTag(null);
        this.purchaseWrap = (LinearLayout) bindings[7];
        this.purchaseWrap.setTag(null);
        this.quantityText = (TextView) bindings[8];
        this.quantityText.setTag(null);
        this.purchaseWeightText = (TextView) bindings[9];
        this.purchaseWeightText.setTag(null);

        setRootTag(root);
        // Schedules a first full pass over every view group before any setter has supplied data.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because 0x8 alone already selects every view group: each
            // mask in executeBindings includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any input change or full refresh is still waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1 is reached only by mask 0xb, so a mode change refreshes the two purchase texts but
     * not the detail texts or the wrappers.
     */
    public void setPurchaseMode(Boolean purchaseMode) {
        this.purchaseMode = purchaseMode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in masks 0xb and 0xa, so a new item refreshes every text view, while wrapper
     * visibility is left as it is.
     */
    public void setGoodsDetail(GoodsDetail.GoodsDetailItem goodsDetail) {
        this.goodsDetail = goodsDetail;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is only in mask 0xc, so toggling editable changes the four wrappers' visibility and
     * no text.
     */
    public void setEditable(Boolean editable) {
        this.editable = editable;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the pending bits together under the lock, so a setter that runs
            // during this pass marks a fresh pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean purchaseMode = this.purchaseMode;
        GoodsDetail.GoodsDetailItem goodsDetail = this.goodsDetail;
        Boolean editable = this.editable;
        // 0xb covers purchase mode, item and full refresh, which are the inputs of the two
        // purchase texts.
        long detailOrModeFlags = dirtyFlags & 0xbL;
        int expireMonth = 0;
        boolean noExpireMonth = false;
        boolean isPurchaseMode = false;
        boolean hasBrand = false;
        String name = null;
        String pickupPriceWithUnit = null;
        String specWithUnit = null;
        String originLabel = null;
        String pickupWeightWithUnit = null;
        String brand = null;
        String totalPriceWithUnit = null;
        String priceWithUnit = null;
        String pickupQuantityWithUnit = null;
        String producedDate = null;
        String quantityUnit = null;
        String weightUnit = null;
        if (detailOrModeFlags != 0) {
            // safeUnbox turns a null Boolean into false, so an unset mode behaves as normal mode.
            isPurchaseMode = ViewDataBinding.safeUnbox(purchaseMode);
            if (detailOrModeFlags != 0) {
                // Records the branch: 0x80 and 0x2000 ask for purchase weight and purchase
                // quantity further down, and 0x40 and 0x1000 ask for the plain weight and
                // quantity.
                if (isPurchaseMode) {
                    dirtyFlags = dirtyFlags | 0x80L | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40L | 0x1000L;
                }
            }
            if (goodsDetail != null) {
                // Units are read here, outside the item-only block, because the purchase texts
                // need them even when only the mode changed.
                quantityUnit = goodsDetail.quantityUnit;
                weightUnit = goodsDetail.weightUnit;
            }
            long detailFlags = dirtyFlags & 0xaL;
            if (detailFlags != 0) {
                String producedAt = null;
                String pickupWeight = null;
                String pickupQuantityUnit = null;
                String priceUnit = null;
                String totalPrice = null;
                String originLocationName = null;
                String pickupPrice = null;
                String price = null;
                String spec = null;
                String pickupQuantity = null;
                String pickupWeightUnit = null;
                String specUnit = null;
                String pickupPriceUnit = null;
                String totalPriceUnit = null;
                if (goodsDetail != null) {
                    price = goodsDetail.price;
                    totalPrice = goodsDetail.totalPrice;
                    pickupPriceUnit = goodsDetail.pickupPriceUnit;
                    pickupWeightUnit = goodsDetail.pickupWeightUnit;
                    specUnit = goodsDetail.specUnit;
                    producedAt = goodsDetail.producedAt;
                    pickupWeight = goodsDetail.pickupWeight;
                    pickupQuantity = goodsDetail.pickupQuantity;
                    brand = goodsDetail.brand;
                    priceUnit = goodsDetail.priceUnit;
                    originLocationName = goodsDetail.originLocationName;
                    spec = goodsDetail.spec;
                    pickupQuantityUnit = goodsDetail.pickupQuantityUnit;
                    // With a null item expireMonth stays 0, and the expiry text later falls back
                    // to the placeholder - - -.
                    expireMonth = goodsDetail.expireMonth;
                    name = goodsDetail.name;
                    pickupPrice = goodsDetail.pickupPrice;
                    totalPriceUnit = goodsDetail.totalPriceUnit;
                }
                String formattedPrice = NumberUtils.formatNumberString(price);
                String formattedTotalPrice = NumberUtils.formatNumberString(totalPrice);
                producedDate = DateUtils.formatDateOr(producedAt, ".", "- - -");
                String formattedPickupWeight = NumberUtils.formatNumberString(pickupWeight);
                // Prefixes the origin with a fixed label; Java concatenation writes a null origin
                // as the text null.
                originLabel = "\u539f\u4ea7\u5730:" + originLocationName;
                String formattedSpec = NumberUtils.formatNumberString(spec);
                // Pickup quantity and its unit are joined with no space and no number formatting,
                // unlike the purchase texts below.
                pickupQuantityWithUnit = pickupQuantity + pickupQuantityUnit;
                noExpireMonth = expireMonth == 0;
                String formattedPickupPrice = NumberUtils.formatNumberString(pickupPrice);
                if (detailFlags != 0) {
                    // 0x100 later allows the month label to be built; with 0x200 that label stays
                    // null and the placeholder is used.
                    if (noExpireMonth) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // A null or empty brand counts as no brand; only a non-empty brand sets 0x800 and
                // is shown after the name.
                int brandLength = brand != null ? brand.length() : 0;
                priceWithUnit = formattedPrice + priceUnit;
                totalPriceWithUnit = formattedTotalPrice + totalPriceUnit;
                pickupWeightWithUnit = formattedPickupWeight + pickupWeightUnit;
                specWithUnit = formattedSpec + specUnit;
                pickupPriceWithUnit = formattedPickupPrice + pickupPriceUnit;
                hasBrand = brandLength > 0;
                if ((dirtyFlags & 0xaL) != 0) {
                    if (hasBrand) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        // 0xc covers editable and full refresh.
        long editableFlags = dirtyFlags & 0xcL;
        int editableVisibility = 0;
        if (editableFlags != 0) {
            boolean isEditable = ViewDataBinding.safeUnbox(editable);
            if (editableFlags != 0) {
                if (isEditable) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x8000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x4000L;
                }
            }
            // 0 is VISIBLE and 8 is GONE.
            editableVisibility = isEditable ? 0 : 8;
        }
        String weight = null;
        // Each of these four reads needs its branch bit, so only the pair that matches the current
        // mode is fetched and the other pair stays null.
        if ((dirtyFlags & 0x40L) != 0 && goodsDetail != null) {
            weight = goodsDetail.weight;
        }
        String quantity = null;
        if ((dirtyFlags & 0x1000L) != 0 && goodsDetail != null) {
            quantity = goodsDetail.quantity;
        }
        String brandLabel = null;
        if ((dirtyFlags & 0x800L) != 0) {
            // Built only when 0x800 says the brand is non-empty, which is the same hasBrand test
            // that decides below whether it is appended.
            brandLabel = "\uff08" + brand + "\uff09";
        }
        String purchaseQuantity = (dirtyFlags & 0x2000L) != 0 && goodsDetail != null ? goodsDetail.purchaseQuantity : null;
        String purchaseWeight = (dirtyFlags & 0x80L) != 0 && goodsDetail != null ? goodsDetail.purchaseWeight : null;
        // Example: expireMonth 6 gives 6 followed by a fixed suffix; expireMonth 0 leaves this
        // null because 0x200 was set instead of 0x100.
        String expireMonthLabel = (dirtyFlags & 0x100L) != 0 ? expireMonth + "\u4e2a\u6708" : null;
        long quantityTextFlags = dirtyFlags & 0xbL;
        String quantityWithUnit = null;
        String weightWithUnit = null;
        if (quantityTextFlags != 0) {
            // purchase values replace the plain ones in purchase mode
            String shownQuantity = !isPurchaseMode ? quantity : purchaseQuantity;
            String formattedWeight = NumberUtils.formatNumberString(!isPurchaseMode ? weight : purchaseWeight);
            // Example in normal mode: quantity 12 and unit box give 12 box with one space; a null
            // quantity or unit is written as null.
            quantityWithUnit = shownQuantity + " " + quantityUnit;
            weightWithUnit = formattedWeight + " " + weightUnit;
        }
        long detailTextFlags = dirtyFlags & 0xaL;
        String expireLabel = null;
        String nameWithBrand = null;
        if (detailTextFlags != 0) {
            // The placeholder matches the fallback passed to formatDateOr for the produced date.
            expireLabel = noExpireMonth ? "- - -" : expireMonthLabel;
            nameWithBrand = name + (hasBrand ? brandLabel : "");
        }
        if (detailTextFlags != 0) {
            // All detail texts refresh together on an item change or full refresh; priceText and
            // priceValueText both show the same priced string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameWithBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pickupWeightText, pickupWeightWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceValueText, priceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, totalPriceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pickupPriceText, pickupPriceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.originText, originLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.specText, specWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.producedText, producedDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expireText, expireLabel);
            // quantityText shows the pickup quantity, not the value chosen by purchase mode.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, pickupQuantityWithUnit);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The four wrappers are visible only when editable is true; false or null hides all of
            // them.
            this.weightWrap.setVisibility(editableVisibility);
            this.quantityWrap.setVisibility(editableVisibility);
            this.totalWrap.setVisibility(editableVisibility);
            this.purchaseWrap.setVisibility(editableVisibility);
        }
        if (quantityTextFlags != 0) {
            // These two views receive whichever quantity and weight purchase mode selected above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseQuantityText, quantityWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseWeightText, weightWithUnit);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
