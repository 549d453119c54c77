/*
 * Registers the certification routes and keeps each account's supplier profile as a JSON record in
 * "suppliers". Every save route goes through editable, which makes a profile for an account that
 * has none (id one past the largest existing id, so at least 11001, with the caller made its
 * master) and refuses changes while the status is 1 to 3, except for the optional section and the
 * template emails. The route then stores the section and answers with the profile rebuilt by mine.
 * The step that mine reports and auth checks comes from which sections are filled; auth also needs
 * the operator's base fields and a known agent before it sets status 2.
 */
package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

/**
 * Routes of the enterprise and personal certification jobs (helpers and state in {@link Backend}).
 * An account's supplier profile is its record in "suppliers" (status 0 未认证 .. 4 认证失败, type 1
 * enterprise / 2 individual, the saved sections, agent_id, failure_reason, verified_at); an account
 * without one gets it, as its master, at its first save. The step the profile stopped at follows
 * from what is saved: nothing 0; type 1: base incomplete 1, pictures incomplete 2, else 3; type 2:
 * personal base incomplete 1, else 3. Partners ("agents") are the platform's list.
 */
final class CertificationRoutes {
    static final int NOT_ALLOWED = 20001;

    private static final String[] ENTERPRISE_BASE = {"name", "owner_name", "owner_idcard", "certificate_type",
            "credit_code", "business_code", "organization_code"};
    private static final String[] ENTERPRISE_PICTURE = {"owner_idcard_front_img", "owner_idcard_back_img",
            "credit_code_img", "business_code_img", "organization_code_img"};
    private static final String[] PERSONAL_BASE = {"name", "owner_name", "owner_idcard", "business_code",
            "owner_idcard_front_img", "owner_idcard_back_img", "business_code_img"};
    private static final String[] OPERATOR_BASE = {"name", "idcard", "department", "title", "phone",
            "idcard_front_img", "idcard_back_img", "auth_img"};

    private CertificationRoutes() {
    }

    static void define(Backend b) {
        b.route("agent/get-list", true, c -> b.page(c, "agents", b.list("agents"), Backend::row));
        b.route("supplier/profile/get-mine", true, c -> mine(b, b.supplierOf(c.account)));
        b.route("supplier/profile/save/enterprise_base", true, c -> save(b, c, "enterprise_base", ENTERPRISE_BASE, 1));
        b.route("supplier/profile/save/enterprise_picture", true, c -> save(b, c, "enterprise_picture", ENTERPRISE_PICTURE, 0));
        b.route("supplier/profile/save/personal_base", true, c -> save(b, c, "personal_base", PERSONAL_BASE, 2));
        b.route("supplier/profile/save/operator_base", true, c -> save(b, c, "operator_base", OPERATOR_BASE, 0));
        b.route("supplier/profile/save/optional", true, c -> saveOptional(b, c));
        b.route("supplier/profile/email-template", true, c -> emailTemplate(b, c));
        b.route("supplier/profile/check-mobile", true, c -> checkMobile(b, c));
        b.route("supplier/profile/auth", true, c -> auth(b, c));
    }

    /** SupplierInfo {status, supplier {id, type, step, failure_reason, sections, verification_info}}. */
    private static JsonElement mine(Backend b, JsonObject profile) {
        JsonObject p = profile == null ? new JsonObject() : profile;
        JsonObject supplier = new JsonObject();
        supplier.addProperty("id", num(p, "id"));
        supplier.addProperty("type", num(p, "type"));
        supplier.addProperty("step", step(p));
        supplier.addProperty("failure_reason", str(p, "failure_reason"));
        supplier.add("enterprise_base", section(p, "enterprise_base", ENTERPRISE_BASE));
        supplier.add("enterprise_picture", section(p, "enterprise_picture", ENTERPRISE_PICTURE));
        supplier.add("personal_base", section(p, "personal_base", PERSONAL_BASE));
        supplier.add("operator_base", section(p, "operator_base", OPERATOR_BASE));
        JsonObject optional = p.has("optional") ? p.getAsJsonObject("optional").deepCopy() : new JsonObject();
        if (!optional.has("certificate_images")) {
            optional.add("certificate_images", new JsonArray());
        }
        supplier.add("optional", optional);
        JsonObject agent = b.find("agents", r -> num(r, "id") == num(p, "agent_id"));
        JsonObject verification = new JsonObject();
        verification.addProperty("agent_name", agent == null ? "" : str(agent, "name"));
        verification.addProperty("verification_at", str(p, "verified_at").isEmpty() ? "0"
                : String.valueOf(LocalDate.parse(str(p, "verified_at")).atStartOfDay(Backend.ZONE).toEpochSecond()));
        supplier.add("verification_info", verification);
        JsonObject info = new JsonObject();
        info.addProperty("status", num(p, "status"));
        info.add("supplier", supplier);
        return info;
    }

    /** A section with every field ("" or 0 where none is saved). */
    private static JsonObject section(JsonObject profile, String name, String[] fields) {
        JsonObject saved = profile.has(name) ? profile.getAsJsonObject(name) : new JsonObject();
        JsonObject section = new JsonObject();
        for (String field : fields) {
            if (field.equals("certificate_type")) {
                section.addProperty(field, num(saved, field));
            } else {
                section.addProperty(field, str(saved, field));
            }
        }
        return section;
    }

    static int step(JsonObject p) {
        switch (num(p, "type")) {
            case 1:
                return !filled(p, "enterprise_base", enterpriseFields(p, "name", "owner_name", "owner_idcard")) ? 1
                        : filled(p, "enterprise_picture", enterpriseFields(p, "owner_idcard_front_img", "owner_idcard_back_img")) ? 3 : 2;
            case 2:
                return filled(p, "personal_base", PERSONAL_BASE) ? 3 : 1;
            default:
                return 0;
        }
    }

    /** The given fields plus the codes (or their images) of the enterprise's certificate type. */
    private static String[] enterpriseFields(JsonObject p, String... fields) {
        boolean images = fields[0].endsWith("_img");
        boolean licence = p.has("enterprise_base") && num(p.getAsJsonObject("enterprise_base"), "certificate_type") == 1;
        String[] codes = licence ? new String[]{"business_code", "organization_code"} : new String[]{"credit_code"};
        String[] all = new String[fields.length + codes.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        for (int i = 0; i < codes.length; i++) {
            all[fields.length + i] = images ? codes[i] + "_img" : codes[i];
        }
        return all;
    }

    private static boolean filled(JsonObject p, String name, String... fields) {
        if (!p.has(name)) {
            return false;
        }
        for (String field : fields) {
            if (str(p.getAsJsonObject(name), field).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The caller's profile, made (with the caller as its master) if it has none; refused if the
     * id sent names another, or if its certification is already submitted or passed.
     */
    private static JsonObject editable(Backend b, Backend.Call c, boolean evenSubmitted) {
        JsonObject profile = b.supplierOf(c.account);
        int id = c.param("id").isEmpty() ? 0 : Integer.parseInt(c.param("id"));
        if (id != 0 && (profile == null || num(profile, "id") != id)) {
            throw new Backend.Refused(BAD_INPUT, "认证资料不存在");
        }
        if (profile == null) {
            int next = 11000;
            for (JsonObject s : b.list("suppliers")) {
                next = Math.max(next, num(s, "id"));
            }
            profile = new JsonObject();
            profile.addProperty("id", next + 1);
            profile.addProperty("name", "");
            profile.addProperty("type", 0);
            profile.addProperty("status", 0);
            b.data.getAsJsonArray("suppliers").add(profile);
            c.account.addProperty("supplier_id", next + 1);
            c.account.addProperty("is_master", 1);
        }
        int status = num(profile, "status");
        if (!evenSubmitted && status >= 1 && status <= 3) {
            throw new Backend.Refused(NOT_ALLOWED, "认证资料已提交，不能修改");
        }
        return profile;
    }

    /** Saves one section from the call's fields; type (1/2, 0 = unchanged) and the name follow the base sections. */
    private static JsonElement save(Backend b, Backend.Call c, String name, String[] fields, int type) {
        JsonObject profile = editable(b, c, false);
        JsonObject section = new JsonObject();
        for (String field : fields) {
            if (field.equals("certificate_type")) {
                section.addProperty(field, c.param(field).isEmpty() ? 0 : Integer.parseInt(c.param(field)));
            } else {
                section.addProperty(field, c.param(field));
            }
        }
        profile.add(name, section);
        if (type != 0) {
            profile.addProperty("type", type);
            profile.addProperty("name", c.param("name").trim());
        }
        return mine(b, profile);
    }

    /** Optional {business_scope, certificate_images: [{url}]} from a comma-separated list of paths. */
    private static JsonElement saveOptional(Backend b, Backend.Call c) {
        JsonObject profile = editable(b, c, true);
        JsonObject optional = new JsonObject();
        optional.addProperty("business_scope", c.param("business_scope"));
        JsonArray images = new JsonArray();
        for (String url : c.param("certificate_images").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(object("url", new JsonPrimitive(url.trim())));
            }
        }
        optional.add("certificate_images", images);
        profile.add("optional", optional);
        return mine(b, profile);
    }

    /** Sends the authorization letter's template (the parameter's link) to the address: kept in "template_emails". */
    private static JsonElement emailTemplate(Backend b, Backend.Call c) {
        if (c.param("email").trim().isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "请输入电子邮箱地址");
        }
        JsonObject profile = editable(b, c, true);
        if (!profile.has("template_emails")) {
            profile.add("template_emails", new JsonArray());
        }
        profile.getAsJsonArray("template_emails").add(c.param("email").trim());
        System.out.println("backend: template " + str(b.data.getAsJsonObject("parameters"), "operation_auth_template")
                + " sent to " + c.param("email").trim());
        return null;
    }

    /** CheckMobile {is_valid "1"/"0", message}: an 11-digit mobile that no account of another enterprise holds. */
    private static JsonElement checkMobile(Backend b, Backend.Call c) {
        String mobile = c.param("mobile").replace(" ", "");
        JsonObject holder = b.find("accounts", r -> mobile.equals(str(r, "mobile")));
        String message = "";
        if (!mobile.matches("1\\d{10}")) {
            message = "请填写正确的运营者手机号";
        } else if (holder != null && num(holder, "supplier_id") != 0
                && num(holder, "supplier_id") != num(c.account, "supplier_id")) {
            message = "该手机号已是其他企业的账号，请更换运营者电话";
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_valid", message.isEmpty() ? "1" : "0");
        result.addProperty("message", message);
        return result;
    }

    /** Submits a complete profile to the chosen partner: status 2 (认证中). */
    private static JsonElement auth(Backend b, Backend.Call c) {
        JsonObject profile = editable(b, c, false);
        int agentId = c.param("agent_id").isEmpty() ? 0 : (int) Double.parseDouble(c.param("agent_id"));
        if (b.find("agents", r -> num(r, "id") == agentId) == null) {
            throw new Backend.Refused(BAD_INPUT, "请选择认证企业");
        }
        if (step(profile) != 3 || !filled(profile, "operator_base", "name", "idcard", "department", "title", "phone")) {
            throw new Backend.Refused(BAD_INPUT, "请先完善认证资料");
        }
        profile.addProperty("agent_id", agentId);
        profile.addProperty("status", 2);
        profile.addProperty("failure_reason", "");
        return mine(b, profile);
    }
}
