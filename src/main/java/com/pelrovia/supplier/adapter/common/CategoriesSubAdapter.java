/*
 * Shows each second-level category as one picker row using the shared label layout, with selection
 * marked only through showLabel.
 */
package com.pelrovia.supplier.adapter.common;

import android.app.Activity;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.model.CategoriesResponse;

import java.util.List;

/**
 * Second-level categories of the category picker. The selected one is shown in green.
 */
public class CategoriesSubAdapter extends GenericListAdapter<CategoriesResponse.CategoriesEntity.Categories.SubList> {

    public CategoriesSubAdapter(List<CategoriesResponse.CategoriesEntity.Categories.SubList> items, Activity activity) {
        // Same row layout as the first level, so showLabel finds tv_label here too.
        super(activity, items, R.layout.item_picker_label);
    }

    @Override
    public void convert(AdapterViewHolder holder, CategoriesResponse.CategoriesEntity.Categories.SubList item) {
        // No background is set, so a selected sub-category differs from the others only by its
        // text colour.
        LocationAdapter.showLabel(holder, item.label, item.selected);
    }
}
