/*
 * Binds an estimated bill onto a summary layout of twelve views with no bottom buttons.
 * executeBindings copies principal, interest, warehouse and total amount from the held bill into
 * four panes whenever bit 0x1 or 0x2 of the dirty flags is set. The flags live in one long guarded
 * by synchronized(this); invalidateAll sets 0x2 and requests a rebind, and executeBindings takes
 * and clears them before reading.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.R;

public class EstimatedBillSummaryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps view ids to slots 5 to 11; slots 0 to 4, the root and the four bound panes, are not
     * listed and come from the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_goods_list, 5);
        sViewsWithIds.put(R.id.cp_total_count, 6);
        sViewsWithIds.put(R.id.cp_total_weight, 7);
        sViewsWithIds.put(R.id.cp_total_amount, 8);
        sViewsWithIds.put(R.id.cp_expect_date, 9);
        sViewsWithIds.put(R.id.cp_expect_time, 10);
        sViewsWithIds.put(R.id.cp_expect_repay, 11);
    }

    public final com.app.view.CustomPaneView expectDatePane;
    public final com.app.view.CustomPaneView expectRepayPane;
    public final com.app.view.CustomPaneView expectTimePane;
    private com.pelrovia.supplier.model.goods.EstimateBill.EstimatedBill estimatedBill;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.LinearLayout goodsListLayout;
    private final com.app.view.CustomPaneView principalPane;
    private final com.app.view.CustomPaneView interestPane;
    private final com.app.view.CustomPaneView warehousePane;
    private final com.app.view.CustomPaneView totalAmountSummaryPane;
    /**
     * -1 marks every bit; the constructor's invalidateAll narrows it to 0x2, so the first pass
     * refreshes all four panes.
     */
    private long dirtyFlags = -1;
    public final com.app.view.CustomPaneView totalAmountPane;
    public final com.app.view.CustomPaneView totalCountPane;
    public final com.app.view.CustomPaneView totalWeightPane;

    public EstimatedBillSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A local field count of 0 means no observables are tracked, so onFieldChange is never
        // given work.
        super(bindingComponent, root, 0);
        // Size 12 covers slots 0 to 11, matching the highest slot in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.expectDatePane = (com.app.view.CustomPaneView) bindings[9];
        this.expectRepayPane = (com.app.view.CustomPaneView) bindings[11];
        this.expectTimePane = (com.app.view.CustomPaneView) bindings[10];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalAmountPane = (com.app.view.CustomPaneView) bindings[8];
        this.totalCountPane = (com.app.view.CustomPaneView) bindings[6];
        this.totalWeightPane = (com.app.view.CustomPaneView) bindings[7];
        this.goodsListLayout = (android.widget.LinearLayout) bindings[5];
        this.principalPane = (com.app.view.CustomPaneView) bindings[1];
        this.principalPane.setTag(null);
        this.interestPane = (com.app.view.CustomPaneView) bindings[2];
        this.interestPane.setTag(null);
        this.warehousePane = (com.app.view.CustomPaneView) bindings[3];
        this.warehousePane.setTag(null);
        this.totalAmountSummaryPane = (com.app.view.CustomPaneView) bindings[4];
        this.totalAmountSummaryPane.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x2 alone makes executeBindings rewrite every
                // pane, so earlier bits need not be kept.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after any later
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared inside the lock; a flag set after this point stays
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelrovia.supplier.model.goods.EstimateBill.EstimatedBill estimatedBill = this.estimatedBill;
        java.lang.String estimatedBillPrincipal = null;
        java.lang.String estimatedBillInterest = null;
        java.lang.String estimatedBillTotalAmount = null;
        java.lang.String estimatedBillWarehouse = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bill leaves the four strings null, and each pane is then given null.
                if (estimatedBill != null) {
                    // read estimatedBill.totalAmount
                    estimatedBillTotalAmount = estimatedBill.getTotalAmount();
                    // read estimatedBill.principal
                    estimatedBillPrincipal = estimatedBill.getPrincipal();
                    // read estimatedBill.interest
                    estimatedBillInterest = estimatedBill.getInterest();
                    // read estimatedBill.warehouse
                    estimatedBillWarehouse = estimatedBill.getWarehouse();
                }
        }

        // Runs for bit 0x1 or 0x2; for example, flags 0x2 from invalidateAll give 0x2 & 0x3 = 0x2,
        // which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {

                com.app.view.CustomPaneView.setRightTextAndIcon(this.principalPane, estimatedBillPrincipal);
                com.app.view.CustomPaneView.setRightTextAndIcon(this.interestPane, estimatedBillInterest);
                com.app.view.CustomPaneView.setRightTextAndIcon(this.warehousePane, estimatedBillWarehouse);
                com.app.view.CustomPaneView.setRightTextAndIcon(this.totalAmountSummaryPane, estimatedBillTotalAmount);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * Returns false because no observed fields exist; changes inside the bill are not seen until
     * the next invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
