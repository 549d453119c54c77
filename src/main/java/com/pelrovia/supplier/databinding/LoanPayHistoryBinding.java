/*
 * Fills one repayment history row from an item: the paid amount with its unit, the principal and
 * interest each with the same unit, and a formatted pay date. The constructor maps the root and
 * three TextViews and calls invalidateAll, which sets bit 0x2 and schedules a rebind.
 * executeBindings takes the flags and clears them under the lock. When they overlap 0x3, it reads
 * the item, formats its numbers through NumberUtils and writes all three texts together.
 */
package com.pelrovia.supplier.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.NumberUtils;

public class LoanPayHistoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout layoutRoot;
    private final TextView tvAmount;
    private final TextView tvPrincipalInterest;
    private final TextView tvPayDate;
    private long dirtyFlags = -1;

    public LoanPayHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);

        // Four slots: index 0 is the row, and 1 to 3 are the amount, principal-and-interest and
        // pay date labels.
        Object[] bindings = mapBindings(bindingComponent, view, 4, includes, viewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvAmount = (TextView) bindings[1];
        this.tvAmount.setTag(null);
        this.tvPrincipalInterest = (TextView) bindings[2];
        this.tvPrincipalInterest.setTag(null);
        this.tvPayDate = (TextView) bindings[3];
        this.tvPayDate.setTag(null);
        setRootTag(view);
        invalidateAll();
    }


    /**
     * Read only in executeBindings, where each pass takes a local copy so that every field it
     * formats comes from the same item.
     */
    private LoanDetail.PayHistory.Items item;

    @Override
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
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoanDetail.PayHistory.Items item = this.item;
        String amountText = null;
        String principalInterestText = null;
        String payDateText = null;

        long dirtyFlags3 = dirtyFlags & 0x3L;
        if (dirtyFlags3 != 0) {
            String itemPrincipal = null;
            String itemUnit = null;
            String itemInterest = null;
            String itemPayAt = null;
            String itemAmount = null;
            // With a null item, every raw field stays null before formatting and date conversion.
            if (item != null) {
                itemPrincipal = item.principal;
                itemUnit = item.unit;
                itemInterest = item.interest;
                itemPayAt = item.payAt;
                itemAmount = item.amount;
            }
            String principal = NumberUtils.formatNumberString(itemPrincipal);
            String interest = NumberUtils.formatNumberString(itemInterest);
            payDateText = DateUtils.formatDateOr(itemPayAt, ".", "- - -");
            String amount = NumberUtils.formatNumberString(itemAmount);
            amountText = "还款 " + amount + itemUnit;
            principalInterestText = "本金 " + principal + itemUnit + "  " + "利息 " + interest + itemUnit;
        }

        // Texts are set only in the same dirty case in which they were built, so a pass without
        // the 0x3 bits leaves the labels untouched rather than setting them to null.
        if (dirtyFlags3 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, amountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrincipalInterest, principalInterestText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPayDate, payDateText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * No observable fields are tracked, and returning false tells the base class that nothing
     * needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

}
