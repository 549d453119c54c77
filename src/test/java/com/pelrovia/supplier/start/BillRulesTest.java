/*
 * Checks the guard rules of the bill screens with BillJobsTest's helpers. It covers how the
 * selection tip adds up the ticked payable bills, that the pay actions refuse an empty selection,
 * and that a payment without a receipt picture is refused and changes no bill.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.bill.BillPayActivity;
import com.pelrovia.supplier.activity.bill.BillReceiptUploadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the bill jobs rest on: the selection tip's sum, acting only on a selection, paying only with a receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BillRulesTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theTipSumsTheUnpaidAmountsOfTheTickedPayableBills() {
        BillListActivity list = goodsBills();
        ListView rows = list.findViewById(R.id.bill_list);
        // Rows 2 and 3 cannot be ticked because their checkbox areas are hidden.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.ll_iv_checkbox).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.ll_iv_checkbox).getVisibility());

        // Ticking 0, then 1, then 0 again leaves only 9002 ticked, so the tip shows 1 bill of
        // 20,000.25.
        BillJobsTest.tick(list, 0);
        BillJobsTest.tick(list, 1);
        BillJobsTest.tick(list, 0);
        assertEquals("您已选中1个账单,总金额为20,000.25元", ((TextView) list.findViewById(R.id.tv_bill_tip)).getText().toString());
        // Unticking the last one empties the selection, which hides both the tip and the bottom
        // buttons.
        BillJobsTest.tick(list, 1);
        assertEquals(View.GONE, list.findViewById(R.id.ll_tip_selected).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.bottom_buttons).getVisibility());
    }

    @Test
    public void acceptPayAndConfirmPayAreRefusedWithoutASelection() {
        BillListActivity list = goodsBills();
        // Clears the started queue so the last assertion sees only what the 我已支付 tap might start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        AppDriver.tap(BillJobsTest.withText(list, "同意支付"));
        assertEquals("请选择同意支付的账单", AppDriver.toastText());
        AppDriver.settle();
        // No lv_menu in the window means the finance member menu never opened.
        assertNull(list.findViewById(R.id.lv_menu));
        AppDriver.tap(BillJobsTest.withText(list, "我已支付"));
        assertEquals("请选择我已支付的账单", AppDriver.toastText());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void confirmPayIsRefusedWithoutAnUploadedReceipt() {
        AppDriver.logIn("13800000001", "123456");
        BillPayActivity pay = BillJobsTest.open(new Intent(RuntimeEnvironment.getApplication(), BillPayActivity.class)
                .putExtra("bill_id", "9001"), BillPayActivity.class);
        AppDriver.tap(BillJobsTest.withText(pay, "提交"));
        // BillPayActivity shows its refusal after a wait and BillReceiptUploadActivity shows it at
        // once; neither screen may finish.
        AppDriver.waitUntil(() -> "请上传银行回单照片".equals(AppDriver.toastText()), "the refusal");
        assertFalse(pay.isFinishing());

        BillReceiptUploadActivity upload = BillJobsTest.open(new Intent(RuntimeEnvironment.getApplication(), BillReceiptUploadActivity.class)
                .putExtra("ids", "9001"), BillReceiptUploadActivity.class);
        AppDriver.tap(upload.findViewById(R.id.tv_btn_submit));
        assertEquals("请上传银行回单照片", AppDriver.toastText());
        assertFalse(upload.isFinishing());

        // The bill's status in a reopened list is still 待支付.
        assertEquals("待支付", ((TextView) ((ListView) goodsBills().findViewById(R.id.bill_list)).getChildAt(0)
                .findViewById(R.id.tv_status_label)).getText().toString());
    }

    private static BillListActivity goodsBills() {
        // Logs in only when needed, since the receipt test has already logged in before it calls
        // this.
        if (!AppContext.isLoggedIn()) {
            AppDriver.logIn("13800000001", "123456");
        }
        return BillJobsTest.open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);
    }
}
