/*
 * Drives the app's goods and loan screens end to end under Robolectric. Each test logs in, opens a
 * tab of the home screen, taps a row and follows the detail screen that starts. It then taps panes
 * and checks either the intents they start or the texts the backend's replies draw. The rule gives
 * each test its own backend, and the settle after each test lets pending replies land before the
 * rule stops it. Started intents are consumed in order, so each check reads the intent of the tap
 * just made. The static helpers are shared with GoodsLoanRulesTest.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.CommonH5Activity;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickUpActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickupOrRepayActivity;
import com.pelrovia.supplier.activity.goods.ConfirmPickUpActivity;
import com.pelrovia.supplier.activity.goods.ConfirmPickUpActivity2;
import com.pelrovia.supplier.activity.goods.OtherGoodsActivity;
import com.pelrovia.supplier.activity.loan.BankAccountActivity;
import com.pelrovia.supplier.activity.loan.BusinessDetailActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.activity.loan.LoanApplySuccessActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.LoanPledgeGoodsActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.goods.goods_detail.EXWarehouseHistoryActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.loan.LoanApplyResultResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods and loan jobs as a user reaches them: a row of the 货物 or 贷款 tab opens its detail,
 * whose panes and bottom actions lead on, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoodsLoanJobsTest {

    /**
     * Gives each test its own backend; the bill-loan test reads the rule's backend field to see
     * the stored application.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /** Lets the calls under way come back before the rule stops the backend. */
    @After
    public void letCallsComeBack() {
        AppDriver.settle();
    }

    @Test
    public void goodsDetailFillsEveryPaneAndItsPanesOpenTheirScreens() {
        // The 800,000.00元 goods has an unpaid bill in its batch, a related order, purchase and
        // loan, and two kinds of goods, so every pane of the detail has content.
        GoodsDetailActivity detail = openGoods("800,000.00元");
        assertShown(detail, "申请提货", "申请还款", "未提货", "800,000.00元", "30,000.00kg", "质押率 65%",
                "赎货期限 6天", "有1笔账单待付款", "广州南沙冷库", "2024.05.06", "关联订单", "待赎货", "采购单", "审核中",
                "同批次其它货物", "出库记录", "存货贷", "520,000.00元", "待还款", "账单", "待付款", "52,000.00元", "已结清",
                "MSC AURORA 024E", "南沙港", "2024.05.01", "冻牛腩（Minerva）", "冻羊排（Silver Fern）", "500.00元/件");
        // The vehicle and driver stay hidden until the ground-info pane is tapped, which the next
        // two lines check.
        assertFalse(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("粤A12345"));
        AppDriver.tap(detail.findViewById(R.id.cp_ground_info));
        assertShown(detail, "粤A12345", "陈师傅");

        // Each started call taps one pane and takes the next started intent, so the panes are
        // checked one at a time, and a tap that starts nothing fails on the class name.
        Intent other = started(detail, R.id.rl_other_goods, OtherGoodsActivity.class);
        assertEquals(307, other.getIntExtra("id", 0));
        Intent bills = started(detail, R.id.cp_bill, BillListActivity.class);
        assertEquals(307, bills.getIntExtra("id", 0));
        assertEquals(1, bills.getIntExtra("type", 0));
        // The second child of the bill list is bill 5002; tapping its row wrapper starts the bill
        // detail with both the bill id and the goods id.
        AppDriver.tap(((ViewGroup) detail.findViewById(R.id.ll_bill_list)).getChildAt(1).findViewById(R.id.rl_item_wrap));
        Intent bill = next(detail, BillDetailActivity.class);
        assertEquals(5002, bill.getIntExtra("billId", 0));
        assertEquals(307, bill.getIntExtra("id", 0));
        assertEquals("104", started(detail, R.id.cp_orders, InventoryDetailActivity.class).getStringExtra("id"));
        assertEquals(204, started(detail, R.id.rl_loan_item, LoanDetail1Activity.class).getIntExtra("loan_id", 0));
        assertEquals("106", started(detail, R.id.rl_relative_purchase_pane, NewPurchaseDetailActivity.class).getStringExtra("id"));
        // The images pane opens a web page whose URL is a relative path carrying the goods data as
        // a query.
        assertTrue(started(detail, R.id.cp_images, CommonH5Activity.class).getStringExtra("url").startsWith("/goods/rel_pic?data="));
        assertEquals(307, started(detail, R.id.cp_goodsdetail_exhistory, EXWarehouseHistoryActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void confirmingThePickUpMovesTheGoodsOnAndRedrawsTheDetail() {
        AppDriver.logIn("13800000001", "123456");
        IndexActivity home = AppDriver.launchToHome();
        // Tab 3 is the goods list; the 待提货 status filter narrows it before the row is picked by
        // its amount.
        tapRow(ListScreen.openTab(home, 3).tapStatus("待提货").rowText("210,000.00元"));
        GoodsDetailActivity detail = AppDriver.followStarted(home, GoodsDetailActivity.class);
        assertShown(detail, "待提货", "确认提货");

        tapText(detail, "确认提货");
        // The confirmation goes to the backend and the detail is redrawn from the reply on another
        // thread, so the test waits for the new status instead of asserting at once.
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("已提货"), "the redrawn detail");
        assertFalse(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("确认提货"));
        // Once the goods are picked up no bottom action remains, so the bar is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_buttons).getVisibility());
    }

    @Test
    public void applyingForAPickUpEstimatesTheBillAndLeavesTheGoodsApplying() {
        AppDriver.logIn("13800000001", "123456");
        IndexActivity home = AppDriver.launchToHome();
        ListScreen goods = ListScreen.openTab(home, 3);
        tapRow(goods.rowText("500,000.00元"));
        GoodsDetailActivity detail = AppDriver.followStarted(home, GoodsDetailActivity.class);
        tapText(detail, "申请提货");
        ApplyPickUpActivity apply = AppDriver.followStarted(detail, ApplyPickUpActivity.class);
        // Row 0 holds 15 kg pieces and row 1 holds 20 kg pieces, both at 20.00 a kg. So 10 and 5
        // pieces give 15件, 150 + 100 = 250.00kg and 5,000.00元.
        pick(apply, 0, "10");
        pick(apply, 1, "5");
        assertShown(apply, "15件", "250.00kg", "5,000.00元");

        tapText(apply, "下一步");
        ConfirmPickUpActivity confirm = AppDriver.followStarted(apply, ConfirmPickUpActivity.class);
        // The confirmation repeats the picked totals and asks for a pick-up date until one is
        // chosen.
        assertShown(confirm, "15件", "250.00kg", "5,000.00元", "请选择日期");
        AppDriver.tap(confirm.findViewById(R.id.cp_expect_date));
        pickDate(2027, 1, 10);
        AppDriver.tap(confirm.findViewById(R.id.cp_expect_repay));
        pickDate(2027, 1, 20);
        // Settling lets the estimate reply arrive. Interest runs on the 3,500.00 principal at 1.75
        // a day, so 1.75 × 973 = 1,702.75, and the total is 3,500.00 + 1,702.75 + 481.50 =
        // 5,684.25.
        AppDriver.settle();
        // 70% of 5,000.00; 0.05% a day for the 973 days from stocking (2024-05-22) to the repay date;
        // 0.25 t at 2.00 a ton a day for the 963 days to the pick-up date
        assertShown(confirm, "3,500.00元", "1,702.75元", "481.50元", "5,684.25元");

        tapText(confirm, "提交");
        // Submitting asks in a popup window; 是 confirms and sends the application.
        tapText(shadowOf(confirm.getApplication()).getLatestPopupWindow().getContentView(), "是");
        AppDriver.settle();
        // The confirmation starts the goods detail anew. The detail still open is checked as well:
        // it now shows the applying status, the chosen pick-up date and no bottom actions.
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertShown(detail, "申请提货", "预计提货日期", "2027.01.10");
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_buttons).getVisibility());
        // The goods list, still held from before, now shows the goods under the 申请提货 status.
        goods.tapStatus("申请提货");
        assertTrue(goods.rowTexts().contains("500,000.00元"));
    }

    @Test
    public void applyingForRepaymentPicksCountsAndWeightsAndLeavesTheGoodsApplying() {
        GoodsDetailActivity detail = openGoods("500,000.00元");
        tapText(detail, "申请还款");
        ApplyPickupOrRepayActivity repay = AppDriver.followStarted(detail, ApplyPickupOrRepayActivity.class);
        // Row 0 takes a piece count and row 1 a weight; each pick selects the row first and then
        // types into the row's first input.
        repayPick(repay, 0, "200");
        repayPick(repay, 1, "1000");
        AppDriver.settle();
        assertShown(repay, "重量 3,000.00kg"); // 200 pieces of 15 kg; the row picked by weight shows none

        tapText(repay, "下一步");
        ConfirmPickUpActivity2 confirm = AppDriver.followStarted(repay, ConfirmPickUpActivity2.class);
        // Only row 0's 200 pieces are counted, but the 1,000 kg picked by weight is added to its
        // 3,000 kg. That makes 4,000 kg, which at 20.00 a kg is 80,000.00元.
        assertShown(confirm, "200件", "4,000.00kg", "80,000.00元");
        // A repayment has no pick-up date, so its storage runs to the repay date.
        assertEquals(View.GONE, confirm.findViewById(R.id.cp_expect_date).getVisibility());
        AppDriver.tap(confirm.findViewById(R.id.cp_expect_repay));
        pickDate(2027, 1, 20);
        // Interest runs on the 56,000.00 principal at 28.00 a day, so 28 × 973 = 27,244.00. The
        // total adds principal, interest and 7,784.00 of storage to reach 91,028.00.
        AppDriver.settle();
        // 70% of 80,000.00; 0.05% a day for 973 days; 4 t at 2.00 a ton a day to the repay date
        assertShown(confirm, "56,000.00元", "27,244.00元", "7,784.00元", "91,028.00元");

        tapText(confirm, "提交");
        tapText(shadowOf(confirm.getApplication()).getLatestPopupWindow().getContentView(), "是");
        AppDriver.settle();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // After a repayment application the goods show the same applying status as after a pick-up
        // application.
        assertShown(detail, "申请提货");
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_buttons).getVisibility());
    }

    @Test
    public void otherGoodsOfTheBatchListAndOpenTheirDetail() {
        GoodsDetailActivity detail = openGoods("500,000.00元");
        // The other-goods pane shows the count of the batch's other goods, and the list then holds
        // that many rows.
        assertShown(detail, "同批次其它货物", "2");
        AppDriver.tap(detail.findViewById(R.id.rl_other_goods));
        OtherGoodsActivity other = AppDriver.followStarted(detail, OtherGoodsActivity.class);
        RecyclerView rows = other.findViewById(R.id.swipe_target);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertShown(other, "150,000.00元", "110,000.00元");

        // The first row of the list is goods 312, whose detail opens with its own amount and name.
        AppDriver.tap(rows.getChildAt(0));
        GoodsDetailActivity next = AppDriver.followStarted(other, GoodsDetailActivity.class);
        assertEquals(312, next.getIntent().getIntExtra("goods_id", 0));
        assertShown(next, "150,000.00元", "冻鸭胸（六和）");
    }

    @Test
    public void loanDetailFillsItsSectionsAndTheyOpenTheirScreens() {
        LoanDetail1Activity detail = openLoan("520,000.00元");
        // The header, rates, dates, pledged-goods summary, related goods, purchase and follow-up
        // actions all come from the one loan.
        assertShown(detail, "编号:DK20240505001", "存货贷", "520,000.00元", "待还款", "张三", "65%", "90天", "1-30天:  0.05%",
                "2024.05.08", "2024.08.06", "冻牛腩等2种商品,合计1500件,总重量30,000.00kg", "800,000.00元", "待赎货", "审核中",
                "联系业务经理", "更换跟进人");
        Intent bank = started(detail, R.id.rl_bank_pane, BankAccountActivity.class);
        assertTrue(bank.getStringExtra("url").contains("/loan/merchant_bank_account?data="));
        // The bank page is built from the started intent itself, and the request it sent is read
        // back to check the account that was returned.
        BankAccountActivity bankPage = Robolectric.buildActivity(BankAccountActivity.class, bank).setup().get();
        JsonObject account = DetailScreens.request(bankPage, "/supplier/bank/get-detail", 0); // the bank JSON names no id
        assertEquals("6214830212345678", account.getAsJsonObject("result").get("bank_account").getAsString());
        // The pledged-goods screen receives the loan's two kinds of goods as a serialized list.
        assertEquals(2, ((List<?>) started(detail, R.id.rl_goods_confirm, LoanPledgeGoodsActivity.class)
                .getSerializableExtra("goods_details")).size());
        ListView goods = detail.findViewById(R.id.lv_relative_goods);
        // The related goods are in a ListView, so the row is clicked through performItemClick
        // instead of a tap.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertEquals(307, next(detail, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
        assertEquals("106", started(detail, R.id.cp_purchase, NewPurchaseDetailActivity.class).getStringExtra("id"));
        assertEquals("104", started(detail, R.id.cp_orders, InventoryDetailActivity.class).getStringExtra("id"));
        assertTrue(started(detail, R.id.cp_repayment_info, CommonH5Activity.class).getStringExtra("url")
                .startsWith("/loan/repayment_info?data="));
    }

    @Test
    public void contactingTheFollowUpManagerDialsTheirMobileOrThePartnersMaster() {
        LoanDetail1Activity detail = openLoan("520,000.00元");
        // This loan's follow-up manager has a mobile number, so the dial screen opens at once.
        tapText(detail, "联系业务经理");
        assertEquals("tel:13911110021", dialled(detail));

        IndexActivity home = AppDriver.launchToHome();
        // The 260,000.00元 loan's manager has no mobile, so no dial screen starts and a popup
        // offers the partner's master account instead.
        tapRow(ListScreen.openTab(home, 2).rowText("260,000.00元"));
        LoanDetail1Activity other = AppDriver.followStarted(home, LoanDetail1Activity.class);
        tapText(other, "联系业务经理");
        assertEquals(null, dialled(other));
        View popup = shadowOf(other.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppDriver.visibleTexts(popup).contains("找不到对应的业务经理，是否联系合伙人主账号"));
        tapText(popup, "是");
        assertEquals("tel:13911110000", dialled(other));
    }

    @Test
    public void changingTheFollowUpManagerPicksAServiceMemberAndRedraws() {
        LoanDetail1Activity detail = openLoan("520,000.00元");
        tapText(detail, "更换跟进人");
        AppDriver.settle();
        GridView menu = detail.findViewById(R.id.lv_menu);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("赵六", menu.getAdapter().getItem(1));
        // Picking the second member sends the change, and the header is redrawn when the reply
        // comes back.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        TextView follower = detail.findViewById(R.id.tv_header_follower_label);
        AppDriver.waitUntil(() -> follower.getText().toString().equals("赵六"), "the new follow-up manager");
        // A second detail built from the same intent loads the loan again, which shows the change
        // was stored and not only drawn.
        LoanDetail1Activity reopened = Robolectric.buildActivity(LoanDetail1Activity.class, detail.getIntent()).setup().get();
        TextView reloaded = reopened.findViewById(R.id.tv_header_follower_label);
        AppDriver.waitUntil(() -> reloaded.getText().toString().equals("赵六"), "the reloaded follow-up manager");
    }

    @Test
    public void theMasterAgreesToASubAccountsLoanApplication() {
        // Account 13800000004 is a sub-account, so its application waits for the master's
        // confirmation.
        IndexActivity home = ApplyScreens.home("13800000004");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);
        LoanApplyActivity apply = AppDriver.followStarted(home, LoanApplyActivity.class);
        ApplyScreens.fillLoan(apply, "120000", "45", "采购冻鸡爪", "鸡副", new String[]{"山东省", "青岛市", "青岛港"}, "鸡爪80吨");
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);
        // Characters 8 to 20 of the success notice are the application number, which the detail
        // then shows after 编号:.
        String number = ApplyScreens.notice(apply, NewLoanApplySuccessActivity.class).substring(8, 21);

        // openLoan logs in as the master, who sees the new loan as 申请中 with the 确认申请 action.
        LoanDetail1Activity detail = openLoan("120,000.00元");
        assertShown(detail, "编号:" + number, "申请中", "确认申请");
        tapText(detail, "确认申请");
        // Agreeing moves the loan to 待放款 and removes the confirm action.
        tapText(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView(), "同意");
        AppDriver.settle();
        assertShown(detail, "待放款");
        assertFalse(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("确认申请"));

        // On a fresh home screen, the loan tab filtered to 待放款 lists the confirmed application.
        ListScreen loans = ListScreen.openTab(AppDriver.launchToHome(), 2).tapStatus("待放款");
        assertTrue(loans.rowTexts().contains("编号:" + number));
    }

    @Test
    public void businessDetailAndLoanApplySuccessOpenByTheirIntents() {
        AppDriver.logIn("13800000001", "123456");
        BusinessDetailActivity business = Robolectric.buildActivity(BusinessDetailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertShown(business, "存货贷", "申请");
        tapText(business, "申请");
        // The type extra is passed on to the application screen, and the business page finishes
        // once it has started it.
        assertEquals(1, next(business, LoanApplyActivity.class).getIntExtra("type", 0));
        assertTrue(business.isFinishing());

        // the 提单贷 page's application is sent as its own type
        BusinessDetailActivity billLoan = Robolectric.buildActivity(BusinessDetailActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        tapText(billLoan, "申请");
        LoanApplyActivity apply = AppDriver.followStarted(billLoan, LoanApplyActivity.class);
        ApplyScreens.fillLoan(apply, "500000", "90", "周转", "水产", new String[]{"广东省", "深圳市", "南山区"}, "冷库存放");
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);
        AppDriver.settle();
        // The backend's first stored loan carries type 2, the type of the page the application
        // came from.
        assertEquals(2, CertScreens.data(fresh.backend).getAsJsonArray("loans").get(0).getAsJsonObject().get("type").getAsInt());

        // The success screen is built straight from a result extra, with no request, to check that
        // it draws the notice and the references.
        LoanApplyResultResponse.Result result = new LoanApplyResultResponse.Result();
        result.notice = "您的贷款申请已提交，请等待审核";
        result.references = Arrays.asList("参考编号 DK20261217001");
        LoanApplySuccessActivity success = Robolectric.buildActivity(LoanApplySuccessActivity.class,
                new Intent().putExtra("result", result)).setup().get();
        assertShown(success, "申请成功", "您的贷款申请已提交，请等待审核", "参考编号 DK20261217001", "确定");
    }

    /** Logs in as the master of enterprise 1, opens the 贷款 tab and taps the row showing this text. */
    static LoanDetail1Activity openLoan(String rowText) {
        return openRow(2, rowText, LoanDetail1Activity.class);
    }

    /** Logs in as the master of enterprise 1, opens the 货物 tab and taps the row showing this text. */
    static GoodsDetailActivity openGoods(String rowText) {
        return openRow(3, rowText, GoodsDetailActivity.class);
    }

    /**
     * Logs in as account 13800000001, launches home, taps the row in the given tab and returns the
     * detail of the expected class that the tap started.
     */
    private static <T extends Activity> T openRow(int tab, String rowText, Class<T> detail) {
        AppDriver.logIn("13800000001", "123456");
        IndexActivity home = AppDriver.launchToHome();
        tapRow(ListScreen.openTab(home, tab).rowText(rowText));
        return AppDriver.followStarted(home, detail);
    }

    /** Waits for the screen to show these texts (replies come back on other threads); fails naming those it does not show. */
    static void assertShown(Activity screen, String... texts) {
        // The wait may time out, so that the final check can report which texts are missing and
        // what the screen does show.
        try {
            AppDriver.waitUntil(() -> AppDriver.visibleTexts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(texts)), "texts");
        } catch (AssertionError timedOut) {
            // reported below with what the screen shows
        }
        List<String> shown = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        List<String> missing = new ArrayList<>(Arrays.asList(texts));
        missing.removeAll(shown);
        // Comparing the missing list with an empty one makes a failure print both the absent texts
        // and everything shown.
        assertEquals("not shown among " + shown, new ArrayList<String>(), missing);
    }

    /** Taps the view with this id on the screen and returns the intent of the screen that it started. */
    static Intent started(Activity screen, int id, Class<? extends Activity> expected) {
        AppDriver.tap(screen.findViewById(id));
        return next(screen, expected);
    }

    /**
     * Takes the next intent the screen started, removing it from the shadow's queue, and asserts
     * its class. A null intent compares as a null class name, so the failure shows that nothing
     * was started.
     */
    static Intent next(Activity screen, Class<? extends Activity> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Taps the shown view whose text is this one. */
    static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    static void tapText(View root, String text) {
        // A shown view carrying this text is tapped; if none is found the test fails with the text
        // in the message.
        View view = AppDriver.shownWithText(root, text);
        assertTrue("no " + text, view != null);
        AppDriver.tap(view);
    }

    /** Opens the pick pane of the pick-up screen's row and types the count. */
    static void pick(ApplyPickUpActivity apply, int row, String count) {
        View rowView = ((ViewGroup) apply.findViewById(R.id.ll_goods_detail_list)).getChildAt(row);
        // Tapping a row toggles its pick pane, so the row is tapped only when the pane is closed;
        // tapping an open row would clear its picks.
        if (rowView.findViewById(R.id.rl_pick_pane).getVisibility() != View.VISIBLE) {
            AppDriver.tap(rowView);
        }
        ((EditText) rowView.findViewById(R.id.et_weight_pick)).setText(count);
    }

    /** Selects the repayment screen's row and types its count or weight. */
    static void repayPick(ApplyPickupOrRepayActivity repay, int row, String amount) {
        ListView list = repay.findViewById(R.id.listView);
        // The row is selected through the list's item click, and settle lets the selection take
        // effect before the first EditText in the row is filled.
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.settle();
        firstEdit(list.getChildAt(row)).setText(amount);
    }

    /**
     * Searches depth-first, in child order, for the first EditText under the view; returns null
     * when there is none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the date of the date dialog shown last and confirms it (month 1-12). */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 1 is passed as 0.
        dialog.updateDate(year, month - 1, day);
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The number of the dial screen that the screen started last, or null (permission requests skipped). */
    static String dialled(Activity screen) {
        // Drains the screen's started intents in order, skipping any that are not a dial intent;
        // the skipped intents are consumed too, and null is returned when no dial intent is found.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_DIAL.equals(next.getAction())) {
                return next.getDataString();
            }
        }
        return null;
    }

    /** Taps the list row holding this view. */
    static void tapRow(View inRow) {
        View row = inRow;
        // Walks up to the direct child of the RecyclerView, which is the row itself, so the tap
        // reaches the row's click handler; the view must lie inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row);
    }
}
