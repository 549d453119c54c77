/*
 * Builds a menu dialog body: a grid of items from MenuAdapter plus cancel and confirm buttons,
 * configured by setters that EasyDialog calls from its builder before createView. Choices reach an
 * ItemClickListener as a position and text, with -1 for cancel. After that comes the close
 * callback that EasyDialog installs through setClickListener. In single-select mode the adapter's
 * callback records the last chosen index and text for confirm. In multi-select mode confirm reads
 * the comma-joined selection from the adapter instead.
 */
package com.app.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.NoScrollGridView;
import com.app.view.listener.ItemClickListener;
import com.app.view.util.StringUtils;
import com.pelrovia.supplier.R;

public class MenuDialogContent extends DialogContent {

    private ItemClickListener menuItemClickListener;
    private String[] menuItems;
    private String cancelText;
    private View.OnKeyListener keyListener;
    private MenuAdapter menuAdapter;
    private boolean showButtons = true;
    private float cancelTextSize = -1;
    private int cancelTextColor = 0;
    private int menuBackgroundColor = 0;
    private int menuTextColor = 0;
    private int columns = 3;
    private boolean showCheckbox;
    private boolean multiSelect;
    /**
     * Filled in by the adapter callback on single-select clicks and reported by confirm; 0 and
     * null until then.
     */
    private int selectedIndex;
    private String selectedText;
    /**
     * Installed by EasyDialog when it shows the dialog. Each cancel or confirm press, and each
     * grid item click outside multi-select, calls it to close the dialog.
     */
    private View.OnClickListener cancelClickListener;

    /**
     * 构造函数
     */
    public MenuDialogContent() {
    }

    public void setMenuItems(String... menuItems) {
        this.menuItems = menuItems;
    }

    public void setMenuItemClickListener(ItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setShowButtons(boolean show) {
        this.showButtons = show;
    }

    public void setCancelTextSize(float size) {
        this.cancelTextSize = size;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setMenuBackgroundColor(int menuBackgroundColor) {
        this.menuBackgroundColor = menuBackgroundColor;
    }

    public void setMenuTextColor(int menuTextColor) {
        this.menuTextColor = menuTextColor;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View menu = inflater.inflate(R.layout.layout_menu, parent, false);
        // The adapter calls this only in single-select mode; it just stores the choice so that
        // confirm can report it.
        menuAdapter = new MenuAdapter(inflater, (index, text) -> {
            selectedIndex = index;
            selectedText = text;
        }, menuItems);
        menuAdapter.setTextSize(cancelTextSize);
        menuAdapter.setTextColor(cancelTextColor);
        menuAdapter.setBackgroundColor(menuBackgroundColor);
        menuAdapter.setMultiSelect(multiSelect);
        menuAdapter.setShowCheckbox(showCheckbox);

        NoScrollGridView gridView = menu.findViewById(R.id.lv_menu);
        gridView.setAdapter(menuAdapter);
        // Grid item clicks report straight to the menu listener; outside multi-select the dialog
        // is then closed as well.
        gridView.setOnItemClickListener((parent1, view, position, id) -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onClick(position, menuItems[position]);
            }
            if(!multiSelect){
                cancelClickListener.onClick(view);
            }
        });

        // Reads keyListener when each event arrives, so the listener EasyDialog sets on show is
        // used even though it arrives after createView.
        gridView.setOnKeyListener((v, keyCode, event) -> keyListener != null && keyListener.onKey(v, keyCode, event));
        gridView.setNumColumns(columns);

        TextView cancel = menu.findViewById(R.id.tv_cancel);
        TextView confirm = menu.findViewById(R.id.tv_confirm);
        // -1 for size, 0 for color and an empty text each keep what the layout defines.
        if (cancelTextSize != -1) {
            cancel.setTextSize(cancelTextSize);
        }
        if(cancelTextColor != 0){
            cancel.setTextColor(cancelTextColor);
        }
        if(StringUtils.isNotEmpty(cancelText)){
            cancel.setText(cancelText);
        }

        if(showButtons){
            cancel.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.VISIBLE);
        }
        else{
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }
        // Cancel reports position -1 with the button's current label, then closes the dialog.
        cancel.setOnClickListener(v -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onClick(-1, cancel.getText().toString());
            }
            cancelClickListener.onClick(cancel);
        });
        confirm.setOnClickListener(v -> {
            if(menuItemClickListener != null){
                // Multi-select replaces the text with the comma-joined selection, while the index
                // keeps its stored value (0 by default).
                if(multiSelect){
                    selectedText = menuAdapter.getSelectedItemsText();
                }
                menuItemClickListener.onClick(selectedIndex, selectedText);
            }
            // Confirm closes the dialog even when no menu listener is set.
            cancelClickListener.onClick(confirm);
        });

        return menu;
    }

    @Override
    public void setKeyListener(View.OnKeyListener onKeyListener) {
        this.keyListener = onKeyListener;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.cancelClickListener = clickListener;
    }
}
