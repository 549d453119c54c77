/*
 * Feeds a list of paid-history entries to a ListView-style widget, one row per entry. Each row
 * shows the paid time, the credited amount with its unit and, when the entry has one, an exchange
 * rate. getView reuses recycled rows through a ViewHolder kept in the view's tag, and the
 * generated binding class fills the holder's fields.
 */
package com.pelrovia.supplier.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.bill.BillDetail;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

public class BillGoodsItemAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows; getItem and getView index it
     * directly.
     */
    private List<BillDetail.PaidHistoriesBean> histories;
    private Context context;

    public BillGoodsItemAdapter(Context context, List<BillDetail.PaidHistoriesBean> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories != null ? histories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent ignores any layout parameters declared on the row's
            // root element.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_bill_gold, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the view's tag, so a recycled row takes the else branch and
            // skips both inflation and view lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTime.setText(DateUtils.formatDate(histories.get(position).paidAt, "."));
        viewHolder.txtGold.setText("到账:" + NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(histories.get(position).totalAmount)) + histories.get(position).totalAmountUnit);

        // Both branches set visibility because a recycled row may still carry the previous entry's
        // state. INVISIBLE hides the rate but keeps its space in the layout, unlike GONE.
        if (histories.get(position).hasUsd == 0) {
            viewHolder.txtRate.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.txtRate.setVisibility(View.VISIBLE);
            viewHolder.txtRate.setText("汇率:" + histories.get(position).usdRate);
        }

        return convertView;
    }

    static
    class ViewHolder {
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.txt_gold)
        TextView txtGold;
        @BindView(R.id.txt_rate)
        TextView txtRate;
        @BindView(R.id.ll_practical_gold)
        LinearLayout llPracticalGold;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
