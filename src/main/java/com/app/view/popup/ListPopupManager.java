/*
 * Shows one shared drop-down list under a given TextView, held in static fields so there is at
 * most one such popup across callers. show builds the popup only while none exists, using the
 * first three data entries, and then hands off to showOrRefresh to display it. Once built, the
 * popup keeps its original items and listener until dismissPopup or release clears the static
 * references. After that, the next show builds a new one from fresh data.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.TextFilterAdapter;
import com.pelrovia.supplier.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopupManager extends PopupWindow {

    private static View contentView;
    private static PopupWindow popup;

    public static <T> void show(Context context, List<T> data, TextView binder, AdapterView.OnItemClickListener listener) {
        if (popup == null) {
            List<T> filteredData = new ArrayList<>();

            // Only the first three entries are shown
            for (T t : data) {
                // The check runs before adding, so the loop stops once three items are held.
                if (filteredData.size() > 2) break;
                filteredData.add(t);
            }

            contentView = LayoutInflater.from(context).inflate(R.layout.popup_null_text, null);
            ListView lvName = contentView.findViewById(R.id.lv_name);
            lvName.setAdapter(new TextFilterAdapter(context, filteredData));
            lvName.setOnItemClickListener(listener);

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int rightMargin = DeviceUtils.dipToPx(context, 106);
            // 45 dp per row, e.g. three rows give 135 dp; the width is the screen width minus 106
            // dp.
            int height = DeviceUtils.dipToPx(context, filteredData.size() * 45);
            popup = new PopupWindow(contentView, dm.widthPixels - rightMargin, height, false);
            // Not focusable, so the anchoring TextView keeps input focus while the list is shown.
            popup.setFocusable(false);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setOutsideTouchable(true);
        }
        showOrRefresh(context, data, binder, listener);
    }

    public static void showOrRefresh(Context context, List data, TextView binder, AdapterView.OnItemClickListener listener) {
        // When the popup is already showing, showAsDropDown is called again on the given anchor;
        // data and listener are only used when no popup exists.
        if (popup != null && !popup.isShowing()) {
            popup.showAsDropDown(binder);
        } else if (popup != null) {
            if (!popup.isShowing()) {
                show(context, data, binder, listener);
            } else {
                popup.showAsDropDown(binder);
            }
        } else {
            show(context, data, binder, listener);
        }
    }

    public static void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            // Clearing the reference makes the next show rebuild from new data; a popup that is
            // not showing is kept as it is.
            popup = null;
            contentView = null;
        }
    }

    public static void release() {
        // Drops the references without dismissing, so a popup still on screen can no longer be
        // reached through this class.
        if (popup != null) {
            popup = null;
        }
        contentView = null;
    }

    public static boolean isPopupShowing() {
        if (popup == null) {
            return false;
        }
        return popup.isShowing();
    }

}
