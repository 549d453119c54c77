/*
 * Gson maps the brief reply onto flat fields plus a nested Supplier that holds only an id and a
 * name. status comes both as a number and as the server's label.
 */
package com.pelrovia.supplier.model.supplier.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of supplier/profile/get-mine/brief: the certification state of the current enterprise.
 */
public class Brief {

    @SerializedName("status")
    public int status;

    @SerializedName("status_label")
    public String statusLabel;

    @SerializedName("is_master")
    public int isMaster;

    @SerializedName("supplier")
    public Supplier supplier;

    public static class Supplier {
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;
    }
}
