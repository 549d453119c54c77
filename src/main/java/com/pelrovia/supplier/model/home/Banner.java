/*
 * Reads the banners key into a list of Detail entries, each holding image, url and title strings
 * as sent.
 */
package com.pelrovia.supplier.model.home;

import com.pelrovia.supplier.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banner extends Base {
    @SerializedName("banners")
    public List<Detail> banners;

    public static class Detail {
        @SerializedName("image")
        public String image;

        @SerializedName("url")
        public String url;

        @SerializedName("title")
        public String title;
    }
}
