package com.pelrovia.supplier.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * A file stored by /upload/image: path is where the server keeps it.
 */
public class UpLoadFileBean {

    @SerializedName("path")
    public String path;

    public UpLoadFileBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
