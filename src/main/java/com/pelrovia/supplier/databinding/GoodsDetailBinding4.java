/*
 * Binds one goods detail row from a GoodsDetail.GoodsDetailItem into ten text views. They show the
 * name with an optional full-width bracketed brand, the origin, the spec or a fixed label
 * depending on pricing type, and the production date via DateUtils. They also show the shelf life
 * in months, the quantity, the weight, the price and the total price formatted by NumberUtils, and
 * a pick-weight line built from a fixed prefix and the weight unit. setItem sets dirty bit 0x1,
 * and executeBindings rewrites every bound view when 0x1 or the full-invalidate bit 0x2 is set.
 * The weight input and the pick pane are only located and exposed; nothing here writes to them.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.NumberUtils;

public class GoodsDetailBinding4 extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_pick_pane, 11);
        // These two id entries put the pick pane in slot 11 and the weight input in slot 12, after
        // the ten tagged text views in slots 1 to 10. Neither gets setTag(null) because they carry
        // no binding tag.
        sViewsWithIds.put(R.id.et_weight_pick, 12);
    }
    // views
    public final android.widget.EditText weightInput;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView nameText;
    private final android.widget.TextView originText;
    private final android.widget.TextView specText;
    private final android.widget.TextView producedAtText;
    private final android.widget.TextView expireMonthText;
    private final android.widget.TextView quantityText;
    private final android.widget.TextView weightText;
    private final android.widget.TextView priceText;
    private final android.widget.TextView totalPriceText;
    public final android.widget.RelativeLayout pickPane;
    public final android.widget.TextView pickWeightText;
    // variables
    private GoodsDetail.GoodsDetailItem item;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public GoodsDetailBinding4(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields are registered, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // Thirteen slots: the root at 0, the tagged text views at 1 to 10, and the id-mapped views
        // at 11 and 12. Slot 10 is pickWeightText, which is assigned last below.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.weightInput = (android.widget.EditText) bindings[12];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.originText = (android.widget.TextView) bindings[2];
        this.originText.setTag(null);
        this.specText = (android.widget.TextView) bindings[3];
        this.specText.setTag(null);
        this.producedAtText = (android.widget.TextView) bindings[4];
        this.producedAtText.setTag(null);
        this.expireMonthText = (android.widget.TextView) bindings[5];
        this.expireMonthText.setTag(null);
        this.quantityText = (android.widget.TextView) bindings[6];
        this.quantityText.setTag(null);
        this.weightText = (android.widget.TextView) bindings[7];
        this.weightText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[8];
        this.priceText.setTag(null);
        this.totalPriceText = (android.widget.TextView) bindings[9];
        this.totalPriceText.setTag(null);
        this.pickPane = (android.widget.RelativeLayout) bindings[11];
        this.pickWeightText = (android.widget.TextView) bindings[10];
        this.pickWeightText.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which makes the next pass rewrite all ten
                // text views.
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
    public void setItem(GoodsDetail.GoodsDetailItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports variable id 5 as changed, then schedules the rebind.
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
            // Taking and zeroing the flags under the lock means a concurrent setItem raises a new
            // bit for a later pass rather than being cleared by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsDetail.GoodsDetailItem Item = this.item;
        java.lang.String itemWeight = null;
        java.lang.String itemQuantity = null;
        java.lang.String itemPrice = null;
        java.lang.String itemTotalPrice = null;
        int itemPricingType = 0;
        java.lang.String itemProducedAt = null;
        int itemBrandLength = 0;
        java.lang.String itemPriceUnit = null;
        java.lang.String itemOriginLocationName = null;
        int itemExpireMonth = 0;
        java.lang.String itemName = null;
        java.lang.String itemQuantityUnit = null;
        java.lang.String itemWeightUnit = null;
        java.lang.String itemBrand = null;
        java.lang.String itemTotalPriceUnit = null;

        java.lang.String itemWeight0 = null;
        java.lang.String itemPrice0 = null;
        java.lang.String itemSpecUnit = null;
        java.lang.String itemTotalPrice0 = null;
        boolean itemBrand0Length = false;
        java.lang.String itemSpec = null;
        boolean itemPricingType0IsManualPricing = false;

        java.lang.String itemProducedAt0 = null;
        java.lang.String stringFormatFormat0 = null;
        java.lang.String stringFormatFormat1 = null;
        java.lang.String stringFormatFormat2 = null;
        java.lang.String stringFormatFormat3 = null;
        java.lang.String stringFormatFormat4 = null;
        java.lang.String itemPriceText = null;
        java.lang.String stringValueOfItemExpireMonth = null;
        java.lang.String itemExpireMonthText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves strings null and ints zero, so pricingType 0 selects the
                // fixed spec label and expireMonth 0 renders as 0 followed by the fixed suffix.
                if (Item != null) {
                    // read Item.weight
                    itemWeight = Item.weight;
                    // read Item.quantity
                    itemQuantity = Item.quantity;
                    // read Item.price
                    itemPrice = Item.price;
                    // read Item.totalPrice
                    itemTotalPrice = Item.totalPrice;
                    // read Item.producedAt
                    itemProducedAt = Item.producedAt;
                    // read Item.brand
                    itemBrand = Item.brand;
                    // read Item.priceUnit
                    itemPriceUnit = Item.priceUnit;
                    // read Item.originLocationName
                    itemOriginLocationName = Item.originLocationName;
                    // read Item.expireMonth
                    itemExpireMonth = Item.expireMonth;
                    // read Item.name
                    itemName = Item.name;
                    // read Item.quantityUnit
                    itemQuantityUnit = Item.quantityUnit;
                    // read Item.pricingType
                    itemPricingType = Item.pricingType;
                    // read Item.totalPriceUnit
                    itemTotalPriceUnit = Item.totalPriceUnit;
                    // read Item.weightUnit
                    itemWeightUnit = Item.weightUnit;
                }


                // read NumberUtils.formatNumberString(Item.weight)
                itemWeight0 = NumberUtils.formatNumberString(itemWeight);
                // read NumberUtils.formatNumberString(Item.price)
                itemPrice0 = NumberUtils.formatNumberString(itemPrice);
                // read NumberUtils.formatNumberString(Item.totalPrice)
                itemTotalPrice0 = NumberUtils.formatNumberString(itemTotalPrice);
                // read DateUtils.formatDate(Item.producedAt, "-")
                itemProducedAt0 = DateUtils.formatDate(itemProducedAt, "-");
                // read "原产地:" + (Item.originLocationName)
                stringFormatFormat2 = "原产地:" + (itemOriginLocationName);
                // read String.valueOf(Item.expireMonth)
                stringValueOfItemExpireMonth = java.lang.String.valueOf(itemExpireMonth);
                // read (Item.quantity) + (Item.quantityUnit)
                stringFormatFormat1 = (itemQuantity) + (itemQuantityUnit);
                // read Item.pricingType == 1
                itemPricingType0IsManualPricing = itemPricingType == 1;
                // read "重量:0" + (Item.weightUnit)
                stringFormatFormat3 = "重量:0" + (itemWeightUnit);
            // pricingType 1 sets local bit 0x8 and anything else sets 0x4. Bit 0x8 later gates
            // reading spec and specUnit, so those two fields are read only when they will be
            // shown.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemPricingType0IsManualPricing) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read Item.brand.length()
                itemBrandLength = itemBrand != null ? itemBrand.length() : 0;
                // read (NumberUtils.formatNumberString(Item.weight)) + (Item.weightUnit)
                stringFormatFormat0 = (itemWeight0) + (itemWeightUnit);
                // read (NumberUtils.formatNumberString(Item.price)) + (Item.priceUnit)
                itemPriceText = (itemPrice0) + (itemPriceUnit);
                // read (NumberUtils.formatNumberString(Item.totalPrice)) + (Item.totalPriceUnit)
                stringFormatFormat4 = (itemTotalPrice0) + (itemTotalPriceUnit);
                // read String.valueOf(Item.expireMonth) + "个月"
                itemExpireMonthText = (stringValueOfItemExpireMonth) + "个月";
                // read Item.brand.length() > 0
                itemBrand0Length = itemBrandLength > 0;
            // Local bit 0x20 marks a non-empty brand and 0x10 an empty or null one. Only 0x20 is
            // tested, to decide whether the bracketed brand text is built.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemBrand0Length) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        java.lang.String itemPricingType0IsManualPricingUnitSpecUnit = null;

        // spec and specUnit are read here rather than in the first block. A null item never
        // reaches this point, because its pricingType counts as 0.
        if ((dirtyFlags & 0x8L) != 0) {

                if (Item != null) {
                    // read Item.specUnit
                    itemSpecUnit = Item.specUnit;
                    // read Item.spec
                    itemSpec = Item.spec;
                }


                // read (Item.spec) + (Item.specUnit)
                itemPricingType0IsManualPricingUnitSpecUnit = (itemSpec) + (itemSpecUnit);
        }

        java.lang.String itemBrand1 = null;

        // Uses full-width brackets and is built only when the brand has at least one character.
        if ((dirtyFlags & 0x20L) != 0) {

                // read "（" + (Item.brand) + "）"
                itemBrand1 = "（" + (itemBrand) + "）";
        }

        java.lang.String itemPricingType0IsManualPricingUnitSpecUnit1 = null;
        java.lang.String itemName0 = null;

        // For example, pricingType 1 with spec 10 and specUnit kg puts 10kg in specText, and any
        // other pricingType puts the fixed label there. Name Beef with brand B gives Beef（B）, and
        // an empty brand gives just Beef.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (Item.pricingType == 1) ? ((Item.spec) + (Item.specUnit)) : ("抄码")
                itemPricingType0IsManualPricingUnitSpecUnit1 = (itemPricingType0IsManualPricing) ? (itemPricingType0IsManualPricingUnitSpecUnit) : "抄码";
                // read (Item.name) + ((Item.brand.length() > 0) ? ("（" + (Item.brand) + "）") : (""))
                itemName0 = (itemName) + ((itemBrand0Length) ? itemBrand1 : "");
        }
        // All ten text views are written in one pass. The date goes through DateUtils.formatDate
        // with a dash separator, and the shelf life is the month count as text plus the fixed
        // suffix, so 12 gives 12 followed by that suffix.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.originText, stringFormatFormat2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.specText, itemPricingType0IsManualPricingUnitSpecUnit1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.producedAtText, itemProducedAt0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expireMonthText, itemExpireMonthText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, stringFormatFormat1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, stringFormatFormat0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, itemPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, stringFormatFormat4);
            // pickWeightText gets the fixed prefix ending in 0 plus the weight unit, not the
            // item's weight; the item's formatted weight goes to weightText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pickWeightText, stringFormatFormat3);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.pricingType
        flag 3 (0x8L): item.pricingType
        flag 4 (0x10L): item.brand.length()
        flag 5 (0x20L): item.brand.length()
    flag mapping end*/
}
