/*
 * Looks up the activity's ListView by id with ButterKnife's helper when the activity binds,
 * throwing an exception that names listView if the layout lacks it. unbind clears the field and
 * throws if called a second time.
 */
package com.pelrovia.supplier.activity.member;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class InviteListActivity_ViewBinding implements Unbinder {
  private InviteListActivity target;

  public InviteListActivity_ViewBinding(InviteListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    InviteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
