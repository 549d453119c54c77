/*
 * Binds sixteen views of the goods-location screen to fields of a LoanGoodsLocationActivity and
 * clears them again in unbind. The constructor makes a required lookup by id under source for each
 * field, and each lookup throws if its view is missing or of the wrong class. unbind refuses to
 * run twice, because it checks target and clears it before nulling the fields.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

/**
 * Holds the activity only between construction and unbind, and the nullness of target records
 * which of the two states the binding is in.
 */
public class LoanGoodsLocationActivity_ViewBinding implements Unbinder {
    private LoanGoodsLocationActivity target;

    public LoanGoodsLocationActivity_ViewBinding(LoanGoodsLocationActivity target, View source) {
        this.target = target;

        // The province and city lists are bound as plain ListView. A layout that puts another
        // widget type at these ids makes construction throw.
        target.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
        target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
        target.tvLab1 = Utils.findRequiredViewAsType(source, R.id.tv_lab1, "field 'tvLab1'", TextView.class);
        target.tvLab2 = Utils.findRequiredViewAsType(source, R.id.tv_lab2, "field 'tvLab2'", TextView.class);
        // Several fields here use ids that differ from their names. llSearchRoot comes from
        // include_view, and the layout must supply a RelativeLayout at that id.
        target.llSearchRoot = Utils.findRequiredViewAsType(source, R.id.include_view, "field 'llSearchRoot'", RelativeLayout.class);
        // Bound as EditText, so the view at act_edit only has to be an EditText or a subclass of
        // it. Code that needs a narrower type must cast it itself.
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.act_edit, "field 'autoCompleteTextView'", EditText.class);
        target.searchResultList = Utils.findRequiredViewAsType(source, R.id.lv_searchResult, "field 'searchResultList'", ListView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.tvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearchText'", TextView.class);
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearchIcon'", ImageView.class);
        target.ivCloseIcon = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivCloseIcon'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_isEmpty, "field 'tvEmpty'", TextView.class);
        // rlBottom is looked up under ll_bottom but is checked as RelativeLayout, so the view with
        // that id must be a RelativeLayout.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.llClearHistoryBtn = Utils.findRequiredViewAsType(source, R.id.ll_clear_history, "field 'llClearHistoryBtn'", LinearLayout.class);
        target.llCloseHistoryBtn = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llCloseHistoryBtn'", LinearLayout.class);
        target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoanGoodsLocationActivity target = this.target;
        // A second unbind throws here, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvProvince = null;
        target.lvCity = null;
        target.tvLab1 = null;
        target.tvLab2 = null;
        target.llSearchRoot = null;
        target.autoCompleteTextView = null;
        target.searchResultList = null;
        target.llSearch = null;
        target.tvSearchText = null;
        target.ivSearchIcon = null;
        target.ivCloseIcon = null;
        target.tvEmpty = null;
        target.rlBottom = null;
        target.llClearHistoryBtn = null;
        target.llCloseHistoryBtn = null;
        target.llCover = null;
    }
}
