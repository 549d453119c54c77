/*
 * Covers LoginActivity. A correct login stores the current user and opens home, and a wrong
 * password is refused with the backend's message. The input checks run in a fixed order: network,
 * then mobile, then password. The look-around link opens home without a session. Each check reads
 * the latest toast through AppDriver and the started activity through the login screen's shadow.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LoginActivity: logging in, its checks, the refusal, and browsing without an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new AppDriver.FreshBackend instance is created for each test and applied as a JUnit rule
     * around it.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void rightPasswordSavesTheUserAndHomeShowsTheirRecords() {
        // logIn hands back the LoginActivity it submitted on, so the home screen it started can be
        // followed from it.
        LoginActivity login = AppDriver.logIn("13800000001", "123456");

        assertEquals("张三", AppContext.getCurrentUser().name);
        IndexActivity home = AppDriver.followStarted(login, IndexActivity.class);
        // Once home is started, the login screen finishes itself.
        assertTrue(login.isFinishing());
        AppDriver.showTab(home, 1);
        // Tab 1 lists orders, so one of this account's order numbers on screen shows that home
        // loaded this user's records.
        assertTrue(AppDriver.visibleTexts(home.getWindow().getDecorView()).contains("DC20240612001"));
        AppDriver.showTab(home, 4);
        assertTrue(AppDriver.visibleTexts(home.getWindow().getDecorView()).contains("上海鲜达食品有限公司"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBackendsMessage() {
        LoginActivity login = AppDriver.logIn("13800000001", "654321");

        assertEquals("手机号或密码错误", AppDriver.toastText());
        assertFalse(AppContext.isLoggedIn());
        assertFalse(login.isFinishing());
        // A refused login starts no activity, and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChecksNetworkThenMobileThenPassword() {
        // The activity is built directly rather than through logIn, so the submissions below can
        // vary the inputs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        List<String> toasts = new ArrayList<>();

        // With no active network the first check fails even though both fields are filled.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        toasts.add(submit(login, "13800000001", "123456"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // An empty mobile with a password, then a mobile with an empty password, fixes the order
        // of the two field checks.
        toasts.add(submit(login, "", "123456"));
        toasts.add(submit(login, "13800000001", ""));

        assertEquals(List.of("网络不可用，请检查网络连接", "请输入手机号", "请输入密码"), toasts);
        // Pending work is allowed to finish before confirming that none of the three submissions
        // logged in.
        AppDriver.settle();
        assertFalse(AppContext.isLoggedIn());
    }

    @Test
    public void lookAroundOpensHomeWithoutLoggingIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        AppDriver.tap(login.findViewById(R.id.tv_look));

        AppDriver.followStarted(login, IndexActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(AppContext.isLoggedIn());
    }

    /**
     * Fills both fields, taps login and returns the toast text AppDriver reports right after the
     * tap.
     */
    private static String submit(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppDriver.tap(login.findViewById(R.id.btn_login));
        return AppDriver.toastText();
    }
}
