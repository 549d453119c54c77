/*
 * Finds the activity's two required views by id in the source view and assigns them to its fields,
 * and nulls them again in unbind. findRequiredViewAsType fails with the quoted field description
 * if a view is missing or has the wrong type.
 */
package com.pelrovia.supplier.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class MemberManagerActivity_ViewBinding implements Unbinder {
    private MemberManagerActivity target;

    public MemberManagerActivity_ViewBinding(MemberManagerActivity target, View source) {
        this.target = target;

        target.recyclerMemberList = Utils.findRequiredViewAsType(source, R.id.recycler_member_list, "field 'recyclerMemberList'", RecyclerView.class);
        target.llAddMemberBtn = Utils.findRequiredViewAsType(source, R.id.ll_add_member_btn, "field 'llAddMemberBtn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MemberManagerActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerMemberList = null;
        target.llAddMemberBtn = null;
    }
}
