/*
 * Shows a dark-themed single-choice list dialog with confirm and cancel buttons and reports the
 * picked item to a listener. The preselected item is found by exact string match. autoDismiss is
 * off, so the dialog closes only through the dismiss calls in the callbacks below. Those run when
 * a valid choice arrives or when cancel is pressed.
 */
package com.app.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.constants.ColorConstants;

import java.util.List;

public class SingleChoiceDialog {
    public static void show(Context context, final List<String> items, final String selected, final String title, final OnItemSelectedListener listener) {
        // -1 means nothing is preselected. It stays -1 for null, empty or unmatched text, and with
        // duplicates the first match wins.
        int selectedIndex = -1;
        if (selected != null && selected.length() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (selected.equals(items.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        new MaterialDialog.Builder(context)
                .theme(Theme.DARK)
                .title(title)
                .autoDismiss(false)
                .items(items)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // A negative index means no item is chosen. The title is shown as a toast,
                        // and the dialog stays open because nothing dismisses it here.
                        if (which < 0) {
                            AppContext.showToast(title);
                            return false;
                        } else {
                            // The listener is called without extraValues, so it receives an empty
                            // array for them.
                            listener.onItemSelected(which, text.toString());
                            dialog.dismiss();
                            return true;
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("确定")
                .positiveColor(ColorConstants.green)
                .negativeText("取消")
                .negativeColor(Color.parseColor("#d3d3d3"))
                .show();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectIndex, String selectItem, String... extraValues);
    }
}
