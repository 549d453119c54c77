package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: the purchase order detail page, opened from its row of the 订单 tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailPurchaseTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theRowOpensThePurchasePageWithTheOrdersDataAndItsActions() {
        NewPurchaseDetailActivity detail = DetailScreens.openOrder("13800008010", "DC20240601002", NewPurchaseDetailActivity.class);
        assertTrue(DetailScreens.loadedUrl(detail), DetailScreens.loadedUrl(detail).endsWith("/supplier/dist/index.html#/order/purchase_detail?id=8104"));

        JsonObject reply = DetailScreens.request(detail, "/purchase-order/get-detail", 8104);
        assertEquals("DC20240601002", reply.getAsJsonObject("result").getAsJsonObject("purchase").get("number_label").getAsString());

        DetailScreens.tapAction(detail, reply, "purchaseDetail", "卖方信息");
        Intent seller = DetailScreens.started(detail, SupplierOriginActivity.class);
        assertTrue(seller.getStringExtra("url").startsWith("/purchase/seller_info?data={\"purchaseDetail\":{\"id\":8104"));
    }
}
