/*
 * Backs a grid of text menu cells and tracks which cells are selected in a boolean array parallel
 * to items. Each cell's click handler updates that array and calls notifyDataSetChanged, so
 * getView redraws every cell's colors, background and icon from the new state. In single-select
 * mode a click reports the item through the listener and makes it the only selected cell. In
 * multi-select mode a click only toggles that cell, and getSelectedItemsText later gathers the
 * selection.
 */
package com.app.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;

public class MenuAdapter extends BaseAdapter {

    private String[] items;
    private LayoutInflater inflater;
    private OnMenuItemClickListener listener;
    /**
     * Same length as items, indexed by position, and all false at first; the constructor reads
     * items.length, so items must be non-null there.
     */
    private boolean[] checkedStates;
    /**
     * -1 for text size and 0 for colors mean "leave the layout value"; getView applies them only
     * otherwise.
     */
    private float textSize = -1;
    private int textColor = 0;
    private int backgroundColor = 0;
    private boolean showCheckbox;
    private boolean multiSelect;

    public interface OnMenuItemClickListener {
        void onItemClick(int position, String text);
    }

    public MenuAdapter(LayoutInflater inflater, OnMenuItemClickListener listener, String... items) {
        this.items = items;
        this.inflater = inflater;
        this.listener = listener;
        checkedStates = new boolean[items.length];
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowCheckbox(boolean show) {
        this.showCheckbox = show;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        MenuItemViewHolder handler;
        View view;
        // Holder reuse: a row is inflated only when no recycled view is passed in, and the holder
        // kept in the view's tag saves repeating the findViewById calls.
        if (convertView == null) {
            handler = new MenuItemViewHolder();
            view = inflater.inflate(R.layout.item_menu, parent, false);
            handler.title = view.findViewById(R.id.tv_menu_name);
            handler.container = view.findViewById(R.id.content);
            handler.checkIcon = view.findViewById(R.id.iv_check);
            view.setTag(handler);
        } else {
            view = convertView;
            handler = (MenuItemViewHolder) view.getTag();
        }
        view.requestFocus();
        handler.title.setText(items[position]);
        if (textSize != -1) {
            handler.title.setTextSize(textSize);
        }
        if(textColor != 0){
            handler.title.setTextColor(textColor);
        }

        if(backgroundColor != 0){
            // Requires the title's background drawable to be a GradientDrawable; with any other
            // drawable type this cast fails.
            GradientDrawable drawable = (GradientDrawable) handler.title.getBackground();
            drawable.setColor(backgroundColor);
        }

        if(showCheckbox){
            handler.checkIcon.setVisibility(View.VISIBLE);
        }
        else{
            handler.checkIcon.setVisibility(View.GONE);
        }
        // Runs after the optional textColor above, so the selection color always wins: white when
        // checked, grey otherwise.
        handler.title.setTextColor(checkedStates[position] ? Color.WHITE : Color.parseColor("#606060"));
        handler.container.setBackgroundResource(checkedStates[position] ? R.drawable.bg_menu_selected : R.drawable.bg_menu);
        // A new listener is set on every bind so that it captures this position. Example: with
        // four items in single-select mode, clicking position 2 fires the listener, then leaves
        // checkedStates as false, false, true, false.
        handler.container.setOnClickListener(v -> {
            if(multiSelect){
                checkedStates[position] = !checkedStates[position];
            }
            else{
                listener.onItemClick(position, items[position]);
                for(int i = 0; i < checkedStates.length; i++){
                    checkedStates[i] = (i == position);
                }
            }
            // Rebinds every visible cell so that colors, backgrounds and icons follow the updated
            // state.
            notifyDataSetChanged();
        });
        handler.checkIcon.setImageResource(checkedStates[position] ? R.drawable.ic_circle_checked : R.drawable.ic_circle_unchecked);
        return view;
    }

    /**
     * Joins the checked items in position order with commas. Example: items A, B, C with A and C
     * checked build "A,C,", and the trailing comma is cut to give "A,C". With nothing checked the
     * result is "".
     */
    public String getSelectedItemsText(){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < checkedStates.length; i++){
            if(checkedStates[i]){
                builder.append(items[i]);
                builder.append(",");
            }
        }
        String values = builder.toString();
        if(TextUtils.isEmpty(values)){
            return "";
        }
        return values.substring(0, builder.length() - 1);
    }

    private class MenuItemViewHolder {
        TextView title;
        RelativeLayout container;
        AppCompatImageView checkIcon;
    }
}
