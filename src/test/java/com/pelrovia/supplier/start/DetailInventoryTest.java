/*
 * Covers two screens that share a class name in different packages. The one in the activity
 * package is opened from the order row, and the test walks its bill list, bank account page,
 * confirmation and reassignment. The one in activity.inventory is built from an intent extra, and
 * the test checks its goods, bank and origin actions. Each action is tapped from the latest reply,
 * so its args carry current data.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.loan.BankAccountActivity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The inventory-pledge order detail page, from its row of the 订单 tab, and its second screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailInventoryTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theRowOpensTheInventoryPageItsBankPageAndTheMasterConfirmsAndHandsItOn() {
        InventoryDetailActivity detail = DetailScreens.openOrder("13800008010", "CH20240703001", InventoryDetailActivity.class);
        // The id 8103 in the fragment is the id the bridge request then sends.
        assertTrue(DetailScreens.loadedUrl(detail), DetailScreens.loadedUrl(detail).endsWith("#/order/inventory_detail?id=8103"));
        JsonObject reply = DetailScreens.request(detail, "/inventory/get-detail", 8103);

        DetailScreens.tapAction(detail, reply, "orderDetail", "全部账单");
        Intent bills = DetailScreens.started(detail, BillListActivity.class);
        // Joins both int extras into one string so a single assertion checks them; a missing extra
        // shows as 0, and the type here is 2 where the purchase page gives 3.
        assertEquals("8103 2", bills.getIntExtra("id", 0) + " " + bills.getIntExtra("type", 0));
        DetailScreens.tapAction(detail, reply, "orderDetail", "商户银行账户");
        Intent bank = DetailScreens.started(detail, BankAccountActivity.class);
        // Null right after the bank screen proves the action started exactly one screen.
        DetailScreens.started(detail, null); // once, not twice
        BankAccountActivity bankPage = Robolectric.buildActivity(BankAccountActivity.class, bank).setup().get();
        // The bank page asks its own bridge for the account, and the test reads the bank_name
        // field.
        JsonObject account = DetailScreens.request(bankPage, "/supplier/bank/get-detail", 8000);
        assertEquals("招商银行杭州分行", account.getAsJsonObject("result").get("bank_name").getAsString());

        DetailScreens.tapAction(detail, reply, "orderDetail", "确认申请");
        // The popup's sure button confirms the application, and the reload shows the status 资料收集中.
        AppDriver.tap(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));
        JsonObject reloaded = DetailScreens.answered(detail, reply);
        assertEquals("资料收集中", reloaded.getAsJsonObject("result").getAsJsonObject("inventory").get("status_label").getAsString());

        DetailScreens.tapAction(detail, reloaded, "orderDetail", "更换业务跟进人");
        DetailScreens.pickMember(detail, "郑丽");
        // Waits for a reply that differs from the post-confirmation one, so it is the reload that
        // follows the reassignment.
        JsonObject handed = DetailScreens.answered(detail, reloaded);
        assertEquals("郑丽", handed.getAsJsonObject("result").getAsJsonObject("agent").getAsJsonObject("followup_user").get("name").getAsString());
    }

    @Test
    public void theSecondInventoryScreenAsksForItsOrderAndStartsAFreshScreenPerAction() {
        // Only the login is needed here; the home screen it starts is cleared before the actions
        // are checked.
        AppDriver.logIn("13800008010", "123456");
        // The order id travels as a String extra, not as an int.
        Intent intent = new Intent().putExtra("INTENT_INVENTORY_ID", "8103");
        // The fully qualified name selects the screen in the inventory package.
        com.pelrovia.supplier.activity.inventory.InventoryDetailActivity detail = Robolectric.buildActivity(
                com.pelrovia.supplier.activity.inventory.InventoryDetailActivity.class, intent).setup().get();
        shadowOf(detail).clearNextStartedActivities(); // the home screen after logging in
        AppDriver.settle(); // the app drops the same request made within a second (by the test before, in this JVM)
        JsonObject reply = DetailScreens.request(detail, "/inventory/get-detail", 8103);
        assertEquals("CH20240703001", reply.getAsJsonObject("result").getAsJsonObject("inventory").get("number_label").getAsString());

        DetailScreens.tapAction(detail, reply, "orderDetail", "货物 HW20240703001");
        // The goods action passes the goods id as an int extra.
        assertEquals(8402, DetailScreens.started(detail, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
        DetailScreens.tapAction(detail, reply, "orderDetail", "商户银行账户");
        // On this screen the bank account action starts nothing.
        DetailScreens.started(detail, null);
        DetailScreens.tapAction(detail, reply, "orderDetail", "原始需求");
        String url = DetailScreens.started(detail, SupplierOriginActivity.class).getStringExtra("url");
        // The url carries the reply's result under orderDetail, as tapAction adds it.
        assertTrue(url, url.startsWith("/inventory/supplier_original_requirement?data={\"orderDetail\":{\"id\":8103"));
    }
}
