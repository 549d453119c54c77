package com.pelrovia.supplier.adapter.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.config.common.Location;

import java.util.List;

/**
 * One column of a location picker. Rows show the label; the screen sets Location.selected and
 * calls notifyDataSetChanged. MODE_SINGLE marks a selected row by its text colour, MODE_MULTI
 * (columns of a cascade) also lifts its background.
 */
public class LocationAdapter extends BaseAdapter {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private List<Location> items;
    private Activity activity;
    private int mode;

    public LocationAdapter(List<Location> items, Activity activity) {
        this(items, activity, MODE_SINGLE);
    }

    public LocationAdapter(List<Location> items, Activity activity, int mode) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_picker_label, parent, false);
        }
        Location item = items.get(position);
        TextView label = (TextView) convertView.findViewById(R.id.tv_label);
        label.setText(item.label);
        label.setTextColor(item.selected ? Color.parseColor("#4BCC6F") : Color.parseColor("#333333"));
        if (mode == MODE_MULTI) {
            convertView.setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
        }
        return convertView;
    }
}
