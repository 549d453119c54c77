package com.pelrovia.supplier.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.view.EditTextPlus;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.business.BusinessListActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the business allocation tests do on its screens: open them as the app does, fill, pick, hand results back. */
final class AllocationScreens {
    private AllocationScreens() {
    }

    /** BusinessListActivity with the Intent HomeTab's 现货 (type 2) or 期货 (type 1) choice starts. */
    static BusinessListActivity openBusinessList(boolean futures) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BusinessListActivity.class);
        intent.putExtra("title", futures ? "采购期货" : "采购现货");
        intent.putExtra("type", futures ? 1 : 2);
        intent.putExtra("intent_applytype", futures ? 2 : 1);
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class, intent).setup().get();
        AppDriver.settle();
        return list;
    }

    /** A screen started for a result, with what started it. */
    static final class Started<T extends Activity> {
        final Activity from;
        final Intent intent;
        final T screen;

        Started(Activity from, Intent intent, T screen) {
            this.from = from;
            this.intent = intent;
            this.screen = screen;
        }

        /** Hands the result the screen set (it has finished) back to the screen that started it. */
        void back() {
            ShadowActivity shadow = shadowOf(screen);
            shadowOf(from).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            AppDriver.settle();
        }
    }

    static <T extends Activity> Started<T> startedForResult(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        if (next == null || !expected.getName().equals(next.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started for a result, got "
                    + (next == null ? null : next.intent));
        }
        T screen = Robolectric.buildActivity(expected, next.intent).setup().get();
        AppDriver.settle();
        return new Started<>(from, next.intent, screen);
    }

    /** Taps the row at position of the list with this id. */
    static void tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle();
    }

    /** Taps the pickers' two columns: the left row, then the right row. */
    static void pick(Activity picker, int left, int right) {
        tapRow(picker, R.id.lv_province, left);
        tapRow(picker, R.id.lv_city, right);
    }

    static void type(Activity screen, int fieldId, String text) {
        ((EditTextPlus) screen.findViewById(fieldId)).getEditText().setText(text);
    }

    static String text(Activity screen, int fieldId) {
        return ((EditTextPlus) screen.findViewById(fieldId)).getText();
    }

    /** Taps the first button of the screen's bottom bar. */
    static void tapBottom(Activity screen) {
        AppDriver.tap(((ViewGroup) screen.findViewById(R.id.bottom_buttons)).getChildAt(0));
    }

    static void tapView(Activity screen, int id) {
        View view = screen.findViewById(id);
        AppDriver.tap(view);
    }
}
