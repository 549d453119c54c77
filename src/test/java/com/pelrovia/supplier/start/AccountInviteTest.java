/*
 * Drives the invitation list that a logged-in account is sent to from the home screen, under
 * Robolectric with the FreshBackend rule's backend. Both tests start from the invites helper,
 * which logs in, follows the home screen to the invitation list and lets pending work settle. One
 * test accepts and checks that the 我的 tab shows the enterprise and its leave row. The other
 * declines and checks that the app goes home without opening the list again.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.member.InviteListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitations a logged-in account is shown when the home screen comes up: accepting one, declining one. */
@RunWith(RobolectricTestRunner.class)
public class AccountInviteTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void acceptingAnInvitationJoinsThatEnterprise() {
        InviteListActivity invites = invites();
        ListView list = invites.findViewById(R.id.list_view);
        assertEquals("张三正在邀请您加入上海鲜达食品有限公司", AppDriver.visibleTexts(list).get(0));

        AppDriver.tap(list.getChildAt(0).findViewById(R.id.tv_accept));
        // Accepting asks for confirmation in a dialog; AccountMeTest.positive taps its positive
        // button and settles, after which the list screen starts the home screen.
        AccountMeTest.positive();

        IndexActivity home = AppDriver.followStarted(invites, IndexActivity.class);
        AppDriver.showTab(home, 4);
        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).contains("上海鲜达食品有限公司"));
        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).contains("退出当前企业"));
    }

    @Test
    public void decliningReloadsTheListAndAnEmptyListGoesHome() {
        InviteListActivity invites = invites();
        ListView list = invites.findViewById(R.id.list_view);

        AppDriver.tap(list.getChildAt(0).findViewById(R.id.tv_reject));
        AppDriver.settle();

        AppDriver.followStarted(invites, IndexActivity.class);
        IndexActivity home = AppDriver.launchToHome();
        // Drains every activity the new home screen started; none may be the invitation list,
        // because after the decline the list is empty.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(InviteListActivity.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        AppDriver.showTab(home, 4);
        // 未认证 as the first row of the 我的 tab shows the account belongs to no enterprise.
        assertEquals("未认证", AppDriver.visibleTexts(home.findViewById(R.id.ll_info_list)).get(0));
    }

    /** Logs account 3 in; the home screen the login opens finds its pending invitation and opens the list. */
    private static InviteListActivity invites() {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000003", "123456"), IndexActivity.class);
        assertTrue(AppContext.isLoggedIn());
        InviteListActivity invites = AppDriver.followStarted(home, InviteListActivity.class);
        AppDriver.settle();
        return invites;
    }
}
