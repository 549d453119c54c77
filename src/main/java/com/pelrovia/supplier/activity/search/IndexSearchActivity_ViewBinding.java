/*
 * Binds the four views of IndexSearchActivity: the constructor looks each one up by id in the
 * given root view and assigns it to the activity field, failing if a required view is missing or
 * of the wrong type. unbind nulls those fields and drops the activity reference, so a second call
 * throws IllegalStateException.
 */
package com.pelrovia.supplier.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class IndexSearchActivity_ViewBinding implements Unbinder {
  private IndexSearchActivity target;

  public IndexSearchActivity_ViewBinding(IndexSearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvClearList = Utils.findRequiredViewAsType(source, R.id.tv_clear_list, "field 'tvClearList'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.listView = null;
    target.tvClearList = null;
  }
}
