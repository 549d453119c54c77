/*
 * Shows a message's label in a single TextView. setMessage stores the message, sets bit 0x1,
 * notifies property listeners and requests a rebind. executeBindings then swaps the flags out
 * under the lock and copies message.label into the view whenever the taken flags overlap 0x3.
 */
package com.pelrovia.supplier.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.model.Plain;

/**
 * Shows a message label. Bit 0x1 is set by setMessage and 0x2 by invalidateAll; either one triggers
 * a refresh.
 */
public class MessageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout layoutRoot;
    private final TextView tvLabel;
    private long dirtyFlags = -1;

    public MessageBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);

        // Two slots: index 0 is the row and index 1 the label.
        Object[] bindings = mapBindings(bindingComponent, view, 2, includes, viewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvLabel = (TextView) bindings[1];
        this.tvLabel.setTag(null);
        setRootTag(view);
        invalidateAll();
    }


    private Plain.Message message;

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

    /**
     * The field is written before the flag is raised, so the pass triggered by requestRebind reads
     * the new message; a null message is accepted and later binds a null label.
     */
    public void setMessage(Plain.Message message) {
        this.message = message;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String messageLabel = null;
        Plain.Message message = this.message;

        // Example: after setMessage the taken flags are 0x1, and 0x1 & 0x3 = 0x1, so the label is
        // read and set; flags of 0 skip both steps.
        long dirtyFlags3 = dirtyFlags & 0x3L;
        if (dirtyFlags3 != 0) {
            if (message != null) {
                messageLabel = message.label;
            }
        }

        if (dirtyFlags3 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, messageLabel);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    /**
     * Returns false because the binding observes no fields, so field changes never make the base
     * class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

}
