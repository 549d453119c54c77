/*
 * Binds one purchase-order product row from a ProductItem into eight text views. Most numbers are
 * simply joined to their unit, and the brand appears in full-width brackets only when it is
 * non-empty. setProductItem stores the item, raises dirty bit 0x1 and requests a rebind.
 * executeBindings snapshots and clears the flags under the lock and writes every bound view when
 * 0x1 or the full-invalidate bit 0x2 is set.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.purchase.PurchaseOrderDetail;

public class ProductItemBinding2 extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon is found by id, into slot 9; it is exposed without any bound value and
        // keeps its tag.
        sViewsWithIds.put(R.id.iv_goods_cate_ic, 9);
    }
    // views
    public final android.widget.ImageView icon;
    /**
     * A public handle on the LinearLayout from slot 0; its name shadows the constructor's root
     * parameter.
     */
    public final android.widget.LinearLayout root;
    private final android.widget.TextView nameText;
    private final android.widget.TextView specText;
    private final android.widget.TextView brandText;
    private final android.widget.TextView originText;
    private final android.widget.TextView weightText;
    private final android.widget.TextView priceText;
    private final android.widget.TextView totalPriceText;
    public final android.widget.TextView priceTypeText;
    // variables
    private PurchaseOrderDetail.Products.ProductItem productItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ProductItemBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0, the tagged text views at 1 to 8, and the icon at 9. Slot 7 is
        // priceTypeText and slot 8 is totalPriceText.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[9];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.specText = (android.widget.TextView) bindings[2];
        this.specText.setTag(null);
        this.brandText = (android.widget.TextView) bindings[3];
        this.brandText.setTag(null);
        this.originText = (android.widget.TextView) bindings[4];
        this.originText.setTag(null);
        this.weightText = (android.widget.TextView) bindings[5];
        this.weightText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[6];
        this.priceText.setTag(null);
        this.totalPriceText = (android.widget.TextView) bindings[8];
        this.totalPriceText.setTag(null);
        this.priceTypeText = (android.widget.TextView) bindings[7];
        this.priceTypeText.setTag(null);
        // Here root is the constructor's View parameter, which shadows the field of the same name.
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setProductItem(PurchaseOrderDetail.Products.ProductItem productItem) {
        // Stores the item before raising bit 0x1. This setter sends no property-change
        // notification, only the rebind request.
        this.productItem = productItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed in one locked step, so an item set during binding gets
            // its own later pass.
            mDirtyFlags = 0;
        }
        java.lang.String productItemWeight = null;
        java.lang.String productItemTotalPrice = null;
        java.lang.String productItemBrand = null;
        java.lang.String productItemName = null;
        java.lang.String productItemOriginLocationName = null;
        PurchaseOrderDetail.Products.ProductItem productItem = this.productItem;
        java.lang.String productItemPrice = null;
        java.lang.String productItemSpec = null;
        boolean productItemBrand0IsEmpty = false;
        java.lang.String productItemTotalPrice0 = null;
        java.lang.String productItemPriceTypeLabel = null;
        java.lang.String productItemWeightUnit = null;
        java.lang.String productItemCurrencyUnit = null;
        java.lang.String stringFormatFormat0 = null;
        java.lang.String productItemBrand1 = null;
        java.lang.String productItemPriceUnit = null;
        java.lang.String productItemWeight0 = null;
        java.lang.String productItemPrice0 = null;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null item leaves every string null. TextUtils.isEmpty then treats the brand as
            // empty, so specText gets an empty string while the concatenated views show null for
            // each missing part.
            if (productItem != null) {
                // read productItem.weight
                productItemWeight = productItem.weight;
                // read productItem.totalPrice
                productItemTotalPrice = productItem.totalPrice;
                // read productItem.currencyUnit
                productItemCurrencyUnit = productItem.currencyUnit;
                // read productItem.brand
                productItemBrand = productItem.brand;
                // read productItem.priceTypeLabel
                productItemPriceTypeLabel = productItem.priceTypeLabel;
                // read productItem.originLocationName
                productItemOriginLocationName = productItem.originLocationName;
                // read productItem.weightUnit
                productItemWeightUnit = productItem.weightUnit;
                // read productItem.price
                productItemPrice = productItem.price;
                // read productItem.spec
                productItemSpec = productItem.spec;
                // read productItem.name
                productItemName = productItem.name;
                // read productItem.priceUnit
                productItemPriceUnit = productItem.priceUnit;
            }


            // read (productItem.totalPrice) + (productItem.currencyUnit)
            productItemTotalPrice0 = (productItemTotalPrice) + (productItemCurrencyUnit);
            // read TextUtils.isEmpty(productItem.brand)
            productItemBrand0IsEmpty = android.text.TextUtils.isEmpty(productItemBrand);
            // read "原产地：" + (productItem.originLocationName)
            stringFormatFormat0 = "原产地：" + (productItemOriginLocationName);
            // read (productItem.weight) + (productItem.weightUnit)
            productItemWeight0 = (productItemWeight) + (productItemWeightUnit);
            // read (productItem.price) + (productItem.priceUnit)
            productItemPrice0 = (productItemPrice) + (productItemPriceUnit);
            // These branch bits run the other way from the other row bindings: 0x8 marks an empty
            // brand and 0x4 a non-empty one, and only 0x4 gates building the bracketed brand.
            if((dirtyFlags & 0x3L) != 0) {
                if(productItemBrand0IsEmpty) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Bracketed text is made only for a non-empty brand, so brand Fuji gives （Fuji）.
        if ((dirtyFlags & 0x4L) != 0) {

                // read "（" + (productItem.brand) + "）"
                productItemBrand1 = "（" + (productItemBrand) + "）";
        }

        // Reuses productItemBrand1 for the final value: an empty string when the brand is null or
        // empty, otherwise the bracketed text built above.
        if ((dirtyFlags & 0x3L) != 0) {

                // read TextUtils.isEmpty(productItem.brand) ? "" : "（" + (productItem.brand) + "）"
                productItemBrand1 = productItemBrand0IsEmpty ? "" : productItemBrand1;
        }
        // nameText gets the name and specText the bracketed brand. brandText gets the origin
        // prefix plus the location, originText the weight with its unit, and weightText the spec.
        // priceText gets price with priceUnit, totalPriceText gets totalPrice with currencyUnit,
        // and priceTypeText gets the label. No NumberUtils formatting is applied, so price 12.5
        // with unit /kg shows 12.5/kg.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, productItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.specText, productItemBrand1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.brandText, stringFormatFormat0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.originText, productItemWeight0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, productItemSpec);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, productItemPrice0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, productItemTotalPrice0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, productItemPriceTypeLabel);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 2 (0x4L): TextUtils.isEmpty(productItem.brand) ? "" : "（" + productItem.brand + "）"
        flag 3 (0x8L): TextUtils.isEmpty(productItem.brand) ? "" : "（" + productItem.brand + "）"
    flag mapping end*/
}
