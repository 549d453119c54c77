package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep01Activity;
import com.pelrovia.supplier.activity.identification.EntrepriseStep02Activity;
import com.pelrovia.supplier.activity.identification.PersonalStepActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.Backend;

/** Certification jobs: from the me tab through the steps to the partner, and viewing the data. */
@RunWith(RobolectricTestRunner.class)
public class CertJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    /** Jobs 18, 67 and 62: an uncertified account's row resumes at the type choice, which opens each type's first step. */
    @Test
    public void meTabRowOpensTypeChoiceWhichOpensEachFirstStep() {
        SelectTypeStepActivity select = fromMeTab("13800000002", SelectTypeStepActivity.class);

        AppDriver.tap(select.findViewById(R.id.layout_entreprise));
        assertEquals(EntrepriseStep01Activity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(select.findViewById(R.id.layout_personal));
        AppDriver.followStarted(select, PersonalStepActivity.class);
    }

    /** Job 63: enterprise step 1 saves the base data (credit code type) and opens step 2 with it. */
    @Test
    public void enterpriseStep1SavesBaseAndOpensStep2() {
        SelectTypeStepActivity select = fromMeTab("13800000002", SelectTypeStepActivity.class);
        AppDriver.tap(select.findViewById(R.id.layout_entreprise));
        EntrepriseStep01Activity step1 = AppDriver.followStarted(select, EntrepriseStep01Activity.class);

        type(step1, R.id.et_name, "青岛新港食品有限公司");
        type(step1, R.id.et_owner_name, "周九");
        type(step1, R.id.et_owner_idcard, "370202198501011111");
        type(step1, R.id.et_credit_code, "91370200MA3C000001");
        next(step1);
        AppDriver.waitUntil(() -> shadowOf(step1).peekNextStartedActivity() != null, "step 2");
        EntrepriseStep02Activity step2 = AppDriver.followStarted(step1, EntrepriseStep02Activity.class);

        JsonObject profile = profile("13800000002");
        assertEquals("青岛新港食品有限公司", profile.get("name").getAsString());
        assertEquals("91370200MA3C000001", profile.getAsJsonObject("enterprise_base").get("credit_code").getAsString());
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_new).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, taps the me tab's certification row and follows the screen it opens. */
    static <T extends Activity> T fromMeTab(String mobile, Class<T> expected) {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
        AppDriver.showTab(home, 4);
        AppDriver.tap(((ViewGroup) home.findViewById(R.id.ll_info_list)).getChildAt(0));
        AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, "the certification screen");
        return AppDriver.followStarted(home, expected);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the bottom bar's 下一步. */
    static void next(Activity activity) {
        AppDriver.tap(((ViewGroup) activity.findViewById(R.id.bottom_buttons)).getChildAt(0));
    }

    /** The stand-in's state (the live seed document). */
    static JsonObject data(Backend backend) {
        try {
            Field field = Backend.class.getDeclaredField("data");
            field.setAccessible(true);
            return (JsonObject) field.get(backend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    JsonObject profile(String mobile) {
        JsonObject data = data(fresh.backend);
        int id = 0;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                id = account.getAsJsonObject().get("supplier_id").getAsInt();
            }
        }
        for (JsonElement supplier : data.getAsJsonArray("suppliers")) {
            if (supplier.getAsJsonObject().get("id").getAsInt() == id) {
                return supplier.getAsJsonObject();
            }
        }
        return null;
    }
}
