package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.Arrays;


/**
 * The rules the list tabs (1 订单, 2 贷款, 3 货物) rest on, each for the three of them: pages of five
 * loaded on until the backend says there are no more, pull to refresh and the floating refresh
 * button going back to the first page, a status picked on the strip or in its drop-down showing its
 * own records, and the views shown when a load fails or the session is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ListRulesTest {

    /** Bottom-bar tab and the number of records in its first status list for 13800000001. */
    private static final int[][] TABS = {{1, 8}, {2, 6}, {3, 6}};

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void loadingMoreAppendsTheNextPageUntilTheLast() {
        IndexActivity home = logInAndLaunch();
        for (int[] tab : TABS) {
            ListScreen list = ListScreen.openTab(home, tab[0]);
            assertEquals(5, list.rowCount());
            assertTrue(list.pushUp());
            assertEquals(tab[1], list.rowCount());
            assertFalse("tab " + tab[0] + " loads past the last page", list.pushUp());
        }
    }

    @Test
    public void refreshingGoesBackToTheFirstPage() {
        IndexActivity home = logInAndLaunch();
        for (int[] tab : TABS) {
            ListScreen list = ListScreen.openTab(home, tab[0]);
            list.pushUp();
            assertEquals(5, list.pullDown().rowCount());
            assertTrue(list.pushUp());
            assertEquals(tab[1], list.rowCount());
            assertEquals(5, list.tap(R.id.iv_refresh).rowCount());
        }
    }

    @Test
    public void aStatusPickedOnTheStripOrInItsDropDownShowsTheRecordsOfThatStatus() {
        IndexActivity home = logInAndLaunch();

        ListScreen orders = ListScreen.openTab(home, 1).tapStatus("交易逾期");
        assertEquals(1, orders.rowCount());
        assertTrue(orders.rowTexts().contains("PZ20240410001"));

        ListScreen loans = ListScreen.openTab(home, 2).tapStatus("待还款");
        assertEquals(2, loans.rowCount());
        assertTrue(loans.rowTexts().containsAll(Arrays.asList("编号:DK20240505001", "编号:DK20240412001")));

        ListScreen goods = ListScreen.openTab(home, 3).pickStatus("质押中");
        assertEquals(1, goods.rowCount());
        assertTrue(goods.rowTexts().contains("质押中，还清贷款后可申请提货"));
    }

    @Test
    public void aFailedLoadOffersToLoadAgain() throws Exception {
        IndexActivity home = logInAndLaunch();
        for (int[] tab : TABS) {
            ListScreen list = ListScreen.openTab(home, tab[0]);
            pointAppAt("http://127.0.0.1:" + freePort() + "/v1");
            assertEquals("网络异常 点击屏幕重新加载", list.pullDown().emptyText());

            pointAppAt(fresh.backend.baseUrl());
            list.emptyView().performClick();
            AppDriver.settle();
            assertNull(list.emptyView());
            assertEquals(5, list.rowCount());
        }
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsAsksToLogIn() {
        for (int[] tab : TABS) {
            ListScreen list = ListScreen.openTab(logInAndLaunch(), tab[0]);
            AppDriver.startBackend();
            AppDriver.pointAppAtBackend();
            assertEquals("登录已失效，请重新登录 点击屏幕登录", list.pullDown().emptyText());
            assertFalse(AppContext.isLoggedIn());
        }
    }

    private static IndexActivity logInAndLaunch() {
        AppDriver.logIn("13800000001", "123456");
        return AppDriver.launchToHome();
    }

    private static void pointAppAt(String url) {
        System.setProperty("supplier.api.url", url);
        AppDriver.pointAppAtBackend();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
