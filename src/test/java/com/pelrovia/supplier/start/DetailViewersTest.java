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

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.HistoryActivity;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.NewBaseWebViewActivity;
import com.pelrovia.supplier.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The viewer pages: a bill's 操作记录, a banner's page, and the web screen that nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class DetailViewersTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theBillsRecordPageIsAnsweredWithTheBillsRecords() {
        IndexActivity home = DetailScreens.logIn("13800008010");
        // as BillDetailActivity's 操作记录 row starts it
        Intent intent = new Intent(home, HistoryActivity.class).putExtra("url", "/bill/bill_opt_record?bill_id=8501").putExtra("title", "操作记录");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();

        assertTrue(DetailScreens.loadedUrl(history).endsWith("#/bill/bill_opt_record?bill_id=8501"));
        JsonObject reply = DetailScreens.request(history, "/bill/get-opt-records", 8501);
        assertEquals("平台生成账单", reply.getAsJsonObject("result").getAsJsonArray("records").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aBannerOpensItsPageWhichAPullReloads() {
        IndexActivity home = AppDriver.launchToHome();
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.convenient_banner)).getChildAt(0)).getChildAt(0);
        shadowOf(home).clearNextStartedActivities(); // the location permission request
        pages.getChildAt(0).performClick();
        CommonWebViewActivity page = AppDriver.followStarted(home, CommonWebViewActivity.class);
        assertTrue(DetailScreens.loadedUrl(page).endsWith("/pages/loan-intro.html"));

        View swipe = page.findViewById(R.id.swipe_to_load_layout);
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 1, 0));
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 1 + 10 * step, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 201, 0));
        AppDriver.settle();

        assertEquals(1, shadowOf(DetailScreens.web(page)).getReloadInvocations());
    }

    @Test
    public void theUnstartedWebScreenOpensByItsIntentAndOpensTheRecordPageOfTheCategories() {
        IndexActivity home = DetailScreens.logIn("13800008010");
        Intent intent = new Intent(home, NewBaseWebViewActivity.class).putExtra("url", "/price_trend/price_opt_record?category_id=3&category_id_2=31");
        NewBaseWebViewActivity screen = Robolectric.buildActivity(NewBaseWebViewActivity.class, intent).setup().get();
        String page = DetailScreens.loadedUrl(screen);
        assertTrue(page, page.endsWith("/supplier/dist/index.html#/price_trend/price_opt_record?category_id=3&category_id_2=31"));
        shadowOf(DetailScreens.web(screen)).getWebViewClient().onPageStarted(DetailScreens.web(screen), page, null);

        DetailScreens.call(screen, "request", "{\"url\":\"/price_trend/price_opt_record\",\"needToken\":true,\"callbackName\":\"cb\","
                + "\"data\":{\"category_id\":\"3\",\"category_id_2\":\"31\",\"id\":3}}");
        AppDriver.waitUntil(() -> DetailScreens.loadedUrl(screen).startsWith("javascript:cb("), "the page's data");
        DetailScreens.call(screen, "callNative", "{\"action\":\"view_opt_record\",\"args\":{}}");

        Intent records = DetailScreens.started(screen, NewBaseWebViewActivity.class);
        assertEquals("/price_trend/price_opt_record?category_id=3&category_id_2=31", records.getStringExtra("url"));
    }
}
