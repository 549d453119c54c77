/*
 * Covers two web screens. A banner tap opens a page whose served content is fetched over the
 * network, and a pull-down gesture makes the web view reload once. NewBaseWebViewActivity is built
 * directly from an intent with a url. Its bridge is fed a request and a callNative call, and the
 * test checks the cb answer and the screen that the action starts.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.NewBaseWebViewActivity;
import com.pelrovia.supplier.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The viewer pages: a banner's page, and the web screen that nothing starts (a bill's 操作记录 is in BillJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class DetailViewersTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void aBannerOpensItsPageWhichAPullReloads() throws Exception {
        IndexActivity home = AppDriver.launchToHome();
        // The first banner page sits inside two nested children of the banner view.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.convenient_banner)).getChildAt(0)).getChildAt(0);
        pages.getChildAt(0).performClick();
        CommonWebViewActivity page = AppDriver.followStarted(home, CommonWebViewActivity.class);
        assertTrue(DetailScreens.loadedUrl(page).endsWith("/pages/loan-intro.html"));
        // Fetches the loaded URL from the test JVM to check what the web view would be served.
        try (InputStream served = new URL(DetailScreens.loadedUrl(page)).openStream()) { // what the web view fetches
            assertTrue(new String(served.readAllBytes(), StandardCharsets.UTF_8).contains("冻品存货贷"));
        }

        View swipe = page.findViewById(R.id.swipe_to_load_layout);
        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        // Presses at y=1 and then moves down 10 pixels per step over 20 steps, releasing at y=201,
        // which is a 200-pixel pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 1, 0));
        for (int step = 1; step <= 20; step++) {
            // Advancing the main looper 10 ms between moves gives the layout a timed drag rather
            // than a jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 1 + 10 * step, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 201, 0));
        AppDriver.settle();

        // Exactly one reload shows that the pull refreshed the page once.
        assertEquals(1, shadowOf(DetailScreens.web(page)).getReloadInvocations());
    }

    @Test
    public void theUnstartedWebScreenOpensByItsIntentAndOpensTheRecordPageOfTheCategories() {
        IndexActivity home = DetailScreens.logIn("13800008010");
        Intent intent = new Intent(home, NewBaseWebViewActivity.class).putExtra("url", "/price_trend/price_opt_record?category_id=6&category_id_2=601");
        // The screen is built from an intent with a url extra.
        NewBaseWebViewActivity screen = Robolectric.buildActivity(NewBaseWebViewActivity.class, intent).setup().get();
        String page = DetailScreens.loadedUrl(screen);
        // The url extra is loaded as a route of the unpacked bundle's index.html.
        assertTrue(page, page.endsWith("/supplier/dist/index.html#/price_trend/price_opt_record?category_id=6&category_id_2=601"));
        // Fires the client's onPageStarted for the loaded URL by hand, since under Robolectric no
        // real page load does it.
        shadowOf(DetailScreens.web(screen)).getWebViewClient().onPageStarted(DetailScreens.web(screen), page, null);

        // The request sends needToken along with the category ids in data.
        DetailScreens.call(screen, "request", "{\"url\":\"/price-trend/get-opt-records\",\"needToken\":true,\"callbackName\":\"cb\","
                + "\"data\":{\"category_id\":\"6\",\"category_id_2\":\"601\",\"id\":6}}");
        AppDriver.waitUntil(() -> DetailScreens.loadedUrl(screen).startsWith("javascript:cb("), "the page's data");
        String answered = DetailScreens.loadedUrl(screen);
        // The answer must start with code 0 and hold both expected prices, and must not contain
        // 19.80.
        assertTrue(answered, answered.startsWith("javascript:cb({\"code\":0,") && answered.contains("\"price\":\"46.00\"")
                && answered.contains("\"price\":\"44.50\"") && !answered.contains("19.80"));
        // The view_opt_record action needs no args.
        DetailScreens.call(screen, "callNative", "{\"action\":\"view_opt_record\",\"args\":{}}");

        Intent records = DetailScreens.started(screen, NewBaseWebViewActivity.class);
        // The started screen receives the same url as this one.
        assertEquals("/price_trend/price_opt_record?category_id=6&category_id_2=601", records.getStringExtra("url"));
    }
}
