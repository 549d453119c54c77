/*
 * Launch screen that shows the app version, preloads configuration when a network is available
 * and, after a one-second delay, moves to the index screen. When the installed version code equals
 * 31 and a marker preference is not yet set, it first empties every shared-preferences file. It
 * then sets the marker so the clearing happens once, and saves the current user back if that user
 * had a token. The user is read before anything is cleared, which is why it can be restored.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.PrefsStore;
import com.pelrovia.supplier.utils.cache.ConfigPreloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startSplash();
    }

    private void startSplash() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(DeviceUtils.getVersionName());
        if (DeviceUtils.isNetworkAvailable()) {
            ConfigPreloader.getInstance().preload();
        }
        // The Handler is created on the main thread inside onCreate, so migrateAndNavigate runs on
        // the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                migrateAndNavigate();
            }
        }, 1000);
    }

    private void migrateAndNavigate() {

        // The check runs on every launch; the marker read below limits the clearing to a single
        // time.
        if (getVersionCode() == 31) {
            prefs = new PrefsStore(this, "delete_cache_vesion_2.1.4");
            if (!prefs.getBoolean("is_delete")) {
                // getCurrentUser is evaluated before the wipe, so the user object is in hand and
                // can be written back afterwards.
                clearCacheAndKeepUser(AppContext.getCurrentUser(), this);
            }
        }
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }

    private int getVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns 0 when the package lookup fails, which never equals the version checked above.
        return 0;
    }

    private void clearCacheAndKeepUser(User user, Context context) {
        File sharedPrefs = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteSharedPrefs(sharedPrefs, context);
        // Only a user with a non-empty token is saved back; otherwise the user data stays cleared.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            AppContext.saveUser(user);
        }
    }

    private void deleteSharedPrefs(File sharedPrefsDir, Context context) {
        if (sharedPrefsDir == null || !sharedPrefsDir.exists() || !sharedPrefsDir.isDirectory())
            return;
        File[] files = sharedPrefsDir.listFiles();
        for (File file : files) {
            // Drops the extension from each file name so that preference store can be opened by
            // name; for example, settings.xml becomes settings.
            String file_name = file.getName().substring(0, file.getName().lastIndexOf("."));
            PrefsStore prefs = new PrefsStore(context, file_name);
            if (prefs != null) {
                prefs.clear();
            }
        }
        // The marker is written after the loop, so it lands in a file the loop has already emptied
        // and stays set.
        prefs = new PrefsStore(this, "delete_cache_vesion_2.1.4");
        Map<String, Boolean> booleanMap = new HashMap<>();
        booleanMap.put("is_delete", true);
        prefs.putBooleans(booleanMap);
    }
}
