/*
 * Shows each first-level category as one picker row using the shared label layout, and also paints
 * the row background from the item's selected flag.
 */
package com.pelrovia.supplier.adapter.common;

import android.app.Activity;
import android.graphics.Color;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.model.CategoriesResponse;

import java.util.List;

/**
 * First-level categories of the category picker. The selected one is shown in green on white.
 */
public class CategoriesAdapter extends GenericListAdapter<CategoriesResponse.CategoriesEntity.Categories> {

    public CategoriesAdapter(List<CategoriesResponse.CategoriesEntity.Categories> items, Activity activity) {
        super(activity, items, R.layout.item_picker_label);
    }

    @Override
    public void convert(AdapterViewHolder holder, CategoriesResponse.CategoriesEntity.Categories item) {
        // showLabel writes tv_label and picks the green or dark text colour, so these rows match
        // the location picker's rows.
        LocationAdapter.showLabel(holder, item.label, item.selected);
        // Both branches set a colour, so a row view bound again for another item never keeps the
        // previous white.
        holder.getRoot().setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
    }
}
