package backend;

import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routes of the sub-account and search jobs (helpers and state in {@link Backend}). The members of
 * an enterprise are the accounts whose supplier_id is its id; an account's "roles" are codes of the
 * seed's "roles" list (a master holds every role).
 */
final class MemberRoutes {
    private MemberRoutes() {
    }

    static void define(Backend b) {
        // the members that a follow-up (service) or a payment (finance) can be handed to
        for (String role : new String[]{"service", "finance"}) {
            b.route("supplier/member/get-list/" + role, true, c -> object("members", withRole(b, c.account, role)));
        }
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
}
