/*
 * A row view for one bill item that inflates its data-bound layout into itself and reports the
 * item's id to a listener when the wrapper area is tapped.
 */
package com.pelrovia.supplier.goods.goods_detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.BillItemBinding;
import com.pelrovia.supplier.model.goods.GoodsDetail;

public final class BillRow extends LinearLayout implements View.OnClickListener{
    @BindView(R.id.rl_item_wrap)
    RelativeLayout rlItemWrap;
    private GoodsDetail.Bills.BillItem billItem;
    private OnBillClickListener listener;
    public BillRow(Context context, GoodsDetail.Bills.BillItem billItem, OnBillClickListener listener) {
        super(context);
        // Passing this with attach set to true makes the inflated layout a child of the row, so
        // the row itself is what callers add to a parent.
        BillItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.view_goods_detail_bill_pane_bill_row, this, true);
        binding.setItem(billItem);
        this.billItem = billItem;
        // Binding must follow inflation and precede the next line, since rlItemWrap stays null
        // until ButterKnife fills it from the inflated views.
        ButterKnife.bind(this, binding.getRoot());
        rlItemWrap.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Receives only the bill id, not the whole item, so handlers look up any further details
     * themselves.
     */
    public interface OnBillClickListener{
        void onBillClick(int billId);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_item_wrap){
            // Reads the id from the item captured at construction; the row is not rebound to a
            // different item.
            listener.onBillClick(billItem.id);
        }
    }
}
