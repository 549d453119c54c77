/*
 * Checks the rules of the business allocation screens under Robolectric, driving the app's own UI:
 * how the add-goods screen derives weight and totals from the pricing mode, how the origin picker
 * searches and remembers picks, how a currency switch clears prices, and the order in which each
 * screen's checks refuse an incomplete form. Each test logs in against a freshly seeded backend
 * and opens the business list as the home tab would. It then walks from screen to screen by
 * following the intents each one starts, typing through AllocationScreens and running the main
 * looper through AppDriver. assertCheck and touch are the two local steps the tests share: one
 * proves that a bottom-button tap was refused with a given toast, and the other flips the currency
 * switch with a raw touch.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.AllocationScreens.addGoods;
import static com.pelrovia.supplier.start.AllocationScreens.pick;
import static com.pelrovia.supplier.start.AllocationScreens.pickImage;
import static com.pelrovia.supplier.start.AllocationScreens.pictureFile;
import static com.pelrovia.supplier.start.AllocationScreens.popupView;
import static com.pelrovia.supplier.start.AllocationScreens.startedForResult;
import static com.pelrovia.supplier.start.AllocationScreens.tapBottom;
import static com.pelrovia.supplier.start.AllocationScreens.tapView;
import static com.pelrovia.supplier.start.AllocationScreens.text;
import static com.pelrovia.supplier.start.AllocationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.CustomPaneView;
import com.app.view.SwitchButton;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.business.BusinessAddProductActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.business.BuyerInfoActivity;
import com.pelrovia.supplier.activity.business.SellerInfoActivity;
import com.pelrovia.supplier.activity.loan.LoanGoodsLocationActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Business allocation: the rules its jobs rest on (each screen's checks in order, totals, currency switch). */
@RunWith(RobolectricTestRunner.class)
public class AllocationRulesTest {

    /**
     * A new backend with seed data for each test, so goods and allocations that one test submits
     * never show in another test's totals or lists; the login at the start of every test needs it
     * running.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void totalsFollowThePricingMode() {
        AppDriver.logIn("13800000001", "123456");
        // false opens the spot list; the add-goods screen is started for a result, so it is built
        // from the intent the list passed when it started that screen.
        BusinessListActivity list = AllocationScreens.openBusinessList(false);
        tapView(list, R.id.add_goods);
        BusinessAddProductActivity add = startedForResult(list, BusinessAddProductActivity.class).screen;

        // Per-piece pricing is the default: weight is spec times quantity, 12.5 × 80 = 1,000, and
        // each total is quantity times its price, 80 × 150 = 12,000 and 80 × 162.5 = 13,000, shown
        // with thousands separators and two decimals.
        assertEquals("按件计价", text(add, R.id.etp_price_mode));
        type(add, R.id.etp_spec, "12.5");
        type(add, R.id.etp_quantity, "80");
        type(add, R.id.etp_purchase_price, "150");
        type(add, R.id.etp_sell_price, "162.5");
        assertEquals("1,000.00", text(add, R.id.etp_weight));
        assertEquals("12,000.00", text(add, R.id.etp_purchase_total));
        assertEquals("13,000.00", text(add, R.id.etp_sell_total));

        tapView(add, R.id.etp_price_mode);
        AppDriver.tap(popupView(R.id.tv_select_one));
        assertEquals("按重量计价", text(add, R.id.etp_price_mode));
        assertEquals("抄码", text(add, R.id.etp_spec));
        // After the first popup choice, spec shows a fixed text instead of a number, weight is
        // typed directly, and each total becomes weight times price: 480.5 × 20 = 9,610 and 480.5
        // × 25 = 12,012.50.
        type(add, R.id.etp_weight, "480.5");
        type(add, R.id.etp_purchase_price, "20");
        type(add, R.id.etp_sell_price, "25");
        assertEquals("9,610.00", text(add, R.id.etp_purchase_total));
        assertEquals("12,012.50", text(add, R.id.etp_sell_total));
    }

    @Test
    public void theOriginPickerSearchesAndRemembersItsPicks() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);
        tapView(list, R.id.add_goods);
        BusinessAddProductActivity add = startedForResult(list, BusinessAddProductActivity.class).screen;
        tapView(add, R.id.etp_origin);
        AllocationScreens.Started<LoanGoodsLocationActivity> picker = startedForResult(add, LoanGoodsLocationActivity.class);
        ((EditText) picker.screen.findViewById(R.id.act_edit)).setText("阿根");
        ListView results = picker.screen.findViewById(R.id.lv_searchResult);
        // The matches appear only after the main looper runs, so the test waits until the list
        // holds exactly the one origin matching the typed text, then taps it and hands the pick
        // back.
        AppDriver.waitUntil(() -> results.getAdapter().getCount() == 1, "the origins that match");
        AllocationScreens.tapRow(picker.screen, R.id.lv_searchResult, 0);
        picker.back();
        assertEquals("阿根廷", text(add, R.id.etp_origin));

        tapView(add, R.id.etp_origin);
        picker = startedForResult(add, LoanGoodsLocationActivity.class);
        // On the second visit, focusing the still-empty search field shows the remembered picks in
        // the same list, each as continent and country, so the first pick outlived its picker
        // instance.
        picker.screen.findViewById(R.id.act_edit).requestFocus();
        ListView history = picker.screen.findViewById(R.id.lv_searchResult);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("南美洲-阿根廷", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_auto)).getText().toString());
    }

    @Test
    public void switchingTheCurrencyAfterConfirmingClearsThePricesUntilTheGoodsAreEdited() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(true);
        tapBottom(list);
        assertEquals("请添加货物明细", AppDriver.toastText());
        // 500 of weight at a purchase price of 30 gives the purchase total of 15,000 in yuan.
        addGoods(list, new int[]{3, 1}, new int[]{2, 0}, "Teys 235", "", "", "500", "30", "36");
        CustomPaneView purchase = list.findViewById(R.id.cp_total_purchase);
        assertEquals("15,000.00元", purchase.getRightText());

        // With goods present, flipping the currency asks for confirmation; as the next two checks
        // show, the popup's sure button keeps the old currency and totals.
        touch(list.findViewById(R.id.switchButton));
        AppDriver.tap(popupView(R.id.tv_pop_sure)); // 不改了
        assertFalse(((SwitchButton) list.findViewById(R.id.switchButton)).getSelected());
        assertEquals("15,000.00元", purchase.getRightText());

        // The cancel button is the one that applies the switch: the totals turn to dashes in
        // dollars, and the bottom button refuses with a different toast until the goods are
        // edited.
        touch(list.findViewById(R.id.switchButton));
        AppDriver.tap(popupView(R.id.tv_pop_cancel)); // 确定修改
        assertTrue(((SwitchButton) list.findViewById(R.id.switchButton)).getSelected());
        assertEquals("---美元", purchase.getRightText());
        assertEquals("---美元", ((CustomPaneView) list.findViewById(R.id.cp_total_sell)).getRightText());
        tapBottom(list);
        assertEquals("请修改货物明细", AppDriver.toastText());

        // Editing reopens the add screen with the purchase price emptied; the new prices bring the
        // totals back in dollars from the same weight, 500 × 4.5 = 2,250 and 500 × 5 = 2,500.
        AppDriver.tap(AppDriver.shownWithText(list.findViewById(R.id.list_view), "编辑"));
        AllocationScreens.Started<BusinessAddProductActivity> edit = startedForResult(list, BusinessAddProductActivity.class);
        assertEquals("修改商品", ((TextView) edit.screen.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals("", text(edit.screen, R.id.etp_purchase_price));
        type(edit.screen, R.id.etp_purchase_price, "4.5");
        type(edit.screen, R.id.etp_sell_price, "5");
        tapBottom(edit.screen);
        edit.back();
        assertEquals("2,250.00美元", purchase.getRightText());
        assertEquals("2,500.00美元", ((CustomPaneView) list.findViewById(R.id.cp_total_sell)).getRightText());
    }

    /**
     * The tall screen lays out every row of the list as a child view, so getChildAt(1) below finds
     * the second shown row.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void goodsAddedAfterADeleteAreEditedAlone() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(true);
        addGoods(list, new int[]{3, 1}, new int[]{2, 0}, "Teys 235", "", "", "100", "10", "12");
        addGoods(list, new int[]{3, 1}, new int[]{2, 0}, "Teys 236", "", "", "200", "10", "12");
        AppDriver.tap(AppDriver.shownWithText(list.findViewById(R.id.list_view), "删除")); // the first goods
        AppDriver.tap(popupView(R.id.tv_pop_sure));
        addGoods(list, new int[]{3, 1}, new int[]{2, 0}, "Teys 237", "", "", "300", "10", "12");
        // Lets the list redraw after the last add, before its child rows are read.
        AppDriver.settle();

        // Row 1 now holds the goods added last, with 300 of weight; only its price changes, to 20.
        // Had the edit reached the other goods instead, the total would be 200 × 20 + 300 × 10 =
        // 7,000.
        AppDriver.tap(AppDriver.shownWithText(((ViewGroup) list.findViewById(R.id.list_view)).getChildAt(1), "编辑"));
        AllocationScreens.Started<BusinessAddProductActivity> edit = startedForResult(list, BusinessAddProductActivity.class);
        type(edit.screen, R.id.etp_purchase_price, "20");
        tapBottom(edit.screen);
        edit.back();
        assertEquals("8,000.00元", ((CustomPaneView) list.findViewById(R.id.cp_total_purchase)).getRightText()); // 2,000 + 6,000
    }

    @Test
    public void addProductChecksItsFieldsInOrder() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);
        tapView(list, R.id.add_goods);
        BusinessAddProductActivity add = startedForResult(list, BusinessAddProductActivity.class).screen;

        // With nothing filled, the first check is the category. Each later assertCheck names the
        // next unfilled field and each step then fills exactly that field, so the sequence of
        // toasts is the order of the checks.
        assertCheck(add, "请选择品类！");
        tapView(add, R.id.etp_category);
        AllocationScreens.Started<LoanGoodsLocationActivity> picker = startedForResult(add, LoanGoodsLocationActivity.class);
        pick(picker.screen, 1, 1);
        picker.back();
        // The name is emptied so that the name check is reached once the category has been picked.
        type(add, R.id.etp_category_name, "");
        assertCheck(add, "请填写品名！");
        type(add, R.id.etp_category_name, "鸡翅中");
        assertCheck(add, "请填写品牌或厂号！");
        type(add, R.id.etp_brand, "BRF");
        assertCheck(add, "请选择原产地！");
        tapView(add, R.id.etp_origin);
        picker = startedForResult(add, LoanGoodsLocationActivity.class);
        pick(picker.screen, 1, 0);
        picker.back();
        assertCheck(add, "请填写规格！");
        type(add, R.id.etp_spec, "10");
        assertCheck(add, "请填写数量！");
        tapView(add, R.id.etp_price_mode);
        AppDriver.tap(popupView(R.id.tv_select_one)); // 按重量计价: the quantity may stay empty
        assertCheck(add, "请填写重量！");
        type(add, R.id.etp_weight, "2000");
        assertCheck(add, "请填写采购价格！");
        type(add, R.id.etp_purchase_price, "18");
        assertCheck(add, "请填写销售价格！");
        type(add, R.id.etp_sell_price, "19");
        // With every field filled, the tap passes all checks and the screen finishes to return the
        // goods.
        tapBottom(add);
        assertTrue(add.isFinishing());
    }

    @Test
    public void buyerChecksItsFieldsAndImagesInOrder() {
        AppDriver.logIn("13800000001", "123456");
        // buyerScreen adds spot goods and follows the list's next step, so the buyer screen works
        // on a real goods list.
        BuyerInfoActivity buyer = AllocationScreens.buyerScreen();
        int[] fields = {R.id.etp_buyer_name, R.id.etp_buyer_contact, R.id.etp_buyer_contact_way, R.id.etp_buyer_license};
        String[] messages = {"请输入买方名称", "请输入买方联系人", "请输入买方联系方式", "请输入买方营业执照编号"};
        String[] values = {"杭州鲜生超市有限公司", "周丽", "13900007012", "91330106MA28QW0012"};
        // The fields are emptied first, since the buyer screen can arrive with values; each round
        // then asserts the toast for the first empty field and fills that field.
        for (int field : fields) {
            type(buyer, field, "");
        }
        for (int i = 0; i < fields.length; i++) {
            assertCheck(buyer, messages[i]);
            type(buyer, fields[i], values[i]);
        }
        // Once all text fields are filled, the qualification images are checked last.
        assertCheck(buyer, "请选择买方资质文件");

        // an image picked, then deleted in its preview, leaves none
        pickImage(buyer, R.id.grid_buyer_file, pictureFile());
        ((GridView) buyer.findViewById(R.id.grid_buyer_file)).performItemClick(null, 0, 0);
        // Tapping a picked image opens its preview for a result; deleting it there and handing the
        // result back updates the grid.
        AllocationScreens.Started<ImagePreviewActivity> preview = startedForResult(buyer, ImagePreviewActivity.class);
        shadowOf(preview.screen).clickMenuItem(R.id.image_menu_delete);
        AppDriver.tap(popupView(R.id.tv_pop_sure));
        preview.back();
        assertCheck(buyer, "请选择买方资质文件");
    }

    @Test
    public void sellerChecksItsFieldsAndImagesInOrder() {
        AppDriver.logIn("13800000001", "123456");
        // The buyer screen's fields are left as it shows them; only a licence picture is added so
        // that it passes its checks.
        BuyerInfoActivity buyer = AllocationScreens.buyerScreen();
        pickImage(buyer, R.id.grid_buyer_file, pictureFile());
        shadowOf(buyer).clearNextStartedActivities(); // the screens started before, so the wait is for the next one
        tapBottom(buyer);
        // The pictures go up over HTTP and the seller screen is started only after the reply, so
        // the loop polls for that start.
        AppDriver.waitUntil(() -> shadowOf(buyer).peekNextStartedActivity() != null, "the buyer's images uploaded");
        SellerInfoActivity seller = AppDriver.followStarted(buyer, SellerInfoActivity.class);
        int[] fields = {R.id.etp_seller_name, R.id.etp_seller_contact, R.id.etp_seller_contact_way, R.id.etp_seller_license};
        String[] messages = {"请输入卖方名称", "请输入卖方联系人", "请输入卖方联系方式", "请输入卖方营业执照编号"};
        for (int field : fields) {
            type(seller, field, "");
        }
        for (int i = 0; i < fields.length; i++) {
            assertCheck(seller, messages[i]);
            // Any non-empty text passes a field's check here; the values are never read back.
            type(seller, fields[i], "x" + i);
        }
        assertCheck(seller, "请选择卖方资质文件");
    }

    @Test
    public void aSubAccountsFuturesAllocationInDollarsAwaitsTheMaster() {
        // Another seeded account: the final assertions expect its futures allocation in dollars to
        // wait for the master account's confirmation instead of going straight through.
        AppDriver.logIn("13800000004", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(true);
        touch(list.findViewById(R.id.switchButton)); // 美元, no goods yet: nothing to confirm
        // 500 × 30 = 15,000 is the allocation amount and 500 × 36 = 18,000 the sales value, both
        // read back later on the home list in dollars.
        addGoods(list, new int[]{3, 1}, new int[]{2, 0}, "Teys 235", "", "", "500", "30", "36");

        NewLoanApplySuccessActivity success = AllocationScreens.submit(list);
        assertTrue(AppDriver.visibleTexts(success.getWindow().getDecorView()).contains("您的业务配资申请已提交，等待主账号确认"));
        // The submitted allocation is read back as a row on the home screen's second tab, with its
        // status, amounts, parties and follow-up person.
        List<String> row = ListScreen.openTab(AppDriver.launchToHome(), 1).rowTexts();
        assertTrue(row.toString(), row.containsAll(Arrays.asList("·待主账号确认", "15,000.00", "配资金额(美元)", "18,000.00",
                "销售货值(美元·到岸价)", "买方: 广州粤鲜贸易有限公司", "卖方: Pacific Meat Export Ltd.", "跟进人", "赵六")));
    }

    @Test
    public void buyerAndSellerInputsReachTheListsDraft() {
        AppDriver.logIn("13800000001", "123456");
        BuyerInfoActivity buyer = AllocationScreens.buyerScreen();
        type(buyer, R.id.etp_buyer_name, "厦门海鲜批发市场"); // kept by the next step
        pickImage(buyer, R.id.grid_buyer_file, pictureFile());
        shadowOf(buyer).clearNextStartedActivities(); // the screens started before, so the wait is for the next one
        tapBottom(buyer);
        AppDriver.waitUntil(() -> shadowOf(buyer).peekNextStartedActivity() != null, "the buyer's images uploaded");
        SellerInfoActivity seller = AppDriver.followStarted(buyer, SellerInfoActivity.class);
        type(seller, R.id.etp_seller_name, "青岛海润水产有限公司"); // kept by the Home key
        // This is the broadcast the system sends when the Home key is pressed; idling the looper
        // lets the screens' receivers run before the draft is read back.
        seller.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();

        // Reopening the spot list offers the draft in a popup; confirming restores it, so the
        // buyer and seller screens show what was typed before.
        BusinessListActivity restored = AllocationScreens.openBusinessList(false);
        AppDriver.tap(popupView(R.id.tv_confirm));
        tapBottom(restored);
        BuyerInfoActivity buyerAgain = AppDriver.followStarted(restored, BuyerInfoActivity.class);
        assertEquals("厦门海鲜批发市场", text(buyerAgain, R.id.etp_buyer_name));
        // The grid's last cell is the add cell, as in pickImage, so the count minus one is the
        // number of pictures restored: one.
        assertEquals(1, ((GridView) buyerAgain.findViewById(R.id.grid_buyer_file)).getAdapter().getCount() - 1);
        tapBottom(buyerAgain);
        AppDriver.waitUntil(() -> shadowOf(buyerAgain).peekNextStartedActivity() != null, "the buyer screen done");
        assertEquals("青岛海润水产有限公司", text(AppDriver.followStarted(buyerAgain, SellerInfoActivity.class), R.id.etp_seller_name));
    }

    /** Taps the screen's bottom button: the message shown, and nothing started. */
    private static void assertCheck(Activity screen, String message) {
        // Clearing first means that a null peek afterwards proves this tap started nothing, rather
        // than that earlier starts were already taken.
        shadowOf(screen).clearNextStartedActivities();
        tapBottom(screen);
        assertEquals(message, AppDriver.toastText());
        // A refused form neither finishes its screen nor starts another one.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** A tap on the left half of the view, as a finger lifts there. */
    private static void touch(View view) {
        // Down time and event time are both now. A lone ACTION_UP at (1, 1) lies in the left half
        // of any view wider than two pixels, and settle lets the popup or currency change that
        // follows appear.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle();
    }
}
