/*
 * Runs the app's HTTP client against a MockWebServer. Each test queues canned JSON replies, calls
 * one ApiClient entry point with a Recorder callback, waits for it, then inspects both the
 * callback and the request the server recorded. Before each test the server's URL becomes
 * supplier.api.url, is applied through ApiEnvironment, and the cache store is emptied, so no test
 * sees another's base URL or cached replies. The reply's code chooses the path: 0 reaches
 * onSuccess, 33333 logs out and opens login, other codes reach onFailure with a toast. The signing
 * tests recompute an HMAC over the sent parameters.
 */
package com.pelrovia.supplier.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.account.UserResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.ApiEnvironment;
import com.pelrovia.supplier.utils.InstallationId;
import com.pelrovia.supplier.utils.cache.CacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The rules of utils.http.ApiClient the screens rest on, against a local server the app is pointed
 * at through supplier.api.url / ApiEnvironment, with the real application.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRulesTest {

    /**
     * A 128-character token used both as a request parameter and as a saved user's token.
     */
    private static final String TOKEN = repeat('t', 128);

    private MockWebServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // The "/v1" path becomes the prefix of every request path, as the profile test's assert
        // shows.
        System.setProperty("supplier.api.url", server.url("/v1").toString());
        ApiEnvironment.applyCurrentConfig();
        // Emptying the cache makes each cachedAsync test start with nothing stored.
        CacheStore.clear();
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("supplier.api.url");
        server.shutdown();
    }

    @Test
    public void code0ReachesOnSuccessWithTheParsedModel() throws Exception {
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{\"id\":7,\"name\":\"张三\",\"mobile\":\"13800138000\",\"token\":\"" + TOKEN + "\"}}"));
        // The empty body makes an anonymous subclass, so UserResponse stays in its generic
        // superclass type, where reflection can read it.
        Recorder<UserResponse> callback = new Recorder<UserResponse>() { };

        ApiClient.get("/account/profile-ok", callback, new HashMap<>());
        await(callback);

        User user = callback.success.get().getResult();
        assertEquals(7, user.getId());
        assertEquals("张三", user.name);
        assertEquals(TOKEN, user.getToken());
        assertNull(callback.failure.get());
        assertEquals("/v1/account/profile-ok", server.takeRequest().getRequestUrl().encodedPath());
    }

    @Test
    public void code33333LogsOutAndOpensLogin() throws Exception {
        // Saves a user with a token first, so that the logout is observable.
        User user = new User();
        user.token = TOKEN;
        AppContext.saveUser(user);
        assertTrue(AppContext.isLoggedIn());
        server.enqueue(json("{\"code\":33333,\"message\":\"登录已过期\",\"result\":null}"));
        Recorder<BaseResponse> callback = new Recorder<BaseResponse>() { };

        ApiClient.post("/account/expired", callback, new HashMap<>());
        // await is not used, because the checks need the started login screen, not the recorder;
        // this loop first waits up to 250 × 20 ms for the request to arrive.
        for (int i = 0; i < 250 && server.getRequestCount() == 0; i++) {
            Thread.sleep(20);
        }
        // The default onAuthFailed shows the message and opens the login screen.
        Intent started = null;
        // Polls up to 5 s, idling the main looper each time so that posted UI work runs, until a
        // started activity appears.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertNotNull("login screen opened", started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(AppContext.isLoggedIn());
        // Logout also empties the saved token pref.
        assertEquals("", AppContext.getPref("user_token"));
        assertEquals("登录已过期", latestToastText());
        assertNull(callback.success.get());
    }

    @Test
    public void otherCodesReachOnFailureAndToastTheMessage() throws Exception {
        server.enqueue(json("{\"code\":10001,\"message\":\"验证码错误\",\"result\":null}"));
        Recorder<BaseResponse> callback = new Recorder<BaseResponse>() { };

        ApiClient.submit("/account/register-bad", callback, new HashMap<>());
        await(callback);

        assertNull(callback.success.get());
        assertEquals("验证码错误", callback.failure.get().getMessage());
        assertEquals("验证码错误", latestToastText());
    }

    @Test
    public void getCarriesSignedCommonParams() throws Exception {
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":null}"));
        Recorder<BaseResponse> callback = new Recorder<BaseResponse>() { };
        Map<String, String> params = new HashMap<>();
        params.put("token", TOKEN);
        params.put("id", "12");

        ApiClient.request("/goods/get-detail-signed", callback, params);
        await(callback);

        RecordedRequest recorded = server.takeRequest();
        HttpUrl url = recorded.getRequestUrl();
        // The TreeMap gives sorted names, and only the last value of a repeated name is kept.
        Map<String, String> sent = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            sent.put(name, url.queryParameter(name));
        }
        assertEquals("GET", recorded.getMethod());
        assertEquals(TOKEN, sent.get("token"));
        assertEquals("12", sent.get("id"));
        // app_id, timestamp, nonce, latitude and longitude are added by the client, not the
        // caller.
        assertEquals("1", sent.get("app_id"));
        for (String common : new String[]{"timestamp", "nonce", "latitude", "longitude"}) {
            assertNotNull(common, sent.get(common));
        }
        // The signature is taken out before recomputing, since it is not part of the signed
        // content.
        String signature = sent.remove("signature");
        assertEquals(expectedSignature(sent), signature);
        // The User-Agent carries the app prefix and the installation id.
        assertTrue(recorded.getHeader("User-Agent").startsWith("a-supplier/"));
        assertTrue(recorded.getHeader("User-Agent").contains(installationId()));
    }

    @Test
    public void postSendsParamsInTheBodyAndSignsThemWithTheQuery() throws Exception {
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":null}"));
        Recorder<BaseResponse> callback = new Recorder<BaseResponse>() { };
        Map<String, String> params = new HashMap<>();
        params.put("token", TOKEN);
        params.put("mobile", "13800138000");

        ApiClient.postAsync("/account/login-signed", callback, params);
        await(callback);

        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        HttpUrl url = recorded.getRequestUrl();
        // The body is form-encoded, so putting it after a dummy URL's "?" lets HttpUrl parse it
        // like a query.
        HttpUrl body = HttpUrl.get("http://body/?" + recorded.getBody().readUtf8());
        assertNull("caller params are not in the query", url.queryParameter("mobile"));
        assertEquals("13800138000", body.queryParameter("mobile"));
        // The signature covers the query's common params and the body's caller params together,
        // merged into one sorted map.
        Map<String, String> signed = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        for (String name : body.queryParameterNames()) {
            signed.put(name, body.queryParameter(name));
        }
        String signature = signed.remove("signature");
        assertEquals(expectedSignature(signed), signature);
    }

    @Test
    public void cachedRequestIsAnsweredFromTheCacheStore() throws Exception {
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{\"id\":3,\"name\":\"李四\"}}"));
        Map<String, String> params = new HashMap<>();
        params.put("id", "3");

        // Each call gets its own copy of params.
        Recorder<UserResponse> first = new Recorder<UserResponse>() { };
        ApiClient.cachedAsync("/config/cached", first, new HashMap<>(params));
        await(first);
        Recorder<UserResponse> second = new Recorder<UserResponse>() { };
        // No await here: the second success must already be set when cachedAsync returns.
        ApiClient.cachedAsync("/config/cached", second, new HashMap<>(params));

        assertEquals("served from the cache at once", "李四", second.success.get().getResult().name);
        assertEquals(1, server.getRequestCount());
        // The cache key is the path followed directly by "id=3", with no separator between them.
        assertNotNull(CacheStore.get("/config/cachedid=3"));
    }

    @Test
    public void failedCachedRequestIsNotCached() throws Exception {
        // The first reply fails with code 500 and the second succeeds, so a cached failure would
        // show up as a third missing request.
        server.enqueue(json("{\"code\":500,\"message\":\"忙\",\"result\":null}"));
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{\"id\":4,\"name\":\"王五\"}}"));

        Recorder<UserResponse> first = new Recorder<UserResponse>() { };
        ApiClient.cachedAsync("/config/cached-failing", first, new HashMap<>());
        await(first);
        // The same request within one second counts as a repeat and is not sent (real clock).
        Thread.sleep(1100);
        Recorder<UserResponse> second = new Recorder<UserResponse>() { };
        ApiClient.cachedAsync("/config/cached-failing", second, new HashMap<>());
        await(second);

        assertNotNull(first.failure.get());
        assertEquals("王五", second.success.get().getResult().name);
        // Two requests reach the server because the failed reply was not stored.
        assertEquals(2, server.getRequestCount());
    }

    /** Records the outcome of one request. */
    abstract static class Recorder<T> extends ResponseCallback<T> {
        /**
         * AtomicReference fields let results set on another thread be read by the test thread.
         */
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<Exception> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T response) {
            success.set(response);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            failure.set(e);
        }

        /**
         * A success that delivers a null response would leave done() false.
         */
        boolean done() {
            return success.get() != null || failure.get() != null;
        }
    }

    /**
     * Polls up to 250 × 20 ms (about 5 s), idling the main looper each time so callbacks posted to
     * it run under Robolectric.
     */
    private static void await(Recorder<?> callback) throws InterruptedException {
        for (int i = 0; i < 250 && !callback.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callback reached", callback.done());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static String latestToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString();
    }

    private static String installationId() {
        return InstallationId.getInstallationId(RuntimeEnvironment.getApplication());
    }

    /** Hex HMAC-SHA1 of "k1=v1&k2=v2…" sorted by key, keyed with the installation id. */
    private static String expectedSignature(Map<String, String> sorted) throws Exception {
        // Joins key=value pairs with & in key order and without URL encoding, so {a=1, b=2}
        // becomes "a=1&b=2".
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(sorted).entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the UTF-8 bytes of the installation id.
        mac.init(new SecretKeySpec(installationId().getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.toString().getBytes("UTF-8"))) {
            // Writes two lowercase hex digits per byte, so the 20-byte SHA-1 MAC gives 40
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
