/*
 * Gson maps a businesses array into Businesses entries, each with a string code, title and message
 * plus an integer type and power.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessConfig implements Serializable {

    /**
     * Stays null when the JSON has no businesses key, since no default list is assigned.
     */
    @SerializedName("businesses")
    public List<Businesses> businesses;


    /**
     * One business entry. Both this and the holder class implement Serializable.
     */
    public static class Businesses implements Serializable {

        @SerializedName("code")
        public String code;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public int type;

        @SerializedName("power")
        public int power;

        @SerializedName("message")
        public String message;

    }
}
