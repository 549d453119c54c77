/*
 * Drives the business allocation flow from its list screen through goods entry, buyer and seller
 * details, the partner choice and the orders tab. It relies on AllocationScreens helpers that open
 * screens, work the pickers, attach images and tap bottom buttons. Each test first logs a seeded
 * account in, since the screens load and submit through the FreshBackend rule's backend. State
 * that outlives a screen includes the draft saved on Home, the partner screen's preference name
 * built from the token, and uploaded image URLs. Tests poll for asynchronous uploads instead of
 * only settling.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.AllocationScreens.addGoods;
import static com.pelrovia.supplier.start.AllocationScreens.pickImage;
import static com.pelrovia.supplier.start.AllocationScreens.pictureFile;
import static com.pelrovia.supplier.start.AllocationScreens.popupView;
import static com.pelrovia.supplier.start.AllocationScreens.tapBottom;
import static com.pelrovia.supplier.start.AllocationScreens.text;
import static com.pelrovia.supplier.start.AllocationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.view.EditTextPlus;
import com.app.view.InputView;

import com.app.view.CustomPaneView;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.business.BusinessAddProductActivity;
import com.pelrovia.supplier.activity.business.BusinessListActivity;
import com.pelrovia.supplier.activity.business.BuyerInfoActivity;
import com.pelrovia.supplier.activity.business.SelectPartnerActivity;
import com.pelrovia.supplier.activity.business.SellerInfoActivity;
import com.pelrovia.supplier.activity.business.UpDownStreamInfoActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.model.business.Products;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** Business allocation (业务配资), one test per job, from the screen the app opens it from. */
@RunWith(RobolectricTestRunner.class)
public class AllocationJobsTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void goodsAreAddedThroughTheCategoryAndOriginPickers() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);

        // The 2,000.00元 total below is 100 × 20, the quantity and the first price passed here.
        addGoods(list, new int[]{5, 0}, new int[]{1, 0}, "SIF 1234", "10", "100", "", "20", "25");

        assertEquals("100件", ((CustomPaneView) list.findViewById(R.id.cp_total_quantity)).getRightText());
        assertEquals("2,000.00元", ((CustomPaneView) list.findViewById(R.id.cp_total_purchase)).getRightText());
        assertTrue(AppDriver.visibleTexts(list.findViewById(R.id.list_view)).toString(),
                AppDriver.visibleTexts(list.findViewById(R.id.list_view)).contains("冻虾仁(SIF 1234)"));
        AppDriver.tap(list.findViewById(R.id.cp_total_product)); // the summary pane folds, and opens again
        assertEquals(View.GONE, list.findViewById(R.id.cp_total_purchase).getVisibility());
        AppDriver.tap(list.findViewById(R.id.cp_total_product));
        assertEquals(View.VISIBLE, list.findViewById(R.id.cp_total_purchase).getVisibility());
    }

    @Test
    public void anAllocationGoesThroughBuyerSellerAndPartnerToTheOrdersTab() {
        AppDriver.logIn("13800000001", "123456");
        ActivityController<BusinessListActivity> started = AllocationScreens.businessList(false);
        BusinessListActivity list = started.get();
        // Same goods with a different origin pick; the 2,500.00 sale value later seen on the
        // orders tab is 100 × 25.
        addGoods(list, new int[]{5, 0}, new int[]{0, 1}, "SIF 1234", "10", "100", "", "20", "25");
        File licence = pictureFile();

        tapBottom(list);
        BuyerInfoActivity buyer = AppDriver.followStarted(list, BuyerInfoActivity.class);
        assertEquals("广州粤鲜贸易有限公司", text(buyer, R.id.etp_buyer_name));
        AutoCompleteTextView name = ((EditTextPlus) buyer.findViewById(R.id.etp_buyer_name)).getEditText();
        ((Filterable) name.getAdapter()).getFilter().filter("杭州"); // typed: the drop-down's names, then the first tapped
        // Filtering runs asynchronously, so the test waits until exactly one buyer name matches.
        AppDriver.waitUntil(() -> name.getAdapter().getCount() == 1, "the buyer names that match");
        // A ListView built here with the same adapter gives the item-click listener a parent from
        // which position 0 can be read, as the real drop-down would.
        ListView dropDown = new ListView(buyer);
        dropDown.setAdapter(name.getAdapter());
        name.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Picking a name also fills the contact from the chosen buyer.
        assertEquals("周丽", text(buyer, R.id.etp_buyer_contact));
        pickImage(buyer, R.id.grid_buyer_file, licence);
        ((GridView) buyer.findViewById(R.id.grid_buyer_file)).performItemClick(null, 0, 0);
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(buyer).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The preview intent is cleared so the wait below sees only the screen started by the
        // bottom button.
        shadowOf(buyer).clearNextStartedActivities();
        tapBottom(buyer);
        // The bottom button uploads the images before starting the seller screen, so this wait
        // covers the upload.
        AppDriver.waitUntil(() -> shadowOf(buyer).peekNextStartedActivity() != null, "the buyer's images uploaded");

        SellerInfoActivity seller = AppDriver.followStarted(buyer, SellerInfoActivity.class);
        assertEquals("山东六和食品有限公司", text(seller, R.id.etp_seller_name));
        pickImage(seller, R.id.grid_seller_file, licence);
        shadowOf(seller).clearNextStartedActivities();
        tapBottom(seller);
        AppDriver.waitUntil(() -> shadowOf(seller).peekNextStartedActivity() != null, "the seller's images uploaded");

        SelectPartnerActivity partner = AppDriver.followStarted(seller, SelectPartnerActivity.class);
        // The partner screen gets a preference name built from the current token followed by
        // BusinessListActivity2.
        assertEquals(AppContext.getToken() + "BusinessListActivity2", partner.getIntent().getStringExtra("sp_name"));
        AllocationScreens.tapRow(partner, R.id.lv_partner, 0);
        AppDriver.tap(popupView(R.id.tv_pop_sure)); // 是
        AppDriver.waitUntil(() -> shadowOf(partner).peekNextStartedActivity() != null, "the allocation accepted");
        NewLoanApplySuccessActivity success = AppDriver.followStarted(partner, NewLoanApplySuccessActivity.class);
        assertTrue(AppDriver.visibleTexts(success.getWindow().getDecorView()).contains("您的业务配资申请已提交，平台将在1个工作日内完成审核"));

        started.pause().stop().destroy(); // the success page goes home (CLEAR_TOP): no draft kept after delete_product
        PopupWindow last = shadowOf(list.getApplication()).getLatestPopupWindow();
        AllocationScreens.openBusinessList(false);
        // A draft left behind would raise a restore popup on reopening; the latest popup still
        // being the same object shows none appeared.
        assertSame(last, shadowOf(list.getApplication()).getLatestPopupWindow());

        // Tab 1 of a new home screen lists the allocation, and its row must hold the status, both
        // amounts and both parties.
        List<String> row = ListScreen.openTab(AppDriver.launchToHome(), 1).rowTexts();
        assertTrue(row.toString(), row.containsAll(Arrays.asList("业务配资", "·审核中", "2,000.00", "配资金额(元)", "2,500.00",
                "销售货值(元·含税价)", "买方: 杭州鲜生超市有限公司", "卖方: 山东六和食品有限公司")));
    }

    @Test
    public void aDraftSavedOnHomePressIsRestoredOrDiscarded() {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(true);
        // 1200 × 5.5 = 6,600.00, the total checked after restoring.
        addGoods(list, new int[]{3, 0}, new int[]{2, 1}, "Silver Fern", "", "", "1200", "5.5", "6");
        list.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // the Home key
        // Idling delivers the broadcast, so the draft is saved before the list is opened again.
        shadowOf(Looper.getMainLooper()).idle();

        BusinessListActivity restored = AllocationScreens.openBusinessList(true);
        // Reopening offers the draft in a popup; tv_confirm restores it, and the collect area
        // shows again.
        AppDriver.tap(popupView(R.id.tv_confirm));
        assertEquals("6,600.00元", ((CustomPaneView) restored.findViewById(R.id.cp_total_purchase)).getRightText());
        assertEquals(View.VISIBLE, restored.findViewById(R.id.ll_collect).getVisibility());

        list.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        BusinessListActivity discarded = AllocationScreens.openBusinessList(true);
        PopupWindow asked = shadowOf(discarded.getApplication()).getLatestPopupWindow();
        // tv_cancel throws the draft away, leaving an empty list with the collect area hidden.
        AppDriver.tap(popupView(R.id.tv_cancel));
        assertEquals(View.GONE, discarded.findViewById(R.id.ll_collect).getVisibility());
        AllocationScreens.openBusinessList(true);
        assertSame(asked, shadowOf(discarded.getApplication()).getLatestPopupWindow()); // no draft left to offer
    }

    @Test
    public void amountsAreTypedOnTheNumberKeyboard() throws Exception {
        AppDriver.logIn("13800000001", "123456");
        BusinessListActivity list = AllocationScreens.openBusinessList(false);
        AppDriver.tap(list.findViewById(R.id.add_goods));
        BusinessAddProductActivity add = AllocationScreens.startedForResult(list, BusinessAddProductActivity.class).screen;
        type(add, R.id.etp_spec, "10");
        type(add, R.id.etp_quantity, "10");

        EditText price = ((EditTextPlus) add.findViewById(R.id.etp_purchase_price)).getEditText();
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch on the price field opens the number keyboard popup.
        price.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        KeyboardView keys = (KeyboardView) popupView(com.weldavo.numbeikeyboard.R.id.keyboard_view);
        // KeyboardView's getOnKeyboardActionListener is protected, so reflection fetches it to
        // press keys without drawing the keyboard.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keyboard = (KeyboardView.OnKeyboardActionListener) listener.invoke(keys);
        // Keys are pressed by label. The leading dot is dropped on the empty field, 1 then 00 then
        // 5 give 1005, the second dot is ignored, 2 is typed, deleted and typed again: 1005.2.
        for (String label : new String[]{".", "1", "00", "5", ".", ".", "2", "删除", "2"}) {
            for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
                if (label.equals(key.label.toString())) {
                    keyboard.onKey(key.codes[0], key.codes);
                }
            }
        }

        assertEquals("1005.2", price.getText().toString());
        // The keyboard's second text view spells the amount in Chinese capital numerals.
        assertEquals("壹仟零伍.贰", ((TextView) popupView(com.weldavo.numbeikeyboard.R.id.textview2)).getText().toString());
        // The purchase total is 10 × 1005.2 = 10,052.00.
        assertEquals("10,052.00", text(add, R.id.etp_purchase_total));
    }

    @Test
    public void upDownStreamInfoLoadsBuyersAndSellersAndUploadsTheirImages() {
        AppDriver.logIn("13800000001", "123456");
        Products products = new Products();
        products.type = 2;
        // The screen is started with a Products extra of type 2, and settling lets its lookups
        // fill the buyer and supplier names.
        UpDownStreamInfoActivity screen = Robolectric.buildActivity(UpDownStreamInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpDownStreamInfoActivity.class).putExtra("products", products)).setup().get();
        AppDriver.settle();
        assertEquals("广州粤鲜贸易有限公司", ((InputView) screen.findViewById(R.id.ip_buyer_name)).getValue());
        assertEquals("Pacific Meat Export Ltd.", ((InputView) screen.findViewById(R.id.ip_supplier_name)).getValue());

        File licence = pictureFile();
        pickImage(screen, R.id.grid_buyer_file, licence);
        pickImage(screen, R.id.grid_supplier_file, licence);
        tapBottom(screen);
        // The seller's URL turning absolute ends the wait; the buyer's URL is checked after it,
        // since the one bottom tap uploads both grids.
        AppDriver.waitUntil(() -> screen.getSellerImages().get(0).url.startsWith("http"), "both grids' images uploaded");
        assertTrue(screen.getBuyerImages().get(0).url, screen.getBuyerImages().get(0).url.contains("/static/upload-"));
        assertTrue(screen.getSellerImages().get(0).url, screen.getSellerImages().get(0).url.contains("/static/upload-"));
    }
}
