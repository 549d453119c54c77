/*
 * Binds an estimated bill onto a form layout: the constructor maps thirteen views,
 * setEstimatedBill stores the bill and marks it dirty, and executeBindings later copies principal,
 * interest, warehouse and total amount into four panes. One long of dirty flags, guarded by
 * synchronized(this), records what changed, with 0x2 set by invalidateAll and 0x1 set when the
 * bill is replaced. executeBindings takes and clears the flags before reading the bill, so a set
 * made while it runs leaves the binding pending again.
 */
package com.pelrovia.supplier.databinding;

import android.view.View;

import com.pelrovia.supplier.R;

public class EstimatedBillFormBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps view ids to slots 5 to 12 of the bindings array; slots 0 to 4 are not listed and come
     * from the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_buttons, 5);
        sViewsWithIds.put(R.id.ll_goods_list, 6);
        sViewsWithIds.put(R.id.cp_total_count, 7);
        sViewsWithIds.put(R.id.cp_total_weight, 8);
        sViewsWithIds.put(R.id.cp_total_amount, 9);
        sViewsWithIds.put(R.id.cp_expect_date, 10);
        sViewsWithIds.put(R.id.cp_expect_time, 11);
        sViewsWithIds.put(R.id.cp_expect_repay, 12);
    }

    public final com.app.view.bottombuttons.BottomButtons bottomButtons;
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
     * -1 sets every bit; the constructor's invalidateAll then replaces it with 0x2, so the first
     * executeBindings refreshes all four panes.
     */
    private long dirtyFlags = -1;
    public final com.app.view.CustomPaneView totalAmountPane;
    public final com.app.view.CustomPaneView totalCountPane;
    public final com.app.view.CustomPaneView totalWeightPane;

    public EstimatedBillFormBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of tracked observable fields, which is why onFieldChange never has
        // work to do.
        super(bindingComponent, root, 0);
        // Size 13 covers slots 0 to 12: the root and four panes at 0 to 4, the views from
        // sViewsWithIds at 5 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.bottomButtons = (com.app.view.bottombuttons.BottomButtons) bindings[5];
        this.expectDatePane = (com.app.view.CustomPaneView) bindings[10];
        this.expectRepayPane = (com.app.view.CustomPaneView) bindings[12];
        this.expectTimePane = (com.app.view.CustomPaneView) bindings[11];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalAmountPane = (com.app.view.CustomPaneView) bindings[9];
        this.totalCountPane = (com.app.view.CustomPaneView) bindings[7];
        this.totalWeightPane = (com.app.view.CustomPaneView) bindings[8];
        this.goodsListLayout = (android.widget.LinearLayout) bindings[6];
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
                // Assignment, not OR, also drops a pending 0x1, since 0x2 alone already makes
                // executeBindings rewrite every pane.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setEstimatedBill(com.pelrovia.supplier.model.goods.EstimateBill.EstimatedBill estimatedBill) {
        this.estimatedBill = estimatedBill;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full refresh requested earlier is not lost.
            dirtyFlags |= 0x1L;
        }
        // Property id 6 goes to listeners; requestRebind then schedules executeBindings rather
        // than binding at once.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a concurrent setter either lands before
            // the snapshot or leaves its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelrovia.supplier.model.goods.EstimateBill.EstimatedBill estimatedBill = this.estimatedBill;
        java.lang.String estimatedBillPrincipal = null;
        java.lang.String estimatedBillInterest = null;
        java.lang.String estimatedBillTotalAmount = null;
        java.lang.String estimatedBillWarehouse = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bill all four strings stay null and the panes receive null. For
                // example, right after construction the flags are 0x2 and no bill is set, so each
                // pane gets null.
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

        // Runs when bit 0x1 or 0x2 was set, including the initial 0x2 from invalidateAll.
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
     * No field listeners are registered, so edits inside the bill after setEstimatedBill mark
     * nothing dirty. Calling the setter again or invalidateAll refreshes the panes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
