/*
 * Application base that stores the app context in a static field at startup so static helpers can
 * reach it, and offers shared-preference storage for the signed-in user, a custom toast with
 * repeat suppression, and startup of the X5 web engine, image loader and crash reporting.
 * getInstance, getPrefs and the toast helpers all depend on onCreate having run first. isStaging,
 * isBeta and isOnline all return false here and decide which crash and analytics services start;
 * subclasses can override them.
 */
package com.pelrovia.supplier.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.bugtags.library.Bugtags;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.utils.DeviceInfo;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

/**
 * Base Application
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks{

  /**
   * Set once in onCreate; before that getInstance returns null and every helper built on it fails.
   */
  static Context appContext;
  static Resources resources;

  /**
   * Updated only by saveUser; saveUserBasic leaves both this and the stored token unchanged.
   */
  protected static String authToken = "";
  private static String prefsName = "frozen.supplier.pref";
  /**
   * Text and time of the last toast actually shown, read by showToastView to suppress repeats.
   */
  private static String lastToastText = "";
  private static long lastToastTime = 0;

  public static synchronized BaseApplication getInstance() {
    return (BaseApplication) BaseApplication.appContext;
  }

  public boolean isStaging() {
    return false;
  }

  public boolean isBeta() {
    return false;
  }
  public boolean isOnline() {
    return false;
  }


  @TargetApi(9)
  public static void commitEditor(SharedPreferences.Editor editor) {
    // commit writes synchronously and returns whether it succeeded; that result is discarded.
    editor.commit();
  }



  @TargetApi(11)
  public static SharedPreferences getPrefs() {
    return getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
  }

  public static void saveUser(User user) {
      // Each putPref opens its own editor and commits, so these six keys are written one at a time
      // rather than in a single commit.
      putPref("user_id", "" + user.getId());
      putPref("user_email", user.email);
      putPref("user_mobile", user.mobile);
      putPref("user_name", user.name);
      putPref("user_logo", user.logo);
      putPref("user_token", user.token);

      authToken = user.token;
  }

  public static void saveUserBasic(User user) {
      // Writes the same keys as saveUser except user_token.
      putPref("user_id", "" + user.getId());
      putPref("user_email", user.email);
      putPref("user_mobile", user.mobile);
      putPref("user_name", user.name);
      putPref("user_logo", user.logo);
  }

  public static void putPref(String key, String value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putString(key, value);
    BaseApplication.commitEditor(editor);
  }

  public static String getPref(String key) {
    // Missing keys come back as an empty string, not null.
    return getPrefs().getString(key, "");
  }

  public static void setHtmlVersion(String version) {
    BaseApplication.putPref("html_version", version);
  }

  public static String getHtmlVersion() {
    return BaseApplication.getPref("html_version");
  }
  /**
   * 显示长时间的Toast
   */
  public static void showToast(String text) {
    // Long duration, whereas showToast(int) uses the short one.
    showToastView(text, Toast.LENGTH_LONG, 0, 55);
  }

  public static void showToast(int textId) {
    showToast(textId, Toast.LENGTH_SHORT, 0);
  }

  public static void showShortToast(String text) {
    showToastView(text, Toast.LENGTH_SHORT, 0, 55);
  }

  /**
   * 显示Toast
   */
  public static void showToast(int textId, int flagType, int iconId) {
    showToastWithDuration(textId, flagType, iconId, 55);
  }

  /**
   * 显示Toast
   * 
   * @param textId Toast里的文字内容
   * @param flagType 显示类型，可以是Toast.LENGTH_LONG和Toast.LENGTH_SHORT
   * @param iconId 图标ID，0表示不显示
   * @param pixelFromBottom 未使用
   */
  public static void showToastWithDuration(int textId, int flagType, int iconId, int pixelFromBottom) {
    showToastView(BaseApplication.getInstance().getString(textId), flagType, iconId, pixelFromBottom);
  }

  public static void showToastView(String text, int flagType, int iconId, int pixelFromBottom) {
    // Null or empty text shows nothing and leaves the repeat state unchanged.
    if (text == null || text.equalsIgnoreCase("")) {
      return;
    }
    // The text check ignores case and Math.abs lets a backward clock change still count as elapsed
    // time. Example: Saved at 0 ms, then saved at 1500 ms is skipped and at 2100 ms is shown; the
    // time updates only when shown, so skipped repeats don't extend the window.
    long now = System.currentTimeMillis();
    // 相同内容2秒内不重复显示
    if (!text.equalsIgnoreCase(lastToastText) || (Math.abs(now - lastToastTime) > 2000)) {

      View toastRoot = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.view_toast, null);
      ((TextView) toastRoot.findViewById(R.id.title_tv)).setText(text);

      // With iconId 0 the icon view keeps whatever visibility the layout gives it.
      if (iconId != 0) {
        ((ImageView) toastRoot.findViewById(R.id.icon_iv)).setImageResource(iconId);
        ((ImageView) toastRoot.findViewById(R.id.icon_iv)).setVisibility(View.VISIBLE);
      }

      Toast toast = new Toast(BaseApplication.getInstance());
      toast.setView(toastRoot);
      toast.setDuration(flagType);
      toast.show();

      lastToastText = text;
      lastToastTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    BaseApplication.appContext = getApplicationContext();
    BaseApplication.resources = BaseApplication.appContext.getResources();

    // Every lifecycle callback below is empty.
    registerActivityLifecycleCallbacks(this);

    initX5Environment();

    initServices();
  }

  private void initX5Environment() {
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

      @Override
      public void onViewInitFinished(boolean arg0) {
        Log.i("i", "onViewInitFinished is " + arg0);
      }

      @Override
      public void onCoreInitFinished() {
      }
    };
    QbSdk.setTbsListener(new TbsListener() {
      @Override
      public void onDownloadFinish(int i) {
        Log.i("i", "onDownloadFinish");
      }

      @Override
      public void onInstallFinish(int i) {
        Log.i("i", "onInstallFinish");
      }

      @Override
      public void onDownloadProgress(int i) {
        Log.i("i", "onDownloadProgress:"+i);
      }
    });
    // The callbacks set above only log progress and results.
    QbSdk.initX5Environment(getApplicationContext(),  cb);
  }

  protected void initServices() {

    DeviceInfo.init(this, "a-supplier");

    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).considerExifParams(true).displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(1)).build();
    // Memory cache is 2 MiB (2 * 1024 * 1024 = 2,097,152 bytes); disk cache holds 50 MiB and 100
    // files named by hash code; three loader threads take tasks in FIFO order.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(3).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
        .defaultDisplayImageOptions(options).writeDebugLogs().build();
    ImageLoader.getInstance().init(config);

    // Beta starts PgyCrashManager and Bugtags with mode 2; non-beta, non-staging starts Bugtags
    // with mode 0; staging starts neither.
    if(isBeta()) {
      PgyCrashManager.register(this);
      Bugtags.start("YOUR_BUGTAGS_BETA_APP_KEY", this, 2);
    }else if(!isStaging()){
      Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
    }

  }


  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }
}
