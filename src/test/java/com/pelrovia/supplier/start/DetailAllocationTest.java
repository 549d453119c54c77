/*
 * Drives the allocation detail screen through its web bridge: it opens the order's row, checks the
 * page URL and asks for the detail. It then uses that reply's actions to open the picture page,
 * load and preview its pictures, and finally confirm with a memo that the popup's cancel button
 * sends. DetailScreens reads each answer from the last javascript:cb URL, so a reply must be
 * captured before a later step replaces it.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AllocationDetailActivity;
import com.pelrovia.supplier.activity.CommonH5Activity;
import com.pelrovia.supplier.activity.ImagePreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The allocation detail page, opened from its row of the 订单 tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailAllocationTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theMasterDeclinesTheAllocationWithTheMemoAndOpensItsPicturePage() {
        AllocationDetailActivity detail = DetailScreens.openOrder("13800008010", "PZ20240702001", AllocationDetailActivity.class);
        // The URL itself is the failure message, and id 8102 in its fragment is the id the next
        // request sends.
        assertTrue(DetailScreens.loadedUrl(detail), DetailScreens.loadedUrl(detail).endsWith("#/order/allocation_detail?id=8102"));
        JsonObject reply = DetailScreens.request(detail, "/allocation/get-detail", 8102);

        // tapAction puts the whole reply's result under "allocationDetail" in the action's args,
        // which is why the picture page's url starts with that JSON holding id 8102.
        DetailScreens.tapAction(detail, reply, "allocationDetail", "相关图片");
        Intent pictures = DetailScreens.started(detail, CommonH5Activity.class);
        assertTrue(pictures.getStringExtra("url").startsWith("/allocation/rel_pic?data={\"allocationDetail\":{\"id\":8102"));
        // Robolectric only records the start, so the picture screen is built by hand from the
        // captured intent.
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, pictures).setup().get();
        JsonObject shown = DetailScreens.request(page, "/order/get-pictures", 8102);
        assertTrue(shown.toString(), shown.getAsJsonObject("result").get("pictures").toString().contains("banner-1.png"));
        // Hands the reply's pictures array to the bridge's previewImages as the page would.
        DetailScreens.call(page, "previewImages", shown.getAsJsonObject("result").get("pictures").toString());
        DetailScreens.started(page, ImagePreviewActivity.class);

        DetailScreens.tapAction(detail, reply, "allocationDetail", "确认申请");
        View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edt_input)).setText("买方资料不全");
        // Cancelling with the memo typed ends the allocation: the reload shows 已结束 and carries the
        // memo as cancel_memo.
        AppDriver.tap(popup.findViewById(R.id.tv_pop_cancel));

        // Waits for a cb reply that differs from the first one, that is, the screen reloading by
        // itself after the popup.
        JsonObject reloaded = DetailScreens.answered(detail, reply);
        assertEquals("已结束", reloaded.getAsJsonObject("result").getAsJsonObject("allocation").get("status_label").getAsString());
        assertEquals("买方资料不全", reloaded.getAsJsonObject("result").getAsJsonObject("allocation").get("cancel_memo").getAsString());
        // Null checks that no screen was started by the cancel.
        DetailScreens.started(detail, null);
    }
}
