/*
 * Drives the member-invite flow through Robolectric. It opens the member manager, taps add,
 * follows into the edit screen, then presses confirm again after filling each field in turn. Each
 * press should stop at the first failed check and show its toast, so the order of the asserts
 * fixes the order of the checks: mobile present, mobile format, name, role. With every field set,
 * the backend's refusal is shown and the screen stays open.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.member.MemberEditActivity;
import com.pelrovia.supplier.activity.member.MemberManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inviting a sub-account: the screen's checks in their order, then the stand-in's refusal. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void inviteChecksMobileFormatNameAndRoleInOrderThenTheServersRefusal() {
        MemberManagerActivity manager = MemberJobsTest.openManager();
        AppDriver.tap(manager.findViewById(R.id.ll_add_member_btn));
        MemberEditActivity edit = AppDriver.followStarted(manager, MemberEditActivity.class);
        EditText mobile = edit.findViewById(R.id.et_mobile);
        EditText name = edit.findViewById(R.id.et_name);

        MemberJobsTest.confirm(edit);
        assertEquals("请输入手机号", AppDriver.toastText());
        // Ten digits makes the field non-empty, so the format check is the one that fails, not the
        // presence check.
        mobile.setText("2380001001");
        MemberJobsTest.confirm(edit);
        assertEquals("请输入正确的手机号", AppDriver.toastText());
        mobile.setText("13800000004");
        MemberJobsTest.confirm(edit);
        assertEquals("请输入姓名", AppDriver.toastText());
        name.setText("赵六");
        MemberJobsTest.confirm(edit);
        assertEquals("请选择职务", AppDriver.toastText());
        // Result code 0 is RESULT_CANCELED, so none of the failed checks set a result for the
        // manager screen.
        assertEquals(0, shadowOf(edit).getResultCode());

        // Picks a role at position 0, which fills the last field the screen checks before sending.
        MemberJobsTest.tapCheck(edit, 0);
        MemberJobsTest.confirm(edit);
        assertEquals("该手机号已属于一个企业", AppDriver.toastText());
        // A refusal from the server keeps the edit screen open, so the entered values can be
        // corrected.
        assertFalse(edit.isFinishing());
    }
}
