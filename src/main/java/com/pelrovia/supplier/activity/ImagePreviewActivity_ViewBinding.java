/*
 * Connects ImagePreviewActivity's mViewPager field to the view with id view_pager in source, and
 * clears it again in unbind.
 */
package com.pelrovia.supplier.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.ViewPager;
import com.pelrovia.supplier.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
