/*
 * Wires the three text views of one invite row into a ViewHolder through ButterKnife's lookup
 * helpers and clears them again on unbind. Each lookup throws an exception naming the field if the
 * row layout lacks that id or the view has a different type.
 */
package com.pelrovia.supplier.activity.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class InviteListActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InviteListActivity.ListAdapter.ViewHolder target;

  public InviteListActivity$ListAdapter$ViewHolder_ViewBinding(
      InviteListActivity.ListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    // Unbinding works once per binding: a second call finds the target already null and throws,
    // and nulling the fields lets the holder drop its views.
    InviteListActivity.ListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvReject = null;
    target.tvAccept = null;
  }
}
