/*
 * Feeds an auto-complete dropdown of warehouse addresses shown as province, city and location,
 * narrowed by the typed text. WareHouseFilter searches a source pool for location labels
 * containing the text, ignoring case. On the UI thread it tells a LifecycleListener whether
 * anything matched and installs the result through setWarehouses. The pool is set through
 * setSourceWarehouses or, failing that, copied from the shown list on the first filter run. The
 * dropdown never lists more than five rows.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.listener.LifecycleListener;
import com.pelrovia.supplier.model.AutoWareHouse;

import java.util.ArrayList;
import java.util.List;

public class WareHouseAutoCompleteAdapter extends BaseAdapter implements Filterable{

    private Context context;
    /**
     * Entries currently displayed. They start empty and are replaced whole by setWarehouses or by
     * the filter.
     */
    private List<AutoWareHouse> warehouses = new ArrayList<>();

    private WareHouseFilter wareHouseFilter;
    private LifecycleListener listener;
    /**
     * Pool searched by the filter, typed as a List rather than an ArrayList. If it is still null
     * at the first filter run, it is copied from warehouses and kept from then on.
     */
    private List<AutoWareHouse> sourceWarehouses;

    public WareHouseAutoCompleteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void setSourceWarehouses(List<AutoWareHouse> sourceWarehouses) {
        this.sourceWarehouses = sourceWarehouses;
    }

    public List<AutoWareHouse> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(List<AutoWareHouse> warehouses) {
        this.warehouses = warehouses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows no more than five rows: with seven matches, positions 0 to 4 are displayed.
        return warehouses.size() <= 5 ? warehouses.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return warehouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WareHouseHolder holder;
        if (convertView == null) {
            holder = new WareHouseHolder();
            // Inflating without a parent means the item root's XML layout parameters are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_autocomplete_item, null);
            holder.text = convertView.findViewById(R.id.tv_auto);
            convertView.setTag(holder);
        } else {
            holder = (WareHouseHolder) convertView.getTag();
        }
        AutoWareHouse auto =  warehouses.get(position);
        // Three labels joined by hyphens, as in "ProvinceA-CityB-SiteC". All three parts must be
        // non-null objects for this line to run.
        String wareString = auto.provinces.label + "-" + auto.city.label + "-" + auto.location.label;
        if (!TextUtils.isEmpty(wareString)) {
            holder.text.setText(wareString);
        }
        return convertView;
    }

    public class WareHouseHolder {
        TextView text;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused for every query.
        if (wareHouseFilter == null) {
            wareHouseFilter = new WareHouseFilter();
        }
        return wareHouseFilter;
    }

    private class WareHouseFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Taken before the empty-text test, so an empty first query still fixes the pool from
            // the list shown at that moment.
            if (sourceWarehouses == null) {
                sourceWarehouses = new ArrayList<AutoWareHouse>(warehouses);
            }
            // Null is returned for empty text, which makes publishResults clear the list without
            // calling the listener.
            if (TextUtils.isEmpty(constraint)) {
                return null;
            }
            if (constraint != null && constraint.length() != 0) {
                String prefixString = constraint.toString().toLowerCase();
                List<AutoWareHouse> values = sourceWarehouses;
                int count = values.size();
                ArrayList<AutoWareHouse> newValues = new ArrayList<AutoWareHouse>(count);
                AutoWareHouse value;
                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    if (value == null) {
                        continue;
                    }
                    // Case-insensitive substring match on the location label only. Entries whose
                    // location object is null are skipped, so typing "dock" keeps "East Dock" but
                    // never an entry without a location.
                    if (value.location != null && value.location.label.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                // The reported count tops out at five, but values carries every match; getCount
                // repeats the cap when the list is drawn.
                results.count = (newValues.size() <= 5) ? newValues.size() : 5;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Remains empty when empty text produced null results.
            List<AutoWareHouse> list = new ArrayList<>();
            // The listener must be set before filtering non-empty text, since it is called without
            // a null check. onResultsFound runs when there are matches and onNoResults when there are
            // none.
            if (results != null) {
                list = (List<AutoWareHouse>) results.values;
                if (list.size() > 0) {
                    listener.onResultsFound();
                } else {
                    listener.onNoResults();
                }
            }
            // setWarehouses replaces the list and calls notifyDataSetChanged in one step.
            WareHouseAutoCompleteAdapter.this.setWarehouses(list);
        }
    }

}
