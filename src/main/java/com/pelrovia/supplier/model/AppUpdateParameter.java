/*
 * Gson fills these version-update fields from snake_case JSON keys, and forceUpdate is held as an
 * int flag rather than a boolean.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

/**
 * App 版本更新参数结构
 */

public class AppUpdateParameter {
    @SerializedName("latest_version")
    public String latestVersion;

    @SerializedName("force_update")
    public int forceUpdate;

    @SerializedName("download_url")
    public String downloadUrl;

    @SerializedName("update_message")
    public String updateMessage;

    @SerializedName("support_version")
    public String supportVersion;
}
