package com.pelrovia.supplier.adapter.common;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.model.config.common.Location;

import java.util.List;

/**
 * One column of a location picker. Rows show the label; the screen sets Location.selected and
 * calls notifyDataSetChanged. MODE_SINGLE marks a selected row by its text colour, MODE_MULTI
 * (columns of a cascade) also lifts its background.
 */
public class LocationAdapter extends GenericListAdapter<Location> {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private int mode;

    public LocationAdapter(List<Location> items, Activity activity) {
        this(items, activity, MODE_SINGLE);
    }

    public LocationAdapter(List<Location> items, Activity activity, int mode) {
        super(activity, items, R.layout.item_picker_label);
        this.mode = mode;
    }

    @Override
    public void convert(AdapterViewHolder holder, Location item) {
        showLabel(holder, item.label, item.selected);
        if (mode == MODE_MULTI) {
            holder.getRoot().setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    /**
     * The label of a picker row (item_picker_label), green while selected. The category adapters
     * show theirs the same way.
     */
    static void showLabel(AdapterViewHolder holder, String label, boolean selected) {
        TextView textView = holder.findTextView(R.id.tv_label);
        textView.setText(label);
        textView.setTextColor(selected ? Color.parseColor("#4BCC6F") : Color.parseColor("#333333"));
    }
}
