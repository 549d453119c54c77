/*
 * Binds one bill row by copying a single BillItem into four text views, with the amount formatted
 * through NumberUtils and two status colours chosen from integer flags. setItem stores the item,
 * marks bit 0x1 dirty and asks the base class to rebind. The base class later runs
 * executeBindings, which snapshots and clears mDirtyFlags under the instance lock. It then
 * rewrites every view whenever bit 0x1 or the full-invalidate bit 0x2 is set. No observable fields
 * are tracked, so edits inside an item that is already set show only after setItem or
 * invalidateAll is called again.
 */
package com.pelrovia.supplier.databinding;

import android.graphics.Color;
import android.view.View;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.NumberUtils;

public class BillItemBinding extends android.databinding.ViewDataBinding {
    
    /**
     * There are no included layouts, and the only view located by id is the one listed in
     * sViewsWithIds below.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // This maps rl_item_wrap to slot 5 of the bindings array, so mapBindings finds rowWrap by
        // its id rather than by a binding tag; that is why rowWrap alone gets no setTag(null)
        // call.
        sViewsWithIds.put(R.id.rl_item_wrap, 5);
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleText;
    private final android.widget.TextView amountText;
    private final android.widget.TextView statusText;
    private final android.widget.TextView doneStatusText;
    public final android.widget.RelativeLayout rowWrap;
    // variables
    private GoodsDetail.Bills.BillItem item;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public BillItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable local fields. It is zero here, which is
        // why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // Walks the inflated view tree once and fills a six-slot array: slots 0 to 4 come from
        // binding tags on the views, and slot 5 comes from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag drops the binding marker written at inflation, leaving the view's tag
        // free for other code.
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.amountText = (android.widget.TextView) bindings[2];
        this.amountText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[3];
        this.statusText.setTag(null);
        this.doneStatusText = (android.widget.TextView) bindings[4];
        this.doneStatusText.setTag(null);
        this.rowWrap = (android.widget.RelativeLayout) bindings[5];
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 bit is replaced; that is
                // harmless because 0x2 alone already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; there are no child bindings
            // to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setItem(GoodsDetail.Bills.BillItem Item) {
        // The item is stored before the flag is raised, so a rebind triggered by this call reads
        // the new item.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners that variable id 2 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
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
            // Copying and clearing under the lock means a setItem that arrives during binding sets
            // a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so every expression in this pass uses the same
        // item.
        com.pelrovia.supplier.model.goods.GoodsDetail.Bills.BillItem Item = this.item;
        java.lang.String itemCategoriesLabel = null;
        boolean itemHasUsdCurrencyUnit0 = false;
        java.lang.String itemTotalAmountUnit = null;
        java.lang.String itemStatusLabel = null;
        boolean itemStatusColor0 = false;
        java.lang.String itemTotalAmount = null;
        int itemHasUsd = 0;
        int itemIsDone = 0;
        int itemStatusColor = 0;
        java.lang.String itemTotalAmountTotalAmountUnit = null;
        int itemStatusColor1 = 0;
        java.lang.String itemTotalAmount0 = null;
        int itemStatus = 0;
        boolean itemIsDone0 = false;
        java.lang.String itemHasUsdCurrencyUnitItemtotalamount0Itemtotalamount = null;

        // Bits 0x1 or 0x2 mean the item changed or a full rebind was requested; with neither set,
        // every view keeps its current text.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every local at its default, null strings and zero ints, so
                // hasUsd, status and isDone all count as not equal to 1.
                if (Item != null) {
                    // read Item.categoriesLabel
                    itemCategoriesLabel = Item.categoriesLabel;
                    // read Item.totalAmountUnit
                    itemTotalAmountUnit = Item.totalAmountUnit;
                    // read Item.hasUsd
                    itemHasUsd = Item.hasUsd;
                    // read Item.statusLabel
                    itemStatusLabel = Item.statusLabel;
                    // read Item.totalAmount
                    itemTotalAmount0 = Item.totalAmount;
                    // read Item.status
                    itemStatus = Item.status;
                    // read Item.isDone
                    itemIsDone = Item.isDone;
                }


                // read Item.hasUsd == 1
                itemHasUsdCurrencyUnit0 = itemHasUsd == 1;
                // read NumberUtils.formatNumberString(Item.totalAmount)
                itemTotalAmount = NumberUtils.formatNumberString(itemTotalAmount0);
                // read Item.status == 1
                itemStatusColor0 = itemStatus == 1;
                // read Item.isDone == 1
                itemIsDone0 = itemIsDone == 1;
            // The bits from 0x4 to 0x80 are set only in the local copy, to record which side of
            // each condition was taken. They never reach mDirtyFlags, and nothing later in this
            // method tests them.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasUsdCurrencyUnit0) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }

                if ((dirtyFlags & 0x3L) != 0) {
                    if(itemStatusColor0) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    if(itemIsDone0) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read (itemHasUsdCurrencyUnit0) ? ("(折合)") : ("")
                itemHasUsdCurrencyUnitItemtotalamount0Itemtotalamount = (itemHasUsdCurrencyUnit0) ? "(折合)" : "";
                // read (NumberUtils.formatNumberString(Item.totalAmount)) + (Item.totalAmountUnit)
                itemTotalAmountTotalAmountUnit = (itemTotalAmount) + (itemTotalAmountUnit);
                // read (itemStatusColor0) ? ("#E34E36") : ("#646464")
                itemStatusColor = Color.parseColor((itemStatusColor0) ? "#E34E36" : "#646464");
                // read (itemIsDone0) ? ("#606060") : ("#75CA2A")
                itemStatusColor1 = Color.parseColor((itemIsDone0) ? "#606060" : "#75CA2A");
                // read (itemTotalAmountTotalAmountUnit) + (itemHasUsdCurrencyUnitItemtotalamount0Itemtotalamount)
                itemTotalAmountUnit = (itemTotalAmountTotalAmountUnit) + (itemHasUsdCurrencyUnitItemtotalamount0Itemtotalamount);
        }
        // The amount text is the formatted amount followed by the unit, plus a fixed suffix only
        // when hasUsd is 1. For a formatted amount F, unit U and hasUsd 1 the view shows F, then
        // U, then the suffix; with hasUsd 0 it shows F then U. A null unit is appended as the text
        // null by Java concatenation.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemCategoriesLabel);
            // itemTotalAmountUnit was overwritten above with the combined amount string, so at
            // this point it holds the full text rather than the unit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, itemTotalAmountUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, itemStatusLabel);
            // statusText and doneStatusText both show statusLabel, and only their colours differ.
            // statusText picks between two fixed colours by status == 1, and doneStatusText picks
            // between two others by isDone == 1.
            this.statusText.setTextColor(itemStatusColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.doneStatusText, itemStatusLabel);
            this.doneStatusText.setTextColor(itemStatusColor1);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isDone == 1
        flag 3 (0x8L): item.isDone == 1
        flag 4 (0x10L): item.status == 1
        flag 5 (0x20L): item.status == 1
        flag 6 (0x40L): item.hasUsd == 1
        flag 7 (0x80L): item.hasUsd == 1
    flag mapping end*/
}
