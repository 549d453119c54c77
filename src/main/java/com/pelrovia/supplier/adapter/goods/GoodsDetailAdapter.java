/*
 * Shows goods-detail items in a list through data-bound rows, and reports to an optional listener
 * whenever an item's pick value changes. Rows are inflated once and then reused through the
 * binding kept in the view tag. Every bind hands the row the shared category icons and its item. A
 * single callback instance is attached to each displayed item's pick field; on a change it
 * searches the whole list by identity to find the item that owns that field.
 */
package com.pelrovia.supplier.adapter.goods;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.GoodsDetailItemBinding;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.goods.GoodsDetail;

import java.util.List;

public class GoodsDetailAdapter extends BaseAdapter {
    
    public interface OnPickListener {
        void onPick(GoodsDetail.GoodsDetailItem item);
    }
    
    private List<GoodsDetail.GoodsDetailItem> items;
    private Context context;
    private OnPickListener listener;

    /**
     * Matching uses reference equality, so only the first item holding that exact pick object is
     * reported. A change on an object that no item in the list holds reports nothing.
     */
    private final Observable.OnPropertyChangedCallback pickCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            for (GoodsDetail.GoodsDetailItem item : GoodsDetailAdapter.this.items) {
                if (item.pick == observable) {
                    GoodsDetailAdapter.this.listener.onPick(item);
                    return;
                }
            }
        }
    };

    public GoodsDetailAdapter(List<GoodsDetail.GoodsDetailItem> items, Context context, OnPickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetailItemBinding binding;
        if (convertView == null) {

            // Passing the parent with attachToRoot false lets the row take layout parameters from
            // the parent without being attached; the list adds the row itself.
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(this.context),
                    R.layout.item_apply_pickup_or_repay, parent, false
            );

            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (GoodsDetailItemBinding) convertView.getTag();
        }

        // With no listener, no pick callbacks are registered. One shared callback, registered once
        // per item, reports the item whose pick changed.
        if (this.listener != null) {
            this.items.get(position).pick.addOnPropertyChangedCallback(this.pickCallback);
        }

        // categoryIcons is a static field of GoodsDetailActivity, so every row reads the same
        // shared collection.
        binding.setCategoryIcons(GoodsDetailActivity.categoryIcons);
        binding.setItem(this.items.get(position));
        return convertView;
    }
}
