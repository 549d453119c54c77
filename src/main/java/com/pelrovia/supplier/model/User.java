/*
 * Gson reads the account fields from the server's JSON keys of the same names. email and logo have
 * setters but no getters, so readers use those public fields directly.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account, as the server sends it and as saveUser stores it.
 */
public class User extends Base {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("email")
    public String email;

    @SerializedName("logo")
    public String logo;

    /**
     * The session credential: AppContextRulesTest shows that isLoggedIn is true only after
     * saveUser stores a token of exactly 128 characters.
     */
    @SerializedName("token")
    public String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
