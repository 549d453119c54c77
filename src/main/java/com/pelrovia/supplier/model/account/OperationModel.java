/*
 * Gson reads a JSON object holding a menus array into a list of Menus, each with a name, a code
 * and an integer tip.
 */
package com.pelrovia.supplier.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationModel {
    @SerializedName(value = "menus")
    public List<Menus> menus;

    public static class Menus {
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "code")
        public String code;
        @SerializedName(value = "tip")
        public int tip;
    }
}
