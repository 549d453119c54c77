/*
 * Opens the goods detail screen for goods 8401 and taps its stock-out pane. It checks that the
 * history screen loads its page with that goods id. It then checks the history screen's bridge
 * request, whose reply lists the goods' stock-outs.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.goods.goods_detail.EXWarehouseHistoryActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods' stock-out history page, from the goods detail's 出库记录 pane. */
@RunWith(RobolectricTestRunner.class)
public class DetailStockoutTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theStockOutPaneOpensThePageAnsweredWithTheGoodsStockOuts() {
        IndexActivity home = DetailScreens.logIn("13800008010");
        // The goods screen is built from its own createIntent with the goods id, not reached by
        // tapping.
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, GoodsDetailActivity.createIntent(home, 8401)).setup().get();
        // Clears starts recorded during setup, so the next recorded start is the one the tap
        // makes.
        shadowOf(goods).clearNextStartedActivities();

        AppDriver.tap(goods.findViewById(R.id.cp_goodsdetail_exhistory));
        EXWarehouseHistoryActivity history = AppDriver.followStarted(goods, EXWarehouseHistoryActivity.class);

        // The fragment passes the goods id as JSON in its data parameter.
        assertTrue(DetailScreens.loadedUrl(history), DetailScreens.loadedUrl(history).endsWith("#/stockout/stockout_record?data={\"goods_id\": 8401}"));
        JsonObject reply = DetailScreens.request(history, "/goods/get-stockout-goods", 8401);
        // Reads the number_label of the first stock-out in the reply's array.
        assertEquals("CK20240620001", reply.getAsJsonObject("result").getAsJsonArray("stockouts").get(0).getAsJsonObject().get("number_label").getAsString());
    }
}
