/*
 * Assigns ApplyPickUpActivity's seven ButterKnife fields from the views with matching ids under
 * the source view, failing on a view that is missing or has another type, and sets them back to
 * null on unbind. ApplyPickUpActivity uses these fields from bindViews onward, including
 * llSelectMode, bottomButtons and the summary text views, so they must be assigned before it runs.
 */
package com.pelrovia.supplier.activity.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class ApplyPickUpActivity_ViewBinding implements Unbinder {
  private ApplyPickUpActivity activity;

  /**
   * The activity reference is kept until unbind, which sets it to null.
   */
  public ApplyPickUpActivity_ViewBinding(ApplyPickUpActivity activity, View source) {
    this.activity = activity;
    activity.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    activity.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txt_quantity, "field 'txtQuantity'", TextView.class);
    activity.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    activity.tvSelectPart = Utils.findRequiredViewAsType(source, R.id.tv_select_part, "field 'tvSelectPart'", TextView.class);
    activity.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    activity.llSelectMode = Utils.findRequiredViewAsType(source, R.id.ll_select_mode, "field 'llSelectMode'", LinearLayout.class);
    activity.bottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'bottomButtons'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    ApplyPickUpActivity activity = this.activity;
    // Unbinding twice throws, because the first call clears the stored activity; after unbind, all
    // seven bound fields on the activity are null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.txtCount = null;
    activity.txtQuantity = null;
    activity.txtPrice = null;
    activity.tvSelectPart = null;
    activity.tvSelectAll = null;
    activity.llSelectMode = null;
    activity.bottomButtons = null;
  }
}
