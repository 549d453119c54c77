/*
 * Walks the registration and forgotten-password screens, each reached from a newly built login
 * screen through open, against the FreshBackend rule's backend. requestCode and submit count
 * toasts before acting and wait for a new one, so a reply is read only after it arrives. The SMS
 * code is read back from the backend with AccountRoutes.lastCaptcha. The validation tests submit
 * bad forms in turn and compare the list of toasts, which fixes the order the checks run in.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ForgetActivity;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.RegisterActivity;
import com.pelrovia.supplier.activity.RegisterSuccessActivity;
import com.pelrovia.supplier.activity.UserProtocolActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AccountRoutes;

/** Registering with an SMS code, the agreements, the screen after registering, and the forgotten password (from the login screen). */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {

    /**
     * The registration tests expect this mobile to be unregistered, since registering with it must
     * succeed.
     */
    private static final String NEW_MOBILE = "13800004010";

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void registerWithTheSmsCodeLogsTheNewAccountIn() {
        RegisterActivity register = open(RegisterActivity.class, R.id.register);

        String code = requestCode(register, NEW_MOBILE);
        // The request is answered with a success toast, and the code button stays disabled while
        // its countdown runs.
        assertEquals("验证码发送成功", AppDriver.toastText());
        assertFalse(register.findViewById(R.id.btn_code).isEnabled());
        // Advancing the main looper 60 seconds ends the countdown, after which the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(register.findViewById(R.id.btn_code).isEnabled());
        fill(register, NEW_MOBILE, code, "abc12345", "abc12345");
        AppDriver.tap(register.findViewById(R.id.btn_register));
        // Registering logs the new account in, so isLoggedIn turning true marks the reply.
        AppDriver.waitUntil(AppContext::isLoggedIn, "the register reply");

        assertEquals(NEW_MOBILE, AppContext.getCurrentUser().mobile);
        AppDriver.settle();
        AppDriver.followStarted(register, RegisterSuccessActivity.class);
        // Logging out and back in with the chosen password shows the account and password were
        // stored.
        AppContext.logout();
        AppDriver.logIn(NEW_MOBILE, "abc12345");
        assertTrue(AppContext.isLoggedIn());
    }

    @Test
    public void registerChecksMobileCodeSamePasswordsLengthInOrderAndTheAgreementTick() {
        RegisterActivity register = open(RegisterActivity.class, R.id.register);
        List<String> toasts = new ArrayList<>();

        // Each call corrects one more field than the one before: a short mobile, a 4-digit code,
        // differing passwords, then a 3-character password. Each gives its own toast, so the list
        // order is the order of the checks.
        toasts.add(submit(register, "1380000", "123456", "abcdef", "abcdef"));
        toasts.add(submit(register, NEW_MOBILE, "1234", "abcdef", "abcdef"));
        toasts.add(submit(register, NEW_MOBILE, "123456", "abcdef", "abcdeg"));
        toasts.add(submit(register, NEW_MOBILE, "123456", "abc", "abc"));
        // A tap on iv_agree unticks the agreement and disables the register button; the second tap
        // below ticks it again.
        AppDriver.tap(register.findViewById(R.id.iv_agree));

        assertEquals(List.of("请正确输入您的手机号", "请输入6位手机验证码", "两次输入的密码不一致", "密码的长度为6-20位！"), toasts);
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        AppDriver.tap(register.findViewById(R.id.iv_agree));
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        AppDriver.settle();
        // No valid form was ever sent, so nobody is logged in.
        assertFalse(AppContext.isLoggedIn());
    }

    @Test
    public void aRegisteredMobileGetsNoCodeAndAWrongCodeIsRefused() {
        RegisterActivity register = open(RegisterActivity.class, R.id.register);

        // An already registered mobile gets a refusal toast, and the button stays enabled because
        // no countdown starts.
        requestCode(register, "13800000001");
        assertEquals("该手机号已注册", AppDriver.toastText());
        assertTrue(register.findViewById(R.id.btn_code).isEnabled());

        String code = requestCode(register, NEW_MOBILE);
        // Picks a six-digit code different from the real one, whichever code the backend made.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", submit(register, NEW_MOBILE, wrong, "abcdef", "abcdef"));
        AppDriver.settle();
        assertFalse(AppContext.isLoggedIn());
        // No screen is started after the refused code.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theAgreementsShowTheirPages() {
        RegisterActivity register = open(RegisterActivity.class, R.id.register);

        AppDriver.tap(register.findViewById(R.id.tv_protocol));
        UserProtocolActivity terms = AppDriver.followStarted(register, UserProtocolActivity.class);
        // The loan apply screen is built after logging in, and its protocol link opens
        // UserProtocolActivity with a second agreement.
        AppDriver.logIn("13800000001", "123456");
        LoanApplyActivity apply = Robolectric.buildActivity(LoanApplyActivity.class).setup().get();
        AppDriver.tap(apply.findViewById(R.id.tv_protocol));
        UserProtocolActivity service = AppDriver.followStarted(apply, UserProtocolActivity.class);

        assertTrue(AppDriver.visibleTexts(terms.getWindow().getDecorView()).contains("用户协议"));
        // The agreement is loaded into the WebView through loadDataWithBaseURL; shownHtml reads
        // the last data passed that way.
        assertTrue(shownHtml(terms).contains("用户注册协议"));
        assertTrue(AppDriver.visibleTexts(service.getWindow().getDecorView()).contains("服务协议"));
        assertTrue(shownHtml(service).contains("融资服务协议"));
    }

    @Test
    public void afterRegisteringCertifyNowOrLookAround() {
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();

        AppDriver.tap(success.findViewById(R.id.btn_complete));
        // btn_complete starts the type selection step and finishes the success screen; the look
        // link instead opens the home screen.
        assertEquals(SelectTypeStepActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());

        RegisterSuccessActivity again = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        AppDriver.tap(again.findViewById(R.id.look));
        AppDriver.followStarted(again, IndexActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetActivity forget = open(ForgetActivity.class, R.id.tv_forget_password);

        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000002");
        // The phone field reformats as typed, grouping the 11 digits 3-4-4 with spaces.
        assertEquals("138 0000 0002", ((EditText) forget.findViewById(R.id.et_phone)).getText().toString());
        AppDriver.tap(forget.findViewById(R.id.btn_code));
        AppDriver.waitUntil(() -> AccountRoutes.lastCaptcha(fresh.backend, "13800000002") != null, "the code");
        String code = AccountRoutes.lastCaptcha(fresh.backend, "13800000002");
        // null keeps the mobile already typed and formatted, which fill would otherwise overwrite.
        fill(forget, null, code, "newpass1", "newpass1");
        AppDriver.tap(forget.findViewById(R.id.btn_confirm));
        AppDriver.waitUntil(AppContext::isLoggedIn, "the reset reply");

        // A reset logs the account in, and its name shows it is the account that owns this mobile.
        assertEquals("李四", AppContext.getCurrentUser().name);
        AppDriver.settle();
        AppDriver.followStarted(forget, IndexActivity.class);
        AppContext.logout();
        // The old password is now refused with the wrong-credentials toast.
        AppDriver.logIn("13800000002", "123456");
        assertEquals("手机号或密码错误", AppDriver.toastText());
        AppDriver.logIn("13800000002", "newpass1");
        assertTrue(AppContext.isLoggedIn());
    }

    @Test
    public void forgetChecksInOrderAndAnUnknownMobileGetsNoCode() {
        ForgetActivity forget = open(ForgetActivity.class, R.id.tv_forget_password);
        List<String> toasts = new ArrayList<>();

        toasts.add(submit(forget, "1380000", "123456", "abcdef", "abcdef"));
        toasts.add(submit(forget, "13800000002", "1234", "abcdef", "abcdef"));
        toasts.add(submit(forget, "13800000002", "123456", "abcdef", "abcdeg"));
        toasts.add(submit(forget, "13800000002", "123456", "abc", "abc"));
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800004099");
        AppDriver.tap(forget.findViewById(R.id.btn_code));
        // The four validation toasts came first, so the fifth toast is the code reply.
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 5, "the code reply");

        assertEquals(List.of("请正确输入您的注册手机号", "请输入6位手机验证码", "两次输入的密码不一致", "密码的长度为6-20位！"), toasts);
        assertEquals("该手机号未注册", AppDriver.toastText());
        assertTrue(forget.findViewById(R.id.btn_code).isEnabled());
    }

    /** Opens the login screen, taps its link and follows it to the screen it starts. */
    private static <T extends Activity> T open(Class<T> screen, int link) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login.findViewById(link));
        return AppDriver.followStarted(login, screen);
    }

    /** Types the mobile, taps the code button and answers the code the stand-in made (null if none). */
    private String requestCode(Activity screen, String mobile) {
        // The count is taken before typing, so only a toast shown after this call ends the wait.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        AppDriver.tap(screen.findViewById(R.id.btn_code));
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() > toasts, "the code reply");
        return AccountRoutes.lastCaptcha(fresh.backend, mobile);
    }

    /** Fills the form (mobile left as it is when null). */
    private static void fill(Activity screen, String mobile, String code, String password, String again) {
        if (mobile != null) {
            ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        }
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_again)).setText(again);
    }

    /** Fills the form, taps its submit button and answers the toast it shows (waiting for one if a call goes out). */
    private static String submit(Activity screen, String mobile, String code, String password, String again) {
        int toasts = ShadowToast.shownToastCount();
        fill(screen, mobile, code, password, again);
        // The two forms use different submit ids; any screen that is not a RegisterActivity is
        // taken to use btn_confirm.
        int button = screen instanceof RegisterActivity ? R.id.btn_register : R.id.btn_confirm;
        AppDriver.tap(screen.findViewById(button));
        // Local validation toasts show at once and server replies come later; waiting for the
        // count to rise covers both.
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() > toasts, "a message");
        return AppDriver.toastText();
    }

    private static String shownHtml(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
