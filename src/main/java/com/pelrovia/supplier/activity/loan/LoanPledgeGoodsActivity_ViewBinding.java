/*
 * Assigns the single ListView of LoanPledgeGoodsActivity from the layout id rv_loan_goods,
 * throwing if that view is absent or not a ListView. unbind nulls the field again and may succeed
 * only once.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LoanPledgeGoodsActivity_ViewBinding implements Unbinder {
    private LoanPledgeGoodsActivity target;

    public LoanPledgeGoodsActivity_ViewBinding(LoanPledgeGoodsActivity target, View source) {
        this.target = target;

        target.rvLoanGoods = Utils.findRequiredViewAsType(source, R.id.rv_loan_goods, "field 'rvLoanGoods'", ListView.class);
    }

    @Override
    public void unbind() {
        LoanPledgeGoodsActivity target = this.target;
        // A repeated unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLoanGoods = null;
    }
}
