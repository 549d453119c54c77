/*
 * Drives the home screen under Robolectric through AppDriver and checks where a tap leads by
 * reading, from the home screen's shadow, the next activity it started. The banner test digs
 * through the banner's nested children to reach its first page. The button tests compare two
 * cases: logged out, a business button starts the login screen; logged in, the loan button opens
 * the loan application and the allocation button is refused with a toast.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HomeTab: the banners and the business buttons, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * A new AppDriver.FreshBackend instance is created for each test and applied as a JUnit rule
     * around it.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void tappingTheFirstBannerOpensItsPage() {
        IndexActivity home = AppDriver.launchToHome();
        // The banner's first child holds a group whose children are the banner pages, so index 0
        // at each level reaches the first page; any change to the banner's layout breaks these
        // casts.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.convenient_banner)).getChildAt(0)).getChildAt(0);

        pages.getChildAt(0).performClick();

        Intent page = shadowOf(home).getNextStartedActivity();
        // A missing intent becomes null here, so a banner that started nothing fails this
        // assertion instead of throwing on getComponent.
        assertEquals(CommonWebViewActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
        // The url extra doubles as the failure message, so a wrong page reports which URL was
        // opened.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/pages/loan-intro.html"));
    }

    @Test
    public void businessButtonsOpenLoginWhenLoggedOut() {
        IndexActivity home = AppDriver.launchToHome();

        AppDriver.tap(home.findViewById(R.id.ll_loan_apply));

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void businessButtonsFollowTheAccountsPowers() {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000001", "123456"), IndexActivity.class);

        AppDriver.tap(home.findViewById(R.id.ll_loan_apply));
        // The loan screen is started only some time after the tap, so the test polls with
        // peekNextStartedActivity, which leaves the intent in place for the getNextStartedActivity
        // read below.
        AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, "the loan application");
        assertEquals(LoanApplyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppDriver.settle(); // the app drops the same request repeated within a second
        AppDriver.tap(home.findViewById(R.id.ll_business_allocation));
        AppDriver.waitUntil(() -> AppDriver.toastText() != null, "the refusal");
        // The toast must carry exactly the text the app shows when this account lacks the
        // allocation power.
        assertEquals("业务配资暂未向您开放，请联系平台客服", AppDriver.toastText());
    }
}
