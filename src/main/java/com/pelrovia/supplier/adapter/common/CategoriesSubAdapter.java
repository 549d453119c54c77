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
 * Second-level categories of the category picker. The selected one is shown in green.
 */
public class CategoriesSubAdapter extends BaseAdapter {

    private List<CategoriesResponse.CategoriesEntity.Categories.SubList> items;
    private Activity activity;

    public CategoriesSubAdapter(List<CategoriesResponse.CategoriesEntity.Categories.SubList> items, Activity activity) {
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
        CategoriesResponse.CategoriesEntity.Categories.SubList item = items.get(position);
        TextView label = (TextView) convertView.findViewById(R.id.tv_label);
        label.setText(item.label);
        label.setTextColor(item.selected ? Color.parseColor("#4BCC6F") : Color.parseColor("#333333"));
        return convertView;
    }
}
