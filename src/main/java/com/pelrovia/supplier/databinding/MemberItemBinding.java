/*
 * Binds one member to a row of name, mobile, roles and status texts and wires its edit and delete
 * buttons to the managing activity. setActivity and setMember store their values and set bits 0x1
 * and 0x2, and invalidateAll sets 0x4. executeBindings fills the texts when the member or a full
 * refresh is pending, and attaches the two click listeners only on a full refresh. A click is
 * routed through _internalCallbackOnClick, which reads the current activity and member at click
 * time, so later setter calls take effect without re-attaching listeners.
 */
package com.pelrovia.supplier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.member.MemberManagerActivity;
import com.pelrovia.supplier.model.member.Member;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes =  null  ;
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // Slots 7 and 8 hold the two avatar views, which are found by id and left for callers to
        // fill.
        sViewsWithIds.put(R.id.iv_default_avatar, 7);
        sViewsWithIds.put(R.id.iv_avatar, 8);
    }
    // views
    public final CircleImageView avatar;
    public final ImageView defaultAvatar;
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView mobileText;
    private final TextView rolesText;
    public final TextView deleteButton;
    public final TextView editButton;
    public final TextView statusText;
    // variables
    private MemberManagerActivity activity;
    private Member member;

    // runtime
    private long dirtyFlags = -1;
    private final View.OnClickListener editClickListener;

    private final View.OnClickListener deleteClickListener;

    public MemberItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots, 0 to 8; slots 1 to 6 are the bound text views, and a wrong view type fails
        // the cast during construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[8];
        this.defaultAvatar = (ImageView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.mobileText = (TextView) bindings[2];
        this.mobileText.setTag(null);
        this.rolesText = (TextView) bindings[3];
        this.rolesText.setTag(null);
        this.deleteButton = (TextView) bindings[5];
        this.deleteButton.setTag(null);
        this.editButton = (TextView) bindings[6];
        this.editButton.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);

        setRootTag(root);
        // listeners
        this.editClickListener = new OnClickListener(this, 2);
        // Each listener carries a source id, 2 for edit and 1 for delete, which
        // _internalCallbackOnClick switches on.
        this.deleteClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1 lies outside both masks in executeBindings, so a new activity alone updates no view;
     * clicks still see it because they read the field when they happen.
     */
    public void setActivity(MemberManagerActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x2 refreshes the four texts and leaves the listeners as they are.
     */
    public void setMember(Member member) {
        this.member = member;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String memberRolesLabel = null;
        String memberMobile = null;
        Member member = this.member;
        String memberName = null;
        String memberStatusLabel = null;
        // Mask 0x6 means member or full refresh; with a null member all four texts are given null.
        long memberFlags = dirtyFlags & 0x6L;
        if (memberFlags != 0) {
            if (member != null) {
                memberRolesLabel = member.rolesLabel;
                memberMobile = member.mobile;
                memberName = member.name;
                memberStatusLabel = member.statusLabel;
            }
        }
        // The listeners are fixed objects, so attaching them once on the full-refresh pass is
        // enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.deleteButton.setOnClickListener(deleteClickListener);
            this.editButton.setOnClickListener(editClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, memberName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobileText, memberMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rolesText, memberRolesLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, memberStatusLabel);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            // Edit button click; nothing happens when no activity is set, while a null member is
            // passed on as it is.
            case 2: {
                // activity.openEdit(member)
                Member memberValue = this.member  ;
                MemberManagerActivity activityValue = this.activity  ;

                boolean activityNotNull = (activityValue) != (null);
                if (activityNotNull) {


                    activityValue.openEdit(memberValue);
                }
                break;
            }
            // Delete button click, with the same null handling as edit.
            case 1: {
                // activity.confirmDelete(member)
                Member memberValue = this.member  ;
                MemberManagerActivity activityValue = this.activity  ;

                boolean activityNotNull = (activityValue) != (null);
                if (activityNotNull) {


                    activityValue.confirmDelete(memberValue);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class, so no variable id is known; the typed setters are the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so field changes never schedule a rebind.
        return false;
    }
}
