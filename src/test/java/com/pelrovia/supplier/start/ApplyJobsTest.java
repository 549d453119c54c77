/*
 * Drives the app's application jobs end to end under Robolectric, from the home screen through the
 * apply forms and pickers to the confirm popup and the success notice. Each test then reopens the
 * home screen to check that the new application shows up in the loans or orders tab. The helpers
 * in AppDriver, ApplyScreens and ListScreen carry each step: a tap starts an activity,
 * followStarted or pickIn builds it from the recorded intent, and settle lets pending work finish.
 * Steps must run in screen order, because each helper reads the next started activity or the popup
 * that is open now.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.ApplyScreens.field;
import static com.pelrovia.supplier.start.ApplyScreens.pickIn;
import static com.pelrovia.supplier.start.ApplyScreens.pickRow;
import static com.pelrovia.supplier.start.ApplyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.CustomPaneView;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.NewLocationActivity;
import com.pelrovia.supplier.activity.UserProtocolActivity;
import com.pelrovia.supplier.activity.common.GoodsLocationActivity;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.activity.order.ApplyPurchaseOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The application jobs, each from the home screen button that starts it to the list that shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ApplyJobsTest {

    /**
     * A new rule instance is made for each test, so every test runs inside its own FreshBackend.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void inventoryLoanApplicationShowsTheNoticeAndJoinsTheLoansTab() {
        // Starts on the home screen logged in as this phone number; the form below then shows the
        // user's name, 张三, already filled in.
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);
        // The tap records a started intent instead of opening a screen, so followStarted builds
        // the loan form from that intent.
        LoanApplyActivity apply = AppDriver.followStarted(home, LoanApplyActivity.class);
        assertEquals("张三", ApplyScreens.text(apply, R.id.tv_user_name));

        // The terms link must start the protocol screen with its service-protocol type; the test
        // reads that intent without opening the screen.
        AppDriver.tap(apply.findViewById(R.id.tv_protocol));
        Intent terms = shadowOf(apply).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(UserProtocolActivity.TYPE_SERVICE_PROTOCOL, terms.getIntExtra("type", -1));

        // Fills amount, term, purpose, category, the three-level address and a note; the address
        // field then shows the levels joined by dashes.
        ApplyScreens.fillLoan(apply, "500000", "90", "采购冻猪肉", "水产", new String[]{"广东省", "深圳市", "南山区"}, "冷库存放，约20吨");
        assertEquals("广东省-深圳市-南山区", field(apply, R.id.etp_address).getText());
        // Submitting opens a confirm popup, and the application is sent only once its sure button
        // is tapped.
        ApplyScreens.tapBottom(apply, R.id.bottom_buttons);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);

        // The notice text is read from the success screen, and the matches call checks the amount
        // shown with two decimals, 500000.00.
        String notice = ApplyScreens.notice(apply, NewLoanApplySuccessActivity.class);
        assertTrue(notice, notice.matches("您的存货贷申请（DK\\d{11}）已提交：贷款金额500000.00元，期限90天，货物所在地广东省-深圳市-南山区。.*"));
        // The close button on the success screen goes back to the home screen, which the test then
        // launches fresh to read the tabs.
        AppDriver.tap(ApplyScreens.success.findViewById(R.id.img_cancel_to_home));
        assertEquals(IndexActivity.class.getName(), shadowOf(ApplyScreens.success).getNextStartedActivity().getComponent().getClassName());
        IndexActivity tabs = AppDriver.launchToHome();
        ListScreen loansTab = ListScreen.openTab(tabs, 2);
        List<String> loans = loansTab.rowTexts();
        // The number sits after the 8 characters 您的存货贷申请（, so substring(8, 21) takes DK and its 11
        // digits, 13 characters in all.
        assertEquals("编号:" + notice.substring(8, 21), loans.get(1));
        assertEquals(Arrays.asList("申请中", "500,000.00元", "贷款金额", "货物品类", "水产"), loans.subList(2, 7));

        // Tapping the row found by its amount text opens the loan detail, which must repeat the
        // number, status, amount, term and form answers.
        GoodsLoanJobsTest.tapRow(loansTab.rowText("500,000.00元"));
        LoanDetail1Activity detail = AppDriver.followStarted(tabs, LoanDetail1Activity.class);
        GoodsLoanJobsTest.assertShown(detail, "编号:" + notice.substring(8, 21), "申请中", "500,000.00元", "90天",
                "· 品类 水产 · 所在地 广东省-深圳市-南山区 · 说明 冷库存放，约20吨");
    }

    @Test
    public void startingAnAgentPurchaseLogsInFirstThenOffersSpotOrFutures() {
        // This test starts without logging in, so the agent button must ask for login before
        // anything else.
        IndexActivity home = AppDriver.launchToHome();
        AppDriver.tap(home.findViewById(R.id.ll_agent_apply));
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The mask keeps only the low 16 bits of the request code, so any bits set above them do
        // not affect the comparison.
        assertEquals(0x7b, login.requestCode & 0xffff);

        AppDriver.logIn("13800000001", "123456");
        shadowOf(home).clearNextStartedActivities(); // the login screen's hand-over
        // Sends the login result back to home as RESULT_OK; home does not reopen the job by
        // itself, so the test taps the button again.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppDriver.settle();
        ApplyScreens.tapBusiness(home, R.id.ll_agent_apply);
        assertEquals("代理采购", ((TextView) ApplyScreens.popup().getContentView().findViewById(R.id.tv_title)).getText().toString());
        ApplyScreens.tapInPopup(R.id.ll_now);

        // The spot (ll_now) choice starts the purchase form with applytype 1, type 1 and the title
        // 采购现货.
        Intent spot = shadowOf(home).getNextStartedActivity();
        assertEquals(ApplyPurchaseOrderActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals(1, spot.getIntExtra("intent_applytype", 0));
        assertEquals(1, spot.getIntExtra("type", 0));
        assertEquals("采购现货", spot.getStringExtra("title"));
    }

    @Test
    public void agentPurchaseOfFuturesShowsTheNoticeAndJoinsTheOrdersTab() {
        // The futures choice goes straight to the purchase order form, whose seller name is
        // already filled in with a default.
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_agent_apply);
        ApplyScreens.tapInPopup(R.id.ll_futures);
        ApplyPurchaseOrderActivity apply = AppDriver.followStarted(home, ApplyPurchaseOrderActivity.class);
        assertEquals("张三", ((CustomPaneView) apply.findViewById(R.id.cp_applyorder_applier)).getRightText());
        assertEquals("巴西BRF食品公司", field(apply, R.id.etp_applyorder_sellername).getText());

        // Clearing the seller name brings up a popup list of names, and picking one fills in its
        // contact and licence number.
        type(apply, R.id.etp_applyorder_sellername, "");
        pickRow(ApplyScreens.popup().getContentView(), R.id.lv_name, "Pacific Meat Export Ltd.");
        assertEquals("John Reid", field(apply, R.id.etp_applyorder_seller_contact).getText());
        assertEquals("AU-ABN-51824753556", field(apply, R.id.etp_applyorder_businessid).getText());
        AppDriver.tap(field(apply, R.id.etp_applyorder_category));
        pickRow(apply.getWindow().getDecorView(), R.id.lv_menu, "牛副");
        // A goods value of 250000 fills the loan with 200000.00, which is 80% of the value; the
        // notice and orders tab show the same pair.
        type(apply, R.id.etp_applyorder_goodsvalue, "250000");
        assertEquals("200000.00", field(apply, R.id.etp_applyorder_loan).getText());
        AppDriver.tap(field(apply, R.id.etp_applyorder_currency));
        // The currency option tagged 2 is 美元, as the next assert shows; the amounts in the notice
        // and list then carry that currency.
        AppDriver.tap(ApplyScreens.popup().getContentView().findViewWithTag(2));
        assertEquals("美元", field(apply, R.id.etp_applyorder_currency).getText());
        AppDriver.tap(field(apply, R.id.etp_applyorder_place));
        // pickIn opens the picker from the started intent, runs the picks, and delivers its result
        // back to the form.
        pickIn(apply, NewLocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "广东省");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "广州市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, "天河区");
        });
        assertEquals("广东省-广州市-天河区", field(apply, R.id.etp_applyorder_place).getText());
        ApplyScreens.tapBottom(apply, R.id.bbtn_applyorder_submit);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);

        String notice = ApplyScreens.notice(apply, NewLoanApplySuccessActivity.class);
        // Checks that the notice repeats the value, the loan and the place in the chosen currency.
        assertTrue(notice, notice.matches("您的代理采购申请（DC\\d{11}）已提交：货值250000.00美元，贷款金额200000.00美元，期望交货地广东省-广州市-天河区。.*"));
        List<String> orders = ListScreen.openTab(AppDriver.launchToHome(), 1).rowTexts();
        // The number starts after the 9 characters 您的代理采购申请（, so substring(9, 22) takes DC and its
        // 11 digits; the list shows amounts with thousands separators.
        assertEquals(Arrays.asList("代理采购", notice.substring(9, 22), "·审核中", "200,000.00", "贷款金额(美元)", "250,000.00", "货值(美元)",
                "卖方：Pacific Meat Export Ltd."), orders.subList(0, 8));
    }

    @Test
    public void goodsLocationIsFoundBySearchAndOfferedAgainFromHistory() {
        IndexActivity home = ApplyScreens.home("13800000001");
        ApplyScreens.tapBusiness(home, R.id.ll_loan_apply);
        LoanApplyActivity apply = AppDriver.followStarted(home, LoanApplyActivity.class);
        AppDriver.tap(field(apply, R.id.etp_address));
        // Typing 港 and settling lets the search fill lv_searchResult before the row is picked; the
        // returned intent carries ids and a label without dashes.
        Intent picked = pickIn(apply, LocationActivity.class, picker -> {
            assertEquals("货物所在地", ((TextView) picker.findViewById(R.id.tv_actionbar_title)).getText().toString());
            ((EditText) picker.findViewById(R.id.act_edit)).setText("港");
            AppDriver.settle();
            pickRow(picker.getWindow().getDecorView(), R.id.lv_searchResult, "广东省-深圳市-盐田港");
        });
        assertEquals(900202, picked.getIntExtra("portId", 0));
        assertEquals(440300, picked.getIntExtra("cityId", 0));
        assertEquals("广东省深圳市盐田港", picked.getStringExtra("label"));
        assertEquals("广东省-深圳市-盐田港", field(apply, R.id.etp_address).getText());

        // The second time the search box is only focused, not typed into, and the same place is
        // offered again from history.
        AppDriver.tap(field(apply, R.id.etp_address));
        pickIn(apply, LocationActivity.class, picker -> {
            picker.findViewById(R.id.act_edit).requestFocus();
            pickRow(picker.getWindow().getDecorView(), R.id.lv_searchResult, "广东省-深圳市-盐田港");
        });
        assertEquals("广东省-深圳市-盐田港", field(apply, R.id.etp_address).getText());
    }

    @Test
    public void originPickerOpenedByItsIntentAnswersACountryOrAProvince() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsLocationActivity.class).putExtra("title", "原产地");
        // A plain host activity stands in as the caller, so the origin picker is opened by its
        // intent alone, as the class comment says.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivityForResult(intent, 100);
        Intent country = pickIn(from, GoodsLocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "南美洲");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "巴西");
        });
        assertEquals(Arrays.asList(1001, 0, "巴西"), Arrays.asList(country.getIntExtra("provinceId", -1),
                country.getIntExtra("cityId", -1), country.getStringExtra("label")));
        from.startActivityForResult(intent, 100);
        // Only the second list is tapped here, since the first entry of the first list is already
        // selected.
        Intent province = pickIn(from, GoodsLocationActivity.class, picker ->
                pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "山东省")); // 中国 is the first, preselected
        assertEquals(Arrays.asList(1, 370000, "中国,山东省"), Arrays.asList(province.getIntExtra("provinceId", -1),
                province.getIntExtra("cityId", -1), province.getStringExtra("label")));
    }
}
