package com.pelrovia.supplier.adapter.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.CategoriesResponse;

import java.util.List;

/**
 * First-level categories of the category picker. The selected one is shown in green on white.
 */
public class CategoriesAdapter extends BaseAdapter {

    private List<CategoriesResponse.CategoriesEntity.Categories> items;
    private Activity activity;

    public CategoriesAdapter(List<CategoriesResponse.CategoriesEntity.Categories> items, Activity activity) {
        this.items = items;
        this.activity = activity;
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
        CategoriesResponse.CategoriesEntity.Categories item = items.get(position);
        TextView label = (TextView) convertView.findViewById(R.id.tv_label);
        label.setText(item.label);
        label.setTextColor(item.selected ? Color.parseColor("#4BCC6F") : Color.parseColor("#333333"));
        convertView.setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
        return convertView;
    }
}
