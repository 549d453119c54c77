/*
 * Gson-mapped, serializable action entry holding an action string, a display name, an integer type
 * and an integer sort value.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Action implements Serializable {

    @SerializedName("action")
    public String action;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("sort")
    public int sort;

}
