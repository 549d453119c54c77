/*
 * Maps a member record from JSON, with status_label and roles_label bound to snake-case keys.
 */
package com.pelrovia.supplier.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {
    public int id;
    public String logo;
    public String name;
    public String mobile;
    public int status;

    @SerializedName(value = "status_label")
    public String statusLabel;

    public static class Role implements Serializable{
        public int id;
        public String label;
        public String code;
    }

    /**
     * roles and rolesLabel are separate keys, and nothing here derives one from the other.
     */
    public List<Role> roles;

    @SerializedName(value = "roles_label")
    public String rolesLabel;
}
