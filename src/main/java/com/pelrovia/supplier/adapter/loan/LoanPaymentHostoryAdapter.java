/*
 * Lists payment history entries, one row per item. getView reuses a recycled row by reading its
 * ViewHolder from the view tag. Otherwise it inflates item_loan_payment_history and stores a new
 * holder in that tag. Each row shows the paid amount, the payment date, and principal and
 * interest. Every number goes through NumberUtils.formatNumberString and is followed by the item's
 * unit.
 */
package com.pelrovia.supplier.adapter.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

public class LoanPaymentHostoryAdapter extends BaseAdapter {
    /**
     * Kept by reference; it must not be null, since getCount calls size on it directly.
     */
    private List<LoanDetail.PayHistory.Items> items;
    private LayoutInflater inflater;

    public LoanPaymentHostoryAdapter(Context context, List<LoanDetail.PayHistory.Items> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position and does not identify a payment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when none is offered for reuse. Keeping the holder in the tag
        // spares a fresh view lookup on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loan_payment_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are rebuilt on every call, so a reused row never shows the previous
        // item's values.
        viewHolder.tvHistoryAmount.setText("还款 " + NumberUtils.formatNumberString(items.get(position).amount)
                + items.get(position).unit);
        viewHolder.tvHistoryTime.setText(DateUtils.formatDate(items.get(position).payAt,"."));
        // Principal and interest share one line, two spaces apart, each with its own label and the
        // item's unit.
        viewHolder.tvPrincipalInterest.setText("本金" + NumberUtils.formatNumberString(items.get(position).principal)
                + items.get(position).unit + "  " + "利息" + NumberUtils.formatNumberString(items.get(position).interest)
                + items.get(position).unit);
        return convertView;
    }

    /**
     * Filled by ButterKnife.bind from the row view passed to the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_history_amount)
        TextView tvHistoryAmount;
        @BindView(R.id.tv_history_time)
        TextView tvHistoryTime;
        @BindView(R.id.tv_principal_interest)
        TextView tvPrincipalInterest;

        ViewHolder (View view) {
            ButterKnife.bind(this, view);
        }
    }
}
