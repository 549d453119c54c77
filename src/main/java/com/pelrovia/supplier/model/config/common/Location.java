/*
 * Base node for the location trees: id, label and type come from JSON, while selected has no
 * annotation and starts false.
 */
package com.pelrovia.supplier.model.config.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("label")
    public String label;
    @SerializedName("type")
    public int type;
    public boolean selected = false;

}
