/*
 * Fills the web view and empty layout fields of a BaseWebViewActivity from the given root view by
 * id, failing if either view is missing or of another type. unbind clears both fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.pelrovia.supplier.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.supplier.R;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
  private BaseWebViewActivity target;

  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'mWebView'", WebView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    BaseWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.emptyLayout = null;
  }
}
