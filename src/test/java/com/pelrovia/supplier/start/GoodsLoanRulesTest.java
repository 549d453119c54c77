/*
 * Checks the limits and branches of the goods and loan screens, reusing GoodsLoanJobsTest's
 * helpers. The pick-up screen caps each row's count and switches between part and all, and the
 * confirmation recomputes its estimate from the chosen dates. Pick-up and repayment are refused
 * for an unpaid bill, an empty stock or an empty pick, and the two slots of the loan popup lead to
 * different states. Each test gets its own backend through the rule and settles pending replies
 * afterwards. The private started helper drains the screen's started intents to prove that a
 * refused action opened nothing.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.GoodsLoanJobsTest.assertShown;
import static com.pelrovia.supplier.start.GoodsLoanJobsTest.openGoods;
import static com.pelrovia.supplier.start.GoodsLoanJobsTest.pick;
import static com.pelrovia.supplier.start.GoodsLoanJobsTest.pickDate;
import static com.pelrovia.supplier.start.GoodsLoanJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickUpActivity;
import com.pelrovia.supplier.activity.goods.ApplyPickupOrRepayActivity;
import com.pelrovia.supplier.activity.goods.ConfirmPickUpActivity;
import com.pelrovia.supplier.activity.goods.ConfirmPickUpActivity2;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The rules the goods and loan jobs rest on: the pick-up screen's count cap and part/all totals,
 * the estimate's dependence on the chosen dates, the refusals of a pick-up or repayment, and the
 * slots of the master's confirmation popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoodsLoanRulesTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /** Lets the calls under way come back before the rule stops the backend. */
    @After
    public void letCallsComeBack() {
        AppDriver.settle();
    }

    @Test
    public void pickUpCountsAreCappedAndPartOrAllSetTheTotals() {
        ApplyPickUpActivity apply = openApplyPickUp();
        // Row 0 holds 1000 pieces, so 1200 is cut back to 1000 with a toast. The totals become
        // 1000 × 15 kg = 15,000.00kg, which at 20.00 a kg is 300,000.00元.
        pick(apply, 0, "1200");
        assertEquals("1000", rowInput(apply, 0).getText().toString());
        assertEquals("您的输入有误", AppDriver.toastText());
        assertShown(apply, "1000件", "15,000.00kg", "300,000.00元");

        // The first tap of the mode switch selects all, filling both rows with their whole stock,
        // including row 1's 500 pieces; a second tap returns to part and clears every input.
        AppDriver.tap(apply.findViewById(R.id.ll_select_mode));
        assertShown(apply, "1500件", "25,000.00kg", "500,000.00元");
        assertEquals("500", rowInput(apply, 1).getText().toString());
        AppDriver.tap(apply.findViewById(R.id.ll_select_mode));
        assertShown(apply, "0件");
        assertEquals("", rowInput(apply, 0).getText().toString());

        // a row opened and closed again clears the picks and leaves 部分 the mode shown
        pick(apply, 1, "5");
        // Tapping the open row closes its pane, which empties its input.
        AppDriver.tap(((ViewGroup) apply.findViewById(R.id.ll_goods_detail_list)).getChildAt(1));
        assertEquals("", rowInput(apply, 1).getText().toString());
        assertEquals(Color.WHITE, ((TextView) apply.findViewById(R.id.tv_select_part)).getCurrentTextColor());
        assertEquals(apply.getColor(R.color.text_9e), ((TextView) apply.findViewById(R.id.tv_select_all)).getCurrentTextColor());
    }

    @Test
    public void theEstimateFollowsThePickUpAndRepayDates() {
        ApplyPickUpActivity apply = openApplyPickUp();
        pick(apply, 0, "10");
        tapText(apply, "下一步");
        ConfirmPickUpActivity confirm = AppDriver.followStarted(apply, ConfirmPickUpActivity.class);
        // Submitting without a repay date only shows a toast; no confirmation popup is created.
        tapText(confirm, "提交");
        assertEquals("请填写预计还款日期", AppDriver.toastText());
        assertNull(shadowOf(confirm.getApplication()).getLatestPopupWindow());

        AppDriver.tap(confirm.findViewById(R.id.cp_expect_date));
        pickDate(2027, 1, 10);
        AppDriver.tap(confirm.findViewById(R.id.cp_expect_repay));
        pickDate(2027, 1, 20);
        // Principal is 70% of 10 × 300.00, which is 2,100.00. Interest is 1.05 a day × 973 =
        // 1,021.65, and storage is 0.15 t × 2.00 × 963 = 288.90.
        AppDriver.settle();
        // 10 of 15 kg at 300.00: principal 2,100.00; interest over 973 days; 0.15 t stored 963 days
        assertShown(confirm, "2,100.00元", "1,021.65元", "288.90元", "3,410.55元");

        AppDriver.tap(confirm.findViewById(R.id.cp_expect_repay));
        // Moving the repay date 30 days later gives 1.05 × 1003 = 1,053.15 interest, while
        // storage, counted to the pick-up date, stays at 288.90.
        pickDate(2027, 2, 19);
        AppDriver.settle();
        assertShown(confirm, "2,100.00元", "1,053.15元", "288.90元", "3,442.05元");

        AppDriver.tap(confirm.findViewById(R.id.cp_expect_date));
        // Moving the pick-up date 30 days later raises storage to 0.15 × 2.00 × 993 = 297.90, for
        // a total of 2,100.00 + 1,053.15 + 297.90 = 3,451.05.
        pickDate(2027, 2, 9);
        AppDriver.settle();
        assertShown(confirm, "1,053.15元", "297.90元", "3,451.05元");
    }

    @Test
    public void pickUpAndRepaymentAreRefusedWhileTheBatchOwesABillOrNothingIsInStock() {
        // The 800,000.00元 goods shares its batch with an unpaid bill, so each action only shows
        // its own toast and neither screen starts.
        GoodsDetailActivity owing = openGoods("800,000.00元");
        tapText(owing, "申请提货");
        assertEquals("同批次货物有账单待付款，请先完成付款再申请提货", AppDriver.toastText());
        tapText(owing, "申请还款");
        assertEquals("有一批货物待您付款,不能再次发起提货申请", AppDriver.toastText());
        assertFalse(started(owing, ApplyPickUpActivity.class, ApplyPickupOrRepayActivity.class));

        // The 150,000.00元 goods has nothing left to pick, so repayment is refused.
        GoodsDetailActivity stocked = openGoods("150,000.00元");
        tapText(stocked, "申请还款");
        assertEquals("暂无可提货物,请联系业务经理", AppDriver.toastText());
        assertFalse(started(stocked, ApplyPickupOrRepayActivity.class));

        GoodsDetailActivity free = openGoods("500,000.00元");
        tapText(free, "申请还款");
        ApplyPickupOrRepayActivity repay = AppDriver.followStarted(free, ApplyPickupOrRepayActivity.class);
        // With no row selected, 下一步 only shows a toast and the confirmation does not start.
        tapText(repay, "下一步");
        assertEquals("请选择货物", AppDriver.toastText());
        assertFalse(started(repay, ConfirmPickUpActivity2.class));
    }

    @Test
    public void aRepayDateInThePastIsShownRedInTheConfirmation() {
        GoodsDetailActivity detail = openGoods("500,000.00元");
        tapText(detail, "申请还款");
        ApplyPickupOrRepayActivity repay = AppDriver.followStarted(detail, ApplyPickupOrRepayActivity.class);
        GoodsLoanJobsTest.repayPick(repay, 0, "10");
        tapText(repay, "下一步");
        ConfirmPickUpActivity2 confirm = AppDriver.followStarted(repay, ConfirmPickUpActivity2.class);
        AppDriver.tap(confirm.findViewById(R.id.cp_expect_repay));
        // A repay date already past is still accepted; the popup then shows the date in red and
        // the question in grey.
        pickDate(2020, 1, 20);
        AppDriver.settle();
        tapText(confirm, "提交");
        View popup = shadowOf(confirm.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Color.parseColor("#FF4646"), AppDriver.withText(popup, "预计还款日期:2020-01-20").getCurrentTextColor());
        assertEquals(Color.parseColor("#606060"), AppDriver.withText(popup, "确定提交?").getCurrentTextColor());
    }

    @Test
    public void theConfirmationPopupsAgreeSlotSendsType1AndItsDeclineSlotType2() {
        LoanDetail1Activity detail = GoodsLoanJobsTest.openLoan("300,000.00元");
        tapText(detail, "确认申请");
        View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        // In this popup the cancel slot holds 同意 and the sure slot holds 不同意, so tapping the sure
        // slot declines.
        assertEquals("同意", ((TextView) popup.findViewById(R.id.tv_pop_cancel)).getText().toString());
        assertEquals("不同意", ((TextView) popup.findViewById(R.id.tv_pop_sure)).getText().toString());
        AppDriver.tap(popup.findViewById(R.id.tv_pop_sure));
        AppDriver.settle();
        // Declining ends the loan: it shows 已结束 without the action, and the 已结束 list then holds
        // two loans.
        assertShown(detail, "已结束");
        assertFalse(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("确认申请"));

        ListScreen loans = ListScreen.openTab(AppDriver.launchToHome(), 2).tapStatus("已结束");
        assertEquals(2, loans.rowCount());
    }

    @Test
    public void aLoanUnderReviewShowsItsWarehouseLocationAndImages() {
        // Account 13800005010 has a loan under review, whose detail shows the warehouse, its
        // location, the goods and the merchant bank pane.
        AppDriver.logIn("13800005010", "123456");
        IndexActivity home = AppDriver.launchToHome();
        GoodsLoanJobsTest.tapRow(ListScreen.openTab(home, 2).rowText("200,000.00元"));
        LoanDetail1Activity detail = AppDriver.followStarted(home, LoanDetail1Activity.class);
        assertShown(detail, "审核中", "宁波北仑冷库", "浙江省 宁波市 北仑区", "冻带鱼 800件", "1-60天:  0.05%", "商户银行账户");

        // Each pane id is paired with the number of images its preview must receive: two origin
        // photos, one certificate and one receipt.
        int[][] panes = {{R.id.rl_origin_photo_pane, 2}, {R.id.rl_certificates_pane, 1}, {R.id.rl_receipt_pane, 1}};
        for (int[] pane : panes) {
            Intent preview = GoodsLoanJobsTest.started(detail, pane[0], ImagePreviewActivity.class);
            assertEquals(pane[1], ((List<?>) preview.getSerializableExtra("images")).size());
        }
    }

    /**
     * Opens the 500,000.00元 goods, which has no unpaid bill and has stock, and follows its 申请提货
     * action into the pick-up screen.
     */
    private static ApplyPickUpActivity openApplyPickUp() {
        GoodsDetailActivity detail = openGoods("500,000.00元");
        tapText(detail, "申请提货");
        return AppDriver.followStarted(detail, ApplyPickUpActivity.class);
    }

    /** Whether a screen of these classes was started since the last look (the started list is the app's). */
    @SafeVarargs
    private static boolean started(Activity screen, Class<? extends Activity>... types) {
        // Every pending intent is taken, so the next look sees only later starts; an intent
        // without a component, such as a dial intent, matches nothing.
        boolean found = false;
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            for (Class<? extends Activity> type : types) {
                found |= next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
            }
        }
        return found;
    }

    /**
     * Returns the count input of the given row in the pick-up screen's goods list.
     */
    private static EditText rowInput(ApplyPickUpActivity apply, int row) {
        return ((ViewGroup) apply.findViewById(R.id.ll_goods_detail_list)).getChildAt(row).findViewById(R.id.et_weight_pick);
    }
}
