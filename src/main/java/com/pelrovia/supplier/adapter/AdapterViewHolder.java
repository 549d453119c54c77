/*
 * Inflates a row layout once and caches child lookups so that list adapters can reuse both the row
 * and the views found in it. obtain either builds a new holder, whose constructor tags the
 * inflated root with itself, or reads that tag back from a recycled row. findView then fills the
 * SparseArray cache on the first lookup of each id. The typed finders only narrow the return type
 * of findView.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewHolder
 */

public class AdapterViewHolder {

    /**
     * Cache keyed by view id. A miss stores whatever findViewById returned, including null for an
     * absent id, so later lookups of that id search again.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    private View root;

    private AdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets obtain recover this holder from a recycled convertView.
        root.setTag(this); // 将ViewHolder与LayoutView绑定
    }

    /**
     * 加载ViewHolder
     */
    public static AdapterViewHolder obtain(Context context, View convertView,
                                           ViewGroup parent, int layoutId, int position) {
        // A recycled row is assumed to have been inflated by this class, because its tag is cast
        // straight back to AdapterViewHolder.
        if (convertView == null) {
            return new AdapterViewHolder(context, parent, layoutId, position);
        } else {
            return (AdapterViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) { // 如果没找到对应的View，则添加
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type decides T, so a mismatched id and type fails
        // only with a ClassCastException at the call site.
        return (T) view;
    }


    public TextView findTextView(int viewId) {
        return findView(viewId);
    }

    public LinearLayout findLinearLayout(int viewId) {
        return findView(viewId);
    }

    public ImageView findImageView(int viewId) {
        return findView(viewId);
    }

    public View getRoot() {
        return root;
    }

}
