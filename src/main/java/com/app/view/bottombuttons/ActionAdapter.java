/*
 * Feeds a list of Action entries to a list view, drawing each one as a centred single-line text
 * row. The row's text is the entry's name and its tag holds the entry's action string. A recycled
 * row is reused, and only its text and tag are rewritten.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.Action;

import java.util.List;

class ActionAdapter extends BaseAdapter {

    private Context context;
    private List<Action> actions;

    public ActionAdapter(Context context, List<Action> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return (actions == null) ? 0 : actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they follow the row order rather than the Action itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Colour, size, gravity and padding are set only when a new row is built, because a
        // recycled view already carries them.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_60));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);
            // This padding is 10 raw pixels, not scaled by density the way the 14 dp text size is.
            textView.setPadding(0, 10, 0, 10);
            textView.setSingleLine(true);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(actions.get(position).name);
        textView.setTag(actions.get(position).action);
        return textView;
    }
}
