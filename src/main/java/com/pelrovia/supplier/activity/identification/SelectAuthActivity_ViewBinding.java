/*
 * Binds SelectAuthActivity's lvSelect field to the lv_select ListView under the given root view
 * and nulls it on unbind. A missing or mistyped view fails at bind time.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class SelectAuthActivity_ViewBinding implements Unbinder {
  private SelectAuthActivity target;

  public SelectAuthActivity_ViewBinding(SelectAuthActivity target, View source) {
    this.target = target;

    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectAuthActivity target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSelect = null;
  }
}
