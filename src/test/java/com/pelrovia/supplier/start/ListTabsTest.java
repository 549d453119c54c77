/*
 * Logs test accounts in through AppDriver, opens each list tab with ListScreen, and compares what
 * it shows with what the backend serves each account: the texts of the first page, the colours of
 * status labels and badges, and the status tabs' red dots. The first account has records on every
 * tab and the second has none. A launch without logging in checks the login prompt and where
 * tapping it leads: on the orders tab the home pager switches, on the other two the login screen
 * starts.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The home screen's list tabs (订单, 贷款, 货物) as a user opens them from the bottom bar: the first
 * page of the account's records from the stand-in backend, the empty view of an account without
 * records, and the login prompt when logged out. A tall screen shows a whole first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ListTabsTest {

    /**
     * A new AppDriver.FreshBackend instance is created for each test and applied as a JUnit rule
     * around it.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void ordersTabShowsTheAccountsOrdersWithRedDotsOnStatusesWithMessages() {
        AppDriver.logIn("13800000001", "123456");
        IndexActivity home = AppDriver.launchToHome();
        ListScreen orders = ListScreen.openTab(home, 1);

        assertEquals(5, orders.rowCount());
        List<String> rows = orders.rowTexts();
        // The first 13 texts are the first row in screen order, so this pins both the order of its
        // fields and how its amounts are formatted, with thousands separators and two decimals.
        assertEquals(Arrays.asList("代理采购", "DC20240612001", "·待主账号确认", "240,000.00", "贷款金额(元)", "300,000.00", "货值(元)",
                "卖方：青岛海润水产有限公司", "申请日期", "2024.06.12", "跟进人", "张三", "子账号提交的申请，等待主账号确认"), rows.subList(0, 13));
        // Texts from later rows are checked only for presence, not for their position.
        assertTrue(rows.containsAll(Arrays.asList("配资金额(美元)", "销售货值(美元·含税价)", "买方: 广州粤鲜贸易有限公司", "70%", "赎货期限 8天")));
        // Comparing against the resolved primary_blue resource keeps this check independent of the
        // colour's hex value.
        assertEquals(home.getColor(R.color.primary_blue), orders.rowText("·审核中").getCurrentTextColor());
        // The dots depend on which statuses hold messages for this account: 全部 and 待赎货 show one,
        // 审核中 does not.
        assertTrue(orders.hasDot("全部"));
        assertTrue(orders.hasDot("待赎货"));
        assertFalse(orders.hasDot("审核中"));
    }

    @Test
    public void loansTabShowsTheAccountsLoans() {
        AppDriver.logIn("13800000001", "123456");
        ListScreen loans = ListScreen.openTab(AppDriver.launchToHome(), 2);

        assertEquals(5, loans.rowCount());
        List<String> rows = loans.rowTexts();
        assertEquals(Arrays.asList("存货贷", "编号:DK20240610001", "申请中", "300,000.00元", "贷款金额", "货物品类", "海鲜",
                "申请日期", "2024.06.10", "放款日期", "- - -", "贷款用途", "采购冻虾仁"), rows.subList(0, 13));
        assertTrue(rows.containsAll(Arrays.asList("提单贷", "赎货期限 2024.08.06", "2024.05.08", "牛肉,羊肉")));
        // The overdue label's badge colour is read from its GradientDrawable background through
        // badgeColor.
        assertEquals(Color.parseColor("#FF4545"), badgeColor(loans.rowText("逾期未还款")));
    }

    @Test
    public void goodsTabShowsTheAccountsGoods() {
        AppDriver.logIn("13800000001", "123456");
        ListScreen goods = ListScreen.openTab(AppDriver.launchToHome(), 3);

        assertEquals(5, goods.rowCount());
        List<String> rows = goods.rowTexts();
        assertEquals(Arrays.asList("未提货", "货值", "500,000.00元", "25,000.00kg", "赎货期限 25天", "上海洋山冷库", "2024-05-22入库"),
                rows.subList(0, 7));
        assertTrue(rows.containsAll(Arrays.asList("800,000.00元", "赎货期限 6天", "赎货期限 - - -", "赎货期限 0天")));
        // On the goods rows the coloured badge is the label's parent view rather than the label
        // itself.
        assertEquals(Color.parseColor("#75CA2A"), badgeColor((View) goods.rowText("未提货").getParent()));
    }

    @Test
    public void anAccountWithoutRecordsSeesEachListsEmptyView() {
        AppDriver.logIn("13800000002", "123456");
        IndexActivity home = AppDriver.launchToHome();

        // The three tabs each have their own empty text, so all three are checked on one launched
        // home screen.
        assertEquals("您还没有创建代采交易", ListScreen.openTab(home, 1).emptyText());
        assertEquals("您还没有创建贷款记录", ListScreen.openTab(home, 2).emptyText());
        assertEquals("您还没有货物记录", ListScreen.openTab(home, 3).emptyText());
    }

    @Test
    public void loggedOutTheListsAskToLogIn() {
        IndexActivity home = AppDriver.launchToHome();
        ListScreen orders = ListScreen.openTab(home, 1);
        assertEquals("您还没有登录 点击屏幕登录", orders.emptyText());
        orders.emptyView().performClick();
        // On the orders tab the prompt starts no activity; it moves the home pager to item 4, the
        // tab opened elsewhere as 我的.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());

        for (int tab : new int[] {2, 3}) {
            // A new home screen is launched for each tab because tapping the prompt on these tabs
            // finishes the current one, as checked below.
            home = AppDriver.launchToHome();
            ListScreen list = ListScreen.openTab(home, tab);
            assertEquals("您还没有登录 点击屏幕登录", list.emptyText());
            list.emptyView().performClick();
            AppDriver.followStarted(home, LoginActivity.class);
            assertTrue(home.isFinishing());
        }
    }

    /**
     * getColor returns the drawable's ColorStateList, and its default colour is what gets
     * compared; a background that is not a GradientDrawable throws ClassCastException.
     */
    private static int badgeColor(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }
}
