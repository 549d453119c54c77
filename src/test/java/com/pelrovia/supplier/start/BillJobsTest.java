package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.bill.BillPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The bill jobs: bills of a goods or an order, unsettled bills, a bill's detail, paying with receipts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BillJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void goodsBillsAreSelectedAndHandedToAFinanceMember() {
        AppDriver.logIn("13800000001", "123456");
        BillListActivity list = open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);

        List<String> texts = AppDriver.visibleTexts(list.getWindow().getDecorView());
        assertEquals(List.of("6222", "0212", "3456", "7890", "123", "上海沛罗供应链管理有限公司", "招商银行上海分行营业部"), texts.subList(2, 9));
        assertEquals(4, ((ListView) list.findViewById(R.id.bill_list)).getCount());
        assertTrue(texts.containsAll(List.of("账单编号：9001", "12,500.50元", "账单编号：9002", "20,000.25元", "账单编号：9003", "已结清")));
        tick(list, 0);
        tick(list, 1);
        assertEquals("您已选中2个账单,总金额为32,500.75元", ((TextView) list.findViewById(R.id.tv_bill_tip)).getText().toString());

        AppDriver.tap(withText(list, "同意支付"));
        AppDriver.waitUntil(() -> withText(list, "钱七") != null, "the finance members");
        pick(list, "钱七");
        AppDriver.waitUntil(() -> "操作成功".equals(AppDriver.toastText()), "the accept-pay reply");
        frames(list);
        texts = AppDriver.visibleTexts(list.getWindow().getDecorView());
        assertEquals(List.of("账单编号：9001", "已同意支付", "账单编号：9002", "已同意支付", "账单编号：9003", "已结清"),
                texts.stream().filter(t -> t.startsWith("账单编号") || t.startsWith("已")).collect(Collectors.toList()).subList(0, 6));
    }

    /** Opens a screen with the intent its sender builds and lets its calls come back. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.settle();
        frames(activity);
        return activity;
    }

    /** The shown text view of the screen with exactly this text, or null. */
    static View withText(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item with this text in the shown menu dialog (EasyDialog + MenuDialogContent). */
    static void pick(Activity screen, String item) {
        frames(screen);
        AdapterView<?> menu = screen.getWindow().getDecorView().findViewById(R.id.lv_menu);
        View cell = withText(screen, item);
        while (cell.getParent() != menu) {
            cell = (View) cell.getParent();
        }
        int position = menu.getPositionForView(cell);
        menu.performItemClick(cell, position, menu.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Taps the checkbox of the list row at index. */
    static void tick(Activity screen, int index) {
        ListView rows = screen.findViewById(R.id.bill_list);
        AppDriver.tap(rows.getChildAt(index).findViewById(R.id.ll_iv_checkbox));
        frames(screen);
    }

    /** Half a second of drawn frames, as a device's display does. */
    static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }
}
