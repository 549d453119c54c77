/*
 * Adapts a product list to a RecyclerView, drawing each non-null entry as a data-bound product
 * card and each null entry as an add row. The constructor changes the caller's list so that it
 * ends with a null, and the activity and the adapter then share that list object. Clicks go back
 * through AdapterListener: the add row calls onAddClick, notifyEdit passes a product to
 * onEditClick, and confirmDelete removes a product after a confirm popup and calls onListChanged.
 * Each product binding is given this adapter and its product.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.ProductItemBinding;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.business.Product;
import com.pelrovia.supplier.utils.ListUtils;

import java.util.List;

/**
 * 新版商品列表
 */
public class BusinessListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Product> items;
    private AdapterListener listener;

    /**
     * Adds a null when the list is empty or its last entry is non-null, so [A, B] becomes [A, B,
     * null] and [A, null] stays as it is. For an empty list the first check adds the null, and the
     * second check then sees a null at the end and adds nothing more. A null list is left null.
     */
    public BusinessListAdapter2(List<Product> items, Context context, AdapterListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // a trailing null entry stands for the "add" row
        if (items != null && items.size() == 0)
            this.items.add(null);

        if (!ListUtils.isEmpty(items) && items.get(items.size() - 1) != null)
            this.items.add(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for a non-null entry; any other type builds the add
        // row.
        if (viewType == 1){
            ProductItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_business_list, parent, false);

            return new ProductViewHolder(binding);
        }else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_business_add, parent, false);
            return new AddViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ProductItemBinding binding = ((ProductViewHolder) holder).getBinding();
            binding.setAdapter(this);
            binding.setProduct(items.get(position));
            binding.setCategoryIcons(GoodsDetailActivity.categoryIcons);
            // Products flagged hasChange, for example after a currency change, get the highlighted
            // border; the others get the normal border.
            if (items.get(position).hasChange){
                binding.llContent.setBackgroundResource(R.drawable.shape_border_f5a623);
            }else {
                binding.llContent.setBackgroundResource(R.drawable.bg_boder);
            }
        }else if (holder instanceof AddViewHolder){
            // The add row's click is attached again on every bind and always calls
            // listener.onAddClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever ListUtils.isEmpty reports the list empty.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a product card and 2 for a null add-row entry.
        return items.get(position) != null?1:2;
    }

    /**
     * 更新数据
     */
    public void setItems(List<Product> items) {
        // Uses the list as given, without adding a null at the end, then redraws.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void confirmDelete(Product product) {
        CommonPopup.Builder builder = new CommonPopup.Builder("确定删除？", 80, context)
                .setCancelText(0, "取消")
                .setSure(0, "确定", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // remove(Object) drops the first entry equal to product. onListChanged
                        // then runs before the redraw, so the activity sees the new size.
                        items.remove(product);
                        if (listener != null)
                            listener.onListChanged();
                        notifyDataSetChanged();
                    }
                })
                .setMargins(20, 20, 40, 20)
                .setDialogHeight(240);

        CommonPopup popup = builder.create();
        popup.show();
    }

    public interface AdapterListener {
        void onAddClick();

        void onEditClick(Product product);

        void onListChanged();
    }

    /**
     * 编辑按钮点击事件
     */
    public void notifyEdit(Product product) {
        if (listener != null)
            listener.onEditClick(product);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private ProductItemBinding binding;
        public ProductViewHolder(ProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ProductItemBinding getBinding() {
            return binding;
        }
    }
    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
