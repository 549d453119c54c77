/*
 * Renders one goods line: a name with an optional bracketed brand, the origin, price, spec, weight
 * and total, plus pickup weight and pickup price rows whose visibility depends on a status value.
 * The constructor maps twelve views, finding the category icon by its id and the rest by index,
 * then calls invalidateAll to schedule a first pass. executeBindings takes the dirty bits and
 * splits the work by mask: 0x5 rebuilds every text from goodsItem and 0x6 recomputes the pickup
 * rows' visibility from status. Along the way it ORs in private bits, such as 0x40 when a brand
 * exists, that later steps read.
 */
package com.pelrovia.supplier.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.NumberUtils;

public class GoodsDetailBinding5 extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Only the category icon is located by its view id and given index 11 in the bindings array,
     * so cateIcon is read from bindings[11] and its tag is not cleared like the others.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv_cate_icon, 11);
    }

    public final ImageView cateIcon;
    public final LinearLayout layoutRoot;
    private final TextView tvName;
    private final TextView tvPickupPrice;
    private final TextView tvOrigin;
    private final TextView tvPrice;
    private final TextView tvSpec;
    private final TextView tvWeight;
    private final LinearLayout llPickupWeight;
    private final TextView tvPickupWeight;
    private final TextView tvTotal;
    private final LinearLayout llPickupPrice;
    /**
     * Every bit is set until invalidateAll replaces the value with 0x4.
     */
    private long dirtyFlags = -1;

    public GoodsDetailBinding5(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);

        // Twelve slots: 0 to 10 are the tagged layout views and 11 is the icon registered in
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, view, 12, includes, viewsWithIds);
        this.cateIcon = (ImageView) bindings[11];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvPickupPrice = (TextView) bindings[10];
        this.tvPickupPrice.setTag(null);
        this.tvOrigin = (TextView) bindings[2];
        this.tvOrigin.setTag(null);
        this.tvPrice = (TextView) bindings[3];
        this.tvPrice.setTag(null);
        this.tvSpec = (TextView) bindings[4];
        this.tvSpec.setTag(null);
        this.tvWeight = (TextView) bindings[5];
        this.tvWeight.setTag(null);
        this.llPickupWeight = (LinearLayout) bindings[6];
        this.llPickupWeight.setTag(null);
        this.tvPickupWeight = (TextView) bindings[7];
        this.tvPickupWeight.setTag(null);
        this.tvTotal = (TextView) bindings[8];
        this.tvTotal.setTag(null);
        this.llPickupPrice = (LinearLayout) bindings[9];
        this.llPickupPrice.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Source of every text field; when it is null, each field read in executeBindings stays null
     * before formatting and joining.
     */
    private GoodsDetail.GoodsDetailItem goodsItem;
    /**
     * Boxed; a null value unboxes to 0 in executeBindings, which hides the pickup rows.
     */
    private Integer status;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 overlaps both masks used in executeBindings(), 0x5 for text and 0x6 for
            // visibility, so one full pass refreshes everything.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoodsDetail.GoodsDetailItem goodsItem = this.goodsItem;
        Integer status = this.status;
        // Starts at 0, the value of View.VISIBLE, so the pickup rows stay visible unless the
        // status check below replaces the value with GONE.
        int pickupVisibility = 0;
        boolean hasBrand;
        String totalText;
        String spec;
        String pickupPriceText;
        String originText;
        String priceText;
        String name;
        String pickupWeightText;
        String weightText;
        String brand;
        if ((dirtyFlags & 0x5L) != 0) {
            String weight = null;
            String price = null;
            String totalPrice = null;
            String pickupPriceUnit = null;
            String pickupWeight = null;
            String priceUnit = null;
            String originLocationName = null;
            String pickupPrice = null;
            String totalPriceUnit = null;
            String weightUnit = null;
            brand = null;
            spec = null;
            name = null;
            // Each raw field is copied only when an item is present; otherwise all of them stay
            // null.
            if (goodsItem != null) {
                weight = goodsItem.weight;
                price = goodsItem.price;
                totalPrice = goodsItem.totalPrice;
                pickupPriceUnit = goodsItem.pickupPriceUnit;
                pickupWeight = goodsItem.pickupWeight;
                brand = goodsItem.brand;
                priceUnit = goodsItem.priceUnit;
                originLocationName = goodsItem.originLocationName;
                spec = goodsItem.spec;
                name = goodsItem.name;
                pickupPrice = goodsItem.pickupPrice;
                totalPriceUnit = goodsItem.totalPriceUnit;
                weightUnit = goodsItem.weightUnit;
            }
            // Weight, price and total pass through NumberUtils.formatNumberString, while pickup
            // price and pickup weight below are joined with their units without that formatting.
            String formattedWeight = NumberUtils.formatNumberString(weight);
            String formattedPrice = NumberUtils.formatNumberString(price);
            String formattedTotalPrice = NumberUtils.formatNumberString(totalPrice);
            originText = "原产地:" + originLocationName;
            pickupPriceText = pickupPrice + pickupPriceUnit;
            pickupWeightText = pickupWeight + weightUnit;
            // A null brand counts as length 0, so a null brand and an empty brand both take the
            // no-brand path.
            int brandLength = brand != null ? brand.length() : 0;
            weightText = formattedWeight + weightUnit;
            priceText = formattedPrice + priceUnit;
            totalText = formattedTotalPrice + totalPriceUnit;
            hasBrand = brandLength > 0;
            // The brand outcome is recorded as a private bit, 0x40 with a brand and 0x20 without;
            // only 0x40 is read later, to build the bracketed brand.
            if (hasBrand) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        } else {
            // Without the 0x5 bit no text is rebuilt, and these nulls are never written, because
            // the setText block checks the same mask and nothing in between alters those bits.
            hasBrand = false;
            totalText = null;
            spec = null;
            pickupPriceText = null;
            originText = null;
            priceText = null;
            name = null;
            pickupWeightText = null;
            weightText = null;
            brand = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // the pickup rows are only shown for status 2
            boolean isPickup = android.databinding.ViewDataBinding.safeUnbox(status) == 2;
            if (isPickup) {
                // 0x10 and 0x8 record the pickup outcome as bits; the visibility itself is carried
                // in pickupVisibility.
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
            if (!isPickup) {
                pickupVisibility = View.GONE;
            }
        }
        String brandText = null;
        // Example: a brand of "Acme" sets 0x40, so brandText becomes the brand wrapped in
        // full-width brackets, and nameText is the name followed by that text.
        if ((dirtyFlags & 0x40L) != 0) {
            brandText = "（" + brand;
            brandText = brandText + "）";
        }
        // hasBrand and the 0x40 bit come from the same test, so brandText is non-null whenever it
        // is appended; with no brand, the empty string is appended instead.
        String nameText = (dirtyFlags & 0x5L) != 0 ? name + (hasBrand ? brandText : "") : null;
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, nameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickupPrice, pickupPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrigin, originText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, priceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpec, spec);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeight, weightText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickupWeight, pickupWeightText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotal, totalText);
        }
        // Both pickup rows share one visibility: status 2 leaves them at 0 (VISIBLE), and any
        // other value, or null, sets GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            this.llPickupWeight.setVisibility(pickupVisibility);
            this.llPickupPrice.setVisibility(pickupVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * No observable fields are tracked, so returning false tells the base class that no rebind is
     * needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }
}
