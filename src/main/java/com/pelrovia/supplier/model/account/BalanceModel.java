/*
 * Gson fills these public fields from a JSON balance page, using the keys named in each
 * @SerializedName: a page number, a more value and a list of Balances, each of which nests its own
 * Agent. No logic runs here, and amounts stay as text.
 */
package com.pelrovia.supplier.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceModel {

    @SerializedName(value = "more")
    public int more;
    @SerializedName(value = "page")
    public int page;
    @SerializedName(value = "balances")
    public List<Balances> balances;

    public static class Balances {
        @SerializedName(value = "id")
        public int id;
        /**
         * The amount stays a String, and its unit is kept in a separate field, so callers join or
         * format the two themselves.
         */
        @SerializedName(value = "amount")
        public String amount;
        @SerializedName(value = "amount_unit")
        public String amountUnit;
        @SerializedName(value = "agent")
        public Agent agent;

        public static class Agent {
            @SerializedName(value = "id")
            public int id;
            @SerializedName(value = "name")
            public String name;
            @SerializedName(value = "master_user_id")
            public int masterUserId;
            @SerializedName(value = "master_user_name")
            public String masterUserName;
        }
    }
}
