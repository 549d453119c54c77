/*
 * Binds BaseResponse's type parameter to InviteList, whose invites array maps each entry's id,
 * name and user_name keys onto an Invite.
 */
package com.pelrovia.supplier.model.member;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteListResponse extends BaseResponse<InviteListResponse.InviteList>{
    public static class InviteList{
        public static class Invite{
            @SerializedName(value = "id")
            public int id;
            @SerializedName(value = "name")
            public String name;
            @SerializedName(value = "user_name")
            public String userName;
        }

        /**
         * An absent invites key leaves this list null rather than empty.
         */
        @SerializedName(value = "invites")
        public List<Invite> invites;
    }
}
