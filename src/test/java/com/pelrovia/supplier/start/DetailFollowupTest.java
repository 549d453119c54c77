/*
 * Tests the calling and reassignment actions of the purchase detail screen. Each test opens an
 * order from its row, asks the bridge for the detail and taps actions from that reply. The dialed
 * helper then reads the dial intent that Robolectric recorded.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the order pages: call the follow-up manager, hand the order to another member. */
@RunWith(RobolectricTestRunner.class)
public class DetailFollowupTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void withoutAReachableFollowUpTheCallGoesToThePartnersMaster() {
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008010", "DC20240601002", NewPurchaseDetailActivity.class);
        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8104);

        // With no reachable follow-up person, the action first shows a confirm popup and starts
        // nothing, which the next line checks before the popup's sure button is tapped.
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "联系业务经理");
        DetailScreens.started(detail, null);
        AppDriver.tap(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));

        assertEquals("tel:13900008001", dialed(detail));
    }

    @Test
    public void theMasterHandsTheOrderToAnotherServiceMemberWhomTheCallThenReaches() {
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008010", "DC20240701001", NewPurchaseDetailActivity.class);
        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8101);

        DetailScreens.tapAction(detail, reply, "purchaseDetail", "更换业务跟进人");
        // Picks the member in the popup that the action opened and confirms the choice.
        DetailScreens.pickMember(detail, "郑丽");

        JsonObject reloaded = DetailScreens.answered(detail, reply);
        assertEquals("郑丽", reloaded.getAsJsonObject("result").getAsJsonObject("agent").getAsJsonObject("followup_user").get("name").getAsString());
        // Taps the action from the reloaded reply, so the args it carries name the new follow-up
        // person.
        DetailScreens.tapAction(detail, reloaded, "purchaseDetail", "联系业务经理");
        assertEquals("tel:13800008012", dialed(detail));
        // The dial intent has already been consumed, so null here checks that nothing else was
        // started.
        DetailScreens.started(detail, null);
    }

    /** The number of the dial screen started next. */
    private static String dialed(NewPurchaseDetailActivity detail) {
        // Each getNextStartedActivity call consumes one recorded start.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Comparing the action of a possibly null intent turns a missing start into a failed
        // assertion on null.
        assertEquals(Intent.ACTION_DIAL, dial == null ? null : dial.getAction());
        return dial.getDataString();
    }
}
