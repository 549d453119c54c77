/*
 * Binds the username EditText and the bottom button bar of ChangeUsernameActivity to their layout
 * views, and clears those fields on unbind.
 */
package com.pelrovia.supplier.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.R;

public class ChangeUsernameActivity_ViewBinding implements Unbinder {
  private ChangeUsernameActivity target;

  @UiThread
  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'btnOk'", BottomButtons.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUsernameActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.btnOk = null;
  }
}
