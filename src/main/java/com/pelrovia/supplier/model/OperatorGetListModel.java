/*
 * Gson maps the get-list reply onto nested beans: the envelope's result is a ResultBean, whose
 * agents list holds one AgentsBean per entry, each with a numeric id and a name.
 */
package com.pelrovia.supplier.model;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /agent/get-list as the certification steps read it.
 */
public class OperatorGetListModel extends BaseResponse<OperatorGetListModel.ResultBean> {

    /**
     * Serializable: it travels to SelectAuthActivity as an Intent extra.
     */
    public static class ResultBean implements Serializable {
        /**
         * Gson fills this list from the JSON key "agents" and leaves it null when that key is
         * absent, so getAgents can return null.
         */
        @SerializedName("agents")
        public List<AgentsBean> agents;

        public List<AgentsBean> getAgents() {
            return agents;
        }

        public static class AgentsBean implements Serializable {
            @SerializedName("id")
            public int id;

            @SerializedName("name")
            public String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
