/*
 * Groups small serializable value types that Gson reads: category and message code-label pairs, a
 * follow-up user, an action and a rate rule over a day range. Plain has no fields of its own.
 * Message is an inner class and needs a Plain instance, while the others are static.
 */
package com.pelrovia.supplier.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Plain {


    public static class Category implements Serializable {
        @SerializedName("code")
        public String code;

        @SerializedName("label")
        public String label;
    }

    public class Message implements Serializable {
        @SerializedName("type")
        public String type;

        @SerializedName("label")
        public String label;
    }

    /**
     * 待跟进用户
     */
    public static class FollowupUser implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
        /**
         * Int flag read from can_contact_service rather than a boolean.
         */
        @SerializedName("can_contact_service")
        public int canContactService;
    }

    public static class Action implements Serializable {
        @SerializedName("action")
        public String action;

        @SerializedName("name")
        public String name;
    }

    /**
     * rate stays a String as received, so any numeric use must parse it first.
     */
    public static class RateRule implements Serializable {

        @SerializedName("min_days")
        public int minDays;

        @SerializedName("max_days")
        public int maxDays;

        @SerializedName("rate")
        public String rate;
    }

}
