/*
 * Connects the activity's view fields to the views of an inflated layout. The constructor looks
 * each view up by id in source, casts it to the field's type and assigns it. unbind clears the
 * same fields again. Each lookup carries a field description, which the library uses in its error
 * when a required view is missing or has the wrong type.
 */
package com.pelrovia.supplier.activity.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class ApplyPickupOrRepayActivity_ViewBinding implements Unbinder {
  private ApplyPickupOrRepayActivity target;

  public ApplyPickupOrRepayActivity_ViewBinding(ApplyPickupOrRepayActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvSelectPart = Utils.findRequiredViewAsType(source, R.id.tv_select_part, "field 'tvSelectPart'", TextView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.llSelectMode = Utils.findRequiredViewAsType(source, R.id.ll_select_mode, "field 'llSelectMode'", LinearLayout.class);
    target.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    ApplyPickupOrRepayActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSelectPart = null;
    target.tvSelectAll = null;
    target.llSelectMode = null;
    target.bottomButtons = null;
  }
}
