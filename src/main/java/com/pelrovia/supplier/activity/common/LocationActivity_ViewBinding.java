/*
 * Connects LocationActivity's three list views (province, city and county) to the views with
 * matching ids under the given source view, and clears them again on unbind. Each lookup through
 * findRequiredViewAsType fails if its view is missing or is not a ListView.
 */
package com.pelrovia.supplier.activity.common;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity activity;

  public LocationActivity_ViewBinding(LocationActivity activity, View source) {
    this.activity = activity;
    activity.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
    activity.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    activity.lvCounty = Utils.findRequiredViewAsType(source, R.id.lv_county, "field 'lvCounty'", ListView.class);
  }

  @Override
  public void unbind() {
    LocationActivity activity = this.activity;
    // A second unbind is rejected, because the first call drops the stored activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.lvProvince = null;
    activity.lvCity = null;
    activity.lvCounty = null;
  }
}
