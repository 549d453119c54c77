/*
 * Checks the 我的 tab's profile rows as texts, collected from the info list's parent so that the
 * name row above it is included. Accounts are logged in with AppDriver, and home is reached by
 * following the activity the login started, then switched to tab 4. The cases are: a certified
 * master account, an account with no enterprise, a session that was never opened, and logging out
 * through the confirmation popup.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** MeTab: the profile rows of an account by its enterprise's state, logged out, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * A new AppDriver.FreshBackend instance is created for each test and applied as a JUnit rule
     * around it.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void certifiedMasterSeesEnterpriseBalanceMembersServicePhoneAndVersion() {
        IndexActivity home = meTab("13800000001");

        // The exact list fixes both which rows show and their order; the logout button is checked
        // separately by its visibility.
        assertEquals(List.of("张三", "上海鲜达食品有限公司", "查看", "余额", "子账号管理", "重置密码", "平台客服", "400-820-1234", "版本号", "V2.1.4"), texts(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void accountWithoutEnterpriseIsOfferedCertification() {
        IndexActivity home = meTab("13800000002");

        // Without an enterprise the profile shows the uncertified state with a link to certify,
        // and it has no balance or sub-account rows.
        assertEquals(List.of("李四", "未认证", "去认证", "重置密码", "平台客服", "400-820-1234", "版本号", "V2.1.4", "退出登录"), texts(home));
    }

    @Test
    public void loggedOutRowOpensLogin() {
        IndexActivity home = AppDriver.launchToHome();
        AppDriver.showTab(home, 4);

        // Logged out, the profile keeps only the login prompt and the service and version rows.
        assertEquals(List.of("未登录", "您未登录", "请登录", "平台客服", "400-820-1234", "版本号", "V2.1.4"), texts(home));
        assertEquals(View.GONE, home.findViewById(R.id.btn_logout).getVisibility());
        // When logged out, the first info row is the login prompt; tapping it starts login and
        // finishes home.
        AppDriver.tap(((ViewGroup) home.findViewById(R.id.ll_info_list)).getChildAt(0));
        AppDriver.followStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutShowsTheLoggedOutRows() {
        IndexActivity home = meTab("13800000001");

        AppDriver.tap(home.findViewById(R.id.btn_logout));
        // Logout asks for confirmation in a popup window, so its confirm view is found in the
        // latest popup's content.
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_sure));
        // The session is cleared some time after the tap, so the test polls for it before reading
        // the rows.
        AppDriver.waitUntil(() -> !AppContext.isLoggedIn(), "the logout");

        // The same home screen shows the logged-out rows in place, with no new activity started.
        assertEquals(List.of("未登录", "您未登录", "请登录", "平台客服", "400-820-1234", "版本号", "V2.1.4"), texts(home));
        assertEquals(View.GONE, home.findViewById(R.id.btn_logout).getVisibility());
    }

    /** Logs the account in and shows the home screen the login opens on its 我的 tab. */
    private static IndexActivity meTab(String mobile) {
        // Home is followed from the login screen's started intent, so this is the home screen the
        // login itself opened.
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
        AppDriver.showTab(home, 4);
        return home;
    }

    /** The 我的 tab's texts: the name row and the rows under it. */
    private static List<String> texts(IndexActivity home) {
        // The info list's parent is used so that the name row above the list is collected too.
        return AppDriver.visibleTexts((View) home.findViewById(R.id.ll_info_list).getParent());
    }
}
