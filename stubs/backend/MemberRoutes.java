package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the sub-account and search jobs (helpers and state in {@link Backend}). The members of
 * an enterprise are the accounts whose supplier_id is its id; an account's "roles" are codes of the
 * seed's "roles" list (a master holds every role). The app sends roles as ids of that list
 * ("1,2"). An invitation is a record of "invites" ({id, supplier_id, inviter_id, mobile, status 0
 * pending, name, roles (codes)}), listed to the invited mobile by supplier/member/get-invite-list.
 */
final class MemberRoutes {
    /** The caller is not the master of a certified enterprise, or the member is not one of its sub-accounts. */
    static final int NOT_ALLOWED = 10003;
    /** First id of the invites this file creates. */
    private static final int FIRST_INVITE_ID = 10001;

    private MemberRoutes() {
    }

    static void define(Backend b) {
        // the members that a follow-up (service) or a payment (finance) can be handed to
        for (String role : new String[]{"service", "finance"}) {
            b.route("supplier/member/get-list/" + role, true, c -> object("members", withRole(b, c.account, role)));
        }
        b.route("supplier/member/get-role-list", true, c -> object("roles", b.data.get("roles")));
        b.route("supplier/member/get-list", true, c -> {
            JsonArray members = new JsonArray();
            for (JsonObject account : subAccounts(b, c.account)) {
                members.add(member(b, account));
            }
            return object("members", members);
        });
        b.route("supplier/member/get-detail", true, c -> object("member", member(b, subAccount(b, c, "id"))));
        b.route("supplier/member/cancel", true, c -> {
            JsonObject account = subAccount(b, c, "user_id");
            account.addProperty("supplier_id", 0);
            account.add("roles", new JsonArray());
            return null;
        });
        b.route("supplier/member/change-role", true, c -> {
            JsonObject account = subAccount(b, c, "user_id");
            account.add("roles", roleCodes(b, c.param("roles")));
            return null;
        });
        b.route("supplier/member/invite", true, c -> invite(b, c));
    }

    /** ServiceMember {members: [{id, name}]}: the caller's enterprise's members holding the role. */
    private static JsonElement withRole(Backend b, JsonObject caller, String role) {
        JsonArray members = new JsonArray();
        for (JsonObject account : b.list("accounts")) {
            if (num(caller, "supplier_id") != 0 && num(account, "supplier_id") == num(caller, "supplier_id")
                    && hasRole(account, role)) {
                JsonObject member = new JsonObject();
                member.addProperty("id", num(account, "id"));
                member.addProperty("name", str(account, "name"));
                members.add(member);
            }
        }
        return members;
    }

    static boolean hasRole(JsonObject account, String role) {
        if (num(account, "is_master") == 1) {
            return true;
        }
        if (account.has("roles")) {
            for (JsonElement code : account.getAsJsonArray("roles")) {
                if (role.equals(code.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The sub-accounts (members other than the master) of the caller's enterprise; only its master may manage them. */
    private static List<JsonObject> subAccounts(Backend b, JsonObject caller) {
        if (num(caller, "is_master") != 1 || !b.certified(caller)) {
            throw new Backend.Refused(NOT_ALLOWED, "仅认证企业的主账号可管理子账号");
        }
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject account : b.list("accounts")) {
            if (num(account, "supplier_id") == num(caller, "supplier_id") && num(account, "is_master") != 1) {
                members.add(account);
            }
        }
        return members;
    }

    /** The caller's sub-account whose id is the given parameter. */
    private static JsonObject subAccount(Backend b, Backend.Call c, String param) {
        for (JsonObject account : subAccounts(b, c.account)) {
            if (String.valueOf(num(account, "id")).equals(c.param(param))) {
                return account;
            }
        }
        throw new Backend.Refused(NOT_ALLOWED, "子账号不存在");
    }

    /** Member: id, logo, name, mobile, status 1 (joined), status_label, roles [{id, label, code}], roles_label. */
    private static JsonObject member(Backend b, JsonObject account) {
        JsonObject member = new JsonObject();
        member.addProperty("id", num(account, "id"));
        member.addProperty("logo", str(account, "logo"));
        member.addProperty("name", str(account, "name"));
        member.addProperty("mobile", str(account, "mobile"));
        member.addProperty("status", 1);
        member.addProperty("status_label", "已加入");
        JsonArray roles = new JsonArray();
        List<String> labels = new ArrayList<>();
        for (JsonObject role : b.list("roles")) {
            if (hasRole(account, str(role, "code"))) {
                roles.add(role.deepCopy());
                labels.add(str(role, "label"));
            }
        }
        member.add("roles", roles);
        member.addProperty("roles_label", String.join("、", labels));
        return member;
    }

    /** The codes of the roles whose ids the app sent ("1,2"); refused when none or an unknown one. */
    private static JsonArray roleCodes(Backend b, String ids) {
        JsonArray codes = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject role = b.find("roles", r -> String.valueOf(num(r, "id")).equals(id.trim()));
            if (role == null) {
                throw new Backend.Refused(BAD_INPUT, "职务不存在");
            }
            codes.add(str(role, "code"));
        }
        if (codes.size() == 0) {
            throw new Backend.Refused(BAD_INPUT, "请选择职务");
        }
        return codes;
    }

    /** A pending invitation of the caller's enterprise to the mobile, with the name and roles it will join under. */
    private static JsonElement invite(Backend b, Backend.Call c) {
        subAccounts(b, c.account);
        String mobile = c.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Refused(BAD_INPUT, "请输入正确的手机号");
        }
        if (c.param("name").trim().isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "请输入姓名");
        }
        JsonArray roles = roleCodes(b, c.param("roles"));
        JsonObject account = b.find("accounts", r -> mobile.equals(str(r, "mobile")));
        if (account != null && num(account, "supplier_id") != 0) {
            throw new Backend.Refused(BAD_INPUT, "该手机号已属于一个企业");
        }
        int id = FIRST_INVITE_ID;
        for (JsonObject invite : b.list("invites")) {
            id = Math.max(id, num(invite, "id") + 1);
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("id", id);
        invite.addProperty("supplier_id", num(c.account, "supplier_id"));
        invite.addProperty("inviter_id", num(c.account, "id"));
        invite.addProperty("mobile", mobile);
        invite.addProperty("status", 0);
        invite.addProperty("name", c.param("name").trim());
        invite.add("roles", roles);
        b.data.getAsJsonArray("invites").add(invite);
        return null;
    }

    /**
     * Whether an order or loan is found by the search keyword (the "all" lists): none, or one that
     * its number (number_label) or one of its names (the name or name_label of its company, buyer
     * or products) contains.
     */
    static boolean matches(JsonObject record, String keyword) {
        if (keyword.trim().isEmpty() || str(record, "number_label").contains(keyword.trim())) {
            return true;
        }
        for (String key : record.keySet()) {
            if (record.get(key).isJsonObject()) {
                JsonObject part = record.getAsJsonObject(key);
                if (str(part, "name").contains(keyword.trim()) || str(part, "name_label").contains(keyword.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
