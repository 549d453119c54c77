/*
 * Binds one summary row from a TextBundle. It shows the bundle's label, its value with the value
 * unit appended as is, and its amount formatted by NumberUtils with the amount unit appended.
 * setItem stores the bundle, raises dirty bit 0x1 and requests a rebind. executeBindings takes and
 * clears the flags under the lock and writes all three views whenever 0x1 or the full-invalidate
 * bit 0x2 is set. With no conditional text, no branch bits exist beyond those two.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.adapter.goods.TextBundle;
import com.pelrovia.supplier.utils.NumberUtils;

public class GoodsSummaryBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is mapped by id, so all four slots come from binding tags.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView nameText;
    private final android.widget.TextView countText;
    private final android.widget.TextView weightText;
    // variables
    private TextBundle item;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public GoodsSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.countText = (android.widget.TextView) bindings[2];
        this.countText.setTag(null);
        this.weightText = (android.widget.TextView) bindings[3];
        this.weightText.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright, and that bit alone passes the 0x3 test, so the next pass
                // refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setItem(TextBundle Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Signals a change for variable id 5, then requests the rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a bundle set while this runs
            // is picked up by a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelrovia.supplier.adapter.goods.TextBundle Item = this.item;
        java.lang.String itemAmount = null;
        java.lang.String itemValue = null;
        java.lang.String itemLabel = null;
        java.lang.String itemValueUnit = null;
        java.lang.String itemAmountUnit = null;

        java.lang.String itemAmount0 = null;
        java.lang.String itemValue0 = null;
        java.lang.String stringFormatFormat0 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bundle every string stays null, so the label view is cleared and
                // value plus valueUnit shows the text null for each missing part.
                if (Item != null) {
                    // read Item.amount
                    itemAmount = Item.amount;
                    // read Item.value
                    itemValue = Item.value;
                    // read Item.label
                    itemLabel = Item.label;
                    // read Item.valueUnit
                    itemValueUnit = Item.valueUnit;
                    // read Item.amountUnit
                    itemAmountUnit = Item.amountUnit;
                }


                // read NumberUtils.formatNumberString(Item.amount)
                itemAmount0 = NumberUtils.formatNumberString(itemAmount);
                // read (Item.value) + (Item.valueUnit)
                itemValue0 = (itemValue) + (itemValueUnit);
                // read (NumberUtils.formatNumberString(Item.amount)) + (Item.amountUnit)
                stringFormatFormat0 = (itemAmount0) + (itemAmountUnit);
        }
        // For example, value 3 with valueUnit boxes shows 3boxes in countText. countText gets no
        // number formatting, while weightText gets formatNumberString(amount) followed by
        // amountUnit.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, itemValue0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, stringFormatFormat0);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
