/*
 * Gson fills the four string fields from the keys named in their annotations. expires stays the
 * server's string, unparsed.
 */
package com.pelrovia.supplier.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /upload/get-token.
 */
public class UpLoadToken {

    @SerializedName("prefix")
    public String prefix;

    @SerializedName("token")
    public String token;

    @SerializedName("expires")
    public String expires;

    @SerializedName("domain")
    public String domain;
}
