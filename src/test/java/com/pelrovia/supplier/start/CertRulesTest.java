/*
 * Checks the branching rules of certification: where the me tab's row leads for each profile type,
 * status and saved step, and which code or photo each certificate type demands. It also checks
 * what closing step 1 saves unchecked, the refusal of an operator mobile held by another
 * enterprise, and direct submission when only one partner exists. Between taps the tests edit the
 * backend's JSON state directly through CertScreens, so each branch is set up without walking
 * every screen. Checks that must fail go through assertToast, and afterwards the state is read to
 * show that nothing was saved.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep01Activity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep02Activity;
import com.pelrovia.supplier.activity.identification.OperatorStepActivity;
import com.pelrovia.supplier.activity.identification.PersonalStepActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.activity.profile.IdentificationInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Certification rules: where the me tab's row leads, the checks by certificate type, the mobile check and the partner branches. */
@RunWith(RobolectricTestRunner.class)
public class CertRulesTest {

    /**
     * A new rule instance, and with it a backend, for every test method.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /**
     * An unsubmitted profile resumes at the step its saved data reached, by type; a failed one
     * (4) restarts at the type choice, which shows the reason; a submitted one (2) opens its data.
     */
    @Test
    public void rowLeadsByStatusTypeAndStep() {
        // giveProfile returns the object kept in the backend state, so each later add or
        // addProperty on it changes what the app reads next, with no request made.
        JsonObject profile = CertScreens.giveProfile(fresh.backend, "13800000002", "{\"type\": 1, \"status\": 0}");
        JsonObject complete = JsonParser.parseString(CertScreens.COMPLETE_ENTERPRISE).getAsJsonObject();
        IndexActivity home = CertScreens.meTab("13800000002");
        CertScreens.tapCertificationRow(home, EntrepriseStep01Activity.class);
        profile.add("enterprise_base", complete.get("enterprise_base"));
        // Each section added moves the resume point one step on: base data leads to step 2,
        // pictures to the operator step.
        CertScreens.tapCertificationRow(home, EntrepriseStep02Activity.class);
        profile.add("enterprise_picture", complete.get("enterprise_picture"));
        CertScreens.tapCertificationRow(home, OperatorStepActivity.class);
        // With type 2 the enterprise sections no longer count, and personal_base is still missing,
        // so the personal step opens.
        profile.addProperty("type", 2);
        CertScreens.tapCertificationRow(home, PersonalStepActivity.class);
        profile.add("personal_base", JsonParser.parseString("{\"name\": \"n\", \"owner_name\": \"o\", \"owner_idcard\": \"i\", \"business_code\": \"b\", "
                + "\"owner_idcard_front_img\": \"f\", \"owner_idcard_back_img\": \"k\", \"business_code_img\": \"c\"}"));
        CertScreens.tapCertificationRow(home, OperatorStepActivity.class);

        // Status 4 overrides the saved steps: the row goes back to the type choice, whose popup
        // text ends with failure_reason.
        profile.addProperty("status", 4);
        profile.addProperty("failure_reason", "营业执照照片不清晰");
        // The tab is shown afresh so the row is drawn with the new status before it is tapped.
        reshowMeTab(home);
        CertScreens.tapCertificationRow(home, SelectTypeStepActivity.class);
        assertTrue(((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_top_word)).getText().toString().endsWith("营业执照照片不清晰"));

        // Status 2 counts as submitted, so the row opens the data screen whatever steps are saved.
        profile.addProperty("status", 2);
        reshowMeTab(home);
        CertScreens.tapCertificationRow(home, IdentificationInfoActivity.class);
    }

    /** Shows another tab and the me tab again: the row is drawn from a fresh brief. */
    private static void reshowMeTab(IndexActivity home) {
        // Tab 0 and then tab 4, the me tab that meTab also shows.
        AppDriver.showTab(home, 0);
        AppDriver.showTab(home, 4);
    }

    /** Step 1 checks the codes of the chosen certificate type, step 2 the pictures of the saved one; nothing is sent on a failed check. */
    @Test
    public void enterpriseChecksFollowTheCertificateType() {
        EntrepriseStep01Activity step1 = CertScreens.chooseType("13800000002", R.id.layout_entreprise, EntrepriseStep01Activity.class);
        CertScreens.type(step1, R.id.et_name, "青岛新港食品有限公司");
        CertScreens.type(step1, R.id.et_owner_name, "周九");
        CertScreens.type(step1, R.id.et_owner_idcard, "370202198501011111");
        // Only a business code is typed while step 1 is still on the credit-code type, so the
        // check asks for the credit code.
        CertScreens.type(step1, R.id.et_business_code, "370200000000001");
        // assertToast compares the whole toast, so for this type the message is the bare field
        // name.
        assertToast(step1, "统一社会信用代码");
        // tv_old switches to the licence type, whose check then asks for the organisation code,
        // the one code still blank.
        AppDriver.tap(step1.findViewById(R.id.tv_old));
        assertToast(step1, "请输入组织机构代码编号");
        // Once pending work has settled and no profile exists, neither failed check sent anything.
        AppDriver.settle();
        assertNull(CertScreens.profile(fresh.backend, "13800000002"));

        JsonObject profile = CertScreens.giveProfile(fresh.backend, "13800000002", CertScreens.COMPLETE_ENTERPRISE);
        // Without credit_code_img the complete profile reopens at step 2 with that photo missing.
        profile.getAsJsonObject("enterprise_picture").remove("credit_code_img");
        IndexActivity home = CertScreens.meTab("13800000002");
        assertToast(CertScreens.tapCertificationRow(home, EntrepriseStep02Activity.class), "请上传统一社会信用代码证图片!");
        // With the saved type switched to 1 and its codes added, credit_code_img no longer
        // satisfies step 2, which now asks for the licence photo.
        profile.getAsJsonObject("enterprise_base").addProperty("certificate_type", 1);
        profile.getAsJsonObject("enterprise_base").addProperty("business_code", "370200000000001");
        profile.getAsJsonObject("enterprise_base").addProperty("organization_code", "MA3C0000-1");
        profile.getAsJsonObject("enterprise_picture").addProperty("credit_code_img", "c.jpg");
        assertToast(CertScreens.tapCertificationRow(home, EntrepriseStep02Activity.class), "请上传营业执照图片!");
        AppDriver.settle();
        // The failed check left business_code_img absent, so no photo was saved.
        assertFalse(profile.getAsJsonObject("enterprise_picture").has("business_code_img"));
    }

    /** Slip 31: closing step 1 saves what was typed, unchecked, and hands back its result (type 1). */
    @Test
    public void closingStep1SavesAndHandsBackItsResult() {
        EntrepriseStep01Activity step1 = CertScreens.chooseType("13800000002", R.id.layout_entreprise, EntrepriseStep01Activity.class);
        CertScreens.type(step1, R.id.et_name, "青岛新港食品有限公司");

        // Back is pressed without next, so no field check runs.
        step1.onBackPressed();
        assertEquals(100, shadowOf(step1).getResultCode());
        // The result intent's type is 1, the enterprise kind.
        assertEquals(1, shadowOf(step1).getResultIntent().getIntExtra("type", 0));
        // The save waits on a request after the back press, so the profile is polled until it
        // appears.
        AppDriver.waitUntil(() -> CertScreens.profile(fresh.backend, "13800000002") != null, "the unchecked save");
        // Only the name was typed, and it is saved even though the owner and codes are blank.
        assertEquals("青岛新港食品有限公司", CertScreens.profile(fresh.backend, "13800000002").get("name").getAsString());
    }

    /**
     * The stand-in refuses an operator mobile that another enterprise's account holds (its message
     * shows, nothing is submitted); with one partner the profile is submitted to it directly.
     */
    @Test
    public void mobileOfAnotherEnterpriseIsRefusedAndOnePartnerIsBoundDirectly() {
        JsonObject profile = CertScreens.giveProfile(fresh.backend, "13800000002", CertScreens.COMPLETE_ENTERPRISE);
        // Removing agents entry 1 leaves a single partner, 11001, so submission skips the partner
        // list.
        CertScreens.data(fresh.backend).getAsJsonArray("agents").remove(1);
        OperatorStepActivity operator = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), OperatorStepActivity.class);
        CertScreens.type(operator, R.id.et_operator_name, "李四");
        CertScreens.type(operator, R.id.et_operator_idcard, "370211199001011234");
        CertScreens.type(operator, R.id.et_operator_department, "采购部");
        CertScreens.type(operator, R.id.et_operator_title, "主管");
        // This mobile belongs to another enterprise's account in the seed data.
        CertScreens.type(operator, R.id.et_operator_phone, "13800000001");
        CertScreens.next(operator);
        // The refusal waits on a request, so its popup is polled for.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, "the refusal");
        assertEquals("该手机号已是其他企业的账号，请更换运营者电话", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.txt_top_word)).getText().toString());
        // Every started intent is drained; one with a component would be a screen, which must not
        // open on a refusal.
        for (Intent started; (started = shadowOf(operator).getNextStartedActivity()) != null; ) {
            assertNull("no screen opens (a permission request may)", started.getComponent());
        }
        // The profile stays unsubmitted, at status 0.
        assertEquals(0, profile.get("status").getAsInt());

        // Retyping the account's own mobile on the same screen lets the submission through to the
        // success screen.
        CertScreens.type(operator, R.id.et_operator_phone, "13800000002");
        CertScreens.next(operator);
        CertScreens.followWhenStarted(operator, NewLoanApplySuccessActivity.class);
        assertEquals(2, profile.get("status").getAsInt());
        assertEquals(11001, profile.get("agent_id").getAsInt());
    }

    /**
     * Settles pending work first, so the screen has finished its loads before next is pressed,
     * then compares the latest toast exactly.
     */
    private static void assertToast(Activity activity, String text) {
        AppDriver.settle();
        CertScreens.next(activity);
        assertEquals(text, AppDriver.toastText());
    }
}
