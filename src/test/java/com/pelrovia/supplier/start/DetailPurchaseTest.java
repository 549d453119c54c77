/*
 * Opens purchase orders from their rows and follows the reply's actions to the bill, bill list,
 * loan, goods, image preview and original-application screens. Each screen is checked through the
 * extras that Robolectric recorded. The second test confirms an application through the popup,
 * then waits for the toast and the screen's own reload. The new status is checked, and so is the
 * missing 确认申请 action.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase order detail page, opened from its row of the 订单 tab, and the master's answer. */
@RunWith(RobolectricTestRunner.class)
public class DetailPurchaseTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theRowOpensThePurchasePageWhoseActionsStartTheirScreens() {
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008010", "DC20240601002", NewPurchaseDetailActivity.class);
        // The path shows the page loads from the unpacked bundle in the files directory, with the
        // order id in the fragment.
        assertTrue(DetailScreens.loadedUrl(detail), DetailScreens.loadedUrl(detail).endsWith("/supplier/dist/index.html#/order/purchase_detail?id=8104"));

        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8104);
        // A number_label equal to the tapped row's number shows that the right order opened.
        assertEquals("DC20240601002", reply.getAsJsonObject("result").getAsJsonObject("purchase").get("number_label").getAsString());

        DetailScreens.tapAction(detail, reply, "purchaseDetail", "账单 ZD20240615001");
        Intent bill = DetailScreens.started(detail, BillDetailActivity.class);
        // The three int extras are the bill id, the order id and type 3; a missing one would read
        // 0.
        assertEquals("8501 8104 3", bill.getIntExtra("billId", 0) + " " + bill.getIntExtra("id", 0) + " " + bill.getIntExtra("type", 0));
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "全部账单");
        Intent bills = DetailScreens.started(detail, BillListActivity.class);
        assertEquals("8104 3", bills.getIntExtra("id", 0) + " " + bills.getIntExtra("type", 0));
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "贷款 DK20240605001");
        // The loan action passes its loan id as an int extra.
        assertEquals(8301, DetailScreens.started(detail, LoanDetail1Activity.class).getIntExtra("loan_id", 0));
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "货物 HW20240610001");
        assertEquals(8401, DetailScreens.started(detail, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
        // Calls previewImages directly with a one-item array, as the page's script would.
        DetailScreens.call(detail, "previewImages", "[{\"thumb\":\"a.png\",\"large\":\"b.png\"}]");
        DetailScreens.started(detail, ImagePreviewActivity.class);

        // 原始需求: the viewer page asks for the same order and shows its original application
        DetailScreens.tapAction(detail, reply, "purchaseDetail", "原始需求");
        Intent plan = DetailScreens.started(detail, SupplierOriginActivity.class);
        assertTrue(plan.getStringExtra("url"), plan.getStringExtra("url").startsWith("/purchase/loan_apply?data={\"purchaseDetail\":{\"id\":8104"));
        SupplierOriginActivity origin = Robolectric.buildActivity(SupplierOriginActivity.class, plan).setup().get();
        // The viewer asks for the same endpoint and id as the detail screen and shows the
        // order_apply part of the reply.
        JsonObject original = DetailScreens.request(origin, "/purchase-order/get-detail", 8104);
        assertEquals("240000.00", original.getAsJsonObject("result").getAsJsonObject("order_apply").get("apply_amount").getAsString());
    }

    @Test
    public void theMasterAgreesToTheApplicationAndThePageReloads() {
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008010", "DC20240701001", NewPurchaseDetailActivity.class);
        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8101);

        DetailScreens.tapAction(detail, reply, "purchaseDetail", "确认申请");
        // The sure button submits the application.
        AppDriver.tap(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));
        // Waits on the toast text, which appears once the submit has been answered.
        AppDriver.waitUntil(() -> "提交成功，预计会在1个工作日内会联系您".equals(AppDriver.toastText()), "the confirmation");

        // Confirming starts no screen.
        DetailScreens.started(detail, null);
        JsonObject reloaded = DetailScreens.answered(detail, reply);
        assertEquals("资料收集中", reloaded.getAsJsonObject("result").getAsJsonObject("purchase").get("status_label").getAsString());
        // Once confirmed, the reply's actions no longer include 确认申请.
        assertFalse(DetailScreens.offers(reloaded, "确认申请"));
    }
}
