/*
 * Fills a product row from a Product and a category icon map, and turns taps on the two buttons
 * into calls on a list adapter. Setters OR a bit into mDirtyFlags and request a rebind.
 * executeBindings() takes and clears the bits, records which numeric fields are empty as derived
 * bits, then writes each text either as a formatted value with its unit or as "---". Clicks read
 * adapter and product at tap time, so they act on whatever the setters stored last.
 */
package com.pelrovia.supplier.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.business.BusinessListAdapter2;
import com.pelrovia.supplier.model.business.Product;
import com.pelrovia.supplier.utils.ImageViewUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.Map;

/**
 * Binds a Product, a category icon map and an adapter onto a product row. Both buttons report
 * clicks through _internalCallbackOnClick(int, View). The change router always returns false, so
 * views refresh only through the setters.
 */
public class ProductItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Only ll_content is found by id, into slot 13; every other view is found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds =
        new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_content, 13);
    }
    // views
    private final LinearLayout rootLayout;
    private final ImageView icon;
    private final TextView purchaseTotalText;
    private final TextView titleText;
    private final TextView originText;
    private final TextView specText;
    private final TextView quantityText;
    private final TextView weightText;
    private final TextView sellPriceText;
    private final TextView sellTotalText;
    private final TextView priceText;
    public final TextView leftButton;
    public final TextView rightButton;
    public final LinearLayout llContent;
    // variables
    private Product product;
    /**
     * Raw map from category code to an Integer resource id; a value of any other type fails the
     * Integer cast in executeBindings().
     */
    private Map categoryIcons;
    private BusinessListAdapter2 adapter;
    // listeners
    private final android.view.View.OnClickListener leftClickListener;
    private final android.view.View.OnClickListener rightClickListener;
    // State
    // dirty flags: 0x1 product, 0x2 categoryIcons, 0x4 adapter, 0x8 initial binding
    private long mDirtyFlags = -1;

    public ProductItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, matching the absence of updateRegistration calls and an
        // onFieldChange() that returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // llContent was looked up by id and carries no binding tag to clear, unlike the views
        // below.
        this.llContent = (LinearLayout) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.purchaseTotalText = (TextView) bindings[10];
        this.purchaseTotalText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.originText = (TextView) bindings[3];
        this.originText.setTag(null);
        this.specText = (TextView) bindings[4];
        this.specText.setTag(null);
        this.quantityText = (TextView) bindings[5];
        this.quantityText.setTag(null);
        this.weightText = (TextView) bindings[6];
        this.weightText.setTag(null);
        this.sellPriceText = (TextView) bindings[7];
        this.sellPriceText.setTag(null);
        this.sellTotalText = (TextView) bindings[8];
        this.sellTotalText.setTag(null);
        this.priceText = (TextView) bindings[9];
        this.priceText.setTag(null);
        this.leftButton = (TextView) bindings[11];
        this.leftButton.setTag(null);
        this.rightButton = (TextView) bindings[12];
        this.rightButton.setTag(null);
        // Ties the binding to the root view so it can be found again from it.
        setRootTag(root);
            // Ids 2 (right) and 1 (left) must match the case labels in
            // _internalCallbackOnClick(int, View).
            this.rightClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
            this.leftClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets only 0x8, which the first pass needs in order to attach the two listeners assigned
        // just above.
        invalidateAll();
    }

    /**
     * 0x8 is part of both masks 0x9 and 0xb used in executeBindings(), so a full rebind refreshes
     * every view and attaches both click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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

    /**
     * Bit 0x1 is in both 0x9 and 0xb, so a new product redraws every text and the icon.
     */
    public void setProduct(Product product) {
        this.product = product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Bit 0x2 is only in 0xb, so the icon is looked up again while the text block under 0x9 is
     * skipped.
     */
    public void setCategoryIcons(Map categoryIcons) {
        this.categoryIcons = categoryIcons;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 0x4 is in no mask used by executeBindings(), so changing the adapter re-renders nothing.
     * The adapter is read only when a button is clicked.
     */
    public void setAdapter(BusinessListAdapter2 adapter) {
        this.adapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so a setter call during this pass schedules a
        // further pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // product
        Product product = this.product;
        // categoryIcons
        Map categoryIcons = this.categoryIcons;
        // adapter
        BusinessListAdapter2 adapter = this.adapter;
        boolean isEmptyProductQuantity = false;
        boolean isEmptyProductSellPrice = false;
        boolean isEmptyProductPrice = false;
        int categoryIcon = 0;
        boolean isEmptyProductPurchaseTotal = false;
        boolean isEmptyProductSellTotal = false;
        java.lang.String productPrice = null;
        java.lang.String productPurchaseTotal = null;
        java.lang.String productQuantity = null;
        java.lang.String productSellPrice = null;
        java.lang.String productSellTotal = null;
        // product.weight formatted + product.weightUnit
        java.lang.String weightWithUnit = null;
        java.lang.String productGetSpec = null;
        java.lang.String originLabel = null;
        // product.name + "(" + product.brand + ")"
        java.lang.String titleWithBrand = null;

        // 0xb covers product, icon map and initial; the adapter bit 0x4 falls outside it.
        if ((dirtyFlags & 0xbL) != 0) {
            long productFlags = dirtyFlags & 0x9L;
            if (productFlags != 0) {
                java.lang.String productWeight = null;
                // product.weightUnit
                java.lang.String productWeightUnit = null;
                java.lang.String productName = null;
                java.lang.String productBrand = null;
                java.lang.String productOriginName = null;
                if (product != null) {
                        productGetSpec = product.getSpec();
                        productSellPrice = product.sellPrice;
                        productQuantity = product.quantity;
                        productWeightUnit = product.weightUnit;
                        productSellTotal = product.sellTotal;
                        productName = product.name;
                        productBrand = product.brand;
                        productOriginName = product.originName;
                        productPrice = product.price;
                        productPurchaseTotal = product.purchaseTotal;
                        productWeight = product.weight;
                }
                // Each emptiness test picks a derived bit below. These are 0x10/0x20 for quantity
                // present/empty, 0x40/0x80 for sell price, 0x100/0x200 for price, 0x400/0x800 for
                // sell total and 0x1000/0x2000 for purchase total.
                isEmptyProductSellPrice = NumberUtils.isEmpty(productSellPrice);
                isEmptyProductQuantity = NumberUtils.isEmpty(productQuantity);
                isEmptyProductSellTotal = NumberUtils.isEmpty(productSellTotal);
                java.lang.String namePrefix = productName + "(";
                originLabel = "原产地:" + productOriginName;
                isEmptyProductPrice = NumberUtils.isEmpty(productPrice);
                isEmptyProductPurchaseTotal = NumberUtils.isEmpty(productPurchaseTotal);
                java.lang.String formattedWeight = NumberUtils.formatNumberString(productWeight);
                // These bits live only in the local copy; later steps test them to decide which
                // units to read and which texts to format.
                if (productFlags != 0) {
                    if(isEmptyProductSellPrice) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isEmptyProductQuantity) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isEmptyProductSellTotal) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isEmptyProductPrice) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isEmptyProductPurchaseTotal) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                weightWithUnit = formattedWeight + productWeightUnit;
                // Brackets are added whatever brand holds; for example, name "Pear" and brand "Ya"
                // give "Pear(Ya)".
                titleWithBrand = namePrefix + productBrand + ")";
            }

                    // The icon is looked up on every pass under 0xb, so a change of product or of
                    // the map alone redraws it. A missing key or a null map gives id 0.
                    java.lang.String productCategoryCode = ((product != null) ? (product.categoryCode) : (null));
                    java.lang.Integer categoryIconRes = (java.lang.Integer) ((categoryIcons != null) ? (categoryIcons.get(productCategoryCode)) : (null));
                    categoryIcon = (categoryIconRes != null) ? categoryIconRes : 0;
        }
        java.lang.String productGetUnit = null;
        // getUnit() is read only if price or sell price is non-empty (0x100 or 0x40), the two
        // texts that append it.
        if ((dirtyFlags & 0x140L) != 0 && product != null) {
                // read product.getUnit()
                productGetUnit = product.getUnit();
        }
        java.lang.String productPriceUnit = null;
        // priceUnit is read only if sell total or purchase total is non-empty (0x400 or 0x1000),
        // the two texts that append it.
        if ((dirtyFlags & 0x1400L) != 0 && product != null) {
                // read product.priceUnit
                productPriceUnit = product.priceUnit;
        }
        java.lang.String priceWithUnit = null;
        if ((dirtyFlags & 0x100L) != 0) {
                // Built only for a non-empty price: formatNumberString(price) followed by
                // getUnit().
                priceWithUnit = NumberUtils.formatNumberString(productPrice) + productGetUnit;
        }
        java.lang.String purchaseTotalWithUnit = (dirtyFlags & 0x1000L) != 0 ? NumberUtils.formatNumberString(productPurchaseTotal) + productPriceUnit : null;
        // Quantity is appended to "件" without formatting; for example, "3" gives "3件".
        java.lang.String quantityWithUnit = (dirtyFlags & 0x10L) != 0 ? productQuantity + "件" : null;
        java.lang.String sellPriceWithUnit = (dirtyFlags & 0x40L) != 0 ? NumberUtils.formatNumberString(productSellPrice) + productGetUnit : null;
        java.lang.String sellTotalWithUnit = (dirtyFlags & 0x400L) != 0 ? NumberUtils.formatNumberString(productSellTotal) + productPriceUnit : null;
        long productFlags = dirtyFlags & 0x9L;
        java.lang.String quantityLabel = null;
        java.lang.String sellPriceLabel = null;
        if (productFlags != 0) {
                // Empty fields show "---". For example, an empty sell price sets 0x80, so
                // sellPriceWithUnit stays null and the label becomes "---".
                quantityLabel = isEmptyProductQuantity ? "---" : quantityWithUnit;
                sellPriceLabel = isEmptyProductSellPrice ? "---" : sellPriceWithUnit;
                if (isEmptyProductPrice) {
                        priceWithUnit = "---";
                }
                if (isEmptyProductSellTotal) {
                        sellTotalWithUnit = "---";
                }
                if (isEmptyProductPurchaseTotal) {
                        purchaseTotalWithUnit = "---";
                }
        }
        else {
                // With neither the product nor the initial bit set, the texts stay null; they are
                // not written anyway, since the setText block needs the same mask.
                purchaseTotalWithUnit = null;
                sellTotalWithUnit = null;
                priceWithUnit = null;
        }
        if ((dirtyFlags & 0xbL) != 0) {
                // 0xb equals the outer mask, so categoryIcon always holds a fresh lookup when this
                // runs.
                ImageViewUtils.setImageResource(this.icon, categoryIcon);
        }
        if (productFlags != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseTotalText, purchaseTotalWithUnit);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleWithBrand);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.originText, originLabel);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.specText, productGetSpec);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, quantityLabel);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, weightWithUnit);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.sellPriceText, sellPriceLabel);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.sellTotalText, sellTotalWithUnit);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceWithUnit);
        }
        // The listeners are final, so attaching them once on the initial pass is enough.
        if ((dirtyFlags & 0x8L) != 0) {
                this.leftButton.setOnClickListener(leftClickListener);
                this.rightButton.setOnClickListener(rightClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int code, View v) {
        // localize variables for thread safety
        switch(code) {

            // Left button (id 1) passes the current product, which may be null, to
            // adapter.confirmDelete().
            case 1: {
                // adapter
                BusinessListAdapter2 adapter = this.adapter;
                // product
                Product product = this.product;
                // adapter != null
                boolean adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {
                    adapter.confirmDelete(product);
                }
                break;
            }
            // Right button (id 2) passes the current product to adapter.notifyEdit(); like case 1,
            // it makes no call while no adapter is set.
            case 2: {
                // adapter
                BusinessListAdapter2 adapter = this.adapter;
                // product
                Product product = this.product;
                // adapter != null
                boolean adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {
                    adapter.notifyEdit(product);
                }
                break;
            }
            // Ids other than 1 and 2 do nothing.
            default:
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no field change can arrive here to route.
        return false;
    }
}
