/*
 * Generated ButterKnife binder for NewLocationActivity. It looks up the province, city and county
 * ListViews and their three label TextViews by id, throwing if any is missing or has the wrong
 * type. unbind clears all six fields.
 */
package com.pelrovia.supplier.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewLocationActivity_ViewBinding implements Unbinder {
    private NewLocationActivity target;

    /**
     * Each assignment writes the activity's field directly, so those fields must not be private.
     */
    public NewLocationActivity_ViewBinding(NewLocationActivity target, View source) {
        this.target = target;

        target.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
        target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
        target.lvCounty = Utils.findRequiredViewAsType(source, R.id.lv_county, "field 'lvCounty'", ListView.class);
        target.tvProvinceLabel = Utils.findRequiredViewAsType(source, R.id.tv_province_label, "field 'tvProvinceLabel'", TextView.class);
        target.tvCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_city_label, "field 'tvCityLabel'", TextView.class);
        target.tvCountyLabel = Utils.findRequiredViewAsType(source, R.id.tv_county_label, "field 'tvCountyLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing target before the fields are nulled makes a repeated unbind throw
        // IllegalStateException instead of silently doing nothing.
        NewLocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvProvince = null;
        target.lvCity = null;
        target.lvCounty = null;
        target.tvProvinceLabel = null;
        target.tvCityLabel = null;
        target.tvCountyLabel = null;
    }
}
