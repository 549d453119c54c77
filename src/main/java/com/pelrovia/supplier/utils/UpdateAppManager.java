package com.pelrovia.supplier.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.model.AppUpdateParameter;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether a newer app version is out and offers it; the update button opens its download
 * address. A version marked force_update cannot be put off.
 */
public class UpdateAppManager {

    private Context context;

    public UpdateAppManager(Context context) {
        this.context = context;
    }

    /**
     * @param silent true for the automatic check (IndexActivity), which says nothing when the app
     *               is up to date; the manual one (MeTab) says so.
     */
    public void checkUpdate(final boolean silent) {
        Map<String, String> params = new HashMap<>();
        params.put("version", DeviceInfo.versionName);
        ApiClient.get("/version/app-check", new ResponseCallback<BaseResponse<AppUpdateParameter>>() {
            @Override
            public void onSuccess(BaseResponse<AppUpdateParameter> response) {
                AppUpdateParameter update = response.getResult();
                if (TextUtils.isEmpty(update.latestVersion) || update.latestVersion.equals(DeviceInfo.versionName)) {
                    if (!silent) {
                        AppContext.showToast("已是最新版本");
                    }
                    return;
                }
                showDialog(update);
            }
        }, params);
    }

    private void showDialog(final AppUpdateParameter update) {
        boolean optional = update.forceUpdate != 1;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("发现新版本 " + update.latestVersion)
                .content(update.updateMessage == null ? "" : update.updateMessage)
                .positiveText("立即更新")
                .cancelable(optional)
                .autoDismiss(optional)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)));
                    }
                });
        if (optional) {
            builder.negativeText("以后再说");
        }
        builder.show();
    }
}
