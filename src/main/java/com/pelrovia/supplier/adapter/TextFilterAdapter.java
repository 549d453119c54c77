/*
 * Filterable adapter that shows each item's CharSequence value or its toString in the txt_name
 * view of the item_null_text layout. On its first run the filter copies the current items as a
 * fixed pool. Each run then keeps up to three pool items whose string contains the typed text,
 * matched case-sensitively. publishResults makes that the visible list and notifies observers.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelrovia.supplier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当条目只显示名字时使用 {@link #TextFilterAdapter(Context, List)}。
 * 条目是CharSequence时直接显示，否则显示toString()，所以Item需重写toString()
 */

public class TextFilterAdapter<T> extends BaseAdapter implements Filterable {

    //Items
    private List<T> items;
    private LayoutInflater inflater;
    /**
     * Lock held while the pool is first copied from items.
     */
    private final Object lock = new Object();
    /**
     * Copied once, on the first filtering pass. Every later query searches this pool, not the
     * narrowed items, so a shorter query can widen the list again.
     */
    private List<T> originalItems;
    private TextFilterAdapter<T>.ItemTextFilter filter = null;

    public TextFilterAdapter(Context context, List<T> items) {
        init(context, items);
    }


    private void init(Context context, List<T> Items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = Items;
        filter = new ItemTextFilter();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row is recycled.
        View v = inflater.inflate(R.layout.item_null_text, parent, false);
        TextView tv = v.findViewById(R.id.txt_name);
        T item = getItem(position);
        // CharSequence items keep any styling they carry. Everything else is shown through
        // toString.
        if (item instanceof CharSequence)
            tv.setText((CharSequence) item);
        else
            tv.setText(item.toString());
        return v;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemTextFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (null == originalItems) {
                synchronized (lock) {
                    originalItems = new ArrayList<T>(items);
                }
            }
            int count = originalItems.size();
            ArrayList<T> finalItems = new ArrayList<T>();
            T item;
            String value;
            // The size test runs before each add, so the list stops growing at three: for five
            // matches, only the first three in pool order are kept.
            for (int i = 0; i < count && finalItems.size() <= 2; i++) {
                item = originalItems.get(i);
                value = item.toString();
                // With no prefix, items are taken without testing, still up to three.
                if (prefix == null) {
                    finalItems.add(item);
                }
                // Case-sensitive containment: "ab" does not match an item whose text is "AB".
                if (null != value && null != prefix && value.contains(prefix)) {
                    //保存包含关键字的条目
                    finalItems.add(item);
                }
            }
            results.values = finalItems;
            results.count = finalItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the visible list for the filter output. Zero results invalidate the data set
            // instead of reporting a change.
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
