/*
 * Keeps the signed-in session in preferences inherited from BaseApplication. The token is cached
 * in authToken and reloaded from the "user_token" preference whenever the cache is empty. Login
 * state is judged from that token, and the user profile and the loan and purchase keyword strings
 * are read from or written to preferences under fixed keys.
 */
package com.pelrovia.supplier;

import com.pelrovia.supplier.base.BaseApplication;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.utils.NumberUtils;

public class AppContext extends BaseApplication {
    public static String getToken() {
        if(authToken.length()==0) {
            authToken = getPref("user_token");
        }

        return authToken;
    }

    public static boolean isLoggedIn() {
        // A token counts as logged in only when it is exactly 128 characters long; a shorter or
        // longer stored value is treated as logged out.
        return getToken().length() == 128;
    }

    public static void logout() {
        if(getToken().length()>0) {
            authToken = "";
            // Writing the empty token back keeps the next getToken from reloading the old value.
            putPref("user_token", authToken);
        }
    }

    public static User getCurrentUser() {
        User user = new User();
        // When not logged in, the caller gets a User with no fields set.
        if(isLoggedIn()) {
            user.setId(NumberUtils.parseInt(getPref("user_id")));
            user.setMobile(getPref("user_mobile"));
            user.setName(getPref("user_name"));
            user.setEmail(getPref("user_email"));
            user.setToken(getPref("user_token"));
            user.setLogo(getPref("user_logo"));
        }

        return user;
    }

    public static void setLoanKeywords(String keywords) {
        putPref("loan_keywords", keywords);
    }

    public static String getLoanKeywords() {
        return getPref("loan_keywords");
    }

    public static void setPurchaseKeywords(String keywords) {
        putPref("purchase_keywords", keywords);
    }

    public static String getPurchaseKeywords() {
        return getPref("purchase_keywords");
    }
}
