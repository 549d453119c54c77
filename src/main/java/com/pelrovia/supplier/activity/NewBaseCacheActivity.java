/*
 * Base class for screens that save their current data as JSON in a per-screen PrefsStore and can
 * restore it later. initCache picks one of three paths: nothing stored gives an empty state;
 * hasCache() true loads the data directly; otherwise a CachePopup showing the save time asks the
 * user whether to restore. Saving happens on instance-state saves, on the close-system-dialogs
 * broadcast, on destroy, and once a minute after a 531 message is sent. A subclass supplies the
 * key, the data class, the data itself and the state callbacks.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.app.view.popup.CachePopup;
import com.pelrovia.supplier.broadcast.HomeBroadcastReceiver;
import com.pelrovia.supplier.framework.base.BroadcastHandler;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.listener.LoadStateListener;
import com.pelrovia.supplier.listener.RefreshListener;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.PrefsStore;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 和缓存有关的Activity.
 **/
public abstract class NewBaseCacheActivity<P extends BroadcastHandler> extends NewBaseActivity<P> {


    /**
     * 监听Home键
     **/
    protected HomeBroadcastReceiver homeReceiver;
    /**
     * 是否禁用缓存
     **/
    protected boolean cacheDisabled = false;

    /**
     * Created by initCache from getCacheKeyName; it is null until that runs.
     */
    protected PrefsStore cacheManager;

    /**
     * Set only when stored data exists and hasCache() is false. It is dropped and rebuilt if
     * showing it throws.
     */
    protected CachePopup cacheDialog;


    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Waits 500 ms on the handler's thread, then shows the popup. If anything throws, the
            // popup is discarded, initCache runs again and 530 is re-sent, so the attempt repeats.
            case 530: // 显示缓存对话框
                try {
                    Thread.sleep(500L);
                    if (cacheDialog != null) {
                        cacheDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cacheDialog = null;
                    initCache();
                    handler.sendEmptyMessage(530);
                }
                break;

            case 531: // 定时保存缓存
                // Saves after 60000 ms and then re-sends 531, which saves once a minute until
                // onDestroy removes the handler's callbacks.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveCache();
                        handler.sendEmptyMessage(531);
                    }
                }, 60000L);
                break;
        }
    }


    /**
     * 初始化缓存
     */
    protected void initCache() {
        // The receiver is registered first, so a Home press can save even before the user answers
        // the popup.
        registerCloseReceiver();
        cacheManager = new PrefsStore(this, getCacheKeyName());

        // saveCache stores the serialized data under "json_name" and the timestamp under
        // "save_time".
        if (TextUtils.isEmpty(cacheManager.getString("json_name"))) { //缓存为空
            showEmptyState();
            onCacheReady();
        } else {
            if (hasCache()) {
                onCacheLoaded(cacheManager.getObject(getCacheClass()));
                onCacheReady();

            } else {
                // substring(0, 10) throws StringIndexOutOfBoundsException if the stored save time
                // is shorter than 10 characters.
                String saveTime = cacheManager.getSaveTime().substring(0, 10);
                String cacheTime = DateUtils.formatDateMinute(saveTime, ".", "");

                // Restore loads the data; discard calls onCacheFailed; both then call
                // onCacheReady. Dismissal starts a download. Closing without an answer finishes
                // the download and sets cacheDisabled, so every later saveCache returns at once.
                cacheDialog = new CachePopup(this, cacheTime, new LoadStateListener() {
                    @Override
                    public void onRestore() {
                        onCacheLoaded(cacheManager.getObject(getCacheClass()));
                        onCacheReady();
                    }

                    @Override
                    public void onDiscard() {
                        onCacheFailed();
                        onCacheReady();
                    }

                    @Override
                    public void onDismissed() {
                        onDownloadStart();
                    }

                    @Override
                    public void onClosedUnanswered() {
                        onDownloadFinish();
                        cacheDisabled = true;// 禁用缓存
                    }
                });

                handler.sendEmptyMessage(530);
            }
        }
    }


    /**
     * 注册广播接收器
     */
    protected void registerCloseReceiver() {
        if (homeReceiver == null) {
            homeReceiver = new HomeBroadcastReceiver(new RefreshListener() {
                @Override
                public void onRefresh() {
                    saveCache();
                }
            });

            // 注册广播
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeReceiver, intentFilter);
        }
    }


    /**
     * 要根据不同情况 加载对应的缓存数据
     */
    protected abstract void onCacheLoaded(Object data);

    /**
     * 获取缓存key名称
     */
    protected abstract String getCacheKeyName();

    /**
     * Json转换class
     */
    protected abstract Class getCacheClass();

    /**
     * 是否应该保存缓存
     */
    protected abstract boolean shouldSaveCache();

    /**
     * 获取缓存对象
     */
    protected abstract <T> T getCacheData();

    /**
     * cache准备就绪
     */
    protected abstract void onCacheReady();

    /**
     * cache保存被跳过
     */
    protected abstract void onCacheSaveSkipped();

    /**
     * cache返回处理
     */
    protected abstract void onCacheFailed();

    /**
     * 下载开始
     */
    protected abstract void onDownloadStart();

    /**
     * 下载完毕
     */
    protected abstract void onDownloadFinish();


    /**
     * 显示空状态
     */
    protected abstract void showEmptyState();


    /**
     * 是否有缓存
     *
     * @return 是否有缓存  true 有数据，false 无
     */
    protected abstract boolean hasCache();

    // ----------持久化缓存-----------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveCache();
    }

    /**
     * 保存缓存事件
     */
    protected void saveCache() {
        if (cacheDisabled) { //禁用了缓存
            return;
        }

        if (shouldSaveCache()) {
            Map<String, String> saveCacheData = new HashMap<>(2);
            saveCacheData.put("save_time", String.valueOf(System.currentTimeMillis()));
            Gson gson = new Gson();
            String json = gson.toJson(getCacheData(), getCacheClass());
            saveCacheData.put("json_name", json);
            cacheManager.putStrings(saveCacheData);

        } else {
            // When the subclass says not to save, the stored copy is also wiped, so the next
            // initCache takes the empty-state path.
            onCacheSaveSkipped();
            if (cacheManager != null) {
                cacheManager.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending 530 and 531 work first, ending the minute loop, and then does one final
        // save.
        handler.removeCallbacksAndMessages(null);
        saveCache();
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }


}
