package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;

import java.lang.reflect.Method;

/**
 * The web page's part in the detail screens (Robolectric runs no page script): the page's calls to the
 * bridge the screen registered as {@code Frozen}, made with the JSON the stand-in's page sends, and the
 * {@code javascript:cb(json)} the screen evaluates in answer.
 */
final class DetailScreens {
    private DetailScreens() {
    }

    /** Logs in and waits on the home screen for the page bundle. */
    static IndexActivity logIn(String mobile) {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
        AppDriver.waitUntil(() -> !AppContext.getHtmlVersion().isEmpty(), "the page bundle");
        return home;
    }

    /** Logs in, waits for the page bundle, opens the 订单 tab and taps the row of the order with this number. */
    static <T extends Activity> T openOrder(String mobile, String number, Class<T> screen) {
        IndexActivity home = logIn(mobile);
        ListScreen orders = ListScreen.openTab(home, 1);
        View row = orders.rowText(number);
        for (int i = 0; row == null && i < 20; i++) {
            orders.rows().scrollBy(0, 200);
            AppDriver.settle();
            row = orders.rowText(number);
        }
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        return AppDriver.followStarted(home, screen);
    }

    /** The android.webkit view inside the screen's X5 web view. */
    static WebView web(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    static String loadedUrl(Activity screen) {
        return shadowOf(web(screen)).getLastLoadedUrl();
    }

    /**
     * The page's Frozen.request({url, callbackName: "cb", data: {id}}), made on another thread as the bridge's
     * calls are; returns the reply the screen hands to cb.
     */
    static JsonObject request(Activity screen, String url, Object id) {
        String before = loadedUrl(screen);
        JsonObject payload = new JsonObject();
        payload.addProperty("url", url);
        payload.addProperty("callbackName", "cb");
        JsonObject data = new JsonObject();
        data.add("id", new com.google.gson.Gson().toJsonTree(id));
        payload.add("data", data);
        Thread bridge = new Thread(() -> call(screen, "request", payload.toString()));
        bridge.start();
        AppDriver.waitUntil(() -> !bridge.isAlive() && loadedUrl(screen) != before
                && loadedUrl(screen).startsWith("javascript:cb("), "the page's data");
        return reply(screen);
    }

    /** The next reply the screen hands to cb by itself (a reload), other than the one before. */
    static JsonObject answered(Activity screen, JsonObject before) {
        AppDriver.waitUntil(() -> loadedUrl(screen).startsWith("javascript:cb(") && !reply(screen).equals(before), "the reloaded data");
        return reply(screen);
    }

    private static JsonObject reply(Activity screen) {
        String js = loadedUrl(screen);
        return JsonParser.parseString(js.substring("javascript:cb(".length(), js.length() - 1)).getAsJsonObject();
    }

    /** The page's button for the reply's action with this label: Frozen.callNative({action, args + detail}). */
    static void tapAction(Activity screen, JsonObject reply, String detailKey, String label) {
        for (JsonElement element : reply.getAsJsonObject("result").getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            if (label.equals(action.get("label").getAsString())) {
                JsonObject args = action.getAsJsonObject("args").deepCopy();
                args.add(detailKey, reply.getAsJsonObject("result"));
                JsonObject call = new JsonObject();
                call.add("action", action.get("action"));
                call.add("args", args);
                call(screen, "callNative", call.toString());
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no action " + label + " in " + reply);
    }

    /** In the member popup the action opened: waits for the members, checks the one with this name, confirms. */
    static void pickMember(Activity screen, String name) {
        View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.waitUntil(() -> AppDriver.withText(popup, name) != null, "the service members");
        ((CheckBox) AppDriver.withText(popup, name)).setChecked(true);
        AppDriver.tap(popup.findViewById(R.id.tv_confirm));
    }

    /** Whether the reply offers an action with this label. */
    static boolean offers(JsonObject reply, String label) {
        return reply.getAsJsonObject("result").getAsJsonArray("actions").toString().contains("\"label\":\"" + label + "\"");
    }

    /** The screen started next, checked to be of the class (null: nothing started). */
    static Intent started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (expected == null ? next != null : next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected + " to be started, got " + next);
        }
        return next;
    }

    static void call(Activity screen, String method, String json) {
        try {
            Object bridge = shadowOf(web(screen)).getJavascriptInterface("Frozen");
            Method m = bridge.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
