/*
 * Builds a full-screen bottom popup that lists currency options as text rows under a dimmed,
 * clickable area, and reports a tapped option to a listener. The constructors fill the option
 * list, falling back to two built-in entries with codes 1 and 2 when none is given. They then
 * build the whole view tree at once, so the list and the starting highlight cannot change after
 * construction. Every clickable view carries an Integer tag, and onClick uses it to tell the dim
 * area (tag 101) from option rows (tag equal to typeCode). setListener must be called before a tap
 * for a selection to be delivered.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.popup.CurrencyTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CurrencyTypePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LinearLayout container;
    private List<CurrencyTypeBean> types;
    private OnCurrencySelectListener listener;
    /**
     * Compared by typeCode when rows are first coloured; onClick replaces it only after a
     * selection has been delivered.
     */
    private CurrencyTypeBean selectedType;

    /**
     * Uses the built-in option list; type only decides which row starts highlighted and may be
     * null.
     */
    public CurrencyTypePopup(Context context, CurrencyTypeBean type) {
        this(context, null, type);
    }

    public CurrencyTypePopup(Context context, List<CurrencyTypeBean> types, CurrencyTypeBean selectedType) {
        super(context);
        this.context = context;
        if (types == null) {
            this.types = new ArrayList<>();
            this.types.add(new CurrencyTypeBean(1, "人民币"));
            this.types.add(new CurrencyTypeBean(2, "美元"));
        } else {
            this.types = types;
        }

        this.selectedType = selectedType;

        buildLayout();
    }

    private void buildLayout() {
        setAnimationStyle(R.style.popupwindow_company_animation);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the views added below are visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams fmwcWeightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(fmwcWeightParams);

        // The weight of 1 makes the dim area take all height left over after the fixed-height
        // rows, which pushes the options to the bottom.
        LinearLayout.LayoutParams fmwcParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Dimmed area above the options; tag 101 closes the popup when clicked
        LinearLayout llPopupAnim = new LinearLayout(context);
        llPopupAnim.setBackgroundColor(Color.parseColor("#60000000"));
        llPopupAnim.setTag(101);
        llPopupAnim.setOnClickListener(this);
        llPopupAnim.setLayoutParams(fmwcParams);
        container.addView(llPopupAnim);

        int index = 0;
        for (CurrencyTypeBean type : types) {
            TextView itemView = createItemView(type);
            container.addView(itemView);

            // Dividers go only between rows: with three options, indexes 0 and 1 get one and index
            // 2 does not.
            boolean needDivider = types.size() > 0 && index < types.size() - 1;
            if (needDivider) {
                container.addView(createDivider());
            }

            index++;
        }

        setContentView(container);
    }

    private TextView createItemView(CurrencyTypeBean type) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().scaledDensity * 40.0f));

        TextView itemView = new TextView(context);
        itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        itemView.setGravity(Gravity.CENTER);
        // Rows match the starting selection by typeCode, not by object identity.
        if (selectedType != null && selectedType.typeCode == type.typeCode) {
            itemView.setTextColor(Color.parseColor("#4BCC6F"));
        } else {
            itemView.setTextColor(Color.parseColor("#535252"));
        }
        itemView.setText(type.label);
        // onClick casts this tag back to an Integer, and findViewWithTag uses it to locate each
        // row when recolouring.
        itemView.setTag(type.typeCode);
        itemView.setOnClickListener(this);
        itemView.setLayoutParams(linearParams);

        return itemView;
    }

    private View createDivider() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
        divider.setLayoutParams(linearParams);

        return divider;
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener carries an Integer tag, so the cast holds for them;
        // negative tags are ignored.
        int id = (Integer) v.getTag();
        if (id < 0) {
            return;
        }

        if (id != 101) {
            // Recolours every row so only the tapped code is highlighted; the popup closes and the
            // selection is stored and delivered only when a listener is set, otherwise only the
            // colours change.
            for (CurrencyTypeBean type : types) {
                TextView popupItemView = (TextView) container.findViewWithTag(type.typeCode);
                if (type.typeCode == id) {
                    popupItemView.setTextColor(Color.parseColor("#4BCC6F"));
                    if (listener != null) {
                        dismiss();
                        selectedType = type;
                        listener.onSelected(type);
                    }
                } else {
                    popupItemView.setTextColor(Color.parseColor("#535252"));
                }
            }
        } else {
            dismiss();
        }
    }

    public void show() {
        // The container only supplies the window token; the popup itself fills the screen.
        showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }

    public CurrencyTypePopup setListener(OnCurrencySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCurrencySelectListener {
        void onSelected(CurrencyTypeBean type);
    }

}
