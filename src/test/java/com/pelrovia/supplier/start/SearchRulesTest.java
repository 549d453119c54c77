/*
 * Checks the search history on the search screen: how many keywords it keeps, their order, that an
 * empty search adds nothing, and that order and loan searches keep separate histories. Every
 * search goes through the UI and must open the results screen. The history is read back from the
 * list view's adapter. The clear button empties only its own list, which is confirmed by reopening
 * both tabs and by the loan keywords AppContext returns as a JSON array.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.search.IndexSearchActivity;
import com.pelrovia.supplier.activity.search.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search history: at most 12 keywords, newest first, one store per list kind, cleared by its button. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void historyKeepsTwelveNewestFirstInItsOwnKeyPerType() {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000001", "123456"), IndexActivity.class);
        IndexSearchActivity orders = open(home, 1);
        // Thirteen searches exceed the cap of twelve, so the oldest, k1, drops out.
        for (int i = 1; i <= 13; i++) {
            search(orders, "k" + i);
        }
        // Searching k5 again moves it to the front rather than adding a second entry, and the
        // empty search then adds nothing, though it still opens the results.
        search(orders, "k5");
        search(orders, "");
        List<String> kept = List.of("k5", "k13", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2");
        assertEquals(kept, history(orders));

        // The loan screen starts with an empty history even though the order history holds twelve
        // keywords.
        IndexSearchActivity loans = open(home, 2);
        assertEquals(List.of(), history(loans));
        search(loans, "DK1");
        // Clear is tapped on the order screen object opened earlier, not on a fresh one.
        AppDriver.tap(orders.findViewById(R.id.tv_clear_list));
        assertEquals(List.of(), history(orders));
        // Reopening fresh screens shows what is stored, not just what an old adapter held.
        assertEquals(List.of("DK1"), history(open(home, 2)));
        assertEquals(List.of(), history(open(home, 1)));
        assertEquals("[\"DK1\"]", AppContext.getLoanKeywords());
    }

    private static IndexSearchActivity open(IndexActivity home, int tab) {
        AppDriver.showTab(home, tab);
        AppDriver.tap(home.findViewById(R.id.action_search));
        return AppDriver.followStarted(home, IndexSearchActivity.class);
    }

    /** Types the keyword and taps 搜索; each search opens the results. */
    private static void search(IndexSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        AppDriver.tap(screen.findViewById(R.id.tv_search));
        // getNextStartedActivity consumes the intent, so each search checks only the activity it
        // started itself.
        assertEquals(SearchResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> history(IndexSearchActivity screen) {
        // Items are read in adapter order, which is the newest-first order shown on screen.
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list_view)).getAdapter();
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            keywords.add((String) adapter.getItem(i));
        }
        return keywords;
    }
}
