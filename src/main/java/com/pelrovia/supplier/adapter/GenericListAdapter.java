/*
 * Base for simple list adapters whose rows all share one layout. getView obtains a reusable
 * AdapterViewHolder for the row and passes it, together with the item at that position, to the
 * subclass's convert, which fills in the views. The items list is kept as given and must not be
 * null, since getCount reads its size directly.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表Adapter
 */

public abstract class GenericListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public GenericListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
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
        AdapterViewHolder holder = AdapterViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getRoot();
    }

    /**
     * Called on every getView, for new and recycled rows alike. Implementations must therefore set
     * every view they touch, or a row can keep values from the item it showed before.
     */
    public abstract void convert(AdapterViewHolder holder, T item) ;

}
