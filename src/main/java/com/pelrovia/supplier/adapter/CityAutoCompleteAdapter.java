/*
 * Supplies an auto-complete dropdown of province-city pairs, narrowed by the typed text. The
 * Filter matches the text case-insensitively against each city label in a source pool. Then, on
 * the UI thread, it tells a LifecycleListener whether anything matched and replaces the shown list
 * through setCities. The pool is either given through setSourceCities or copied from the shown
 * list on the first filter run. The dropdown shows at most five rows, however many entries match.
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
import com.pelrovia.supplier.model.AutoCity;

import java.util.ArrayList;
import java.util.List;

/**
 * City auto-complete adapter.
 */
public class CityAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The list currently shown. It starts empty and is replaced wholesale by setCities or by the
     * filter.
     */
    private List<AutoCity> cities = new ArrayList<>();

    private CityFilter cityFilter;
    private LifecycleListener listener;
    /**
     * Pool that the filter searches. If it is still null, the first filter run copies it from
     * cities, so a caller wanting a fixed pool must set it before any text is filtered.
     */
    private ArrayList<AutoCity> sourceCities;

    public CityAutoCompleteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void setSourceCities(ArrayList<AutoCity> sourceCities) {
        this.sourceCities = sourceCities;
    }

    public List<AutoCity> getCities() {
        return cities;
    }

    public void setCities(List<AutoCity> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the dropdown at five rows: with eight matches, only positions 0 to 4 are shown.
        return cities.size() <= 5 ? cities.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            // Inflated with a null parent, so layout parameters declared on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_autocomplete_item, null);
            holder.text = convertView.findViewById(R.id.tv_auto);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        AutoCity auto =  cities.get(position);
        // Row text joins the province label and the city label with a hyphen, as in
        // "ProvinceA-CityB".
        String cityString = auto.provinces.label + "-" + auto.city.label;
        if (!TextUtils.isEmpty(cityString)) {
            holder.text.setText(cityString);
        }
        return convertView;
    }

    public class CityHolder {
        TextView text;
    }

    @Override
    public Filter getFilter() {
        // A single filter is created on first request and reused afterwards.
        if (cityFilter == null) {
            cityFilter = new CityFilter();
        }
        return cityFilter;
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The snapshot is taken before the empty check, so even an empty first query fixes the
            // pool from whatever list is shown at that moment.
            if (sourceCities == null) {
                sourceCities = new ArrayList<AutoCity>(cities);
            }
            // Empty text returns null, and publishResults turns that into an empty list without
            // calling the listener, so the dropdown clears silently.
            if (TextUtils.isEmpty(constraint)) {
                return null;
            }
            if (constraint != null && constraint.length() != 0) {
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<AutoCity> values = sourceCities;
                int count = values.size();
                ArrayList<AutoCity> newValues = new ArrayList<AutoCity>(count);
                AutoCity value;
                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    if (value == null) {
                        continue;
                    }
                    // This is a case-insensitive substring test on the city label, not a prefix
                    // test: typing "an" keeps any label containing "an" anywhere. Entries with a
                    // null label are skipped.
                    if (value.city.label != null && value.city.label.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                // count is capped at five, but values keeps every match. getCount applies the same
                // cap when the list is shown.
                results.count = (newValues.size() <= 5) ? newValues.size() : 5;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stays empty when the filter returned null for empty text.
            List<AutoCity> list = new ArrayList<>();
            // The listener must be set before filtering non-empty text, since it is called without
            // a null check. onResultsFound runs when there are matches and onNoResults when there are
            // none.
            if (results != null) {
                list = (List<AutoCity>) results.values;
                if (list.size() > 0) {
                    listener.onResultsFound();
                } else {
                    listener.onNoResults();
                }
            }
            // setCities also calls notifyDataSetChanged, so the dropdown redraws with the new
            // list.
            CityAutoCompleteAdapter.this.setCities(list);
        }
    }
}
