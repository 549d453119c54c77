/*
 * Drives the certification screens end to end under Robolectric and checks each step against the
 * backend's JSON state as well as the screen. Each test logs in through CertScreens and taps the
 * me tab's certification row. It then fills a step, taps the bottom button and follows the
 * activity that step starts, polling when the start waits on a request. Saved data is read
 * straight from the backend's state, so each assertion checks what the app sent rather than what
 * the screen shows. Photos go through CertScreens.takePhoto, which plays a camera result and waits
 * for the upload to appear.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep01Activity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep02Activity;
import com.pelrovia.supplier.activity.identification.FinishedActivity;
import com.pelrovia.supplier.activity.identification.OperatorStepActivity;
import com.pelrovia.supplier.activity.identification.OptionalActivity;
import com.pelrovia.supplier.activity.identification.PersonalStepActivity;
import com.pelrovia.supplier.activity.identification.SelectAuthActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.activity.profile.IdentificationInfoActivity;
import com.pelrovia.supplier.model.ImageModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Certification jobs: from the me tab through the steps to the partner, and viewing the data. */
@RunWith(RobolectricTestRunner.class)
public class CertJobsTest {

    /**
     * JUnit makes a new test instance for every test method, and so a new rule; the tests read and
     * change profile records through its backend field.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /** An uncertified account's row resumes at the type choice, which opens each type's first step. */
    @Test
    public void meTabRowOpensTypeChoiceWhichOpensEachFirstStep() {
        // This account has no profile yet, so the row lands on the type choice; following any
        // other screen would fail the test.
        SelectTypeStepActivity select = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), SelectTypeStepActivity.class);

        // getNextStartedActivity pops the enterprise intent off the queue without following it, so
        // the personal row's intent is the next one followStarted finds.
        AppDriver.tap(select.findViewById(R.id.layout_entreprise));
        assertEquals(EntrepriseStep01Activity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(select.findViewById(R.id.layout_personal));
        AppDriver.followStarted(select, PersonalStepActivity.class);
    }

    /** Enterprise step 1 saves the base data (credit code type) and opens step 2 with it. */
    @Test
    public void enterpriseStep1SavesBaseAndOpensStep2() {
        // chooseType logs in, opens the type choice and taps the enterprise row, returning the
        // step it opens.
        EntrepriseStep01Activity step1 = CertScreens.chooseType("13800000002", R.id.layout_entreprise, EntrepriseStep01Activity.class);

        // Step 1 starts on the credit-code certificate type (CertRulesTest switches away from it
        // with tv_old), so a credit code alone passes its check.
        CertScreens.type(step1, R.id.et_name, "青岛新港食品有限公司");
        CertScreens.type(step1, R.id.et_owner_name, "周九");
        CertScreens.type(step1, R.id.et_owner_idcard, "370202198501011111");
        CertScreens.type(step1, R.id.et_credit_code, "91370200MA3C000001");
        CertScreens.next(step1);
        // The base data is saved before step 2 opens, so the start is polled for instead of being
        // read right after the tap.
        EntrepriseStep02Activity step2 = CertScreens.followWhenStarted(step1, EntrepriseStep02Activity.class);

        // profile looks up the account by mobile, then its supplier record by id, returning null
        // if there is none.
        JsonObject profile = CertScreens.profile(fresh.backend, "13800000002");
        assertEquals("青岛新港食品有限公司", profile.get("name").getAsString());
        assertEquals("91370200MA3C000001", profile.getAsJsonObject("enterprise_base").get("credit_code").getAsString());
        // This credit-code profile shows layout_new, whereas the certificate_type 1 profile in the
        // next test gets layout_old.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_new).getVisibility());
    }

    /** Step 2 of a licence-type enterprise takes four photos through the camera and saves them. */
    @Test
    public void enterpriseStep2UploadsPhotosAndOpensOperatorStep() {
        // Type 1 with its codes but no pictures makes the row resume at step 2, and this type asks
        // for four photos where the credit-code type asks for three.
        CertScreens.giveProfile(fresh.backend, "13800000002", "{\"type\": 1, \"status\": 0, \"enterprise_base\": {\"name\": \"青岛新港食品有限公司\", "
                + "\"owner_name\": \"周九\", \"owner_idcard\": \"370202198501011111\", \"certificate_type\": 1, "
                + "\"business_code\": \"370200000000001\", \"organization_code\": \"MA3C0000-1\"}}");
        EntrepriseStep02Activity step2 = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), EntrepriseStep02Activity.class);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_old).getVisibility());

        // Each takePhoto waits until its slot's image view is visible, so the four uploads finish
        // one after another.
        CertScreens.takePhoto(step2, R.id.ll_id_card_front, R.id.iv_id_card_front);
        CertScreens.takePhoto(step2, R.id.ll_id_card_back, R.id.iv_id_card_back);
        CertScreens.takePhoto(step2, R.id.ll_business_code, R.id.iv_business_code);
        CertScreens.takePhoto(step2, R.id.ll_organization_code, R.id.iv_organization_code);
        CertScreens.next(step2);
        CertScreens.followWhenStarted(step2, OperatorStepActivity.class);

        JsonObject picture = CertScreens.profile(fresh.backend, "13800000002").getAsJsonObject("enterprise_picture");
        for (String image : new String[]{"owner_idcard_front_img", "owner_idcard_back_img", "business_code_img", "organization_code_img"}) {
            // Each picture must be a local upload URL on any port.
            assertTrue(image, picture.get(image).getAsString().matches("http://127\\.0\\.0\\.1:\\d+/static/upload-.*"));
        }
        // Counting distinct non-empty values proves the four uploads got four different URLs: if
        // two slots shared one URL the count would be 3, and any extra non-empty key would push it
        // above 4.
        assertEquals(4, picture.entrySet().stream().map(e -> e.getValue().getAsString()).distinct().filter(v -> !v.isEmpty()).count());
    }

    /** Personal step: an individual business's fields and three photos saved with personal_base, then the operator step. */
    @Test
    public void personalStepSavesAndOpensOperatorStep() {
        PersonalStepActivity personal = CertScreens.chooseType("13800000002", R.id.layout_personal, PersonalStepActivity.class);

        CertScreens.type(personal, R.id.et_name, "黄岛区李四冻品商行");
        CertScreens.type(personal, R.id.et_owner_name, "李四");
        CertScreens.type(personal, R.id.et_id_card, "370211199001011234");
        CertScreens.type(personal, R.id.et_business_code, "370211600000001");
        CertScreens.takePhoto(personal, R.id.ll_id_card_front, R.id.iv_id_card_front);
        CertScreens.takePhoto(personal, R.id.ll_id_card_back, R.id.iv_id_card_back);
        CertScreens.takePhoto(personal, R.id.ll_business_code, R.id.iv_business_code);
        CertScreens.next(personal);
        // Saving runs before the operator step opens, so its start is polled for.
        OperatorStepActivity operator = CertScreens.followWhenStarted(personal, OperatorStepActivity.class);

        JsonObject profile = CertScreens.profile(fresh.backend, "13800000002");
        // Type 2 is the personal kind, against 1 for the enterprise profiles given elsewhere.
        assertEquals(2, profile.get("type").getAsInt());
        assertEquals("黄岛区李四冻品商行", profile.get("name").getAsString());
        assertEquals("370211600000001", CertScreens.field(profile, "personal_base", "business_code"));
        assertTrue(CertScreens.field(profile, "personal_base", "business_code_img").contains("/static/upload-"));
        // The operator step serves both kinds and takes its title from the profile type; this is
        // the individual-business title.
        assertEquals("个体户认证", ((TextView) operator.findViewById(R.id.tv_actionbar_title)).getText().toString());
    }

    /**
     * The operator step mails the letter's template and copies its link, saves the
     * operator with the uploaded letter, checks the mobile and, with two partners, lets the user pick
     * one: the profile is submitted to it (认证中) and the success screen offers the optional data.
     */
    @Test
    public void operatorStepSavesAndSubmitsToThePickedPartner() {
        // This profile has complete base data and three pictures, so the row resumes at the
        // operator step.
        CertScreens.giveProfile(fresh.backend, "13800000002", CertScreens.COMPLETE_ENTERPRISE);
        // This must run before the operator screen is reached, or the copy button below would have
        // no link to copy.
        AppDriver.launchToHome(); // the start loads the parameters: the template's link
        OperatorStepActivity operator = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), OperatorStepActivity.class);

        AppDriver.tap(operator.findViewById(R.id.btn_template));
        // The dialog's root view is fetched once so its email field and buttons can all be found
        // from it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_email).getRootView();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("  ");
        AppDriver.tap(dialog.findViewById(R.id.btn_send_template));
        // An address of only spaces counts as empty and is refused with a toast, before any mail
        // is sent.
        assertEquals("请输入电子邮箱地址!", AppDriver.toastText());
        ((EditText) dialog.findViewById(R.id.et_email)).setText("lisi@example.com");
        AppDriver.tap(dialog.findViewById(R.id.btn_send_template));
        // The send waits on a request, so the confirming toast is polled for.
        AppDriver.waitUntil(() -> "模板已经发到您输入的邮箱中,请查收!".equals(AppDriver.toastText()), "the template mail");
        AppDriver.tap(dialog.findViewById(R.id.btn_copy_link));
        ClipboardManager clipboard = (ClipboardManager) operator.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the base URL with /v1 swapped for the template path, so a base ending
        // in /v1 yields the same host ending in /static/operation-auth-template.docx.
        assertEquals(fresh.backend.baseUrl().replace("/v1", "/static/operation-auth-template.docx"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.tap(dialog.findViewById(R.id.ll_know));

        CertScreens.type(operator, R.id.et_operator_name, "李四");
        CertScreens.type(operator, R.id.et_operator_idcard, "370211199001011234");
        CertScreens.type(operator, R.id.et_operator_department, "采购部");
        CertScreens.type(operator, R.id.et_operator_title, "主管");
        // The operator mobile is the account's own; CertRulesTest shows that a mobile another
        // enterprise's account holds is refused.
        CertScreens.type(operator, R.id.et_operator_phone, "13800000002");
        CertScreens.takePhoto(operator, R.id.ll_authorization, R.id.iv_authorization);
        CertScreens.next(operator);
        SelectAuthActivity select = CertScreens.followWhenStarted(operator, SelectAuthActivity.class);

        JsonObject profile = CertScreens.profile(fresh.backend, "13800000002");
        // Sending the template records the address in the profile's template_emails list.
        assertEquals("lisi@example.com", profile.getAsJsonArray("template_emails").get(0).getAsString());
        assertEquals("采购部", CertScreens.field(profile, "operator_base", "department"));
        assertTrue(CertScreens.field(profile, "operator_base", "auth_img").contains("/static/upload-"));

        ListView partners = select.findViewById(R.id.lv_select);
        // populateItems lays out the adapter's rows so getChildAt can return them.
        shadowOf(partners).populateItems();
        assertEquals("广州南沙冷链服务有限公司", ((TextView) partners.getChildAt(1).findViewById(R.id.tv_agent_name)).getText().toString());
        // Row 1 is the second of the two partners.
        AppDriver.tap(partners.getChildAt(1));
        NewLoanApplySuccessActivity success = CertScreens.followWhenStarted(select, NewLoanApplySuccessActivity.class);

        // profile was fetched before the pick; these checks rely on the backend updating that same
        // object in place.
        assertEquals(2, profile.get("status").getAsInt());
        // The second partner's id; CertRulesTest binds 11001 once the second partner is removed.
        assertEquals(11002, profile.get("agent_id").getAsInt());
        AppDriver.tap(success.findViewById(R.id.btn_perfect));
        AppDriver.followStarted(success, OptionalActivity.class);
    }

    /**
     * A certified enterprise's data (seed) as rows, its photos previewed, and the optional
     * data completed from there (business scope and a certificate photo saved).
     */
    @Test
    public void certifiedDataShowsAndOptionalDataIsSaved() {
        // This seeded account is already certified, so the row opens its data screen.
        IdentificationInfoActivity info = CertScreens.tapCertificationRow(CertScreens.meTab("13800011010"), IdentificationInfoActivity.class);

        ViewGroup rows = info.findViewById(R.id.ll_info_row_list);
        // The list order follows the screen; labels whose value is a photo have no text after
        // them, so the next label follows at once.
        assertEquals(Arrays.asList("企业名称", "青岛海润冷链有限公司", "企业法人", "孙海润", "法人身份证正反面", "统一信用代码证编号",
                "91370200MA3C5Q7X2K", "统一信用代码证照片", "运营者姓名", "孙八", "运营者身份证正反面", "运营者部门", "财务部", "运营者职务", "经理",
                "运营者电话", "13800011010", "运营授权书", "认证企业", "上海冷链供应链管理有限公司", "认证通过时间", "2024.03.18 00:00:00"), texts(rows));
        AppDriver.tap(rows.getChildAt(3));
        // Tapping a photo row starts the preview with its pictures in the images extra.
        Intent preview = shadowOf(info).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<?> images = (List<?>) preview.getSerializableExtra("images");
        // Image 1 is the seeded banner-2.png, rebuilt on the backend's host by swapping /v1 for
        // the static path.
        assertEquals(fresh.backend.baseUrl().replace("/v1", "/static/banner-2.png"), ((ImageModel) images.get(1)).url);

        AppDriver.tap(info.findViewById(R.id.btn_complete_info));
        OptionalActivity optional = AppDriver.followStarted(info, OptionalActivity.class);
        CertScreens.type(optional, R.id.et_business_scope, "冷冻肉类批发、仓储");
        // Here the slot's view argument is the ll_certificate_images container; takePhoto waits
        // until it becomes visible.
        CertScreens.takePhoto(optional, R.id.ll_add_certificate, R.id.ll_certificate_images);
        CertScreens.next(optional);
        // The save waits on a request, so the success toast is polled for.
        AppDriver.waitUntil(() -> "保存成功".equals(AppDriver.toastText()), "the optional data saved");

        JsonObject saved = CertScreens.profile(fresh.backend, "13800011010").getAsJsonObject("optional");
        assertEquals("冷冻肉类批发、仓储", saved.get("business_scope").getAsString());
        // certificate_images holds objects with a url field, not bare strings.
        assertTrue(saved.getAsJsonArray("certificate_images").get(0).getAsJsonObject().get("url").getAsString().contains("/static/upload-"));
    }

    /** FinishedActivity (nothing starts it: opened by its intent) leads to the optional data, or home. */
    @Test
    public void finishedScreenLeadsToOptionalDataOrHome() {
        // Only the login is needed here; the home screen it returns is dropped and the finished
        // screen is built on its own.
        CertScreens.meTab("13800011010");
        // setup runs create, start and resume, so the screen's views exist before the taps.
        FinishedActivity finished = Robolectric.buildActivity(FinishedActivity.class).setup().get();

        AppDriver.tap(finished.findViewById(R.id.tv_look));
        AppDriver.followStarted(finished, IndexActivity.class);
        // The screen is still usable after the home link, and leaving it for the optional data
        // finishes it.
        AppDriver.tap(finished.findViewById(R.id.btn_complete));
        AppDriver.followStarted(finished, OptionalActivity.class);
        assertTrue(finished.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The texts of every text view under the view, shown on the screen or scrolled off it. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The visibility check covers only this view, so visible text views inside a hidden group
        // are still collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop condition also tests instanceof, so a leaf view runs no iterations; a parent's
        // own text comes before its children's, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
