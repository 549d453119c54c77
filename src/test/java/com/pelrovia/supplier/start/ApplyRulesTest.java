/*
 * Drives the loan, purchase-order and business-allocation entries from the home screen of a
 * logged-in account and checks the rules they enforce. Each test logs in through
 * ApplyScreens.home, taps a home button with tapBusiness, then follows the started screen, the
 * toast or the popup it left. The form tests submit again after filling each field and compare the
 * toast with the message for the next empty field, so they pin down the order of the checks. The
 * last test pauses the loan form while its reply is due and checks that the loading dialog is gone
 * after resume.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.ApplyScreens.field;
import static com.pelrovia.supplier.start.ApplyScreens.pickIn;
import static com.pelrovia.supplier.start.ApplyScreens.pickRow;
import static com.pelrovia.supplier.start.ApplyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.NewLocationActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.activity.order.ApplyPurchaseOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the application forms rest on: their checks in order, the loan share of the goods value, who may apply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ApplyRulesTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets its own FreshBackend
     * rule.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void loanApplicationChecksItsFieldsInOrderAndNeedsTheAgreement() {
        // This account gets through to the loan form; the account in the refusal test differs only
        // in its last digit and does not.
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);
        LoanApplyActivity apply = AppDriver.followStarted(home, LoanApplyActivity.class);

        // Nothing is filled yet, so the first check, the amount, refuses. Each later submit keeps
        // the earlier fields and stops at the first one still empty, in the order amount, term,
        // usage, place, category.
        assertEquals("请输入贷款金额!", submitLoan(apply));
        type(apply, R.id.etp_amount, "300000");
        assertEquals("请输入贷款期限!", submitLoan(apply));
        type(apply, R.id.etp_time, "60");
        assertEquals("请输入贷款用途!", submitLoan(apply));
        type(apply, R.id.etp_usage, "周转");
        assertEquals("请选择货物所在地!", submitLoan(apply));
        AppDriver.tap(field(apply, R.id.etp_address));
        // Tapping the place field starts LocationActivity for a result; pickIn follows it, picks
        // the province, city and county, and hands the result back to the loan form.
        pickIn(apply, LocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "山东省");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "青岛市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, "青岛港");
        });
        assertEquals("请选择货物品类!", submitLoan(apply));
        // None of the refused submits may have started another screen.
        assertNull(shadowOf(apply).peekNextStartedActivity());

        // After the agreement mark is tapped, the submit tap must leave no popup showing.
        AppDriver.tap(apply.findViewById(R.id.iv_agree));
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        assertFalse(ApplyScreens.popup().isShowing());
    }

    @Test
    public void purchaseApplicationLendsFourFifthsOfTheValueAndChecksItsFieldsInOrder() {
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_agent_apply);
        ApplyScreens.tapInPopup(R.id.ll_now);
        ApplyPurchaseOrderActivity apply = AppDriver.followStarted(home, ApplyPurchaseOrderActivity.class);
        // Empties the three seller fields first, so each seller check meets a blank field whatever
        // the form shows when it opens.
        for (int id : new int[]{R.id.etp_applyorder_seller_contact_way, R.id.etp_applyorder_seller_contact, R.id.etp_applyorder_sellername}) {
            type(apply, id, "");
        }

        assertEquals("请选择采购品类", submitPurchase(apply));
        AppDriver.tap(field(apply, R.id.etp_applyorder_category));
        pickRow(apply.getWindow().getDecorView(), R.id.lv_menu, "水产");
        assertEquals("请输入货物价值", submitPurchase(apply));
        type(apply, R.id.etp_applyorder_goodsvalue, "1234.56");
        // The loan field follows the goods value at four fifths with two decimals: 1234.56 × 0.8 =
        // 987.648, shown as 987.65.
        assertEquals("987.65", field(apply, R.id.etp_applyorder_loan).getText());
        assertEquals("请选择期望交货地", submitPurchase(apply));
        AppDriver.tap(field(apply, R.id.etp_applyorder_place));
        pickIn(apply, NewLocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, "闵行区");
        });
        assertEquals("请输入卖方名称", submitPurchase(apply));
        type(apply, R.id.etp_applyorder_sellername, "舟山海洋渔业公司");
        assertEquals("请输入卖方联系人", submitPurchase(apply));
        type(apply, R.id.etp_applyorder_seller_contact, "吴经理");
        assertEquals("请输入卖方联系方式", submitPurchase(apply));
        type(apply, R.id.etp_applyorder_seller_contact_way, "13900003333");
        // The licence number is emptied just before its check, so its refusal comes next after the
        // contact way.
        type(apply, R.id.etp_applyorder_businessid, "");
        assertEquals("请输入营业执照编号或统一社会信用代码", submitPurchase(apply));
        assertNull(shadowOf(apply).peekNextStartedActivity());

        type(apply, R.id.etp_applyorder_businessid, "91330900MA2A000003");
        // With every field filled, the submit opens a confirm popup that repeats the derived loan,
        // 987.65.
        ApplyScreens.tapBottom(apply, R.id.bbtn_applyorder_submit);
        assertEquals("贷款金额是987.65人民币，是否确定",
                ((TextView) ApplyScreens.popup().getContentView().findViewById(R.id.txt_top_word)).getText().toString());
        // Clearing the goods value clears the loan field too, so no stale 987.65 is left behind.
        type(apply, R.id.etp_applyorder_goodsvalue, "");
        assertEquals("", field(apply, R.id.etp_applyorder_loan).getText());
        type(apply, R.id.etp_applyorder_goodsvalue, "."); // what deleting the 1 of "1." leaves for a moment
        assertEquals("", field(apply, R.id.etp_applyorder_loan).getText());
    }

    @Test
    public void anAccountWithoutACertifiedEnterpriseIsRefusedBeforeAnyForm() {
        // This account has no certified enterprise, so the loan button ends in a toast instead of
        // the form.
        IndexActivity home = ApplyScreens.home("13800000002");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);

        // The refusal is read from the first toast the application showed, through its custom
        // title_tv view.
        Toast refusal = shadowOf(home.getApplication()).getShownToasts().get(0);
        assertEquals("请先提交您的企业认证信息！", ((TextView) refusal.getView().findViewById(R.id.title_tv)).getText().toString());
        assertNull(ApplyScreens.popup());
        Intent next = shadowOf(home).getNextStartedActivity(); // the certification steps, if any
        // Whatever was started, if anything, it must not be the loan form.
        assertFalse(next != null && next.getComponent().getClassName().equals(LoanApplyActivity.class.getName()));
    }

    @Test
    public void anEnterpriseGrantedAllocationGetsItsChoiceWithTheAllocationTypeExtras() {
        // The enterprise of this account has been granted allocation, and the button opens the
        // 业务配资 choice popup.
        IndexActivity home = ApplyScreens.home("13800006010");
        ApplyScreens.tapBusiness(home, R.id.ll_business_allocation);
        assertEquals("业务配资", ((TextView) ApplyScreens.popup().getContentView().findViewById(R.id.tv_title)).getText().toString());
        ApplyScreens.tapInPopup(R.id.ll_futures);

        Intent futures = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessListActivity.class.getName(), futures.getComponent().getClassName());
        assertEquals(1, futures.getIntExtra("type", 0)); // 期货 is type 2 for the agent purchase
        assertEquals(2, futures.getIntExtra("intent_applytype", 0));
        assertEquals("采购期货", futures.getStringExtra("title"));
    }

    @Test
    public void aReplyThatComesWhileTheFormIsPausedLeavesNoSpinnerBehind() {
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);
        // Builds the loan form with its own controller from the intent the home screen started, so
        // the test can pause and resume it.
        ActivityController<LoanApplyActivity> screen = Robolectric.buildActivity(LoanApplyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        LoanApplyActivity apply = screen.get();
        // The amount 0 is not empty, so the form's own checks pass and the submit goes out. Its
        // reply is the refusal 请输入正确的贷款金额.
        ApplyScreens.fillLoan(apply, "0", "90", "周转", "水产", new String[]{"广东省", "深圳市", "南山区"}, "冷库存放");
        // Clears earlier toasts so the wait below sees only the reply's refusal.
        ShadowToast.reset();
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        ApplyScreens.popup().getContentView().findViewById(R.id.tv_pop_sure).performClick();
        // Runs the pending fragment transactions so the DialogLoading fragment added by the 确定 tap
        // can be found.
        apply.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(apply.getSupportFragmentManager().findFragmentByTag("DialogLoading"));

        // The reply arrives while the form is paused. After resume the refusal must be shown and
        // the DialogLoading fragment must be gone rather than stuck on screen.
        screen.pause();
        AppDriver.waitUntil(() -> AppDriver.toastText() != null, "the refusal");
        screen.resume();
        apply.getSupportFragmentManager().executePendingTransactions();
        assertEquals("请输入正确的贷款金额", AppDriver.toastText());
        assertNull(apply.getSupportFragmentManager().findFragmentByTag("DialogLoading"));
    }

    /** Taps 提交 and 确定 and returns the message shown. */
    private static String submitLoan(LoanApplyActivity apply) {
        // The loan form's submit goes through the confirm popup, so both taps come before the
        // toast is read.
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);
        return AppDriver.toastText();
    }

    /**
     * One tap is enough here: the purchase form refuses straight from its submit button and opens
     * its popup only when every field passes.
     */
    private static String submitPurchase(ApplyPurchaseOrderActivity apply) {
        ApplyScreens.tapBottom(apply, R.id.bbtn_applyorder_submit);
        return AppDriver.toastText();
    }
}
