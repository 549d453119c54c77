package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.SplashActivity;
import com.pelrovia.supplier.utils.ApiEnvironment;
import com.pelrovia.supplier.utils.LocationHelper;
import com.pelrovia.supplier.utils.http.ApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import backend.Backend;

/**
 * Drives the app under Robolectric the way Android starts it: the stand-in backend on a free
 * loopback port, the app pointed at it through the supplier.api.url setting, the launcher
 * activity, and the main looper run while the app's HTTP calls come back.
 */
public final class AppDriver {
    private static Backend backend;
    /** 0 until the first start picks a free port; later starts reuse it (see startBackend). */
    private static int port;

    private AppDriver() {
    }

    /**
     * Starts the stand-in backend (fresh seed data) and sets the setting that points the app at it.
     * Every start in this JVM uses the port the first one picked: the app's Retrofit client
     * (framework.http.HttpClientHolder) reads the address once and keeps it.
     */
    public static Backend startBackend() {
        stopBackend();
        backend = Backend.start(port);
        port = backend.port();
        System.setProperty("supplier.api.url", backend.baseUrl());
        return backend;
    }

    /** Makes the running app's HTTP clients read the setting again (needs the application). */
    public static void pointAppAtBackend() {
        ApiEnvironment.applyCurrentConfig();
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** The launcher intent, as the home screen of a device sends it. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts SplashActivity from the launcher, lets its second pass, and starts what it hands over to. */
    public static IndexActivity launchToHome() {
        pointAppAtBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !IndexActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the splash screen did not hand over to the home screen: " + next);
        }
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        settle();
        return index;
    }

    /**
     * Logs in through the app's login screen (as MeTab's login row opens it): types the mobile and
     * password, taps the button and waits for the reply. Returns the login screen.
     */
    public static LoginActivity logIn(String mobile, String password) {
        pointAppAtBackend();
        AppContext.logout(); // so that the wait below is for this login's reply, not an earlier login's token
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset(); // a toast of an earlier step is not this reply
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> AppContext.isLoggedIn() || ShadowToast.getLatestToast() != null, "the login reply");
        return login;
    }

    /** Starts the activity that the given one started last, with that intent. */
    public static <T extends Activity> T followStarted(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /**
     * Taps the home screen's tab at index and lets the pager's scroll end (Robolectric draws no
     * frames, so the scroll the frames would compute is computed here).
     */
    public static void showTab(IndexActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tabview)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ViewPager pager = home.findViewById(R.id.view_pager);
        pager.computeScroll();
        pager.computeScroll();
        settle();
    }

    /**
     * Clicks the view and runs the main looper once: ButterKnife's click listeners block every
     * other click (a static flag) until a task they post has run, which a test ending right after
     * the click would leave blocked for the tests after it.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.title_tv)).getText().toString();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    /** Runs the main looper for a while so that the calls a screen makes come back. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees: every shown TextView's non-empty text, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown text view under root with exactly this text, or null. */
    public static TextView shownWithText(View root, String text) {
        return withText(root, text, true);
    }

    /** A text view under root with exactly this text, shown or not (rows of a detached adapter view too), or null. */
    public static TextView withText(View root, String text) {
        return withText(root, text, false);
    }

    private static TextView withText(View view, String text, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A test rule: a fresh stand-in backend (seed data) and a logged-out app before each test, the
     * backend stopped after it.
     */
    public static class FreshBackend extends ExternalResource {
        Backend backend;

        @Override
        protected void before() {
            backend = startBackend();
            AppContext.logout();
            // Location is granted, so the home screen asks for nothing: its request would lie among the
            // started intents, where a wait for the next started screen would take it for that screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationHelper.locationPermissions);
            // A fresh process for the app's statics: the broadcast manager (screens of earlier tests, never
            // destroyed, would answer this test's refresh broadcast) and ApiClient's recent requests (it
            // drops a request repeated within a second, whatever the token).
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            ((List<?>) ReflectionHelpers.getField(ApiClient.getInstance(), "recentRequests")).clear();
        }

        @Override
        protected void after() {
            // The app's requests in flight end first and their replies are delivered within this test:
            // a reply failing on the stopped backend would reach the next test's start, with no app.
            OkHttpClient client = ReflectionHelpers.getField(ApiClient.getInstance(), "okHttpClient");
            waitUntil(() -> client.dispatcher().runningCallsCount() == 0, "the requests in flight");
            shadowOf(Looper.getMainLooper()).idle();
            stopBackend();
        }
    }
}
