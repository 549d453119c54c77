/*
 * Shows the goods pledged for a loan, one row per GoodsDetails entry. getView reuses a recycled
 * row's ViewHolder from the view tag, or inflates item_loan_pledge_good and tags it with a new
 * holder. It writes origin, name with brand, spec, quantity, price, weight and total price,
 * formatting each number and appending its own unit. It sets a category icon looked up in
 * GoodsDetailActivity.categoryIcons by categoryCode.
 */
package com.pelrovia.supplier.adapter.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

public class LoanPledgeGoodAdapter extends BaseAdapter {
    /**
     * Kept by reference; it must not be null, since getCount calls size on it.
     */
    private List<LoanDetail.GoodsDetails> goods;
    private LayoutInflater inflater;

    public LoanPledgeGoodAdapter(Context context, List<LoanDetail.GoodsDetails> goods) {
        this.goods = goods;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id; it does not identify a good.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loan_pledge_good, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LoanDetail.GoodsDetails good = goods.get(position);
        // originLocationName is joined to a fixed label by concatenation, so a null value shows as
        // the text null.
        viewHolder.tvGoodsOriginLocation.setText("原产地:" + good.originLocationName);
        // The brand is shown in parentheses after the name, for example a name and a brand join
        // into one line.
        viewHolder.tvGoodsName.setText(good.name + "(" + good.brand + ")");
        viewHolder.tvGoodsSpec.setText(NumberUtils.formatNumberString(good.spec) + good.specUnit);
        // A quantity containing a dash is shown as it is, without a unit. For example, 10-20 stays
        // 10-20, while 10 becomes 10 followed by quantityUnit. quantity must not be null, since
        // contains is called on it.
        if (good.quantity.contains("-")) {
            viewHolder.tvGoodsQuantity.setText(good.quantity);
        } else {
            viewHolder.tvGoodsQuantity.setText(good.quantity + good.quantityUnit);
        }
        // price, weight and totalPrice are each formatted and followed by their own unit fields.
        viewHolder.tvGoodsPrice.setText(NumberUtils.formatNumberString(good.price) + good.priceUnit);
        viewHolder.tvGoodsWeight.setText(NumberUtils.formatNumberString(good.weight) + good.weightUnit);
        viewHolder.tvGoodsTotalPrice.setText(NumberUtils.formatNumberString(good.totalPrice) + good.totalPriceUnit);
        // A categoryCode without an entry in the map shows no icon.
        Integer icon = GoodsDetailActivity.categoryIcons.get(good.categoryCode);
        // Resource id 0 sets no drawable, which also clears an icon left by a reused row.
        viewHolder.ivGoodsCategory.setImageResource(icon != null ? icon : 0);
        return convertView;
    }

    /**
     * ButterKnife fills these fields from the row view given to the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_goods_origin_location)
        TextView tvGoodsOriginLocation;
        @BindView(R.id.iv_goods_category)
        ImageView ivGoodsCategory;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_spec)
        TextView tvGoodsSpec;
        @BindView(R.id.tv_goods_quantity)
        TextView tvGoodsQuantity;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_goods_weight)
        TextView tvGoodsWeight;
        @BindView(R.id.tv_goods_total_price)
        TextView tvGoodsTotalPrice;

        ViewHolder (View view) {
            ButterKnife.bind(this,view);
        }
    }
}
