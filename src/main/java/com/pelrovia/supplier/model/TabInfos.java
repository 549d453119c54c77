/*
 * Holds the tab list read from a tabs JSON array and also offers a built-in five-tab default list.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TabInfos extends Base {

    @SerializedName("tabs")
    public List<Tabs> tabs;

    /**
     * Builds a new mutable list on every call through double-brace initialisation, which makes an
     * anonymous ArrayList subclass. tip is never set, so it stays null, and home_page and me get
     * empty titles.
     */
    public static List<Tabs> getDefaultTabs() {

        return new ArrayList<Tabs>() {
            {
                add(new Tabs("home_page", "首页", ""));
                add(new Tabs("purchase", "订单", "订单列表"));
                add(new Tabs("loan", "贷款", "我的贷款"));
                add(new Tabs("goods", "货物", "货物列表"));
                add(new Tabs("me", "我的", ""));
            }
        };
    }


    public static class Tabs {
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
        @SerializedName("tip")
        public String tip;

        public Tabs(String code, String name, String title) {
            this.code = code;
            this.name = name;
            this.title = title;
        }
    }


}
