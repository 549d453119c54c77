/*
 * Shows a list of Action entries in a focusable popup that also closes on outside touches. Tapping
 * an entry passes its action string to the listener and then dismisses the popup. setListener must
 * be called before any tap, because the click handler calls the listener without checking it.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.Action;

import java.util.List;

class ActionPopupWindow extends PopupWindow {

    private Context context;
    private ActionAdapter adapter;
    private ActionListener listener;
    private List<Action> actions;
    private ListView listView;

    ActionPopupWindow(Context context, List<Action> actions, int width, int height) {
        super(context);
        this.context = context;
        this.actions = actions;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.pop_bottom_button, null);
        setContentView(listView);
        // A background drawable is set because older platform versions need one before outside
        // touches dismiss a popup.
        setBackgroundDrawable(new BitmapDrawable());
        adapter = new ActionAdapter(context, actions);
        listView.setAdapter(adapter);
        // The list passed to the constructor is indexed directly, so it must keep the same order
        // as the adapter's list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onActionSelected(actions.get(position).action);
            dismiss();
        });
    }


    void setListener(ActionListener listener) {
        this.listener = listener;
    }

}
