/*
 * Checks two rules that the detail pages depend on. The page bundle is downloaded only when the
 * stored html version differs from the server's. A member logged in as the applicant sees neither
 * the confirm nor the reassign action, and can only withdraw.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The rules the detail pages rest on: when the bundle is fetched, who may answer an application. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theBundleIsFetchedOnlyWhenTheServersVersionDiffersFromTheStoredOne() {
        IndexActivity home = DetailScreens.logIn("13800008010");
        File page = new File(home.getFilesDir(), "supplier/dist/index.html");
        // Deleting the page means a new download would show up as the file reappearing.
        assertTrue(page.delete());

        // A fresh home screen checks the version again; with the version unchanged, no download
        // happens.
        Robolectric.buildActivity(IndexActivity.class).setup();
        AppDriver.settle();
        assertFalse("fetched again with the same version", page.exists());

        String version = AppContext.getHtmlVersion();
        // A different stored version forces a fetch, and afterwards the stored value goes back to
        // what it was before.
        AppContext.setHtmlVersion("older");
        Robolectric.buildActivity(IndexActivity.class).setup();
        AppDriver.waitUntil(page::exists, "the bundle of the new version");
        AppDriver.waitUntil(() -> version.equals(AppContext.getHtmlVersion()), "the stored version");
    }

    @Test
    public void theApplicantMayOnlyWithdrawItsApplication() {
        // Logs in with a different mobile number, the applicant's, on the same order.
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008012", "DC20240701001", NewPurchaseDetailActivity.class);
        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8101);
        // Both answering actions are withheld from this member.
        assertFalse(DetailScreens.offers(reply, "确认申请"));
        assertFalse(DetailScreens.offers(reply, "更换业务跟进人"));

        AppDriver.settle(); // the app drops the same request repeated within a second (the reload's)
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "取消申请");

        // Withdrawing ends the application, and the reload no longer offers 取消申请.
        JsonObject reloaded = DetailScreens.answered(detail, reply);
        assertEquals("已结束", reloaded.getAsJsonObject("result").getAsJsonObject("purchase").get("status_label").getAsString());
        assertFalse(DetailScreens.offers(reloaded, "取消申请"));
    }
}
