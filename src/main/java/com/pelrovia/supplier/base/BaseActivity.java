/*
 * Base for the app's activities: onCreate runs a fixed setup of window flags, optional content
 * layout, toolbar and view binding, steered by overridable hooks. A visible flag, set in onResume
 * and cleared in onPause, gates one shared loading dialog so it is shown or dismissed only while
 * the screen is in the foreground. Local broadcast receivers are created on request, kept in a map
 * and all unregistered in onDestroy. Touches outside a focused EditText hide the keyboard.
 * verifyEnterpriseStatus and routeByStep read the supplier's verification state and open the
 * matching identification screen or go home.
 */
package com.pelrovia.supplier.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.ButterKnife;

import com.app.view.LoadingDialogFragment;
import com.bugtags.library.Bugtags;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep01Activity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep02Activity;
import com.pelrovia.supplier.activity.identification.OperatorStepActivity;
import com.pelrovia.supplier.activity.identification.PersonalStepActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.model.supplier.profile.Brief;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity的基类，用于App内部所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Tag for the step number logged in routeByStep.
   */
  private static String logTag = "BaseActivity";

  /**
   * 界面是否处于可见状态
   */
  private boolean       visible       = false;
  private TextView      titleView;
  private FrameLayout   loadingFrame;
  /**
   * 加载中提示框
   */
  private LoadingDialogFragment loadingDialog = null;
  /**
   * Holds only the most recently registered receiver; every receiver ever registered is also kept
   * in receivers, which onDestroy walks.
   */
  private BroadcastReceiver refreshReceiver;
  /**
   * Shared across registerActions calls, so actions accumulate: each later call registers a new
   * receiver whose filter also includes the earlier actions, and a broadcast for such an action
   * then reaches more than one receiver.
   */
  private IntentFilter      intentFilter;
  private Map<String, BroadcastReceiver> receivers = new HashMap<>();
  private Toolbar toolbar;

  /**
   * Set together with rejected by routeByStep when the supplier's status is 4, for subclasses to
   * read.
   */
  protected String failureReason;
  protected boolean  rejected;

  /**
   * Invoked by verifyEnterpriseStatus only when the enterprise brief status is 3.
   */
  public interface Callback {
    void onSuccess();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setNavigationBarColor(Color.BLACK);
    }


    if (!shouldShowToolbar()) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    }


    // Looked up whether or not the toolbar is shown; hideToolbar and showToolbar use this field,
    // so they need a layout that contains actionBar.
    toolbar = findViewById(R.id.actionBar);
    if (shouldShowToolbar()) {
      initToolbar(toolbar);
    }

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    // Runs last, after the content view exists, so binding can find the views.
    bindViews(savedInstanceState);
  }

  /**
   * Default binding; an override that skips this leaves ButterKnife-annotated fields unbound.
   */
  protected void bindViews(Bundle savedInstanceState) {
    ButterKnife.bind(this);
  }

  /**
   * titleView is set only by initToolbar, so this does nothing when the toolbar is hidden or the
   * layout lacks tv_actionbar_title.
   */
  public void setTitleText(String text) {
    if (shouldShowToolbar() && titleView != null) {
      titleView.setText(text);
    }
  }

  public void setTitleRes(int res) {
    // A resource id of 0 is skipped, so a subclass returning 0 from getTitleRes keeps the title
    // empty.
    if (res != 0) setTitleText(getString(res));
  }


  protected void initToolbar(Toolbar actionBar) {
    if (actionBar == null) {
      return;
    }

    // The built-in title is blanked so only the custom tv_actionbar_title view shows text.
    actionBar.setTitle("");
    setSupportActionBar(actionBar);
    titleView = findViewById(R.id.tv_actionbar_title);

    if (shouldShowBackButton()) {
      actionBar.setNavigationIcon(R.drawable.actionbar_back_icon_normal);
      actionBar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }

    setTitleRes(getTitleRes());
    actionBar.setPadding(0, 0, 0, 0);

    // The callback's onCreateActionMode returns false, which tells the support library not to
    // create the action mode.
    startSupportActionMode(new ActionModeCallback());
  }




  class ActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }
  }

  public void hideToolbar() {
    toolbar.setVisibility(View.GONE);
  }

  public void showToolbar() {
    toolbar.setVisibility(View.VISIBLE);
  }

  protected void registerActions(String... actions){
    if (intentFilter == null) {
      intentFilter = new IntentFilter();
    }

    for (String action : actions) {
      intentFilter.addAction(action);
    }

    registerReceiver(intentFilter);
  }

  /**
   * Receivers are keyed by the concrete class's simple name and registration index; each is kept
   * in the map, and onDestroy unregisters every entry found there.
   */
  protected void registerReceiver(IntentFilter filter) {
    // A new receiver is made per call and forwards everything to handleBroadcast, so subclasses
    // dispatch on the intent action there.
    refreshReceiver = new BroadcastReceiver(){
      @Override
      public void onReceive(Context context, Intent intent) {
        handleBroadcast(context, intent);
      }
    };


    LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    receivers.put(this.getClass().getSimpleName() + receivers.size(), refreshReceiver);
  }

  protected void handleBroadcast(Context context, Intent intent) {
    // Subclasses override this to handle their own actions; here only refresh_broadcast triggers
    // onRefresh.
    if (intent.getAction().equals("refresh_broadcast")) {
      onRefresh();
    }
  }

  protected void onRefresh() {

  }

  protected void registerRefreshAction() {
    registerActions("refresh_broadcast");
  }

  protected void sendRefreshBroadcast() {
    // Sent through LocalBroadcastManager, so it reaches only receivers registered in this process,
    // including this activity's own if it called registerRefreshAction.
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_broadcast"));
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // The home (up) item goes back, but super is still called afterwards and its result returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (receivers != null) {
      // Unregisters each receiver in the map, including those added by repeated registerActions
      // calls.
      for (BroadcastReceiver receiver : receivers.values()) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
      }
    }
  }

  @Override
  protected void onPause() {
    // Cleared after the dialog is hidden, so showLoadingWithText returns null and shows nothing
    // until onResume sets it again.
    hideLoading();
    visible = false;
    super.onPause();

    // MobclickAgent tracking runs only when the app is neither staging nor online, Bugtags only
    // for beta or online; onResume uses the same conditions so pause and resume calls stay paired.
    if(!AppContext.getInstance().isStaging() && !AppContext.getInstance().isOnline()){
      MobclickAgent.onPause(this);
    }

    if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
      Bugtags.onPause(this);
    }

  }

  @Override
  public void onResume() {
    // Reopens the gate that showLoadingWithText and hideLoading check.
    visible = true;
    super.onResume();

    if(!AppContext.getInstance().isStaging() && !AppContext.getInstance().isOnline()){
      MobclickAgent.onResume(this);
    }

    if (AppContext.getInstance().isBeta() || AppContext.getInstance().isOnline()) {
      Bugtags.onResume(this);
    }
  }

  @Override
  public void onBackPressed() {
    // While a loading dialog exists, back only dismisses it and the activity stays; the next back
    // then leaves.
    if (loadingDialog != null) {
      hideLoading();
      return;
    }

    super.onBackPressed();
  }

  /**
   * 跳出本界面回到主页
   */
  public void goHome() {
    // finish runs first, then IndexActivity starts with CLEAR_TOP so an existing instance in the
    // task comes to the top and activities above it are removed.
    finish();
    Intent intent = new Intent(this, IndexActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  public void backToHome() {
    // Same steps as goHome.
    finish();
    Intent intent = new Intent(this, IndexActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * 提示用户未登录，跳转登录界面 . Will Start the LoginActivity.
   */
  public void requireLogin(int comeFrom) {
    // Request code 123 is what onActivityResult matches to call onLoginResult. Only comeFrom 4
    // closes this screen; any other value leaves it under the login screen.
    startActivityForResult(LoginActivity.newIntent(this), 123);
    AppContext.showToast("请先登录后再操作！");

    if (comeFrom == 4) {
      finish();
    }

  }

  public LoadingDialogFragment showLoading() {
    return showLoading(R.string.loading);
  }

  public LoadingDialogFragment showLoading(int rId) {
    return showLoadingWithText(getString(rId));
  }

  public LoadingDialogFragment showLoadingWithText(String content) {
    // Only one dialog instance exists: content is used only when none exists yet, so a later call
    // with different text reuses the first dialog and its text. Returns null while the activity is
    // not visible.
    if (visible) {

      FragmentManager fragmentManager = getSupportFragmentManager();

      if (loadingDialog == null) {
        loadingDialog = LoadingDialogFragment.newInstance(content);
      }
      // show can throw, for example after state is saved; the exception is printed and the dialog
      // is still returned, possibly not shown.
      try {
        if (!loadingDialog.isAdded()) {
          loadingDialog.show(fragmentManager, "DialogLoading");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return loadingDialog;

    } else {
      return null;
    }
  }

  public void hideLoading() {
    // Nothing happens when not visible, which is why onPause hides the dialog before clearing
    // visible. The field is nulled only if dismiss succeeds.
    if (visible) {
      if (loadingDialog != null) {
        try {
          loadingDialog.dismiss();
          loadingDialog = null;
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // Only records the flag used by the loading dialog methods; the Activity implementation is not
    // called.
    this.visible = visible;
  }

  protected boolean shouldShowToolbar() {
    return true;
  }

  protected boolean shouldShowBackButton() {
    return true;
  }

  protected int getTitleRes() {
    return R.string.app_name;
  }


  //通过Activity的DispatchMotionEvent的拦截解决隐藏键盘问题
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN is checked, so a gesture hides the keyboard at most once, at its start. The
    // event always continues to super, so the touched view still receives it.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (shouldHideKeyboard(v, ev)) {
        hideKeyboard(v.getWindowToken());
        v.clearFocus();
      }
    }

    if (AppContext.getInstance().isBeta()) {
      Bugtags.onDispatchTouchEvent(this, ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  //    隐藏键盘的判断方法
  private boolean shouldHideKeyboard(View v, MotionEvent event) {
    // Bounds come from getLocationInWindow and the comparisons are strict, so a touch exactly on
    // an edge counts as outside. Example: left 100 and width 200 give right 300, so x 300 hides
    // the keyboard and x 299 keeps it.
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
          top = l[1],
          bottom = top + v.getHeight(),
          right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        // 点击的是输入框区域，保留点击EditText的事件
        return false;
      } else {
        return true;
      }
    }
    // 如果焦点不是EditText则忽略
    return false;
  }

  private void hideKeyboard(IBinder token) {
    if (token != null) {
      InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
      // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  protected void showFrameLoading() {
    // Looked up lazily; if the layout has no frame_loading both methods do nothing, and
    // hideFrameLoading also does nothing until showFrameLoading has run once.
    if (loadingFrame == null) {
      loadingFrame = findViewById(R.id.frame_loading);
    }
    if (loadingFrame != null) loadingFrame.setVisibility(View.VISIBLE);

  }

  protected void hideFrameLoading() {
    if (loadingFrame != null) loadingFrame.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A result with no data Intent is ignored, so onLoginResult runs only when the login screen
    // returned an Intent.
    if (data == null) {
      return;
    }

    if (requestCode == 123) {
      onLoginResult();
    }
  }

  protected void onLoginResult() {
  }

  protected int getLayoutId(){
    return 0;
  }

  @Override
  public void onClick(View v) {

  }

  public void verifyEnterpriseStatus(final Callback callback) {

    // Status 3 calls back; 1 or 2 only toasts that review is pending; any other value goes to
    // routeByStep, with a toast first unless the status is 4.
    Map<String, String> params = new HashMap<>();

    params.put("token", AppContext.getToken());

    ApiClient.getAsync("/supplier/profile/get-mine/brief", new ResponseCallback<BaseResponse<Brief>>() {

      @Override
      public void onSuccess(BaseResponse<Brief> response) {
        Brief brief = response.getResult();

        if(brief.status == 3){
          callback.onSuccess();
        }else if(brief.status == 1 || brief.status == 2){

          AppContext.showToast("您的企业信息正在认证审核中，请等待审核通过后再操作！");

        }else{

          if(brief.status != 4){
            AppContext.showToast("请先提交您的企业认证信息！");
          }

          routeByStep();
        }
      }

    }, params);
  }

  public void routeByStep(){

    // The loading dialog is hidden on both failure and success, before any routing.
    showLoadingWithText("数据加载中");
    SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {

      @Override
      public void onFailure(Request apiCall, Exception e) {
        super.onFailure(apiCall, e);
        hideLoading();
      }

      @Override
      public void onSuccess(SupplierResponse response) {
        hideLoading();

        SupplierResponse.SupplierInfo info = response.getResult();

        // Only status 0 or 4 leads to identification screens; a status 4 profile restarts at step
        // 0 and keeps its failure reason. Any other status toasts and goes home.
        if(info.getStatus()==0 || info.getStatus()==4){

          Supplier supplier = info.getSupplier();

          if(info.getStatus() == 4){
            rejected = true;
            failureReason = supplier.failure_reason;
            supplier.setStep(0);
          }

          Log.i(logTag, supplier.getStep()+"");
          int step = supplier.getStep();

          //enterprise
          if(supplier.getType() == 1) {
            if (step == 0) {
              startActivity(new Intent(BaseActivity.this, SelectTypeStepActivity.class));
            } else if (step == 1) {
              startActivity(EntrepriseStep01Activity.newIntent(BaseActivity.this, supplier));
            } else if (step == 2) {
              startActivity(EntrepriseStep02Activity.newIntent(BaseActivity.this, supplier));
            } else if (step == 3) {
              startActivity(OperatorStepActivity.newIntent(BaseActivity.this, supplier));
            }
          }else{
            if (step == 0) {
              startActivity(new Intent(BaseActivity.this, SelectTypeStepActivity.class));
            }else if(step == 1){
              startActivity(PersonalStepActivity.createIntent(BaseActivity.this, supplier));
            }else if (step == 3) {
              startActivity(OperatorStepActivity.newIntent(BaseActivity.this, supplier));
            }
          }

        }else{
          AppContext.showToast("您已经提交认证了或审核已通过!");
          goHome();
        }
      }

    });
  }
}
