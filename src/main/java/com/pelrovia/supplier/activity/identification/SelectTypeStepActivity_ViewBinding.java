/*
 * Assigns the six option views of SelectTypeStepActivity under the root view: for each of
 * enterprise and personal, an icon, a label and a container. A missing or mistyped id fails at
 * bind time. unbind nulls all six fields. The activity's click and touch handlers and
 * updateTypeViews read these fields, so they must be bound before any touch arrives.
 */
package com.pelrovia.supplier.activity.identification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class SelectTypeStepActivity_ViewBinding implements Unbinder {
  private SelectTypeStepActivity target;

  public SelectTypeStepActivity_ViewBinding(SelectTypeStepActivity target, View source) {
    this.target = target;

    target.ivEntreprise = Utils.findRequiredViewAsType(source, R.id.iv_entreprise, "field 'ivEntreprise'", ImageView.class);
    target.tvEntreprise = Utils.findRequiredViewAsType(source, R.id.tv_entreprise, "field 'tvEntreprise'", TextView.class);
    target.layoutEntreprise = Utils.findRequiredViewAsType(source, R.id.layout_entreprise, "field 'layoutEntreprise'", LinearLayout.class);
    target.ivPersonal = Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layout_personal, "field 'layoutPersonal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectTypeStepActivity target = this.target;
    // A second unbind throws an IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks this binder as spent before its fields are reset.
    this.target = null;

    target.ivEntreprise = null;
    target.tvEntreprise = null;
    target.layoutEntreprise = null;
    target.ivPersonal = null;
    target.tvPersonal = null;
    target.layoutPersonal = null;
  }
}
