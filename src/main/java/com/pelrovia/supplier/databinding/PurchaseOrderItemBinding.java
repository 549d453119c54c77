/*
 * Turns one purchase order into six row texts: seller, agent, status, product type, price type and
 * a product summary. Bit 0x1 stands for the order, and 0x2, set by invalidateAll, stands for a
 * full refresh; executeBindings rebuilds and sets all six texts when either is pending. The
 * order's company, products and agent parts are each null-checked separately, so a missing part
 * leaves only its own values null. The alert wrap, alert message and prices views are exposed as
 * fields and not bound here.
 */
package com.pelrovia.supplier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.purchase.PurchaseList;
import com.pelrovia.supplier.utils.NumberUtils;

public class PurchaseOrderItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =  null  ;
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // These three ids fill slots 7 to 9; slots 1 to 6 hold the bound texts.
        sViewsWithIds.put(R.id.tv_prices, 7);
        sViewsWithIds.put(R.id.ll_alert_wrap, 8);
        sViewsWithIds.put(R.id.tv_alert_message, 9);
    }
    // views
    public final LinearLayout alertWrap;
    public final LinearLayout rootLayout;
    private final TextView agentText;
    private final TextView summaryText;
    private final TextView productTypeText;
    public final TextView alertMessageText;
    public final TextView priceTypeText;
    public final TextView pricesText;
    public final TextView sellerText;
    public final TextView statusText;
    // variables
    private PurchaseList.Order order;

    // runtime
    private long dirtyFlags = -1;


    public PurchaseOrderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, 0 to 9; a wrong view type at any slot fails the cast during construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.alertWrap = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.agentText = (TextView) bindings[2];
        this.agentText.setTag(null);
        this.summaryText = (TextView) bindings[4];
        this.summaryText.setTag(null);
        this.productTypeText = (TextView) bindings[6];
        this.productTypeText.setTag(null);
        // alertMessageText and pricesText, found by id, keep their tags.
        this.alertMessageText = (TextView) bindings[9];
        this.priceTypeText = (TextView) bindings[5];
        this.priceTypeText.setTag(null);
        this.pricesText = (TextView) bindings[7];
        this.sellerText = (TextView) bindings[1];
        this.sellerText.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the bits out under the lock lets a change made during binding schedule
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PurchaseList.Order order = this.order;
        int totalCount = 0;
        long orderFlags = dirtyFlags & 0x3L;
        String agentName = null;
        String sellerLabel = null;
        String orderStatusLabel = null;
        String productTypeLabel = null;
        String productsPriceTypeLabel = null;
        String summary = null;
        if (orderFlags != 0) {
            PurchaseList.Order.Company company = null;
            PurchaseList.Order.Products products = null;
            PurchaseList.Order.Agent agent = null;
            if (order != null) {
                company = order.company;
                products = order.products;
                agent = order.agent;
                productTypeLabel = order.productTypeLabel;
                orderStatusLabel = order.statusLabel;
            }
            // A missing company makes companyName null, which the seller text then writes as null.
            String companyName = company != null ? company.name : null;
            String productsWeightUnit = null;
            String productsTotalWeight = null;
            String productsNameLabel = null;
            if (products != null) {
                productsWeightUnit = products.weightUnit;
                productsPriceTypeLabel = products.priceTypeLabel;
                productsTotalWeight = products.totalWeight;
                productsNameLabel = products.nameLabel;
                // totalCount stays 0 when products is null.
                totalCount = products.totalCount;
            }
            if (agent != null) {
                agentName = agent.name;
            }
            sellerLabel = "\u5356\u65b9\uff1a" + companyName;
            String formattedTotalWeight = NumberUtils.formatNumberString(productsTotalWeight);
            // agentName is reused: the raw agent name is replaced by the same name behind a fixed
            // prefix, and a null name is written as null.
            agentName = "\u4ee3\u91c7\u65b9\uff1a" + agentName;
            // Example: nameLabel A, totalCount 3, formatted weight 120 and unit kg give [A], a
            // fixed word, 3, fixed text, then 120kg with no space before the unit.
            summary = "[" + productsNameLabel + "] \u7b49" + totalCount + "\u79cd\u5546\u54c1\uff0c" + formattedTotalWeight + productsWeightUnit;
        }
        // All six texts refresh together; this mask is the same one used for orderFlags.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.agentText, agentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, summary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.productTypeText, productTypeLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, productsPriceTypeLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sellerText, sellerLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, orderStatusLabel);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so field changes never schedule a rebind.
        return false;
    }
}
