/*
 * Checks the home screen reached from launch: its tabs and banners, each tab's toolbar title, the
 * red dots for a logged-in account and the exit on two back presses. Each test gets its own
 * backend through the rule.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.member.InviteListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: launcher → splash → home screen with its five tabs, their titles, red dots and the back rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void launcherOpensHomeWithFiveTabsBannersAndBusinesses() {
        IndexActivity home = AppDriver.launchToHome();

        List<String> texts = AppDriver.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("存货贷款", "代理采购", "首页", "订单", "贷款", "货物", "我的")));
        // The banner's pager is the first child of the banner view's first child, and it holds
        // three pages.
        ViewPager banners = (ViewPager) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.convenient_banner)).getChildAt(0)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("00000", dots(home));
    }

    @Test
    public void eachTabShowsItsToolbarTitle() {
        IndexActivity home = AppDriver.launchToHome();
        View toolbar = home.findViewById(R.id.actionBar);
        TextView title = home.findViewById(R.id.tv_actionbar_title);

        List<String> shown = new ArrayList<>();
        // A "-" marks a tab whose toolbar is hidden. Tab 0 comes last, so the home tab is checked
        // after switching away from it.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            AppDriver.showTab(home, tab);
            shown.add(toolbar.getVisibility() == View.VISIBLE ? title.getText().toString() : "-");
        }
        assertEquals(Arrays.asList("订单列表", "我的贷款", "货物列表", "-", "-"), shown);
    }

    @Test
    public void redDotsMarkTheTabsWhereTheAccountHasNews() {
        // Account 13800000001 has news on the 订单, 贷款 and 货物 tabs, which are the second to fourth
        // tabs.
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000001", "123456"), IndexActivity.class);

        assertEquals("01110", dots(home));
    }

    @Test
    public void pendingInviteMarksMeTabAndOpensTheInvites() {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000003", "123456"), IndexActivity.class);

        assertEquals("00001", dots(home));
        // With a pending invite, the home screen also starts the invite list by itself.
        assertEquals(InviteListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        IndexActivity home = AppDriver.launchToHome();

        // The first press only warns; the second press, with no time passed, finishes the screen.
        home.onBackPressed();
        assertEquals("再按一次退出", AppDriver.toastText());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** "1" for each tab whose red dot shows. */
    private static String dots(IndexActivity home) {
        ViewGroup tabs = home.findViewById(R.id.tabview);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            // Each tab's red dot is its last child, and the tabs are read in order, so the string
            // has one digit per tab.
            dots.append(tab.getChildAt(tab.getChildCount() - 1).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return dots.toString();
    }
}
