/*
 * Shows one goods line from a GoodsDetail on a row and keeps inputEdit and item.pick in step in
 * both directions. Setters and observable callbacks only OR bits into mDirtyFlags and ask for a
 * rebind. executeBindings() later takes and clears those bits, reads the item and the icon map,
 * and writes only the views whose masks are hit. It registers item.isSelected and item.pick as
 * observed local fields 0 and 1, so a change to either reaches onFieldChange() and schedules
 * another pass. Typed edits flow back through editTextWatcher into item.pick, which marks 0x2 and
 * re-renders the pick-dependent views.
 */
package com.pelrovia.supplier.databinding;

import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.ImageViewUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.Map;

/**
 * Besides the five input bits, executeBindings() sets derived bits in its local copy to record
 * which way a condition went. These are 0x20/0x40 for isSelected false/true, 0x80/0x100 for
 * pricingType other than 2 or equal to 2, 0x200/0x400 for pricingType other than 1 or equal to 1,
 * and 0x2000/0x4000 for brand empty or present. Later steps test these bits instead of the raw
 * values.
 */
public class GoodsDetailItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * With no includes and no id table, mapBindings() finds all 14 views by their binding tags
     * alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds =
        null;
    // views
    public final EditText inputEdit;
    private final LinearLayout contentLayout;
    private final AppCompatImageView icon;
    private final TextView unitLabel;
    private final TextView titleText;
    private final TextView originText;
    private final TextView specText;
    private final TextView weightText;
    private final TextView quantityText;
    private final TextView weightTipText;
    private final TextView priceText;
    private final TextView totalPriceText;
    public final RelativeLayout selectedLayout;
    public final TextView pickedWeightText;
    // variables
    private GoodsDetail.GoodsDetailItem item;
    /**
     * Raw map from category code to an Integer resource id; executeBindings() casts the looked-up
     * value to Integer, so any other value type fails with ClassCastException during binding.
     */
    private Map categoryIcons;
    // listeners
    private android.databinding.InverseBindingListener editTextWatcher = new android.databinding.InverseBindingListener() {
        // Copies the edited text back into item.pick. This is the view-to-model half of the pick
        // binding; executeBindings() handles the model-to-view half. It does nothing while item or
        // item.pick is null.
        @Override
        public void onChange() {
            // Inverse of: item.pick
            String itemPick = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputEdit);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.pick
            android.databinding.ObservableField<String> itemPick1 = null;
            // item
            GoodsDetail.GoodsDetailItem item1 = item;

            itemJavaLangObjectNull = (item1) != (null);
            if (itemJavaLangObjectNull) {


                itemPick1 = item1.pick;
                // item.pick != null
                boolean itemPickJavaLangObjectNull = (itemPick1) != (null);
                if (itemPickJavaLangObjectNull) {


                    itemPick1.set(itemPick);
                }
            }
        }
    };
    // State
    // dirty flags: 0x1 item.isSelected, 0x2 item.pick, 0x4 item, 0x8 categoryIcons, 0x10 initial binding
    private long mDirtyFlags = -1;

    /**
     * Every dirty mask used in executeBindings() (0x14, 0x15, 0x16, 0x1c) includes 0x10. The
     * invalidateAll call at the end therefore makes the first pass fill every view.
     */
    public GoodsDetailItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 2 reserves the two observed local fields that onFieldChange() routes:
        // isSelected (id 0) and pick (id 1).
        super(bindingComponent, root, 2);
        // Fills 14 slots by index, and the casts below rely on each index holding that view type;
        // for example, slot 12 is the EditText.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.inputEdit = (EditText) bindings[12];
        // Once mapBindings() has returned, the tag has done its job; each view below is cleared
        // the same way.
        this.inputEdit.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.icon = (AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.unitLabel = (TextView) bindings[13];
        this.unitLabel.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.originText = (TextView) bindings[3];
        this.originText.setTag(null);
        this.specText = (TextView) bindings[4];
        this.specText.setTag(null);
        this.weightText = (TextView) bindings[5];
        this.weightText.setTag(null);
        this.quantityText = (TextView) bindings[6];
        this.quantityText.setTag(null);
        this.weightTipText = (TextView) bindings[7];
        this.weightTipText.setTag(null);
        this.priceText = (TextView) bindings[8];
        this.priceText.setTag(null);
        this.totalPriceText = (TextView) bindings[9];
        this.totalPriceText.setTag(null);
        this.selectedLayout = (RelativeLayout) bindings[10];
        this.selectedLayout.setTag(null);
        this.pickedWeightText = (TextView) bindings[11];
        this.pickedWeightText.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first pass only after every view field is assigned, since
        // executeBindings() writes to all of them.
        invalidateAll();
    }

    /**
     * This overwrites the pending bits instead of OR-ing into them. That is enough because 0x10
     * alone selects every branch in executeBindings().
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        // Asks the base class to schedule executeBindings(). Several setter calls before that pass
        // merge into one, because each only ORs in its bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including the 0x10 left by the constructor, counts as pending until
            // executeBindings() clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x4. On the next pass executeBindings() re-reads all item fields and passes the new
     * item's isSelected and pick observables in again as local fields 0 and 1.
     */
    public void setItem(GoodsDetail.GoodsDetailItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setCategoryIcons(Map categoryIcons) {
        // Bit 0x8 is only in mask 0x1c, so a new map re-reads item.categoryCode and redraws the
        // icon but touches no text view.
        this.categoryIcons = categoryIcons;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * Local field 0 is item.isSelected and local field 1 is item.pick, matching the ids
     * executeBindings() passes to updateRegistration(0, ...) and updateRegistration(1, ...). Any
     * other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemIsSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemPick((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIsSelected(android.databinding.ObservableBoolean ItemIsSelected, int fieldId) {
        // Only field id 0 sets the flag. Returning true lets the base class schedule a rebind,
        // while any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemPick(android.databinding.ObservableField<String> ItemPick, int fieldId) {
        // Same rule as for isSelected; bit 0x2 is only in mask 0x16, so a pick change rewrites
        // inputEdit and pickedWeightText only.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock. A change that lands while this pass runs
        // therefore sets fresh bits and causes a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // item
        GoodsDetail.GoodsDetailItem item = this.item;
        // categoryIcons
        Map categoryIcons = this.categoryIcons;
        // item.pick.get()
        String itemPick = null;
        boolean isPricingTypeOne = false;
        String itemName = null;
        // item.pricingType == 2 ? "kg" : "件"
        String unitText = null;
        boolean hasBrand = false;
        boolean isPricingTypeTwo = false;
        String itemBrand = null;
        String categoryCode = null;
        String itemWeightUnit = null;
        String priceWithUnit = null;
        String totalWithUnit = null;
        int pickWeightVisibility = 0;
        int selectedVisibility = 0;
        String quantityWithUnit = null;
        String originLabel = null;
        String weightWithUnit = null;

        // 0x1f is the OR of all five input bits. Derived bits are never set in mDirtyFlags, only
        // in this local copy.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x14 is the item bit plus the initial bit, so plain item fields are read only when
            // the item itself changed or on the first pass.
            long itemFlags = dirtyFlags & 0x14L;
            if (itemFlags != 0) {
                String itemQuantityUnit = null;
                String itemWeight = null;
                String itemOriginLocationName = null;
                String itemPrice = null;
                String itemQuantity = null;
                String itemTotal = null;
                String itemTotalPriceUnit = null;
                String itemPriceUnit = null;
                if (item != null) {
                    itemWeight = item.weight;
                    itemQuantity = item.quantity;
                    itemTotal = item.getTotal();
                    itemPrice = item.price;
                    itemBrand = item.brand;
                    itemPriceUnit = item.priceUnit;
                    itemOriginLocationName = item.originLocationName;
                    itemName = item.name;
                    itemQuantityUnit = item.quantityUnit;
                    itemTotalPriceUnit = item.totalPriceUnit;
                    itemWeightUnit = item.weightUnit;
                }
                String formattedWeight = NumberUtils.formatNumberString(itemWeight);
                String formattedTotal = NumberUtils.formatNumberString(itemTotal);
                String formattedPrice = NumberUtils.formatNumberString(itemPrice);
                // With a null item the source fields stay null, and string concatenation turns
                // each null part into the text null.
                originLabel = "原产地:" + itemOriginLocationName;
                quantityWithUnit = itemQuantity + itemQuantityUnit;
                // A null brand counts as length 0, so null and "" both give hasBrand false and
                // select bit 0x2000.
                int brandLength = itemBrand != null ? itemBrand.length() : 0;
                weightWithUnit = formattedWeight + itemWeightUnit;
                totalWithUnit = formattedTotal + itemTotalPriceUnit;
                priceWithUnit = formattedPrice + itemPriceUnit;
                hasBrand = brandLength > 0;
                if (itemFlags != 0) {
                    if (hasBrand) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // 0x15 adds the isSelected bit, so toggling item.isSelected alone refreshes
            // selectedLayout without re-reading other fields.
            long selectedFlags = dirtyFlags & 0x15L;
            if (selectedFlags != 0) {
                    // item.isSelected
                    android.databinding.ObservableBoolean itemIsSelected1 = null;
                    if (item != null) {
                        itemIsSelected1 = item.isSelected;
                    }
                    // Re-registers local field 0 on the current item's observable and drops the
                    // listener on any previous one. A null item passes null and leaves nothing
                    // observed.
                    updateRegistration(0, itemIsSelected1);

                    boolean itemIsSelected = false;
                    if (itemIsSelected1 != null) {
                        itemIsSelected = itemIsSelected1.get();
                    }
                if (selectedFlags != 0) {
                    if(itemIsSelected) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // A null observable reads as false, so the layout is GONE; isSelected true sets
                // 0x40 and gives VISIBLE.
                selectedVisibility = itemIsSelected ? View.VISIBLE : View.GONE;
            }
            long pickFlags = dirtyFlags & 0x16L;
            if (pickFlags != 0) {
                    // item.pick
                    android.databinding.ObservableField<String> itemPickField = null;
                    int itemPricingType = 0;
                    if (item != null) {
                        itemPickField = item.pick;
                        itemPricingType = item.pricingType;
                    }
                    // Same re-registration for local field 1; without it, edits to a new item's
                    // pick would never mark 0x2.
                    updateRegistration(1, itemPickField);

                    if (itemPickField != null) {
                        itemPick = itemPickField.get();
                    }

                    // A null item leaves pricingType at 0, which takes the not-2 path: bit 0x80,
                    // unit "件" and a visible pickedWeightText.
                    isPricingTypeTwo = itemPricingType == 2;
                if (pickFlags != 0) {
                    if(isPricingTypeTwo) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    if(isPricingTypeTwo) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                // The unit label, pickedWeightText visibility and the pricing-type-1 test depend only
                // on item fields, so they follow 0x14 and not a pick-only change. pricingType 2 gives
                // "kg"; any other value gives "件".
                long pickItemFlags = dirtyFlags & 0x14L;
                if (pickItemFlags != 0) {
                        pickWeightVisibility = isPricingTypeTwo ? View.GONE : View.VISIBLE;
                        unitText = isPricingTypeTwo ? "kg" : "件";
                }
                if (pickItemFlags != 0) {
                        // isPricingTypeOne is computed only under 0x14. On a pick-only pass it
                        // stays false, but specText is not written on such a pass either.
                        isPricingTypeOne = itemPricingType == 1;
                    if (pickItemFlags != 0) {
                        if(isPricingTypeOne) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
            }
            // categoryCode is read for the item, icon-map or initial bit, because the map lookup
            // below needs it even when only the map changed.
            if ((dirtyFlags & 0x1cL) != 0 && item != null) {
                    categoryCode = item.categoryCode;
            }
        }
        long categoryFlags = dirtyFlags & 0x1cL;
        int categoryIcon = 0;
        if (categoryFlags != 0) {
                Object iconValue = null;
                if (categoryIcons != null) {
                    // A key missing from the map, or a null map, leaves iconValue null and the
                    // icon id 0.
                    iconValue = categoryIcons.get(categoryCode);
                }
                categoryIcon = iconValue != null ? (Integer) iconValue : 0;
        }
        long specUnitFlags = dirtyFlags & 0x400L;
        // specUnit is read only when bit 0x400 says pricingType is 1, the only case whose spec
        // text appends it.
        String itemSpecUnit = specUnitFlags != 0 && item != null ? item.specUnit : null;
        // "（" + item.brand + "）"
        String bracketedBrand = null;
        if ((dirtyFlags & 0x4000L) != 0) {
                bracketedBrand = "（" + itemBrand + "）";
        }
        String pickWeightPrefix = null;
        String itemSpec = null;
        // 0x480 means pricingType is 1 or is not 2. item.spec feeds the spec text for type 1 and
        // the weight product for every type but 2.
        if ((dirtyFlags & 0x480L) != 0) {
                String itemSpecValue = null;
                if (item != null) {
                    itemSpecValue = item.spec;
                }
                // For example, pricingType 1 with spec "10" and specUnit "kg" gives "10kg".
                // Without 0x400 the value stays null and is replaced by the fixed label below.
                itemSpec = specUnitFlags != 0 ? itemSpecValue + itemSpecUnit : null;
            if ((dirtyFlags & 0x80L) != 0) {
                    // picked quantity times spec
                    pickWeightPrefix = "重量 " + NumberUtils.formatNumberString(DecimalUtils.multiplyStrings(itemPick, itemSpecValue));
            }
        }
        // Appends the item's weightUnit to the weight prefix, which exists only when 0x80 marks a
        // pricing type other than 2.
        String pickWeightText = (dirtyFlags & 0x80L) != 0
                ? pickWeightPrefix + (item != null ? item.weightUnit : itemWeightUnit) : null;
        long pickFlags = dirtyFlags & 0x16L;
        if (pickFlags != 0) {
                // pickedWeightText gets the "重量 " text (picked count times spec) for every pricing
                // type but 2, whose pick is already a weight in kg; pricingType 2 gets an empty string.
                if (isPricingTypeTwo) {
                        pickWeightText = "";
                }
        }
        else {
                pickWeightText = null;
        }
        long itemFlags = dirtyFlags & 0x14L;
        String titleWithBrand = null;
        if (itemFlags != 0) {
                // Any pricing type other than 1, including 2 and the default 0, shows the fixed
                // "抄码" label instead of spec and unit.
                if (!isPricingTypeOne) {
                        itemSpec = "抄码";
                }
                // bracketedBrand exists only when 0x4000 was set. For example, name "Pear" and
                // brand "Ya" give "Pear（Ya）", and an empty brand gives just "Pear".
                titleWithBrand = itemName + (hasBrand ? bracketedBrand : "");
        }
        else {
                itemSpec = null;
        }
        if (pickFlags != 0) {
                // Writing the pick text back after an edit does not loop. The edit sets pick,
                // which marks 0x2, and this setText then gets the same text, which the adapter
                // skips when the contents are unchanged.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, itemPick);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.pickedWeightText, pickWeightText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // The watcher is attached only on the initial pass and stays on the EditText from
                // then on.
                android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextWatcher);
        }
        if (categoryFlags != 0) {
                // Id 0 is passed through when no icon is found; what that shows is up to
                // ImageViewUtils.
                ImageViewUtils.setImageResource(this.icon, categoryIcon);
        }
        if (itemFlags != 0) {
                // All item texts and the pickedWeightText visibility are written together whenever
                // the item or initial bit is set.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.unitLabel, unitText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleWithBrand);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.originText, originLabel);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.specText, itemSpec);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, weightWithUnit);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, quantityWithUnit);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.weightTipText, weightWithUnit);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceWithUnit);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, totalWithUnit);
                // pricingType 2 hides pickedWeightText, whose text was also set to "" above.
                this.pickedWeightText.setVisibility(pickWeightVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                // Uses the same mask 0x15 that guarded the computation of selectedVisibility, so
                // the value written is always fresh.
                this.selectedLayout.setVisibility(selectedVisibility);
        }
    }
}
