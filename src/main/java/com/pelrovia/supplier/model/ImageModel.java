/*
 * Gson-mapped image with id, large, thumb and url fields. The one-argument constructor sets only
 * url, which leaves id at 0 and the other strings null.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

public class ImageModel extends Base {

    @SerializedName("id")
    public int id;

    @SerializedName("large")
    public String large;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("url")
    public String url;

    public ImageModel(String url) {
        this.url = url;
    }

    public ImageModel() {
    }
}
