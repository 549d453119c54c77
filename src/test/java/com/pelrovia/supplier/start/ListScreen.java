package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.EmptyLayout;
import com.app.view.TabPageIndicator;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;

import java.time.Duration;
import java.util.List;

/**
 * What a user does and sees on the home screen's list tabs (订单, 贷款, 货物): taps a tab of the
 * bottom bar or a status tab over the list, pulls the list down, pushes it up at its end, taps the
 * floating buttons, and reads the list page on screen (its rows, or its empty view).
 */
final class ListScreen {
    private final IndexActivity home;

    private ListScreen(IndexActivity home) {
        this.home = home;
    }

    /** Taps the bottom bar's tab at index (1 订单, 2 贷款, 3 货物) and waits for its first list. */
    static ListScreen openTab(IndexActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tabview)).getChildAt(index).performClick();
        ListScreen screen = new ListScreen(home);
        screen.waitForList();
        return screen;
    }

    /** Taps the status tab with this label over the list and waits for its list. */
    ListScreen tapStatus(String label) {
        AppDriver.withText(shown(window(), TabPageIndicator.class, View.NO_ID), label).performClick();
        waitForList();
        return this;
    }

    /**
     * Opens the drop-down of all statuses (the arrow at the right end of the status strip), taps the
     * one with this label and waits for its list.
     */
    ListScreen pickStatus(String label) {
        ViewGroup strip = (ViewGroup) shown(window(), TabPageIndicator.class, View.NO_ID).getChildAt(0);
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        AppDriver.withText(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(), label).performClick();
        waitForList();
        return this;
    }

    /** Taps the shown view with this id (the floating refresh button) and waits for the list. */
    ListScreen tap(int id) {
        shown(window(), View.class, id).performClick();
        waitForList();
        return this;
    }

    /** Scrolls the list to its top, pulls it down past the header and waits for the reply. */
    ListScreen pullDown() {
        rows().scrollBy(0, -100000);
        drag(swipeLayout(), 1, 200);
        waitForList();
        return this;
    }

    /**
     * Scrolls the list to its end and pushes it up past the footer; returns whether that started
     * loading more (the footer came out), after waiting for the reply.
     */
    boolean pushUp() {
        rows().scrollBy(0, 100000);
        drag(swipeLayout(), swipeLayout().getHeight() - 1, -200);
        TextView footer = (TextView) swipeLayout().findViewById(R.id.swipe_load_more_footer);
        boolean loading = footer.getText().length() > 0;
        waitForList();
        return loading;
    }

    /** The shown list page's rows. */
    RecyclerView rows() {
        return shown(window(), RecyclerView.class, View.NO_ID);
    }

    int rowCount() {
        return rows().getAdapter().getItemCount();
    }

    /** Texts of the rows on screen, in order. */
    List<String> rowTexts() {
        return AppDriver.visibleTexts(rows());
    }

    /** The row text view showing exactly this text. */
    TextView rowText(String text) {
        return AppDriver.withText(rows(), text);
    }

    /** The shown page's empty view, or null when it is hidden. */
    EmptyLayout emptyView() {
        return shown(window(), EmptyLayout.class, View.NO_ID);
    }

    String emptyText() {
        return String.join(" ", AppDriver.visibleTexts(emptyView())).replaceAll("\\s+", " ");
    }

    /** Whether the red dot beside the status tab with this label shows. */
    boolean hasDot(String label) {
        View title = AppDriver.withText(shown(window(), TabPageIndicator.class, View.NO_ID), label);
        ViewGroup cell = (ViewGroup) title.getParent();
        return cell.getChildAt(cell.indexOfChild(title) + 1).getVisibility() == View.VISIBLE;
    }

    private View window() {
        return home.getWindow().getDecorView();
    }

    private SwipeToLoadLayout swipeLayout() {
        return shown(window(), SwipeToLoadLayout.class, View.NO_ID);
    }

    /**
     * Lets page turns and swipe animations run, and waits until the shown list page has its reply:
     * its empty view shows something other than loading, or it is hidden and the list is neither
     * refreshing nor loading more.
     */
    private void waitForList() {
        frames();
        AppDriver.waitUntil(() -> swipeLayout() != null && (emptyView() != null
                ? !emptyText().equals(home.getString(R.string.loading))
                : !swipeLayout().isRefreshing() && !swipeLayout().isLoadingMore()), "the list");
        frames();
    }

    /**
     * A second of screen frames: the clock moves on and the window is drawn, as a device's display
     * does (a ViewPager turns its page while it is drawn).
     */
    private void frames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window().getWidth(), window().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window().draw(canvas);
        }
    }

    /** A finger put down at y, moved by dy in small steps, then lifted. */
    private static void drag(View view, float y, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The first view of this type (and id, unless NO_ID) that is on screen. */
    private static <T extends View> T shown(View view, Class<T> type, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (type.isInstance(view) && (id == View.NO_ID || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
