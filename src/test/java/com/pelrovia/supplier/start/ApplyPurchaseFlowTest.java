/*
 * Opens the older purchase flow directly by its intent and drives it under Robolectric. The goods
 * list screen (PurchaseActivity) collects goods rows through the add form
 * (AddProductGoodsActivity), whose category and origin come from a picker. The list keeps the
 * running count, pieces, weight and price, and submitting it opens the seller form
 * (PurchaseFuturesActivity), whose confirm popup posts an agent purchase order. The tests cover
 * the full submission, the form checks in the order they run, the currency switch, and the draft
 * saved when the Home key closes the list. The private helpers share one pattern: tap, follow the
 * started screen, fill it, and tap its bottom button.
 */
package com.pelrovia.supplier.start;

import static com.pelrovia.supplier.start.ApplyScreens.field;
import static com.pelrovia.supplier.start.ApplyScreens.pickIn;
import static com.pelrovia.supplier.start.ApplyScreens.pickRow;
import static com.pelrovia.supplier.start.ApplyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AddProductGoodsActivity;
import com.pelrovia.supplier.activity.PurchaseActivity;
import com.pelrovia.supplier.activity.PurchaseFuturesActivity;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.activity.loan.LoanGoodsLocationActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The older purchase flow, which nothing in the app starts: opened by its intent (the manifest joins it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ApplyPurchaseFlowTest {

    /**
     * A new rule instance is made for each test, so every test runs inside its own FreshBackend.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void futuresGoodsListAndSellerAreSubmittedAndJoinTheOrdersTab() {
        AppDriver.logIn("13800000001", "123456");
        PurchaseActivity goods = openPurchase();
        AppDriver.tap(goods.findViewById(R.id.ll_gold)); // no goods yet: straight to 美元
        // 20000 kg at 2.5, soon edited to 2.6, gives 52000 for the first row.
        addGoods(goods, "BRF", "20000", "2.5");
        // The second row is 50 pieces of 20 kg, so 1000 kg, priced at 30 per piece, which comes to
        // 1500.
        addGoods(goods, "Seara", "", "30"); // priced per piece: 50 pieces of 20 kg
        editGoods(goods, 1, "2.6"); // the first goods' price per kg
        // Totals traced: 2 rows, 50 pieces, 20000 + 1000 = 21000 kg, and 52000 + 1500 = 53500 in
        // 美元.
        assertEquals(Arrays.asList("2", "50件", "21,000.00kg", "53,500.00美元"), Arrays.asList(ApplyScreens.text(goods, R.id.txt_amount),
                ApplyScreens.text(goods, R.id.txt_count), ApplyScreens.text(goods, R.id.txt_weight), ApplyScreens.text(goods, R.id.txt_price)));
        // Deleting row 2 leaves 1 row, 0 pieces, 20000 kg and 52000, so the totals are worked out
        // again from the rows that remain.
        deleteGoods(goods, 2);
        assertEquals(Arrays.asList("1", "0件", "20,000.00kg", "52,000.00美元"), Arrays.asList(ApplyScreens.text(goods, R.id.txt_amount),
                ApplyScreens.text(goods, R.id.txt_count), ApplyScreens.text(goods, R.id.txt_weight), ApplyScreens.text(goods, R.id.txt_price)));

        // With at least one goods row, the bottom button opens the seller form instead of showing
        // a toast.
        ApplyScreens.tapBottom(goods, R.id.bottom_buttons);
        PurchaseFuturesActivity seller = AppDriver.followStarted(goods, PurchaseFuturesActivity.class);
        EditText name = seller.findViewById(R.id.et_company_name);
        assertEquals("巴西BRF食品公司", name.getText().toString());
        // Clearing the company name opens the name suggestions popup, as in the agent purchase
        // job.
        name.setText("");
        pickRow(ApplyScreens.popup().getContentView(), R.id.lv_name, "Pacific Meat Export Ltd.");
        assertEquals("John Reid", ((TextView) seller.findViewById(R.id.et_company_person)).getText().toString());
        assertEquals("AU-ABN-51824753556", ((TextView) seller.findViewById(R.id.et_seller_license)).getText().toString());
        AppDriver.tap(seller.findViewById(R.id.txt_address_name));
        pickIn(seller, LocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, "洋山港");
        });
        ApplyScreens.tapBottom(seller, R.id.bottom_buttons);
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);

        String notice = ApplyScreens.notice(seller, NewLoanApplySuccessActivity.class);
        // A goods value of 52000 gives a loan of 41600, again 80%, and the place is the three
        // picked levels joined by dashes.
        assertTrue(notice, notice.matches("您的代理采购申请（DC\\d{11}）已提交：货值52000.00美元，贷款金额41600.00美元，期望交货地上海市-上海市-洋山港。.*"));
        List<String> orders = ListScreen.openTab(AppDriver.launchToHome(), 1).rowTexts();
        assertEquals(Arrays.asList("代理采购", notice.substring(9, 22), "·审核中", "41,600.00", "贷款金额(美元)", "52,000.00", "货值(美元)",
                "卖方：Pacific Meat Export Ltd."), orders.subList(0, 8));
    }

    @Test
    public void goodsListAndGoodsFormCheckInOrderAndACurrencyChangeClearsThePrices() {
        AppDriver.logIn("13800000001", "123456");
        PurchaseActivity goods = openPurchase();
        // Submitting an empty list only shows a toast and starts nothing.
        ApplyScreens.tapBottom(goods, R.id.bottom_buttons);
        assertEquals("请添加商品明细", AppDriver.toastText());

        AppDriver.tap(goods.findViewById(R.id.add_one_goods));
        // Each submit with a missing field shows the toast for the first field still empty, so the
        // fields are filled in this order: category, name, brand, origin, weight, price.
        pickIn(goods, AddProductGoodsActivity.class, add -> {
            assertEquals("请选择品类！", submitGoods(add));
            AppDriver.tap(field(add, R.id.etp_category));
            pickIn(add, LoanGoodsLocationActivity.class, picker -> AllocationScreens.pick(picker, 1, 1));
            // The category pick fills in a product name, so it is cleared here to reach the name
            // check.
            type(add, R.id.etp_category_name, "");
            assertEquals("请填写品名！", submitGoods(add));
            type(add, R.id.etp_category_name, "鸡翅中");
            assertEquals("请填写品牌或厂号！", submitGoods(add));
            type(add, R.id.etp_brand, "BRF");
            assertEquals("请选择原产地！", submitGoods(add));
            AppDriver.tap(field(add, R.id.etp_origin));
            pickIn(add, LoanGoodsLocationActivity.class, picker -> AllocationScreens.pick(picker, 1, 0));
            assertEquals("请填写重量！", submitGoods(add));
            field(add, R.id.etp_weight).getEditText().setText("500");
            assertEquals("请填写价格！", submitGoods(add));
            field(add, R.id.etp_expect_price).getEditText().setText("4");
            ApplyScreens.tapBottom(add, R.id.bottom_buttons);
        });
        // 500 kg at 4 gives 2,000.00元, in 元 because no currency was chosen yet.
        assertEquals("2,000.00元", ApplyScreens.text(goods, R.id.txt_price));

        // With goods already in the list, switching currency asks first, and going on clears every
        // price.
        AppDriver.tap(goods.findViewById(R.id.ll_gold));
        ApplyScreens.tapInPopup(R.id.tv_pop_cancel); // 确定修改
        // A cleared price shows as - - -, and submitting then refuses with the yellow-border toast
        // and starts no screen.
        assertEquals("- - -", ((TextView) row(goods, 1).findViewById(R.id.tv_price)).getText().toString());
        ApplyScreens.tapBottom(goods, R.id.bottom_buttons);
        assertEquals("请修改黄色边框的商品的预期价格", AppDriver.toastText());
        assertNull(shadowOf(goods).getNextStartedActivity());
    }

    @Test
    public void sellerFormChecksInOrder() {
        AppDriver.logIn("13800000001", "123456");
        PurchaseActivity goods = openPurchase();
        addGoods(goods, "BRF", "100", "2");
        ApplyScreens.tapBottom(goods, R.id.bottom_buttons);
        PurchaseFuturesActivity seller = AppDriver.followStarted(goods, PurchaseFuturesActivity.class);

        // The place is checked first, before any of the seller fields.
        assertEquals("请输入期望交货地", submitSeller(seller));
        AppDriver.tap(seller.findViewById(R.id.txt_address_name));
        pickIn(seller, LocationActivity.class, picker -> {
            pickRow(picker.getWindow().getDecorView(), R.id.lv_province, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_city, "上海市");
            pickRow(picker.getWindow().getDecorView(), R.id.lv_county, "浦东新区");
        });
        // The four fields and their messages go in check order, so fields[i] pairs with
        // messages[i].
        int[] fields = {R.id.et_company_name, R.id.et_company_person, R.id.et_company_contact_type, R.id.et_seller_license};
        String[] messages = {"请输入卖方名称", "请输入卖方联系人", "请输入卖方联系方式", "请输入营业执照编号或统一社会信用代码"};
        for (int field : fields) {
            ((EditText) seller.findViewById(field)).setText("");
        }
        // Each pass expects the message for the first still-empty field and then fills it; the
        // licence gets a single space, which is still refused.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], submitSeller(seller));
            ((EditText) seller.findViewById(fields[i])).setText(i < 3 ? "舟山海洋渔业公司" : " ");
        }
        assertEquals(messages[3], submitSeller(seller)); // a licence of spaces only
        assertNull(shadowOf(seller).getNextStartedActivity());
    }

    @Test
    public void aGoodsListLeftByTheHomeKeyIsOfferedAgainAsADraft() {
        AppDriver.logIn("13800000001", "123456");
        PurchaseActivity goods = openPurchase();
        addGoods(goods, "BRF", "100", "2");
        // Closing the system dialogs stands for the Home key, and the list saves itself as a draft
        // before settle lets that work finish.
        goods.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // the Home key
        AppDriver.settle();

        // A new list screen offers the draft in a popup, and confirming restores its 1 row at 100
        // kg × 2 = 200.00元.
        PurchaseActivity restored = openPurchase();
        ApplyScreens.tapInPopup(R.id.tv_confirm);
        AppDriver.settle();
        assertEquals("1", ApplyScreens.text(restored, R.id.txt_amount));
        assertEquals("200.00元", ApplyScreens.text(restored, R.id.txt_price));

        addGoods(restored, "Seara", "100", "3");
        deleteGoods(restored, 1); // the draft keeps the second goods only
        restored.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        AppDriver.settle();
        PurchaseActivity again = openPurchase();
        ApplyScreens.tapInPopup(R.id.tv_confirm);
        AppDriver.settle();
        // After this restore, row 1 is the restored Seara and row 2 is the new Sadia, so deleting
        // row 2 leaves Seara as the only row.
        addGoods(again, "Sadia", "100", "4");
        deleteGoods(again, 2); // the goods just added, not the restored one
        assertEquals("鸡翅中(Seara)", ((TextView) row(again, 1).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Taps the add form's bottom button and returns the toast it leaves, so callers can assert
     * each check in turn.
     */
    private static String submitGoods(AddProductGoodsActivity add) {
        ApplyScreens.tapBottom(add, R.id.bottom_buttons);
        return AppDriver.toastText();
    }

    /**
     * Same as submitGoods for the seller form: one submit, one toast text returned.
     */
    private static String submitSeller(PurchaseFuturesActivity seller) {
        ApplyScreens.tapBottom(seller, R.id.bottom_buttons);
        return AppDriver.toastText();
    }

    /** PurchaseActivity as its intent opens it: type 2 (futures, landed prices, currency switch). */
    private static PurchaseActivity openPurchase() {
        // Type 2 and this title are the extras the screen reads, so no earlier screen is needed to
        // open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra("type", 2).putExtra("title", "采购期货");
        // setup runs the activity through create, start and resume, so its list and any draft
        // popup are ready before the test taps anything.
        PurchaseActivity goods = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        shadowOf(goods).clearNextStartedActivities(); // the login screen's hand-over
        AppDriver.settle();
        return goods;
    }

    /**
     * 添加商品: category 鸡肉-鸡翅中 and origin 巴西 through their pickers, priced by weight, or without a
     * weight per piece (按件计价: 50 pieces of 20 kg).
     */
    private static void addGoods(PurchaseActivity goods, String brand, String weight, String price) {
        // Every goods row uses category pick (1, 1) and origin pick (1, 0), which the form shows
        // as 鸡肉-鸡翅中 and 巴西.
        AppDriver.tap(goods.findViewById(R.id.add_one_goods));
        pickIn(goods, AddProductGoodsActivity.class, add -> {
            AppDriver.tap(field(add, R.id.etp_category));
            pickIn(add, LoanGoodsLocationActivity.class, picker -> AllocationScreens.pick(picker, 1, 1));
            AppDriver.tap(field(add, R.id.etp_origin));
            pickIn(add, LoanGoodsLocationActivity.class, picker -> AllocationScreens.pick(picker, 1, 0));
            type(add, R.id.etp_brand, brand);
            // An empty weight switches the price mode to per piece, through the popup's second
            // choice, and fills the spec and quantity instead of the weight.
            if (weight.isEmpty()) {
                AppDriver.tap(field(add, R.id.etp_price_mode));
                ApplyScreens.tapInPopup(R.id.tv_select_two);
                field(add, R.id.etp_spec).getEditText().setText("20");
                field(add, R.id.etp_quantity).getEditText().setText("50");
            } else {
                field(add, R.id.etp_weight).getEditText().setText(weight);
            }
            field(add, R.id.etp_expect_price).getEditText().setText(price);
            ApplyScreens.tapBottom(add, R.id.bottom_buttons);
        });
    }

    /**
     * Opens the row's edit form, which comes back filled in with its saved category, and changes
     * only the expected price.
     */
    private static void editGoods(PurchaseActivity goods, int position, String price) {
        AppDriver.tap(row(goods, position).findViewById(R.id.tv_modify));
        pickIn(goods, AddProductGoodsActivity.class, add -> {
            assertEquals("鸡肉-鸡翅中", field(add, R.id.etp_category).getText());
            field(add, R.id.etp_expect_price).getEditText().setText(price);
            ApplyScreens.tapBottom(add, R.id.bottom_buttons);
        });
    }

    /**
     * Deleting asks for confirmation first, and settle lets the list and its totals refresh after
     * the row is removed.
     */
    private static void deleteGoods(PurchaseActivity goods, int position) {
        AppDriver.tap(row(goods, position).findViewById(R.id.tv_delete));
        ApplyScreens.tapInPopup(R.id.tv_pop_sure);
        AppDriver.settle();
    }

    /** The goods row at position (from 1), as the list binds it. */
    private static View row(Activity goods, int position) {
        ListView list = goods.findViewById(R.id.list_view);
        // The adapter binds a new view for the 0-based index, so this reads the row as bound even
        // when it is not laid out on screen.
        return list.getAdapter().getView(position - 1, null, list);
    }
}
