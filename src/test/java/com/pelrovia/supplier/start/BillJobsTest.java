/*
 * Walks the bill screens for an account that has bills: the bill list of goods 305, the unsettled
 * list, one bill's detail, and three ways of paying with a receipt picture. Each test opens its
 * screen with open, which waits for the frame loader to hide, then reads the shown texts, ticks
 * rows and taps buttons. Replies are handled on other threads, so the helpers mix main-looper
 * idling, drawn frames and short real sleeps until a text shows or a dialog goes. The payment
 * tests wait for the upload screen to finish and then look for 已支付 in a bill list.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.HistoryActivity;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.bill.BillNotSettleActivity;
import com.pelrovia.supplier.activity.bill.BillPayActivity;
import com.pelrovia.supplier.activity.bill.BillReceiptUploadActivity;
import com.pelrovia.supplier.activity.bill.NewBillReceiptUploadActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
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
        // Opens the bill list of goods 305 with the intent the screen's own factory builds.
        BillListActivity list = open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);

        List<String> texts = AppDriver.visibleTexts(list.getWindow().getDecorView());
        // Shown texts 2 to 8 are the account number in five pieces, followed by the company and
        // the bank branch.
        assertEquals(List.of("6222", "0212", "3456", "7890", "123", "上海沛罗供应链管理有限公司", "招商银行上海分行营业部"), texts.subList(2, 9));
        assertEquals(4, ((ListView) list.findViewById(R.id.bill_list)).getCount());
        assertTrue(texts.containsAll(List.of("账单编号：9001", "12,500.50元", "账单编号：9002", "20,000.25元", "账单编号：9003", "已结清")));
        tick(list, 0);
        tick(list, 1);
        // Ticking rows 0 and 1 adds their amounts: 12,500.50 + 20,000.25 = 32,500.75.
        assertEquals("您已选中2个账单,总金额为32,500.75元", ((TextView) list.findViewById(R.id.tv_bill_tip)).getText().toString());

        // 同意支付 opens a menu of finance members. The wait covers the reply that fills the menu, and
        // pick then taps 钱七 in it.
        AppDriver.tap(withText(list, "同意支付"));
        AppDriver.waitUntil(() -> withText(list, "钱七") != null, "the finance members");
        pick(list, "钱七");
        waitShown(list, "已同意支付");
        texts = AppDriver.visibleTexts(list.getWindow().getDecorView());
        // Keeps only the bill numbers and the 已 statuses, in order. Both ticked bills now read
        // 已同意支付, and 9003 stays 已结清.
        assertEquals(List.of("账单编号：9001", "已同意支付", "账单编号：9002", "已同意支付", "账单编号：9003", "已结清"),
                texts.stream().filter(t -> t.startsWith("账单编号") || t.startsWith("已")).collect(Collectors.toList()).subList(0, 6));
    }

    @Test
    public void unsettledBillsOfAGoodsArePaidFromTheirSelection() {
        AppDriver.logIn("13800000001", "123456");
        // The intent carries goods id 305 and type 1, as it would when sent from a goods detail.
        Intent fromGoodsDetail = new Intent(RuntimeEnvironment.getApplication(), BillNotSettleActivity.class).putExtra("id", 305).putExtra("type", 1);
        BillNotSettleActivity list = open(fromGoodsDetail, BillNotSettleActivity.class);

        List<String> texts = AppDriver.visibleTexts(list.getWindow().getDecorView());
        // Only unsettled bills are listed: 9003, which is settled in the full list, is missing,
        // and 9004 appears.
        assertEquals(List.of("账单编号：9001", "账单编号：9002", "账单编号：9004"), billNumbers(texts));
        assertTrue(texts.containsAll(List.of("6222", "招商银行上海分行营业部", "未到期")));
        assertEquals(View.GONE, list.findViewById(R.id.frame_loading).getVisibility());
        // Row 1 is bill 9002, so the tip carries its 20,000.25 alone.
        tick(list, 1);
        assertEquals("您已选中1个账单,待支付总金额为20,000.25元", ((TextView) list.findViewById(R.id.tv_bill_tip)).getText().toString());

        AppDriver.tap(withText(list, "我已支付"));
        // 我已支付 starts a screen with the ticked bill's id as a string extra.
        assertEquals("9002", shadowOf(list).getNextStartedActivity().getStringExtra("bill_id"));
    }

    @Test
    public void billDetailShowsItsPanesLinksAndHandsItToAFinanceMember() {
        AppDriver.logIn("13800000001", "123456");
        BillListActivity list = open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);
        ListView rows = list.findViewById(R.id.bill_list);
        // Clicks row 1, bill 9002, as the list would on a tap, which opens its detail.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        BillDetailActivity detail = AppDriver.followStarted(list, BillDetailActivity.class);
        // Draws frames so the detail's panes are laid out before their texts are read.
        frames(detail);

        List<String> texts = AppDriver.visibleTexts(detail.getWindow().getDecorView());
        // The arrived figure is the total less the unpaid part: 30,000.00 − 20,000.25 = 9,999.75.
        assertTrue(texts.toString(), texts.containsAll(List.of("9002", "待支付", "货款", "30,000.00元", "20,000.25元", "到账:9,999.75元")));
        assertEquals(View.GONE, detail.findViewById(R.id.frame_loading).getVisibility());
        // Each link is tapped in turn and the intent it started is checked: the payment order
        // picture, the goods, the loan's details, the order and the operation records.
        assertEquals(ImagePreviewActivity.class.getName(), started(detail, R.id.ll_payment_order).getComponent().getClassName());
        assertEquals(305, started(detail, R.id.ll_look_cargo).getIntExtra("goods_id", 0));
        assertEquals(204, started(detail, R.id.ll_bill_details).getIntExtra("loan_id", 0));
        Intent order = started(detail, R.id.ll_look_history);
        assertEquals(InventoryDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order id goes out as the string 105, while the goods and loan ids go out as ints.
        assertEquals("105", order.getStringExtra("id"));
        Intent records = started(detail, R.id.rl_operation_history);
        assertEquals("/bill/bill_opt_record?bill_id=9002", records.getStringExtra("url"));

        AppDriver.tap(withText(detail, "同意支付"));
        AppDriver.waitUntil(() -> withText(detail, "钱七") != null, "the finance members");
        pick(detail, "钱七");
        waitShown(detail, "已同意支付");
        // Opens the history screen from the records intent captured above and reads its records
        // request for bill 9002. The first record must name the chosen member.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, records).setup().get();
        JsonObject recorded = DetailScreens.request(history, "/bill/get-opt-records", 9002);
        assertEquals("同意支付，交由钱七付款", recorded.getAsJsonObject("result").getAsJsonArray("records").get(0).getAsJsonObject().get("label").getAsString());
    }

    @Test
    public void receiptsAreUploadedAndTheBillsPaid() throws Exception {
        AppDriver.logIn("13800000001", "123456");
        BillListActivity list = open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);
        tick(list, 0);
        AppDriver.tap(withText(list, "我已支付"));
        BillPayActivity pay = AppDriver.followStarted(list, BillPayActivity.class);
        frames(pay);

        GridView grid = pay.findViewById(R.id.grid_images);
        // The first grid cell starts the multi-image selector.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picker = shadowOf(pay).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A three-byte temp file is handed back as the selector's only picked path.
        File receipt = File.createTempFile("receipt", ".jpg");
        Files.write(receipt.toPath(), new byte[]{1, 2, 3});
        shadowOf(pay).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(List.of(receipt.getPath()))));
        // Submitting uploads the receipt and confirms the payment. The screen then finishes with
        // code 1 in its result.
        AppDriver.tap(withText(pay, "提交"));

        AppDriver.waitUntil(pay::isFinishing, "the confirm-pay reply");
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("code", 0));
        // Settles so the list receives the finished screen's result, then draws it. Row 0, bill
        // 9001, now reads 已支付.
        AppDriver.settle();
        frames(list);
        assertEquals("已支付", ((TextView) ((ListView) list.findViewById(R.id.bill_list)).getChildAt(0).findViewById(R.id.tv_status_label)).getText().toString());
    }

    @Test
    public void aReceiptPhotographedThroughTheFileProviderPaysTheBills() throws Exception {
        AppDriver.logIn("13800000001", "123456");
        BillReceiptUploadActivity upload = open(new Intent(RuntimeEnvironment.getApplication(), BillReceiptUploadActivity.class)
                .putExtra("ids", "9001,9002"), BillReceiptUploadActivity.class);
        // Camera permission is granted and a camera activity is registered for
        // ACTION_IMAGE_CAPTURE, so the upload screen has something to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "device.camera";
        camera.activityInfo.name = "device.camera.Capture";
        shadowOf(upload.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        AppDriver.tap(upload.findViewById(R.id.ll_upload));
        frames(upload);
        AppDriver.tap(withText(upload, "拍照"));
        Intent capture = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a FileProvider content address, not a file path.
        assertEquals("com.pelrovia.supplier.fileprovider", output.getAuthority());
        // the camera writes the photo into the file the FileProvider address names
        Files.write(new File(upload.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        // The result carries no data. With EXTRA_OUTPUT the photo sits in the named file, and the
        // screen has to read it from there.
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
        waitUploaded(upload);
        AppDriver.tap(upload.findViewById(R.id.tv_btn_submit));

        AppDriver.waitUntil(upload::isFinishing, "the confirm-pay reply");
        assertEquals(1, shadowOf(upload).getResultIntent().getIntExtra("code", 0));
        BillListActivity list = open(BillListActivity.newIntent(RuntimeEnvironment.getApplication(), 305), BillListActivity.class);
        // Both ids sent in the ids extra, 9001 and 9002, now read 已支付 in the reopened list.
        assertEquals(2, AppDriver.visibleTexts(list.getWindow().getDecorView()).stream().filter("已支付"::equals).count());
    }

    @Test
    public void aReceiptPickedFromTheGalleryPaysTheBillInThePopup() throws Exception {
        AppDriver.logIn("13800000001", "123456");
        NewBillReceiptUploadActivity upload = open(new Intent(RuntimeEnvironment.getApplication(), NewBillReceiptUploadActivity.class)
                .putExtra("ids", "9005"), NewBillReceiptUploadActivity.class);
        // Storage reading is granted so the gallery path may be taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        AppDriver.tap(upload.findViewById(R.id.ll_upload));
        // The upload area opens a popup whose tv_photo item starts an ACTION_PICK gallery request.
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo));
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an image row into the media store and writes three bytes at the path its DATA
        // column gives, so the picked address leads to a real file.
        Uri picked = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor row = upload.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File photo = new File(row.getString(0));
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), new byte[]{4, 5, 6});
        }
        // Hands the content address back as the gallery would.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        waitUploaded(upload);
        AppDriver.tap(upload.findViewById(R.id.tv_btn_submit));

        AppDriver.waitUntil(upload::isFinishing, "the confirm-pay reply");
        // Bill 9005 belongs to the list built for id 107 with type 2. Shown texts 9 and 10 are its
        // number and its new status.
        BillListActivity list = open(BillListActivity.newIntentWithType(RuntimeEnvironment.getApplication(), 107, 2), BillListActivity.class);
        assertEquals(List.of("账单编号：9005", "已支付"), AppDriver.visibleTexts(list.getWindow().getDecorView()).subList(9, 11));
    }

    /** Waits until the screen's upload is back: its loading dialog ("正在上传图片...") is shown and gone. */
    static void waitUploaded(AppCompatActivity screen) {
        // Idles first so the loading dialog gets shown; waiting for it to be absent before then
        // would pass at once.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogLoading") == null, "the upload");
    }

    /** Draws frames until the screen shows this text (the replies come on other threads). */
    static void waitShown(Activity screen, String text) {
        // Runs up to 100 rounds, each of half a second of looper time plus 50 ms of real sleep, so
        // that a reply from another thread can land. That is about 5 s of sleep in all.
        for (int i = 0; i < 100 && withText(screen, text) == null; i++) {
            frames(screen);
            LockSupport.parkNanos(50_000_000L);
        }
        // Fails with the missing text if it never showed.
        assertNotNull("shown: " + text, withText(screen, text));
    }

    /** Taps the view with this id and returns the intent of the screen it started. */
    static Intent started(Activity screen, int id) {
        AppDriver.tap(screen.findViewById(id));
        // Takes the intent off the started queue, so the next call sees only what its own tap
        // started.
        return shadowOf(screen).getNextStartedActivity();
    }

    static List<String> billNumbers(List<String> texts) {
        return texts.stream().filter(t -> t.startsWith("账单编号")).collect(Collectors.toList());
    }

    /** Opens a screen with the intent its sender builds and waits for its loads (its frame loader hides). */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // setup runs the screen through its start-up. The wait also accepts a screen without a
        // frame loader, treating a null loader as loaded.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        View loader = activity.findViewById(R.id.frame_loading);
        AppDriver.waitUntil(() -> loader == null || loader.getVisibility() == View.GONE, "the screen's loads");
        // Settles and draws after the loader hides so the list rows exist for getChildAt.
        AppDriver.settle();
        frames(activity);
        return activity;
    }

    /** The shown text view of the screen with exactly this text, or null. */
    static View withText(Activity screen, String text) {
        return AppDriver.shownWithText(screen.getWindow().getDecorView(), text);
    }

    /** Taps the item with this text in the shown menu dialog (EasyDialog + MenuDialogContent). */
    static void pick(Activity screen, String item) {
        frames(screen);
        AdapterView<?> menu = screen.getWindow().getDecorView().findViewById(R.id.lv_menu);
        // The found view is a text inside a row. Climbing its parents up to the menu's direct
        // child gives the view whose position the menu knows.
        View cell = withText(screen, item);
        while (cell.getParent() != menu) {
            cell = (View) cell.getParent();
        }
        int position = menu.getPositionForView(cell);
        menu.performItemClick(cell, position, menu.getItemIdAtPosition(position));
        // Idles so the click's posted work runs before the caller looks for its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Taps the checkbox of the list row at index. */
    static void tick(Activity screen, int index) {
        ListView rows = screen.findViewById(R.id.bill_list);
        // The tap goes to the row's checkbox area rather than the row, since an item click on the
        // row opens the detail.
        AppDriver.tap(rows.getChildAt(index).findViewById(R.id.ll_iv_checkbox));
        frames(screen);
    }

    /** Half a second of drawn frames, as a device's display does. */
    static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // Before layout the window may measure 0 × 0, and a bitmap needs at least 1 × 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            // Ten steps of 50 ms of looper time, each followed by a draw into the off-screen
            // canvas.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }
}
