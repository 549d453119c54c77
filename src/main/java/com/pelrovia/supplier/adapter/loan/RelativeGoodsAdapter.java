/*
 * Lists groups of goods linked to a loan, one summary row per Goods entry. getView reuses a
 * recycled row's ViewHolder from the tag, or inflates item_relative_good and stores a new holder.
 * Each row gets a summary sentence, the formatted total price with its unit, and a status label.
 * The label is colored from GoodsDetailActivity.statusColors keyed by the status code.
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
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

public class RelativeGoodsAdapter extends BaseAdapter {
    /**
     * Kept by reference; it must not be null, since getCount calls size on it.
     */
    private List<LoanDetail.Goods> goods;
    private LayoutInflater inflater;

    public RelativeGoodsAdapter(Context context, List<LoanDetail.Goods> goods) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not an identifier of the goods group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_relative_good, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joins nameLabel, totalCount, totalQuantity with its unit, and the formatted totalWeight
        // with its unit into one sentence between fixed text pieces. Only totalWeight is
        // formatted; totalCount and totalQuantity are concatenated as they are.
        String relativeText = goods.get(position).nameLabel + "等" + goods.get(position).totalCount + "种商品,合计"
                + goods.get(position).totalQuantity + goods.get(position).totalQuantityUnit + ",总重量"
                + NumberUtils.formatNumberString(goods.get(position).totalWeight) + goods.get(position).totalWeightUnit;
        viewHolder.tvLoanGoodRelative.setText(relativeText);
        // The total price is formatted through NumberUtils and followed by its own unit field.
        viewHolder.tvLoanGoodTotalPrice.setText(NumberUtils.formatNumberString(goods.get(position).totalPrice)
                + goods.get(position).totalPriceUnit);
        viewHolder.tvLoanGoodStatus.setText(goods.get(position).statusLabel);
        // The color comes from the status-to-color table kept in GoodsDetailActivity, the same
        // class whose categoryIcons the pledged-goods adapter uses.
        viewHolder.tvLoanGoodStatus.setTextColor(GoodsDetailActivity.statusColors.get(goods.get(position).status));
        return convertView;
    }


    /**
     * ButterKnife fills these three fields from the row view passed to the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_loan_good_relative)
        TextView tvLoanGoodRelative;
        @BindView(R.id.tv_loan_good_total_price)
        TextView tvLoanGoodTotalPrice;
        @BindView(R.id.tv_loan_good_status)
        TextView tvLoanGoodStatus;

        ViewHolder (View view) {
            ButterKnife.bind(this,view);
        }
    }
}
