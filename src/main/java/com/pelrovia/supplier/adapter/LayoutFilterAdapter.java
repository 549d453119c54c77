/*
 * Filterable adapter whose rows use a caller-given layout with a TextView as its root, each
 * showing an item's CharSequence value or its toString. The filter, created in init, copies the
 * starting items on its first run. It then keeps only items whose string contains the typed text,
 * case-sensitively, and stops after three. publishResults installs that result as items and
 * notifies observers.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 只需要T的toString()
 * 支持Filter的Adapter，不使用ViewHolder模式，使用指定的Layout（根视图须为TextView）
 */
public class LayoutFilterAdapter<T> extends BaseAdapter implements Filterable {

    //Items
    private List<T> items;
    //Layout
    private int layoutRes;
    private LayoutInflater inflater;
    /**
     * Guards the one-time copy of items into originalItems.
     */
    private final Object lock = new Object();
    /**
     * Full pool, copied on the first filter run. Later runs search it rather than the already
     * narrowed items, so shortening the query can bring entries back.
     */
    private List<T> originalItems;
    private LayoutFilterAdapter<T>.LayoutTextFilter filter = null;

    public LayoutFilterAdapter(Context context, int layoutRes, List<T> items) {
        init(context, layoutRes, items);
    }


    private void init(Context context, int layoutRes, List<T> Items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = Items;
        this.layoutRes = layoutRes;
        filter = new LayoutTextFilter();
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
        return bindView(position, convertView, parent, layoutRes);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layoutRes) {
        // A recycled convertView is reused unchanged and cast to TextView, so it must come from
        // this same layout. A layout whose root is not a TextView fails this cast.
        TextView tv = (TextView) ((null == convertView) ? inflater.inflate(layoutRes, parent, false) : convertView);
        T item = getItem(position);
        // A CharSequence is set directly so any styling in it is kept. Other types fall back to
        // toString, which must not return null here.
        if (item instanceof CharSequence)
            tv.setText((CharSequence) item);
        else
            tv.setText(item.toString());
        return tv;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class LayoutTextFilter extends Filter {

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
            // The cap is checked before each add, so sizes 0, 1 and 2 each let one more item
            // through and at most three are kept. With ten matches, only the first three in list
            // order survive.
            for (int i = 0; i < count && finalItems.size() <= 2; i++) {
                item = originalItems.get(i);
                value = item.toString();
                // A null prefix keeps items without testing them, still capped at three.
                if (null == prefix) {
                    finalItems.add(item);
                }
                // String.contains is case-sensitive, so "ab" does not match an item whose text is
                // "AB".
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
            // items now points at the filtered list, so getCount and getItem follow it. An empty
            // result calls notifyDataSetInvalidated rather than notifyDataSetChanged.
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
