/*
 * Base activity that inflates its layout through data binding, sets up a toolbar with a centered
 * title, keeps one local broadcast receiver per activity, shows a shared loading dialog only while
 * resumed, and hides the soft keyboard when a touch lands outside the focused EditText. onCreate
 * is final, so subclasses shape it only through getLayoutRes, hasToolbar, showBackButton,
 * getTitleRes and bindViews, which it consults in that order. The isResumed flag is set in
 * onResume and onPause and by setVisible, and it gates both showing and dismissing the loading
 * dialog. Analytics and Bugtags lifecycle calls run only in the environments that AppContext
 * reports.
 */
package com.pelrovia.supplier.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.view.LoadingDialogFragment;
import com.bugtags.library.Bugtags;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDataBindingActivity extends AppCompatActivity implements View.OnClickListener {
  private static String TAG = BaseDataBindingActivity.class.getSimpleName();
  private TextView titleView;
  private Toolbar toolbar;
  protected LoadingDialogFragment loadingDialog = null;
  private BroadcastReceiver refreshReceiver;
  private IntentFilter intentFilter;
  // 处理动态广播接收器注册生命周期问题
  private Map<String, BroadcastReceiver> receivers = new HashMap<>();
  /**
   * True between onResume and onPause, or whatever setVisible last set; while it is false,
   * showLoadingDialog returns null and dismissLoading does nothing.
   */
  private boolean isResumed;

  // databinding
  protected ViewDataBinding binding;


  /**
   * The default 0 skips DataBindingUtil, which leaves binding null and sets no content view, so
   * the toolbar lookup in onCreate finds nothing.
   */
  protected int getLayoutRes() {
    return 0;
  }

  @Override
  final protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The no-title window feature must be requested before any content view is set, which is why
    // this step comes before the binding.
    if (!hasToolbar()) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    if (getLayoutRes() != 0) {
      binding = DataBindingUtil.setContentView(this, getLayoutRes());
    }

    // The lookup runs even when hasToolbar is false; setupToolbar returns early when the result is
    // null.
    toolbar = findViewById(R.id.actionBar);
    if (hasToolbar()) {
      setupToolbar(toolbar);
    }
    // This runs last so that ButterKnife sees the inflated layout; a subclass that overrides it
    // should call super to keep view injection.
    bindViews(savedInstanceState);
  }

  // 配置控件事件
  protected void bindViews(@Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this);
  }

  public void setTitleText(String title) {
    // The call is ignored when there is no toolbar or no tv_actionbar_title view, for example when
    // it runs before setupToolbar.
    if (hasToolbar() && titleView != null) {
      titleView.setText(title);
    }
  }

  public void setTitleRes(int resId) {
    // A value of 0 means no title, so the toolbar keeps the empty title that setupToolbar sets.
    if (resId != 0) {
      setTitleText(getString(resId));
    }
  }

  protected void setupToolbar(Toolbar toolbar) {
    if (toolbar == null) {
      return;
    }

    // change the text via code to align the title to the center
    toolbar.setTitle("");
    setSupportActionBar(toolbar);

    // The centered title is a separate TextView in the layout rather than the toolbar's own title.
    titleView = findViewById(R.id.tv_actionbar_title);

    if (showBackButton()) {
      toolbar.setNavigationIcon(R.drawable.actionbar_back_icon_normal); //改为白色箭头图标
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }

    setTitleRes(getTitleRes());
    toolbar.setPadding(0, 0, 0, 0);
    // The callback returns false from onCreateActionMode, so the action mode is cancelled as soon
    // as it starts.
    startSupportActionMode(new ActionModeCallback());
  }

  protected boolean hasToolbar() {
    return true;
  }

  protected int getTitleRes() {
    return R.string.app_name;
  }

  class ActionModeCallback extends Object implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // no menu added
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      // nothing to do

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      // no menu added
      return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }
  }

  // 处理广播变量
  /**
   * 接收广播通知刷新界面
   *
   * @param actions
   */
  protected void registerActions(final String... actions) {
    // One filter is reused, so actions accumulate: calling registerActions("a") and then
    // registerActions("b") leaves a single receiver listening for both.
    intentFilter = intentFilter == null ? new IntentFilter() : intentFilter;
    for (String action : actions) {
      intentFilter.addAction(action);
    }
    registerRefreshReceiver(intentFilter);
  }

  protected void registerRefreshReceiver(IntentFilter intentFilter) {
    refreshReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        handleBroadcast(context, intent);
      }
    };
    // Receivers are stored under the runtime class's simple name, so each new registration
    // unregisters and replaces the previous receiver instead of leaving two receivers to handle
    // every broadcast.
    BroadcastReceiver previous = receivers.get(getClass().getSimpleName());
    if (previous != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(previous);
    }
    LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    receivers.put(getClass().getSimpleName(), refreshReceiver);
  }

  protected void handleBroadcast(Context context, Intent intent) {
    // Only the default refresh action is handled here, so a subclass that registers other actions
    // must override this method; the action is dereferenced directly, so an intent with a null
    // action throws.
    if (intent.getAction().equals("refresh_broadcast")) {
      onRefresh();
    }
  }

  // Just Override when receiving broadcast
  protected void onRefresh() {}

  /**
   * register for the refresh broadcast
   */
  protected void registerDefaultRefresh() {
    registerActions("refresh_broadcast");
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * send a local refresh broadcast
   */
  protected void sendRefreshBroadcast() {
    // Delivered only to receivers registered through LocalBroadcastManager in this process, which
    // includes this activity if it called registerDefaultRefresh.
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_broadcast"));
  }

  protected boolean showBackButton() {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home item also goes back, and the super call still runs afterwards.
      case android.R.id.home:
        onBackPressed();
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the receiver stored under this class's name is unregistered, and that is the only key
    // registerRefreshReceiver ever writes.
    if (receivers != null && receivers.size() > 0 && receivers.get(getClass().getSimpleName()) != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receivers.get(getClass().getSimpleName()));
    }
  }


  @Override
  protected void onPause() {
    // The dialog is dismissed before isResumed is cleared, because dismissLoading does nothing
    // once the flag is false.
    dismissLoading();
    isResumed = false;
    super.onPause();
    // Umeng runs only in environments that are neither staging nor online, and Bugtags only in
    // beta or online; onResume uses the same conditions, so every pause call has a matching resume
    // call.
    if (!AppContext.getInstance().isStaging() && !AppContext.getInstance().isOnline()) {
      MobclickAgent.onPause(this);
    }

    if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
      Bugtags.onPause(this);// Bugtag要和Activity的生命周期同步
    }
  }

  @Override
  public void onResume() {
    // The flag is set before super.onResume, so anything that runs during resume can already show
    // a loading dialog.
    isResumed = true;
    super.onResume();
    if (!AppContext.getInstance().isStaging() && !AppContext.getInstance().isOnline()) {
      MobclickAgent.onResume(this);
    }

    if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
      Bugtags.onResume(this);// Bugtag要和Activity的生命周期同步
    }
  }

  @Override
  public void onBackPressed() {
    // While a dialog is held, back only dismisses it; if the activity is not resumed,
    // dismissLoading keeps the reference and back does nothing at all.
    if (loadingDialog != null) {
      dismissLoading();
    } else {
      super.onBackPressed();
    }
  }

  //************************** loading dialog ********************************************
  public LoadingDialogFragment showLoading() {
    return showLoadingRes(R.string.loading);
  }

  public LoadingDialogFragment showLoadingRes(int resId) {
    return showLoadingDialog(getString(resId));
  }

  public LoadingDialogFragment showLoadingDialog(String text) {
    // The method returns null when the activity is not resumed, so callers must null-check the
    // result.
    if (isResumed) {
      FragmentManager sm = getSupportFragmentManager();
      LoadingDialogFragment f;
      // A single dialog instance is reused; the text is used only when a new dialog is created, so
      // a dialog that is already held keeps its earlier text.
      if (loadingDialog == null) {
        f = LoadingDialogFragment.newInstance(text);
      } else {
        f = loadingDialog;
      }
      loadingDialog = f;
      try {
        // Skipping show when the dialog is already added keeps repeated calls from stacking
        // dialogs; any exception from show is only logged.
        if (!f.isAdded()) {
          f.show(sm, "DialogLoading");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return f;
    }
    return null;
  }

  public void dismissLoading() {
    LoadingDialogFragment f = this.loadingDialog;
    if (!isResumed) {
      return;
    }
    if (f != null) {
      try {
        f.dismiss();
        // The reference is cleared only after a successful dismiss, so after a failed dismiss,
        // back can try again.
        loadingDialog = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setVisible(boolean isVisible) {
    // The visibility value also drives isResumed, so hiding the activity blocks further
    // loading-dialog calls.
    isResumed = isVisible;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // 获得焦点的view
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      // isTouchOutside returns false for a null or non-EditText view, so v is always a focused
      // EditText here.
      if (isTouchOutside(v, ev)) {
        hideKeyboard(v.getWindowToken());
        v.clearFocus();
      }
    }
    // Bugtag自带方法
    if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
      Bugtags.onDispatchTouchEvent(this, ev);
    }
    // The event is always passed on, so the touched view still receives it after the keyboard is
    // hidden.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 判断touch点是否在view的区域外
   *
   * @param view
   * @param ev
   * @return
   */
  private boolean isTouchOutside(View view, MotionEvent ev) {
    if (view != null && view instanceof EditText) {
      int[] l = {0, 0};
      view.getLocationInWindow(l);
      int left = l[0],
              top = l[1],
              bottom = top + view.getHeight(),
              right = left + view.getWidth();
      // Strict comparisons treat the edges as outside: with left at 100 and width 200, x values of
      // 100 and 300 both count as outside, while 150 counts as inside.
      return !(ev.getX() > left && ev.getX() < right
              && ev.getY() > top && ev.getY() < bottom);
    }
    return false;
  }

  /**
   * 收键盘
   *
   * @param token
   */
  private void hideKeyboard(IBinder token) {
    // A null token means there is no window to hide the keyboard from, so nothing is done.
    if (token != null) {
      InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
