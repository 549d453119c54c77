/*
 * Gson reads an agents array into a list of Agent entries, each holding an integer id plus name
 * and address strings.
 */
package com.pelrovia.supplier.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Agents {

    @SerializedName(value = "agents")
    public List<Agent> agents;

    public static class Agent {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "address")
        public String address;
    }
}
