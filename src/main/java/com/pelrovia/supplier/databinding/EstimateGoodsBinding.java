/*
 * Binds one estimate goods row from an EstimateBill.GoodsDetail: the name with an optional
 * bracketed brand, the weight with its unit, and a count formatted by NumberUtils with its unit.
 * setItem stores the item, raises dirty bit 0x1 and requests a rebind. executeBindings then
 * snapshots and clears the flags under the lock and rewrites all three text views when bit 0x1 or
 * the full-invalidate bit 0x2 is set.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.model.goods.EstimateBill;
import com.pelrovia.supplier.utils.NumberUtils;

public class EstimateGoodsBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so every slot in the bindings array comes from a binding
        // tag.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView nameText;
    private final android.widget.TextView weightText;
    private final android.widget.TextView countText;
    // variables
    private EstimateBill.GoodsDetail item;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public EstimateGoodsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root LinearLayout at 0 and the three text views at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.weightText = (android.widget.TextView) bindings[2];
        this.weightText.setTag(null);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x2 alone is enough for executeBindings to
                // refresh every view.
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
    public void setItem(EstimateBill.GoodsDetail Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires a change for variable id 5 before the rebind is scheduled.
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
            // The snapshot and clear happen under the lock, so an item set during this pass raises
            // a new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelrovia.supplier.model.goods.EstimateBill.GoodsDetail Item = this.item;
        java.lang.String itemWeight = null;
        java.lang.String itemCountWeight0 = null;
        java.lang.String itemName = null;
        int itemBrandLength = 0;
        boolean itemBrandLength0 = false;
        java.lang.String itemItemWeight = null;
        java.lang.String itemCountWeight = null;
        java.lang.String itemCountWeightUnit = null;
        java.lang.String stringFormatFormat0 = null;
        java.lang.String itemBrand = null;
        java.lang.String itemWeightUnit = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every field stays null, so the brand length counts as 0 and the
                // brand part is left out.
                if (Item != null) {
                    // read Item.weight
                    itemWeight = Item.weight;
                    // read Item.countWeight
                    itemCountWeight = Item.countWeight;
                    // read Item.brand
                    itemBrand = Item.brand;
                    // read Item.name
                    itemName = Item.name;
                    // read Item.weightUnit
                    itemWeightUnit = Item.weightUnit;
                    // read Item.countWeightUnit
                    itemCountWeightUnit = Item.countWeightUnit;
                }


                // read NumberUtils.formatNumberString(Item.countWeight)
                itemCountWeight0 = NumberUtils.formatNumberString(itemCountWeight);
                // read (Item.weight) + (Item.weightUnit)
                itemItemWeight = (itemWeight) + (itemWeightUnit);
                // read Item.brand.length()
                itemBrandLength = itemBrand != null ? itemBrand.length() : 0;
                // read (NumberUtils.formatNumberString(Item.countWeight)) + (Item.countWeightUnit)
                stringFormatFormat0 = (itemCountWeight0) + (itemCountWeightUnit);
                // read (itemBrandLength) > 0
                itemBrandLength0 = itemBrandLength > 0;
            // Local bit 0x8 marks a non-empty brand and 0x4 an empty or null one. Only 0x8 is
            // tested below, to decide whether the bracketed brand string is built at all.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemBrandLength0) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        java.lang.String itemBrand0 = null;

        // Built only when the brand has characters, so no bracket text is made for an empty brand.
        if ((dirtyFlags & 0x8L) != 0) {

                // read "(" + (Item.brand) + ")"
                itemBrand0 = "(" + (itemBrand) + ")";
        }

        java.lang.String itemProductName = null;

        // For example, name Apple with brand Fuji gives Apple(Fuji), while an empty or null brand
        // gives just Apple. A null name is appended as the text null.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (Item.name) + ((itemBrandLength0) ? ("(" + (Item.brand) + ")") : (""))
                itemProductName = (itemName) + ((itemBrandLength0) ? itemBrand0 : "");
        }
        // The three views are written together. Weight is plain concatenation, so 12 with unit kg
        // shows 12kg, while the count goes through NumberUtils before its unit is appended.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemProductName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, itemItemWeight);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringFormatFormat0);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): itemBrandLength > 0
        flag 3 (0x8L): itemBrandLength > 0
    flag mapping end*/
}
