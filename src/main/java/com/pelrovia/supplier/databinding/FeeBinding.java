/*
 * Binds a fee name into a single TextView inside a LinearLayout row, putting a fixed label and two
 * spaces in front of it. The constructor maps the two views, clears their tags and calls
 * invalidateAll, which marks the binding dirty and schedules a rebind. executeBindings later takes
 * the dirty bits and clears them, and writes the label text only when those bits overlap 0x3.
 */
package com.pelrovia.supplier.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one extra fee line. Only bit 0x2 from invalidateAll or bit 0x1 triggers a refresh.
 */
public class FeeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout layoutRoot;
    private final TextView tvFee;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public FeeBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);

        // Two slots are mapped: index 0 is the root row and index 1 the fee label.
        Object[] bindings = mapBindings(bindingComponent, view, 2, includes, viewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvFee = (TextView) bindings[1];
        this.tvFee.setTag(null);
        setRootTag(view);
        invalidateAll();
    }


    private String feeName;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change flagged while the text
            // is being set marks a fresh pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String feeText = null;
        String feeName = this.feeName;

        // Example: flags of 0x2 from invalidateAll give 0x2 & 0x3 = 0x2, which is non-zero, so the
        // label is rebuilt and set.
        long dirtyFlags1 = dirtyFlags & 0x3L;
        if (dirtyFlags1 != 0) {
            feeText = "其他已支付费用  " + feeName;
        }

        if (dirtyFlags1 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFee, feeText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

}
