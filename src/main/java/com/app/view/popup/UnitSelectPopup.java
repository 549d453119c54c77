/*
 * Shows a full-screen, lightly dimmed popup with two unit options; it writes the chosen option's
 * text into a target TextView and reports the choice through one of two listeners. selectedIndex,
 * 1 or 2, tracks which option matches the target. show recomputes it from the target's current
 * text and colours the options to match, so it must run after the option texts are set. Option one
 * always calls firstListener.onCancel and option two always calls secondListener.onRetry, each
 * after the popup is dismissed.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.listener.CancelListener;
import com.pelrovia.supplier.listener.RetryListener;

public class UnitSelectPopup extends PopupWindow {

    private View contentView;
    private Context context;
    private TextView target;
    private CancelListener firstListener;
    private RetryListener secondListener;
    private boolean drawIcons;
    /**
     * show overwrites this from the target text, so a value set through setSelectedIndex before
     * show does not last.
     */
    private int selectedIndex = 1;
    private TextView optionOne;
    private TextView optionTwo;

    public UnitSelectPopup(Context context, TextView target, final CancelListener firstListener, final RetryListener secondListener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_select_unit, null);

        this.context = context;
        this.target = target;
        this.firstListener = firstListener;
        this.secondListener = secondListener;

        contentView.findViewById(R.id.root_pop).setOnClickListener(view -> {
            if (contentView != null) {
                dismiss();
            }
        });

        // 选项一
        optionOne = contentView.findViewById(R.id.tv_select_one);
        optionOne.setOnClickListener(view -> {
            // The target label is rewritten only when switching options; tapping the option
            // already selected just dismisses and notifies.
            if (selectedIndex == 2) {
                selectedIndex = 1;
                applyLabel(target, getOptionOneText(), R.drawable.drop_down_unselected_icon);
            }
            dismiss();
            UnitSelectPopup.this.firstListener.onCancel();
        });

        // 选项二
        optionTwo = contentView.findViewById(R.id.tv_select_two);
        optionTwo.setOnClickListener(view -> {
            if (selectedIndex == 1) {
                selectedIndex = 2;
                applyLabel(target, getOptionTwoText(), R.drawable.drop_down_unselected_icon);
            }
            dismiss();
            UnitSelectPopup.this.secondListener.onRetry();
        });

        contentView.setBackgroundColor(Color.parseColor("#20000000"));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.contextMenuAnim);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setUnitLabels(String unitLabel) {
        // Both options share the given prefix and differ only in their fixed suffix, the second
        // ending in /kg.
        optionOne.setText(unitLabel + "/件");
        optionTwo.setText(unitLabel + "/kg");
    }

    public UnitSelectPopup setOptionOne(String optionOne) {
        this.optionOne.setText(optionOne);
        return this;
    }

    public UnitSelectPopup setOptionTwo(String optionTwo) {
        this.optionTwo.setText(optionTwo);
        return this;
    }

    public UnitSelectPopup enableIcons() {
        drawIcons = true;
        return this;
    }

    private void applyLabel(TextView target, String message, int icon) {
        // The drawable is loaded and sized even when icons are off; only attaching it depends on
        // drawIcons.
        Drawable drawable = context.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The padding of 10 is in pixels and is applied whether or not an icon is attached.
        target.setCompoundDrawablePadding(10);
        if (drawIcons) {
            target.setCompoundDrawables(null, null, drawable, null);
        }
        target.setText(message);
    }

    private String getOptionOneText() {
        return optionOne.getText().toString();
    }

    private String getOptionTwoText() {
        return optionTwo.getText().toString();
    }

    private void refreshColors() {
        if (selectedIndex == 1) {
            optionOne.setTextColor(Color.parseColor("#75CA2A"));
            optionTwo.setTextColor(Color.parseColor("#606060"));

        } else {
            optionOne.setTextColor(Color.parseColor("#606060"));
            optionTwo.setTextColor(Color.parseColor("#75CA2A"));
        }
    }

    public void show() {
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Any target text other than option two's, including an empty one, selects option one.
        selectedIndex = target.getText().toString().equals(getOptionTwoText()) ? 2 : 1;
        refreshColors();
    }

}
