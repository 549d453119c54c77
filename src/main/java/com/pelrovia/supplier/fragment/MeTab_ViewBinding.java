/*
 * Looks up MeTab's six view fields by id, failing at once if any view is missing or has the wrong
 * type. unbind nulls those fields and drops the target reference.
 */
package com.pelrovia.supplier.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeTab_ViewBinding implements Unbinder {
  private MeTab meTab;

  public MeTab_ViewBinding(MeTab target, View source) {
    this.meTab = target;

    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_metab_head, "field 'civHead'", CircleImageView.class);
    target.llInfoList = Utils.findRequiredViewAsType(source, R.id.ll_info_list, "field 'llInfoList'", LinearLayout.class);
    target.llUsernameBtn = Utils.findRequiredViewAsType(source, R.id.ll_metab_modify, "field 'llUsernameBtn'", LinearLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvBuild = Utils.findRequiredViewAsType(source, R.id.tv_me_build, "field 'tvBuild'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
  }

  @Override
  public void unbind() {
    MeTab target = this.meTab;
    // A cleared target means unbind already ran, so a second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.meTab = null;

    target.civHead = null;
    target.llInfoList = null;
    target.llUsernameBtn = null;
    target.tvUsername = null;
    target.tvBuild = null;
    target.btnLogout = null;
  }
}
