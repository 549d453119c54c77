/*
 * Binds one goods list entry onto a row: formatted total price and weight with their units, a
 * status label, warehouse or port text, a date and a last-row section. setGood stores the entry
 * and marks bit 0x1, invalidateAll marks 0x2, and executeBindings refreshes every bound view
 * whenever either bit is pending. Show or hide decisions come from the entry's showDate and
 * showLastRow methods. The category icons, header, status wrap, tip container and expire panel are
 * only exposed as fields for callers to handle.
 */
package com.pelrovia.supplier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsList;
import com.pelrovia.supplier.utils.NumberUtils;

public class GoodsListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fill slots 8 to 18 of the bindings array; slots 0 to 7 hold the bound views.
        sViewsWithIds.put(R.id.textView8, 8);
        sViewsWithIds.put(R.id.ll_status_label_wrap, 9);
        sViewsWithIds.put(R.id.iv_goods_duck, 10);
        sViewsWithIds.put(R.id.iv_goods_chicken, 11);
        sViewsWithIds.put(R.id.iv_goods_pork, 12);
        sViewsWithIds.put(R.id.iv_goods_beef, 13);
        sViewsWithIds.put(R.id.iv_goods_lamb, 14);
        sViewsWithIds.put(R.id.iv_goods_seafood, 15);
        sViewsWithIds.put(R.id.iv_goods_other, 16);
        sViewsWithIds.put(R.id.ll_tip_container, 17);
        sViewsWithIds.put(R.id.tv_expire_panel, 18);
    }

    public final ImageView beefIcon;
    public final ImageView chickenIcon;
    public final ImageView duckIcon;
    public final TextView expirePanel;
    public final LinearLayout statusLabelWrap;
    public final ImageView lambIcon;
    public final ImageView otherIcon;
    public final ImageView porkIcon;
    public final ImageView seafoodIcon;
    public final LinearLayout tipContainer;
    private final LinearLayout rootLayout;
    private final TextView totalPriceText;
    private final TextView totalWeightText;
    private final TextView statusLabelText;
    private final View lastRowDivider;
    private final RelativeLayout lastRowContainer;
    private final TextView wareOrPortText;
    private final TextView dateText;
    public final TextView headerText;
    // variables
    private GoodsList.Good good;

    // runtime
    private long dirtyFlags = -1;


    public GoodsListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type at its slot, or construction fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.beefIcon = (ImageView) bindings[13];
        this.chickenIcon = (ImageView) bindings[11];
        this.duckIcon = (ImageView) bindings[10];
        this.lambIcon = (ImageView) bindings[14];
        this.otherIcon = (ImageView) bindings[16];
        this.porkIcon = (ImageView) bindings[12];
        this.seafoodIcon = (ImageView) bindings[15];
        this.statusLabelWrap = (LinearLayout) bindings[9];
        this.tipContainer = (LinearLayout) bindings[17];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalPriceText = (TextView) bindings[1];
        this.totalPriceText.setTag(null);
        this.totalWeightText = (TextView) bindings[2];
        this.totalWeightText.setTag(null);
        this.statusLabelText = (TextView) bindings[3];
        this.statusLabelText.setTag(null);
        this.lastRowDivider = (View) bindings[4];
        // These two last-row views get the fixed tag last_row instead of having their tag cleared.
        this.lastRowDivider.setTag("last_row");
        this.lastRowContainer = (RelativeLayout) bindings[5];
        this.lastRowContainer.setTag("last_row");
        this.wareOrPortText = (TextView) bindings[6];
        this.wareOrPortText.setTag(null);
        this.dateText = (TextView) bindings[7];
        this.dateText.setTag(null);
        // headerText and expirePanel, found by id, keep their tags as they are.
        this.headerText = (TextView) bindings[8];
        this.expirePanel = (TextView) bindings[18];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; mask 0x3 in executeBindings treats it the same as a new
            // entry.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a single variable, every entry change refreshes all bound views.
     */
    public void setGood(GoodsList.Good good) {
        this.good = good;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public GoodsList.Good getGood() {
        return this.good;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits under the lock, so a setGood call during binding
            // schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoodsList.Good good = this.good;
        long goodFlags = dirtyFlags & 0x3L;
        String totalPriceWithUnit = null;
        String goodStatusLabel = null;
        String totalWeightWithUnit = null;
        String goodDate = null;
        String goodWareOrPort = null;
        int dateVisibility = 0;
        int lastRowVisibility = 0;
        if (goodFlags != 0) {
            String totalPriceUnit = null;
            String totalWeightUnit = null;
            String totalPrice = null;
            String totalWeight = null;
            boolean showDate = false;
            boolean showLastRow = false;
            // With a null entry, the texts bound from the entry stay null and both show flags stay
            // false, which hides the date and the last-row section.
            if (good != null) {
                goodWareOrPort = good.getWareOrPort();
                showLastRow = good.showLastRow();
                totalPrice = good.totalPrice;
                totalWeight = good.totalWeight;
                goodDate = good.getDate();
                totalWeightUnit = good.totalWeightUnit;
                totalPriceUnit = good.totalPriceUnit;
                showDate = good.showDate();
                goodStatusLabel = good.statusLabel;
            }
            if (goodFlags != 0) {
                if (showLastRow) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (showDate) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: showLastRow false gives 8 (GONE) for the divider and the container; true
            // gives 0 (VISIBLE).
            lastRowVisibility = showLastRow ? 0 : 8;
            String formattedTotalPrice = NumberUtils.formatNumberString(totalPrice);
            String formattedTotalWeight = NumberUtils.formatNumberString(totalWeight);
            dateVisibility = showDate ? 0 : 8;
            // The unit follows the formatted number directly with no space; a null unit is written
            // as null.
            totalPriceWithUnit = formattedTotalPrice + totalPriceUnit;
            totalWeightWithUnit = formattedTotalWeight + totalWeightUnit;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, totalPriceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalWeightText, totalWeightWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabelText, goodStatusLabel);
            // The divider and container always get one shared visibility, so the last-row section
            // appears or disappears as a whole.
            this.lastRowDivider.setVisibility(lastRowVisibility);
            this.lastRowContainer.setVisibility(lastRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.wareOrPortText, goodWareOrPort);
            // Visibility is set before the text, and the date text is written even when the view
            // is hidden.
            this.dateText.setVisibility(dateVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, goodDate);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so only setGood and invalidateAll lead to a rebind.
        return false;
    }
}
