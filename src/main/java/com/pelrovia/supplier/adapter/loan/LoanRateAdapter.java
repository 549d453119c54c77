/*
 * Lists tiered interest rate rules in a RecyclerView, one text row per rule. The views come from
 * findViewById, not from a generated binding. The last rule is shown as open-ended when its
 * maxDays is 0. Every other rule shows its minDays-maxDays range followed by its rate as a
 * percentage.
 */
package com.pelrovia.supplier.adapter.loan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.loan.LoanDetail;

import java.util.List;

public  class LoanRateAdapter extends RecyclerView.Adapter<LoanRateAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Kept by reference; the final element decides the open-ended case.
     */
    private List<LoanDetail.Loan.RateRules> rates;

    public LoanRateAdapter(Context context, List<LoanDetail.Loan.RateRules> rates) {
        inflater = LayoutInflater.from(context);
        this.rates = rates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_loan_rate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoanDetail.Loan.RateRules rateRules = rates.get(position);
        String rateInfo;
        // The open-ended form needs both the last position and maxDays 0. For example, a last rule
        // with minDays 31, maxDays 0 and rate 8 shows 31 with an upward suffix and 8%. The same
        // values at an earlier position would show 31-0.
        if (position == rates.size() - 1 && rateRules.maxDays == 0) {
            rateInfo = rateRules.minDays + "天以上:  " + rateRules.rate + "%";
        } else {
            rateInfo = rateRules.minDays + "-" + rateRules.maxDays + "天:  " + rateRules.rate + "%";
        }
        holder.tvRate.setText(rateInfo);

    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once in the constructor and reused each time the holder is rebound.
         */
        TextView tvRate;
        public ViewHolder(View itemView) {
            super(itemView);
            tvRate = itemView.findViewById(R.id.tv_rate);
        }
    }
}
