package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.base.PictureUploadActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;

/** What the certification tests share: reaching the screens, filling them, taking photos, the stand-in's state. */
final class CertScreens {
    private CertScreens() {
    }

    /** Logs in and shows the home screen on its 我的 tab. */
    static IndexActivity meTab(String mobile) {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
        AppDriver.showTab(home, 4);
        return home;
    }

    /** Taps the me tab's certification row and follows the screen it opens. */
    static <T extends Activity> T tapCertificationRow(IndexActivity home, Class<T> expected) {
        AppDriver.tap(((ViewGroup) home.findViewById(R.id.ll_info_list)).getChildAt(0));
        return followWhenStarted(home, expected);
    }

    /** Logs in, opens certification and picks a type there (its row's id), following the step it opens. */
    static <T extends Activity> T chooseType(String mobile, int typeRow, Class<T> expected) {
        SelectTypeStepActivity select = tapCertificationRow(meTab(mobile), SelectTypeStepActivity.class);
        AppDriver.tap(select.findViewById(typeRow));
        return AppDriver.followStarted(select, expected);
    }

    /**
     * Waits until the activity starts a screen and follows it (as AppDriver.followStarted);
     * requests without a screen (a permission request) are passed over.
     */
    static <T extends Activity> T followWhenStarted(Activity from, Class<T> expected) {
        AppDriver.waitUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        }, expected.getSimpleName());
        return AppDriver.followStarted(from, expected);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the bottom bar's 下一步. */
    static void next(Activity activity) {
        AppDriver.tap(((ViewGroup) activity.findViewById(R.id.bottom_buttons)).getChildAt(0));
    }

    /**
     * Takes a photo for an image slot as a user does: taps the slot, 拍照 in the picker, and plays the
     * camera app, which writes a picture to the address the intent names; waits until the uploaded
     * picture shows in the slot's image view.
     */
    static void takePhoto(Activity activity, int slot, int imageView) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        try {
            // FileProvider keeps the roots it read in a static map: those of an earlier test's files
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppDriver.tap(activity.findViewById(slot));
        AppDriver.tap(activity.findViewById(R.id.tv_camera));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the camera's intent, and a permission request the screen may have made at its start
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (!"com.pelrovia.supplier.fileprovider".equals(output.getAuthority())) {
            throw new AssertionError("the camera is not handed a FileProvider address: " + output);
        }
        // The file behind that address (the camera's write through the provider is not played).
        try (OutputStream out = new FileOutputStream((File) field(PictureUploadActivity.class, "tempFile").get(activity))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppDriver.waitUntil(() -> activity.findViewById(imageView).getVisibility() == View.VISIBLE, "the uploaded photo");
        AppDriver.settle();
    }

    /** The stand-in's state (its live seed document). */
    static JsonObject data(Backend backend) {
        try {
            return (JsonObject) field(Backend.class, "data").get(backend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The stand-in's certification profile of the account (its record in "suppliers"), or null. */
    static JsonObject profile(Backend backend, String mobile) {
        JsonObject data = data(backend);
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

    static String field(JsonObject profile, String section, String name) {
        return profile.getAsJsonObject(section).get(name).getAsString();
    }

    /** An enterprise profile whose base data and pictures are complete (step 3). */
    static final String COMPLETE_ENTERPRISE = "{\"type\": 1, \"status\": 0, \"enterprise_base\": {\"name\": \"青岛新港食品有限公司\", "
            + "\"owner_name\": \"周九\", \"owner_idcard\": \"370202198501011111\", \"certificate_type\": 2, \"credit_code\": \"91370200MA3C000001\"}, "
            + "\"enterprise_picture\": {\"owner_idcard_front_img\": \"a.jpg\", \"owner_idcard_back_img\": \"b.jpg\", \"credit_code_img\": \"c.jpg\"}}";

    /** Gives the account (without an enterprise) a certification profile in the stand-in's state, as the stand-in keeps it. */
    static JsonObject giveProfile(Backend backend, String mobile, String json) {
        JsonObject data = data(backend);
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
        return profile;
    }
}
