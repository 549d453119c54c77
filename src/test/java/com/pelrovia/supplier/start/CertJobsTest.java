package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.identification.EntrepriseStep01Activity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep02Activity;
import com.pelrovia.supplier.activity.identification.OperatorStepActivity;
import com.pelrovia.supplier.activity.identification.PersonalStepActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/** Certification jobs: from the me tab through the steps to the partner, and viewing the data. */
@RunWith(RobolectricTestRunner.class)
public class CertJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /** Jobs 18, 67 and 62: an uncertified account's row resumes at the type choice, which opens each type's first step. */
    @Test
    public void meTabRowOpensTypeChoiceWhichOpensEachFirstStep() {
        SelectTypeStepActivity select = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), SelectTypeStepActivity.class);

        AppDriver.tap(select.findViewById(R.id.layout_entreprise));
        assertEquals(EntrepriseStep01Activity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(select.findViewById(R.id.layout_personal));
        AppDriver.followStarted(select, PersonalStepActivity.class);
    }

    /** Job 63: enterprise step 1 saves the base data (credit code type) and opens step 2 with it. */
    @Test
    public void enterpriseStep1SavesBaseAndOpensStep2() {
        SelectTypeStepActivity select = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), SelectTypeStepActivity.class);
        AppDriver.tap(select.findViewById(R.id.layout_entreprise));
        EntrepriseStep01Activity step1 = AppDriver.followStarted(select, EntrepriseStep01Activity.class);

        CertScreens.type(step1, R.id.et_name, "青岛新港食品有限公司");
        CertScreens.type(step1, R.id.et_owner_name, "周九");
        CertScreens.type(step1, R.id.et_owner_idcard, "370202198501011111");
        CertScreens.type(step1, R.id.et_credit_code, "91370200MA3C000001");
        CertScreens.next(step1);
        EntrepriseStep02Activity step2 = CertScreens.followWhenStarted(step1, EntrepriseStep02Activity.class);

        JsonObject profile = CertScreens.profile(fresh.backend, "13800000002");
        assertEquals("青岛新港食品有限公司", profile.get("name").getAsString());
        assertEquals("91370200MA3C000001", profile.getAsJsonObject("enterprise_base").get("credit_code").getAsString());
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_new).getVisibility());
    }

    /** Job 64 (and 70): step 2 of a licence-type enterprise takes four photos through the camera and saves them. */
    @Test
    public void enterpriseStep2UploadsPhotosAndOpensOperatorStep() {
        giveProfile("13800000002", "{\"type\": 1, \"status\": 0, \"enterprise_base\": {\"name\": \"青岛新港食品有限公司\", "
                + "\"owner_name\": \"周九\", \"owner_idcard\": \"370202198501011111\", \"certificate_type\": 1, "
                + "\"business_code\": \"370200000000001\", \"organization_code\": \"MA3C0000-1\"}}");
        EntrepriseStep02Activity step2 = CertScreens.tapCertificationRow(CertScreens.meTab("13800000002"), EntrepriseStep02Activity.class);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_old).getVisibility());

        CertScreens.takePhoto(step2, R.id.ll_id_card_front, R.id.iv_id_card_front);
        CertScreens.takePhoto(step2, R.id.ll_id_card_back, R.id.iv_id_card_back);
        CertScreens.takePhoto(step2, R.id.ll_business_code, R.id.iv_business_code);
        CertScreens.takePhoto(step2, R.id.ll_organization_code, R.id.iv_organization_code);
        CertScreens.next(step2);
        CertScreens.followWhenStarted(step2, OperatorStepActivity.class);

        JsonObject picture = CertScreens.profile(fresh.backend, "13800000002").getAsJsonObject("enterprise_picture");
        for (String image : new String[]{"owner_idcard_front_img", "owner_idcard_back_img", "business_code_img", "organization_code_img"}) {
            assertTrue(image, picture.get(image).getAsString().matches("http://127\\.0\\.0\\.1:\\d+/static/upload-.*"));
        }
        assertEquals(4, picture.entrySet().stream().map(e -> e.getValue().getAsString()).distinct().filter(v -> !v.isEmpty()).count());
    }

    // ---------------------------------------------------------------- helpers

    /** Gives the account (without an enterprise) a certification profile in the stand-in's state, as the stand-in keeps it. */
    void giveProfile(String mobile, String json) {
        JsonObject data = CertScreens.data(fresh.backend);
        JsonObject profile = JsonParser.parseString(json).getAsJsonObject();
        profile.addProperty("id", 11500);
        profile.addProperty("name", "");
        data.getAsJsonArray("suppliers").add(profile);
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                account.getAsJsonObject().addProperty("supplier_id", 11500);
                account.getAsJsonObject().addProperty("is_master", 1);
            }
        }
    }
}
