/*
 * Gson-mapped pair of a latest version string and its download URL, both read from snake_case
 * keys.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

public class CheckHtmlModel {
    @SerializedName("latest_version")
    public String latestVersion;
    @SerializedName("download_url")
    public String downloadUrl;

}
