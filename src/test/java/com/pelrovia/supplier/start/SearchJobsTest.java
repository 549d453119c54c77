/*
 * Exercises search end to end from the home screen's order and loan tabs. Each search logs in,
 * switches tab, opens search from the toolbar, types a keyword, taps search and follows into the
 * result list. Results are checked by row count, by loading a further page through the swipe
 * layout, and by tapping a row to see which detail screen opens with which id. Before the list is
 * read, the main looper is advanced by one second so posted work and layout have run.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.activity.search.IndexSearchActivity;
import com.pelrovia.supplier.activity.search.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The 订单 and 贷款 tabs' search finds the records whose number or name holds the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void ordersFoundByNameOpenTheirDetail() {
        SearchResultActivity result = search(1, "青岛海润");

        // Two orders match the name keyword, and the first row opens the order detail with its id
        // passed as a String extra.
        assertEquals(2, rows(result).getAdapter().getItemCount());
        rows(result).getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(NewPurchaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("108", detail.getStringExtra("id"));
    }

    @Test
    public void loansFoundByNumberArePagedAndOpenTheirDetail() {
        SearchResultActivity result = search(2, "DK2024");
        // The first page holds five matching loans.
        assertEquals(5, rows(result).getAdapter().getItemCount());

        ((SwipeToLoadLayout) result.findViewById(R.id.swipe_to_load_layout)).setLoadingMore(true);
        frames();
        AppDriver.settle();
        // One further match on the next page: 5 + 1 = 6 rows.
        assertEquals(6, rows(result).getAdapter().getItemCount());

        // Loan rows are clicked on ll_root, while order rows use ll_content.
        rows(result).getChildAt(1).findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(LoanDetail1Activity.class.getName(), detail.getComponent().getClassName());
        // The loan detail takes an int "loan_id", unlike the order detail's String "id".
        assertEquals(205, detail.getIntExtra("loan_id", 0));
    }

    /** Opens the search of the tab (1 订单, 2 贷款) from its toolbar, searches the keyword and shows the results. */
    static SearchResultActivity search(int tab, String keyword) {
        IndexSearchActivity search = openSearch(tab);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        AppDriver.tap(search.findViewById(R.id.tv_search));
        return AppDriver.followStarted(search, SearchResultActivity.class);
    }

    /** Logs the master of enterprise 1 in and taps the tab's search icon. */
    static IndexSearchActivity openSearch(int tab) {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000001", "123456"), IndexActivity.class);
        AppDriver.showTab(home, tab);
        AppDriver.tap(home.findViewById(R.id.action_search));
        return AppDriver.followStarted(home, IndexSearchActivity.class);
    }

    /**
     * frames() runs first so the RecyclerView has laid out its children before callers use
     * getChildAt on it.
     */
    static RecyclerView rows(SearchResultActivity result) {
        frames();
        return result.findViewById(R.id.swipe_target);
    }

    private static void frames() {
        // idleFor moves the main looper's clock forward one second and runs everything posted
        // within it, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
