package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.view.EditTextPlus;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** What a user does on the application forms and their pickers: fill a field, pick a row, answer a popup. */
final class ApplyScreens {
    private ApplyScreens() {
    }

    /** Logs in and starts the home screen the login hands over to. */
    static IndexActivity home(String mobile) {
        return AppDriver.followStarted(AppDriver.logIn(mobile, "123456"), IndexActivity.class);
    }

    /** Taps a home business button and waits for what it starts (or a toast). */
    static void tapBusiness(IndexActivity home, int id) {
        ShadowToast.reset();
        AppDriver.tap(home.findViewById(id));
        AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null || AppDriver.toastText() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, "the business check");
    }

    static EditTextPlus field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static void type(Activity screen, int id, String text) {
        field(screen, id).setText(text);
    }

    /** Taps the row with this text in the list or grid (with this id) on the screen. */
    static void pickRow(View root, int listId, String text) {
        AdapterView<?> list = root.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (AppDriver.withText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + root.getResources().getResourceEntryName(listId));
    }

    /** Fills the loan form: amount, days, usage, the category's row, the place's province, city and county rows, the goods. */
    static void fillLoan(LoanApplyActivity apply, String amount, String days, String usage, String category, String[] place, String goods) {
        type(apply, R.id.etp_amount, amount);
        type(apply, R.id.etp_time, days);
        type(apply, R.id.etp_usage, usage);
        AppDriver.tap(field(apply, R.id.etp_category));
        pickRow(apply.getWindow().getDecorView(), R.id.lv_menu, category);
        AppDriver.tap(field(apply, R.id.etp_address));
        pickIn(apply, LocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, place[0]);
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, place[1]);
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, place[2]);
        });
        type(apply, R.id.etp_info, goods);
    }

    /** The last popup window shown. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view with this id in the last popup window shown. */
    static void tapInPopup(int id) {
        AppDriver.tap(popup().getContentView().findViewById(id));
    }

    /** Taps the left (main) button of a BottomButtons bar. */
    static void tapBottom(Activity screen, int id) {
        AppDriver.tap(((ViewGroup) screen.findViewById(id)).getChildAt(0));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Follows the picker that the screen started for a result, lets the action pick in it and hands the
     * picker's result back to the screen, as Android does when the picker finishes.
     */
    static <T extends Activity> Intent pickIn(Activity screen, Class<T> picker, Consumer<T> action) {
        ShadowActivity.IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
        T opened = AppDriver.followStarted(screen, picker);
        action.accept(opened);
        Intent result = shadowOf(opened).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(opened).getResultCode(), result);
        AppDriver.settle();
        return result;
    }

    /** The success page {@link #notice} started last. */
    static Activity success;

    /** The success page's notice: starts the page from the screen that finished into it. */
    static String notice(Activity from, Class<? extends Activity> page) {
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, "the success page");
        success = AppDriver.followStarted(from, page);
        return text(success, R.id.tv_notice);
    }
}
