/*
 * Exercises the account actions reached from the home screen's 我的 tab. Each test logs a seeded
 * account in with meTab and drives the real screens under Robolectric against the backend from the
 * FreshBackend rule. The helpers find a 我的 row by its visible text, confirm the latest
 * MaterialDialog, and pick the update dialog out of all the dialogs shown. The two update tests
 * instead restart the backend from an edited copy of its seed data, so the app sees a different
 * latest version at launch. The TemporaryFolder rule holds that copy and the picked avatar file.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.account.BalanceActivity;
import com.pelrovia.supplier.activity.account.ChangeUsernameActivity;
import com.pelrovia.supplier.activity.account.ResetPasswordActivity;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.utils.cache.CacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.AccountRoutes;
import backend.Backend;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The account jobs that start on the 我的 tab: password, name, avatar, log out, balance, leaving, service phone, update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountMeTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void changePasswordWithTheCodeSentToTheAccountsMobile() {
        IndexActivity home = meTab("13800000002");

        AppDriver.tap(row(home, "重置密码"));
        ResetPasswordActivity reset = AppDriver.followStarted(home, ResetPasswordActivity.class);
        assertEquals("13800000002", ((TextView) reset.findViewById(R.id.tv_mobile)).getText().toString());
        AppDriver.tap(reset.findViewById(R.id.btn_code));
        // The code request is asynchronous, so the test polls the backend's record of the last
        // captcha for this mobile before typing it in.
        AppDriver.waitUntil(() -> AccountRoutes.lastCaptcha(fresh.backend, "13800000002") != null, "the code");
        ((EditText) reset.findViewById(R.id.et_code)).setText(AccountRoutes.lastCaptcha(fresh.backend, "13800000002"));
        ((EditText) reset.findViewById(R.id.et_password)).setText("secret99");
        ((EditText) reset.findViewById(R.id.et_password_again)).setText("secret99");
        // The first child of bottom_buttons is the submit button; the reset replies by starting
        // the home screen, which is polled for rather than settled.
        AppDriver.tap(((ViewGroup) reset.findViewById(R.id.bottom_buttons)).getChildAt(0));
        AppDriver.waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null, "the reset reply");

        AppDriver.followStarted(reset, IndexActivity.class);
        assertTrue(AppContext.isLoggedIn());
        // Logging in again with the new password shows the server stored it, not only that the
        // session survived.
        AppDriver.logIn("13800000002", "secret99");
        assertTrue(AppContext.isLoggedIn());
    }

    @Test
    public void changeTheDisplayName() {
        IndexActivity home = meTab("13800000001");

        AppDriver.tap(home.findViewById(R.id.ll_metab_modify));
        ChangeUsernameActivity change = AppDriver.followStarted(home, ChangeUsernameActivity.class);
        EditText name = change.findViewById(R.id.et_username);
        assertEquals("张三", name.getText().toString());
        name.setText("张三丰");
        AppDriver.tap(((ViewGroup) change.findViewById(R.id.bottom_buttons)).getChildAt(0));
        // The change screen finishes once the name change is answered, so isFinishing is what the
        // test waits on.
        AppDriver.waitUntil(change::isFinishing, "the change");

        assertEquals("张三丰", AppContext.getCurrentUser().name);
        // A fresh launch rebuilds the 我的 tab from the saved user, showing the new name is kept
        // beyond the old screen.
        home = AppDriver.launchToHome();
        AppDriver.showTab(home, 4);
        assertEquals("张三丰", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void changeTheAvatarUploadsThePickedImage() throws IOException {
        IndexActivity home = meTab("13800000001");
        // Both permissions are granted before the tap, so tapping the avatar is not held up by a
        // permission request and starts the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = folder.newFile("avatar.jpg");
        byte[] bytes = "a picked photo".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);

        AppDriver.tap(home.findViewById(R.id.civ_metab_head));
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("mis_single", false));
        ArrayList<String> paths = new ArrayList<>(List.of(picked.getPath()));
        // The picker's result is handed back directly with the temp file's path, so no picker
        // screen actually runs.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        AppDriver.waitUntil(() -> AppContext.getCurrentUser().logo.length() > 0, "the new logo");

        String logo = AppContext.getCurrentUser().logo;
        // The uploaded logo URL must start with the backend's base URL with /v1 swapped for
        // /static/, and fetching it must return exactly the bytes written above.
        assertTrue(logo, logo.startsWith(fresh.backend.baseUrl().replace("/v1", "/static/")));
        try (InputStream served = new URL(logo).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
        AppDriver.waitUntil(() -> ((ImageView) home.findViewById(R.id.civ_metab_head)).getDrawable() != null, "the avatar shown");
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheCache() {
        IndexActivity home = meTab("13800000001");
        // An entry is put into the cache first, so the assert after logout can only pass if
        // logging out clears it.
        CacheStore.put("/config/home/get-banners", "cached", -1);

        AppDriver.tap(home.findViewById(R.id.btn_logout));
        // The logout button opens a confirm popup window, not a dialog, so its sure view is found
        // through the latest popup.
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));
        AppDriver.waitUntil(() -> !AppContext.isLoggedIn(), "the logout");

        assertNull(CacheStore.get("/config/home/get-banners"));
        assertEquals("您未登录", AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).get(0));
        // Tab 2's list shows the logged-out empty message once the session ends.
        assertEquals("您还没有登录 点击屏幕登录", ListScreen.openTab(home, 2).emptyText());
    }

    @Test
    public void aLoggedOutTokenIsAnswered33333AndTheAppLogsOut() {
        IndexActivity home = meTab("13800000001");
        User before = AppContext.getCurrentUser();
        AppDriver.tap(home.findViewById(R.id.btn_logout));
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));
        AppDriver.waitUntil(() -> !AppContext.isLoggedIn(), "the logout");

        // Restores the logged-out user locally, so the app holds a token the server has already
        // ended; the next launch's calls must be refused, and the app must log itself out.
        AppContext.saveUser(before);
        assertTrue(AppContext.isLoggedIn());
        home = AppDriver.launchToHome();

        assertFalse(AppContext.isLoggedIn());
        AppDriver.showTab(home, 4);
        assertEquals("您未登录", AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).get(0));
    }

    @Test
    public void balanceRecordsPageOnAndRefreshFromTheFirstPage() {
        IndexActivity home = meTab("13800000001");

        AppDriver.tap(row(home, "余额"));
        BalanceActivity balance = AppDriver.followStarted(home, BalanceActivity.class);
        RecyclerView rows = balance.findViewById(R.id.swipe_target);
        // 5 rows is the first page. One onLoadMore makes 7 in all, and both onRefresh and the
        // iv_refresh button must drop back to 5 rather than append.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(rows).contains("上海冷链供应链管理有限公司(陈经理)"));

        balance.onLoadMore();
        AppDriver.settle();
        assertEquals(7, rows.getAdapter().getItemCount());
        balance.onRefresh();
        AppDriver.settle();
        assertEquals(5, rows.getAdapter().getItemCount());
        balance.onLoadMore();
        AppDriver.settle();
        assertEquals(7, rows.getAdapter().getItemCount());
        AppDriver.tap(balance.findViewById(R.id.iv_refresh));
        AppDriver.settle();
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void aSubAccountLeavesItsEnterprise() {
        IndexActivity home = meTab("13800000004");

        AppDriver.tap(row(home, "退出当前企业"));
        positive();
        // Leaving finishes the home screen and logs the account out; the login screen is started
        // next.
        AppDriver.waitUntil(home::isFinishing, "the leave reply");

        assertFalse(AppContext.isLoggedIn());
        AppDriver.followStarted(home, LoginActivity.class);
        // Logging the same account in again shows 未认证 as the first row, so the membership ended on
        // the server and not only on the device.
        home = meTab("13800000004");
        assertEquals("未认证", AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).get(0));
    }

    @Test
    public void customerServiceDialsTheConfiguredPhone() {
        IndexActivity home = meTab("13800000002");
        // The telephony feature is declared present before the tap; the row then starts
        // ACTION_DIAL with the configured number.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

        AppDriver.tap(row(home, "平台客服"));

        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());
    }

    @Test
    public void versionRowSaysTheAppIsUpToDate() {
        IndexActivity home = meTab("13800000002");

        AppDriver.tap(row(home, "版本号"));
        // The version check answers with a toast; the test waits until the newest toast says the
        // app is up to date.
        AppDriver.waitUntil(() -> "已是最新版本".equals(AppDriver.toastText()), "the version reply");
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndUpdateOpensItsDownload() throws IOException {
        // Replaces the seed's latest version 2.1.4 with 2.2.0 so launch finds a newer one; the
        // returned backend is kept to build the expected download URL.
        Backend backend = backendWith("\"latest_version\": \"2.1.4\"", "\"latest_version\": \"2.2.0\"");

        IndexActivity home = AppDriver.launchToHome();

        MaterialDialog dialog = updateDialog();
        assertEquals("发现新版本 2.2.0", dialog.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The expected URL names the 2.1.4 apk even though 2.2.0 is offered, because only the
        // latest_version value was replaced in the seed.
        assertEquals(backend.baseUrl().replace("/v1", "/static/supplier-2.1.4.apk"), download.getDataString());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws IOException {
        // Sets force_update to 1 together with support_version 2.2.0, the same version now offered
        // as latest.
        backendWith("\"latest_version\": \"2.1.4\", \"support_version\": \"2.0.0\", \"force_update\": 0",
                "\"latest_version\": \"2.2.0\", \"support_version\": \"2.2.0\", \"force_update\": 1");

        AppDriver.launchToHome();

        MaterialDialog dialog = updateDialog();
        assertNotNull(dialog);
        // A forced update dialog cannot be cancelled and has no negative button, and pressing the
        // positive button leaves it showing.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
    }

    /** Logs the account in and shows the home screen the login opens on its 我的 tab. */
    static IndexActivity meTab(String mobile) {
        // meTab always logs in with 123456, so it only fits accounts seeded with that password.
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
        AppDriver.showTab(home, 4);
        return home;
    }

    /** The 我的 tab's row showing this label. */
    private static View row(IndexActivity home, String label) {
        ViewGroup list = home.findViewById(R.id.ll_info_list);
        // Checks each direct child of the info list and returns the first whose visible texts
        // include the label; on failure the error lists what was on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in " + AppDriver.visibleTexts(list));
    }

    /** Taps the positive button of the dialog shown last. */
    static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // settle lets the work the button started run before the caller goes on.
        AppDriver.settle();
    }

    /** Restarts the stand-in with a copy of the seed data in which from is replaced by to. */
    private Backend backendWith(String from, String to) throws IOException {
        // Reads the file Backend.dataFile names. The assert stops the test if from is absent,
        // since replace would then change nothing without warning.
        String seed = new String(Files.readAllBytes(Backend.dataFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(seed.contains(from));
        File data = folder.newFile("data.json");
        Files.write(data.toPath(), seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The backend.data property points the restarted backend at the edited copy. It is cleared
        // in finally, so later backends read the normal seed even if startup throws.
        System.setProperty("backend.data", data.getPath());
        try {
            return AppDriver.startBackend();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /** The update dialog among those shown (the page bundle's progress dialog may show after it at start). */
    private static MaterialDialog updateDialog() {
        // Returns the first shown MaterialDialog whose title starts with 发现新版本, or null when none
        // is shown, which aForcedUpdateCannotBePutOff rules out with assertNotNull.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getTitleView().getText().toString().startsWith("发现新版本")) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }
}
