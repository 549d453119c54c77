package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.app.view.EditTextPlus;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.business.BusinessAddProductActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.business.BuyerInfoActivity;
import com.pelrovia.supplier.activity.business.SelectPartnerActivity;
import com.pelrovia.supplier.activity.business.SellerInfoActivity;
import com.pelrovia.supplier.activity.loan.LoanGoodsLocationActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** What the business allocation tests do on its screens: open them as the app does, fill, pick, hand results back. */
final class AllocationScreens {
    private AllocationScreens() {
    }

    /** BusinessListActivity with the Intent HomeTab's 现货 (type 2) or 期货 (type 1) choice starts. */
    static BusinessListActivity openBusinessList(boolean futures) {
        return businessList(futures).get();
    }

    static ActivityController<BusinessListActivity> businessList(boolean futures) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class);
        intent.putExtra("title", futures ? "采购期货" : "采购现货");
        intent.putExtra("type", futures ? 1 : 2);
        intent.putExtra("intent_applytype", futures ? 2 : 1);
        ActivityController<BusinessListActivity> list = Robolectric.buildActivity(BusinessListActivity.class, intent).setup();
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
            shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the pickers' two columns: the left row, then the right row. */
    static void pick(Activity picker, int left, int right) {
        tapRow(picker, R.id.lv_province, left);
        tapRow(picker, R.id.lv_city, right);
    }

    /**
     * Adds goods on the list screen as a user does: 添加货物, the category and origin pickers (rows
     * of their two columns), then the fields in screen order; the amounts typed as given, "" skipped.
     */
    static void addGoods(BusinessListActivity list, int[] category, int[] origin, String brand, String spec,
                         String quantity, String weight, String price, String sellPrice) {
        tapView(list, R.id.add_goods);
        Started<BusinessAddProductActivity> add = startedForResult(list, BusinessAddProductActivity.class);
        tapView(add.screen, R.id.etp_category);
        Started<LoanGoodsLocationActivity> picker = startedForResult(add.screen, LoanGoodsLocationActivity.class);
        pick(picker.screen, category[0], category[1]);
        picker.back();
        tapView(add.screen, R.id.etp_origin);
        picker = startedForResult(add.screen, LoanGoodsLocationActivity.class);
        pick(picker.screen, origin[0], origin[1]);
        picker.back();
        type(add.screen, R.id.etp_brand, brand);
        String[] amounts = {spec, quantity, weight, price, sellPrice};
        int[] fields = {R.id.etp_spec, R.id.etp_quantity, R.id.etp_weight, R.id.etp_purchase_price, R.id.etp_sell_price};
        for (int i = 0; i < fields.length; i++) {
            if (!amounts[i].isEmpty()) {
                type(add.screen, fields[i], amounts[i]);
            }
        }
        tapBottom(add.screen);
        add.back();
    }

    /** Goods on a spot (现货) allocation's list, then 下一步: the buyer screen, its buyers loaded. */
    static BuyerInfoActivity buyerScreen() {
        BusinessListActivity list = openBusinessList(false);
        addGoods(list, new int[]{5, 0}, new int[]{0, 1}, "SIF 1234", "10", "100", "", "20", "25");
        tapBottom(list);
        return AppDriver.followStarted(list, BuyerInfoActivity.class);
    }

    /**
     * From the list's 下一步 to the success page: the buyer and seller as the stand-in prefills
     * them, a licence picture for each, the first partner confirmed.
     */
    static NewLoanApplySuccessActivity submit(BusinessListActivity list) {
        tapBottom(list);
        Activity screen = AppDriver.followStarted(list, BuyerInfoActivity.class);
        for (int grid : new int[]{R.id.grid_buyer_file, R.id.grid_seller_file}) {
            Activity current = screen;
            pickImage(current, grid, pictureFile());
            shadowOf(current).clearNextStartedActivities();
            tapBottom(current);
            AppDriver.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null, "the pictures uploaded");
            Class<? extends Activity> next = grid == R.id.grid_buyer_file ? SellerInfoActivity.class : SelectPartnerActivity.class;
            screen = AppDriver.followStarted(current, next);
        }
        Activity partner = screen;
        tapRow(partner, R.id.lv_partner, 0);
        AppDriver.tap(popupView(R.id.tv_pop_sure));
        AppDriver.waitUntil(() -> shadowOf(partner).peekNextStartedActivity() != null, "the allocation accepted");
        return AppDriver.followStarted(partner, NewLoanApplySuccessActivity.class);
    }

    /** Taps the grid's add cell and answers the image picker with the file. */
    static void pickImage(Activity screen, int gridId, File file) {
        GridView grid = screen.findViewById(gridId);
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture file, as the image picker hands back. */
    static File pictureFile() {
        try {
            File file = File.createTempFile("licence", ".png");
            file.deleteOnExit();
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The view with this id in the popup window shown last. */
    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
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
        AppDriver.tap(screen.findViewById(id));
    }
}
