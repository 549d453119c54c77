package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.num;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Routes of the account jobs: register, passwords, profile, balance, leaving an enterprise and
 * invitations (helpers and state in {@link Backend}). SMS codes are not sent: each one made is
 * printed on the log and kept in the state ("captchas": mobile -> {code, type}) until it is used.
 */
public final class AccountRoutes {
    /** get-captcha's types: 0 = for an existing account (reset password), 1 = to register. */
    private static final int FOR_ACCOUNT = 0;
    private static final int TO_REGISTER = 1;
    private static final int FIRST_ACCOUNT_ID = 4000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    /** The SMS code last made for the mobile and not yet used, or null. */
    public static String lastCaptcha(Backend b, String mobile) {
        synchronized (b) {
            JsonObject captcha = captchas(b).getAsJsonObject(mobile);
            return captcha == null ? null : str(captcha, "code");
        }
    }

    static void define(Backend b) {
        b.route("account/get-captcha", false, c -> captcha(b, c));
        b.route("account/register", false, c -> register(b, c));
        b.route("account/reset-password", false, c -> resetPassword(b, c));
        b.route("account/change-profile", true, c -> changeProfile(c));
        b.route("balance/get-list", true, c -> b.page(c, "balances", b.records(c, "balances", r -> true), Backend::row));
        b.route("supplier/member/leave", true, c -> leave(c));
        b.route("supplier/member/accept", true, c -> answerInvite(b, c, 1));
        b.route("supplier/member/decline", true, c -> answerInvite(b, c, 2));
    }

    /** A 6-digit code for {mobile, type}: type 1 only for a mobile not registered, type 0 only for a registered one. */
    private static JsonElement captcha(Backend b, Backend.Call c) {
        String mobile = c.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Refused(BAD_INPUT, "请输入正确的手机号");
        }
        int type = "1".equals(c.param("type")) ? TO_REGISTER : FOR_ACCOUNT;
        JsonObject account = account(b, mobile);
        if (type == TO_REGISTER && account != null) {
            throw new Backend.Refused(BAD_INPUT, "该手机号已注册");
        }
        if (type == FOR_ACCOUNT && account == null) {
            throw new Backend.Refused(BAD_INPUT, "该手机号未注册");
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        captcha.addProperty("type", type);
        captchas(b).add(mobile, captcha);
        System.out.println("backend: SMS code for " + mobile + " (type " + type + "): " + str(captcha, "code"));
        return null;
    }

    /** A new account for {mobile, password, captcha}, logged in: the User with its token. */
    private static JsonElement register(Backend b, Backend.Call c) {
        String mobile = c.param("mobile");
        if (account(b, mobile) != null) {
            throw new Backend.Refused(BAD_INPUT, "该手机号已注册");
        }
        useCaptcha(b, c, TO_REGISTER);
        int id = FIRST_ACCOUNT_ID;
        for (JsonObject account : b.list("accounts")) {
            id = Math.max(id, num(account, "id") + 1);
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("mobile", mobile);
        account.addProperty("password", password(c));
        account.addProperty("name", mobile);
        account.addProperty("email", "");
        account.addProperty("logo", "");
        account.addProperty("supplier_id", 0);
        account.addProperty("is_master", 0);
        b.data.getAsJsonArray("accounts").add(account);
        return logIn(b, account);
    }

    /** Sets a new password for {mobile, password, captcha}; the account is logged in: the User with its token. */
    private static JsonElement resetPassword(Backend b, Backend.Call c) {
        JsonObject account = account(b, c.param("mobile"));
        if (account == null) {
            throw new Backend.Refused(BAD_INPUT, "该手机号未注册");
        }
        useCaptcha(b, c, FOR_ACCOUNT);
        account.addProperty("password", password(c));
        return logIn(b, account);
    }

    /** Stores {name, email, logo} on the caller's account; answers its User. */
    private static JsonElement changeProfile(Backend.Call c) {
        for (String field : new String[]{"name", "email", "logo"}) {
            c.account.addProperty(field, c.param(field));
        }
        return Backend.user(c.account, c.token);
    }

    /** A sub-account leaves its enterprise: no enterprise, no roles. A master can't leave its own. */
    private static JsonElement leave(Backend.Call c) {
        if (num(c.account, "supplier_id") == 0 || num(c.account, "is_master") == 1) {
            throw new Backend.Refused(BAD_INPUT, "您不是企业的子账号");
        }
        c.account.addProperty("supplier_id", 0);
        c.account.add("roles", new JsonArray());
        return null;
    }

    /** Accepts (status 1: the caller joins that enterprise as a sub-account) or declines (status 2) a pending invite to the caller. */
    private static JsonElement answerInvite(Backend b, Backend.Call c, int status) {
        JsonObject invite = b.find("invites", r -> String.valueOf(num(r, "id")).equals(c.param("id"))
                && num(r, "status") == 0 && str(r, "mobile").equals(str(c.account, "mobile")));
        if (invite == null) {
            throw new Backend.Refused(BAD_INPUT, "邀请不存在或已处理");
        }
        invite.addProperty("status", status);
        if (status == 1) {
            c.account.addProperty("supplier_id", num(invite, "supplier_id"));
            c.account.addProperty("is_master", 0);
            c.account.add("roles", invite.has("roles") ? invite.get("roles").deepCopy() : new JsonArray());
        }
        return null;
    }

    /** The code sent with the call must be the one last made for its mobile with that type; it is used up. */
    private static void useCaptcha(Backend b, Backend.Call c, int type) {
        JsonObject captcha = captchas(b).getAsJsonObject(c.param("mobile"));
        if (captcha == null || num(captcha, "type") != type || !str(captcha, "code").equals(c.param("captcha"))) {
            throw new Backend.Refused(BAD_INPUT, "验证码错误");
        }
        captchas(b).remove(c.param("mobile"));
    }

    private static String password(Backend.Call c) {
        String password = c.param("password");
        if (password.length() < 6 || password.length() > 20) {
            throw new Backend.Refused(BAD_INPUT, "密码的长度为6-20位");
        }
        return password;
    }

    private static JsonElement logIn(Backend b, JsonObject account) {
        String token = Backend.newToken();
        b.sessions.put(token, account);
        return Backend.user(account, token);
    }

    private static JsonObject account(Backend b, String mobile) {
        return b.find("accounts", r -> mobile.equals(str(r, "mobile")));
    }

    private static JsonObject captchas(Backend b) {
        if (!b.data.has("captchas")) {
            b.data.add("captchas", new JsonObject());
        }
        return b.data.getAsJsonObject("captchas");
    }
}
