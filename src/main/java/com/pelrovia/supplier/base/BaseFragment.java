/*
 * Base fragment that turns changes to the user-visible hint into onFragmentVisible and
 * onFragmentInvisible callbacks, runs the subclass's loadData each time the fragment becomes
 * visible, and keeps the attached context in a field.
 */
package com.pelrovia.supplier.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
  protected boolean visibleToUser;
  protected Context context;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint is read back after super stores it, so visibleToUser mirrors the stored value;
    // loadData runs on every true hint, not only the first one.
    if (getUserVisibleHint()) {
      visibleToUser = true;
      onFragmentVisible();
    } else {
      visibleToUser = false;
      onFragmentInvisible();
    }
  }

  /**
   * Fragment 当前可见的时候
   */
  protected void onFragmentVisible() {
    loadData();
  }

  protected abstract void loadData();

  /**
   * Fragment 当前不可见的时候
   */
  protected void onFragmentInvisible() {
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.context = context;
  }
}
