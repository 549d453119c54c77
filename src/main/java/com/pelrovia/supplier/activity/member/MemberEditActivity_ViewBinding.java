/*
 * Binds the six views of the member edit screen by id through ButterKnife's lookup helpers. Each
 * lookup throws an exception naming the field if the id is missing or the view has a different
 * type. unbind detaches the target first, so a second call throws, and then nulls every field so
 * the activity no longer refers to its views.
 */
package com.pelrovia.supplier.activity.member;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class MemberEditActivity_ViewBinding implements Unbinder {
  private MemberEditActivity target;

  public MemberEditActivity_ViewBinding(MemberEditActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.llRoleList = Utils.findRequiredViewAsType(source, R.id.ll_role_list, "field 'llRoleList'", LinearLayout.class);
    // The view with id bottom_buttons is stored in the field btnOk as a BottomButtons, which is
    // where the confirm listener is attached.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnOk'", BottomButtons.class);
  }

  @Override
  public void unbind() {
    MemberEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.etName = null;
    target.tvMobile = null;
    target.etMobile = null;
    target.llRoleList = null;
    target.btnOk = null;
  }
}
