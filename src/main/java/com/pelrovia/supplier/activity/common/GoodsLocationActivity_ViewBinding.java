/*
 * Generated view binding for GoodsLocationActivity: the constructor finds both ListViews by id in
 * the given view and assigns them to the activity's fields, and unbind clears them.
 */
package com.pelrovia.supplier.activity.common;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class GoodsLocationActivity_ViewBinding implements Unbinder {
  private GoodsLocationActivity target;

  public GoodsLocationActivity_ViewBinding(GoodsLocationActivity target, View source) {
    this.target = target;

    target.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
  }

  @Override
  public void unbind() {
    GoodsLocationActivity target = this.target;
    // A second unbind fails at once because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProvince = null;
    target.lvCity = null;
  }
}
