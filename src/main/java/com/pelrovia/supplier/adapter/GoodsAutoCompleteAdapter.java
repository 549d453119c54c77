/*
 * Supplies an auto-complete dropdown of category and sub-category pairs, narrowed by the typed
 * text. GoodsFilter searches a source pool for sub-category labels that contain the text, ignoring
 * case. Then, on the UI thread, it reports a match or no match to a LifecycleListener and installs
 * the result through setGoods, which refreshes the view. The pool comes from setSourceGoods or, if
 * that was never called, from a copy of the shown list made on the first filter run. At most five
 * rows are displayed.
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
import com.pelrovia.supplier.model.AutoGoods;

import java.util.ArrayList;
import java.util.List;

public class GoodsAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Shown entries. They begin empty and are swapped whole by setGoods or by the filter.
     */
    private List<AutoGoods> goods = new ArrayList<>();

    private GoodsFilter goodsFilter;
    private LifecycleListener listener;
    /**
     * Pool that the filter searches. When it is null at the first filter run it is copied from
     * goods, so whatever is shown then becomes the pool for every later run.
     */
    private ArrayList<AutoGoods> sourceGoods;

    public GoodsAutoCompleteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void setSourceGoods(ArrayList<AutoGoods> sourceGoods) {
        this.sourceGoods = sourceGoods;
    }

    public List<AutoGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<AutoGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Limits the dropdown to five rows: twelve matches still show only positions 0 to 4.
        return goods.size() <= 5 ? goods.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            holder = new GoodsHolder();
            // A null parent means layout parameters declared on the item root are dropped.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_autocomplete_item, null);
            holder.text = convertView.findViewById(R.id.tv_auto);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        AutoGoods auto =  goods.get(position);
        // Displays the category label and sub-category label joined by a hyphen, as in
        // "CategoryA-ItemB".
        String goodsString = auto.categories.label + "-" + auto.subList.label;
        if (!TextUtils.isEmpty(goodsString)) {
            holder.text.setText(goodsString);
        }
        return convertView;
    }

    public class GoodsHolder {
        TextView text;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and the same instance is returned afterwards.
        if (goodsFilter == null) {
            goodsFilter = new GoodsFilter();
        }
        return goodsFilter;
    }

    private class GoodsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // This copy happens before the empty-text check, so an empty first query still freezes
            // the pool.
            if (sourceGoods == null) {
                sourceGoods = new ArrayList<AutoGoods>(goods);
            }
            // Returning null for empty text makes publishResults install an empty list and skip
            // the listener.
            if (TextUtils.isEmpty(constraint)) {
                return null;
            }
            if (constraint != null && constraint.length() != 0) {
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<AutoGoods> values = sourceGoods;
                int count = values.size();
                ArrayList<AutoGoods> newValues = new ArrayList<AutoGoods>(count);
                AutoGoods value;
                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    if (value == null) {
                        continue;
                    }
                    // Case-insensitive substring match on the sub-category label only. Typing "ot"
                    // keeps labels such as "Cotton" and "Pots"; entries with a null label are
                    // skipped.
                    if (value.subList.label != null && value.subList.label.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                // The reported count stops at five, while values holds all matches; getCount
                // enforces the same limit when the list is drawn.
                results.count = (newValues.size() <= 5) ? newValues.size() : 5;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Left empty when empty text produced null results.
            List<AutoGoods> list = new ArrayList<>();
            // The listener must be set before filtering non-empty text, since it is called without
            // a null check. onResultsFound runs when there are matches and onNoResults when there are
            // none.
            if (results != null) {
                list = (List<AutoGoods>) results.values;
                if (list.size() > 0) {
                    listener.onResultsFound();
                } else {
                    listener.onNoResults();
                }
            }
            // setGoods swaps the list and notifies observers in one step.
            GoodsAutoCompleteAdapter.this.setGoods(list);
        }
    }
}
