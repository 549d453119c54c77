/*
 * Runs a purchase draft screen: a product list ending in an add row, a currency switch, a summary
 * of totals that can be collapsed, and a bottom button that passes the draft to BuyerInfoActivity.
 * initData builds a new Products draft from the intent's type, sets the cache key, registers four
 * broadcast actions and calls initCache. onCacheLoaded swaps in the cached draft, and onCacheReady
 * moves its items into the adapter and restores the switch. Products come back from the editor
 * through onActivityResult, with request code 529 for an add and 530 for an edit. Broadcasts
 * replace or patch the shared products draft and then save it.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.app.view.SwitchButton;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.NewBaseCacheActivity;
import com.pelrovia.supplier.listener.DismissListener;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.business.Product;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends NewBaseCacheActivity {

    private static final String TAG = "BusinessListActivity";
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.cp_total_product)
    CustomPaneView cpTotalProduct;
    @BindView(R.id.cp_total_quantity)
    CustomPaneView cpTotalQuantity;
    @BindView(R.id.cp_total_weight)
    CustomPaneView cpTotalWeight;
    @BindView(R.id.cp_total_purchase)
    CustomPaneView cpTotalPurchase;
    @BindView(R.id.cp_total_sell)
    CustomPaneView cpTotalSell;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.line)
    View line;
    /**
     * Created in initView around items; onCacheReady can point it at the cached list instead.
     */
    private BusinessListAdapter2 adapter;
    /**
     * The adapter's constructor adds a null entry at the end, which is drawn as the add row. New
     * products go in before the last entry, so the real products are the non-null ones.
     */
    private List<Product> items = new ArrayList<>();
    /**
     * The intent extra "type", 0 when absent. It is copied into products.type and into each new
     * product built in openProductEditor.
     */
    private int type;
    /**
     * The draft being edited and cached. A cache load or the buyer and seller-back broadcasts
     * replace the whole object, so any reference to the old one goes stale.
     */
    private Products products;
    /**
     * Built from the token, TAG and type, so each token and type keeps its own cached draft; for
     * type 1 it is the token followed by "BusinessListActivity1".
     */
    private String cacheKey;

    /**
     * 缓存的数据
     */
    @Override
    protected Object getCacheData() {
        // Gives the cache layer the whole draft. Items reach it only through products.items, which
        // is pointed at the live list after each editor result and when the bottom button is
        // pressed.
        return getProducts();
    }

    @Override
    protected void onContentViewAttached(View view) {

    }

    /**
     * 展示数据
     */
    @Override
    protected void initView() {
        // The add row opens the editor in add mode with request 529. An edit opens it with the
        // chosen product and request 530. A delete refreshes the collect bar and the summary.
        adapter = new BusinessListAdapter2(items, this, new BusinessListAdapter2.AdapterListener() {
            @Override
            public void onAddClick() {
                openProductEditor(null, 529, true);
            }

            @Override
            public void onEditClick(Product product) {
                openProductEditor(product, 530, false);
            }

            @Override
            public void onListChanged() {
                // An item count of 1 means only the add row is left, so the summary is collapsed.
                // The collect bar hides when no real product is left.
                llCollect.setVisibility(adapter.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
                showSummary(adapter.getItemCount() == 1 ? false : true);
            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(adapter);

        switchButton.setSelectChangedListener(() -> {
            // The size counts the add row, so the prompt appears only when at least one real
            // product exists; otherwise no popup is shown.
            if (items.size() > 1) {
                CommonPopup.Builder builder = new CommonPopup.Builder("修改币种后需重新输入商品价格，是否确定？",
                        115, BusinessListActivity.this)
                        .setMargins(40, 40, 48, 0)
                        .setCancel(0, "确定修改", () -> {
                            for (Product product : items) {
                                if (product == null) continue;
                                product.price = "";
                                product.sellPrice = "";
                                product.sellTotal = "";
                                product.purchaseTotal = "";
                                product.hasChange = true;
                            }
                            adapter.notifyDataSetChanged();
                            Log.e(TAG, "change: " + switchButton.getSelected());
                            updateCurrencyTotals();

                        }).setSure(0, "不改了", new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                switchButton.setSelected(!switchButton.getSelected());
                                Log.e(TAG, "change: " + switchButton.getSelected());
                            }
                        });
                CommonPopup popup = builder.create();
                popup.show();
            }

        });
        bottomButtons.setListener(clicked -> {
            // A hidden collect bar means no real product, so the button stops here. Otherwise it
            // writes currency (2 when the switch is selected, 1 when not) and the live list onto
            // the draft.
            if (llCollect.getVisibility() == View.GONE) {
                AppContext.showToast("请添加货物明细");
                return;
            }
            products.currency = switchButton.getSelected() ? 2 : 1;

            products.items = items;
            // A purchase total whose text starts with "-" blocks moving on.
            if (cpTotalPurchase.getRightText().startsWith("-")) {
                AppContext.showToast("请修改货物明细");
            } else {
                startActivity(BuyerInfoActivity.newIntent(BusinessListActivity.this, getCacheKeyName(), products));
                // The home receiver is unregistered and set to null once the next screen starts;
                // onResume calls registerCloseReceiver when the user comes back.
                unregisterReceiver(homeReceiver);
                homeReceiver = null;
            }
        });
        // The adapter built above has already added the add row, so items is not empty here and
        // the panes open. With no products they show "---" placeholders and a count of 0.
        showSummary(!ListUtils.isEmpty(items) ? true : false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播
        registerCloseReceiver();
    }

    /**
     * Only the two money panes are reset, because a currency change blanks prices but not
     * quantities or weights.
     */
    private void updateCurrencyTotals() {
        cpTotalSell.setRightText("---" + (switchButton.getSelected() ? "美元" : "元"));
        cpTotalPurchase.setRightText("---" + (switchButton.getSelected() ? "美元" : "元"));

    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            // Buyer and seller-back broadcasts replace the whole draft with the one sent back,
            // then save it.
            case "add_product_buyer":
                products = (Products) intent.getSerializableExtra("products");
                saveCache();
                break;
            case "add_product_seller":
                // The seller broadcast copies only the five seller fields into the current draft
                // and leaves every other field as it was.
                Products data = ((Products) intent.getSerializableExtra("products"));

                products.sellerContact = data.sellerContact;
                products.sellerImages = data.sellerImages;
                products.sellerContactWay = data.sellerContactWay;
                products.sellerLicense = data.sellerLicense;
                products.sellerName = data.sellerName;
                saveCache();
                break;
            case "add_product_seller_back":
                products = (Products) intent.getSerializableExtra("products");
                saveCache();
                break;

            case "delete_product":
                //清空明细
                products.items.clear();
                if (products.items == items) {
                    // The draft keeps no items, so nothing is cached; the screen keeps its add row.
                    products.items = null;
                    items.add(null);
                    adapter.notifyDataSetChanged();
                    llCollect.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the currency onto the draft first. For a new product, pricingType is chosen as
     * follows: with only the add row (size 1) it is 2 for type 1 and 1 for any other type; with
     * products present it copies the last real one at index size-2. For example, [A with
     * pricingType 2, null] gives 2. An edited product is not copied: its priceUnit is set on the
     * object that is in the list.
     */
    private void openProductEditor(Product item, int requestCode, boolean isAdd) {
        products.currency = switchButton.getSelected() ? 2 : 1;
        Intent intent = new Intent(this, BusinessAddProductActivity.class);

        Bundle bundle = new Bundle();
        if (item == null) {
            item = new Product();
            if (!ListUtils.isEmpty(items) && items.size() == 1) {
                item.pricingType = type == 1 ? 2 : 1;
            }
            if (!ListUtils.isEmpty(items) && items.size() > 1) {
                item.pricingType = items.get(items.size() - 2).pricingType;
            }
            item.type = type;
        }
        item.priceUnit = switchButton.getSelected() ? "美元" : "元";
        bundle.putSerializable("data", item);
        intent.putExtras(bundle);
        intent.putExtra("is_add", isAdd);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected ProgressCallback getMvpView() {
        return null;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        products = new Products();
        products.type = type;

        // Type 1 gives priceType 1. Every other type, including the default 0, gives priceType 2
        // and hides the top bar that holds the currency switch.
        if (type == 1) {
            setTitleText("采购期货");
            products.priceType = 1;
        } else {
            setTitleText("采购现货");
            rlTop.setVisibility(View.GONE);
            products.priceType = 2;
        }
        cacheKey = AppContext.getToken() + TAG + type;

        // These must match the case labels in handleBroadcast, or the broadcast is never handled.
        registerActions("add_product_buyer",
                "add_product_seller",
                "add_product_seller_back",
                "delete_product");
        initCache();
    }

    @Override
    protected void onDownloadStart() {
    }

    @Override
    protected void onDownloadFinish() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, nothing changes, not even the summary.
        if (data == null) return;
        if (requestCode == 529) {
            if (data.hasExtra("goods")) {
                Product item = (Product) data.getSerializableExtra("goods");

                // The id starts from the list size and is raised above every existing id, so it
                // stays unique. Edits are matched by this id.
                item.id = items.size() + 2;
                // Example: for [A id 3, B id 7, null] the start is 5; A leaves it at 5, and B
                // raises it to 8.
                for (Product p : items) {
                    if (p != null && p.id >= item.id) item.id = p.id + 1;
                }
                // insert before the trailing add-button entry
                items.add(items.size() - 1, item);

                adapter.notifyDataSetChanged();
                loadingFrame.post(() -> {
                });
            }

        } else if (requestCode == 530) {

            // The returned copy replaces the entry with the same id and has hasChange cleared, so
            // its highlighted border goes away.
            if (data.hasExtra("goods")) {
                Product item = (Product) data.getSerializableExtra("goods");

                for (int i = 0; i < items.size(); i++)
                    if (items.get(i).id == item.id) {
                        item.hasChange = false;
                        items.set(i, item);
                        break;
                    }
                adapter.notifyDataSetChanged();
            }
        }
        // Points the draft at the live list after either result, so the cache and the bottom
        // button see the change.
        products.items = items;
        showSummary(!ListUtils.isEmpty(items) ? true : false);

        // The collect bar needs more than the add row, meaning at least one real product.
        llCollect.setVisibility(items == null || items.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String getCacheKeyName() {
        return cacheKey;
    }

    @Override
    protected Class getCacheClass() {
        return Products.class;
    }

    @Override
    protected boolean shouldSaveCache() {
        // Saving is skipped while ListUtils.isEmpty reports the draft's items empty, for example
        // after delete_product has set them to null.
        return !ListUtils.isEmpty(products.items);
    }

    @Override
    protected void onCacheReady() {
        // The cached list is used only when it has entries; otherwise the adapter keeps its own
        // list. The switch is set only for currency 1 or 2, and any other value leaves it as it
        // is.
        if (!ListUtils.isEmpty(products.items)) {
            items = products.items;
            adapter.setItems(items);
        }
        if (products.currency == 1) {
            switchButton.setSelected(false);
        } else if (products.currency == 2) {
            switchButton.setSelected(true);
        }
        llCollect.setVisibility(items == null || items.size() <= 1 ? View.GONE : View.VISIBLE);
        showSummary(!ListUtils.isEmpty(items) ? true : false);
    }

    @Override
    protected void onCacheLoaded(Object data) {
        // Replaces the fresh draft from initData with the cached one; onCacheReady then reads it.
        products = (Products) data;
    }

    @Override
    protected void onCacheFailed() {
        // A failed load clears the cache, and the draft built in initData stays in place.
        cacheManager.clear();
    }

    @Override
    protected void onCacheSaveSkipped() {
    }

    @Override
    protected void showEmptyState() {

    }

    protected Products getProducts() {
        return products;
    }

    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_list;
    }

    @OnClick({R.id.add_goods, R.id.cp_total_product})
    public void onViewClicked(View view) {
        // add_goods opens the editor in add mode, the same as the add row. The product-count pane
        // toggles the summary, using the purchase pane's visibility as the current state.
        switch (view.getId()) {
            case R.id.add_goods:
                openProductEditor(null, 529, true);
                break;
            case R.id.cp_total_product:
                showSummary(cpTotalPurchase.getVisibility() == View.VISIBLE ? false : true);
                break;
        }
    }

    /**
     * 展示汇总信息
     */
    private void showSummary(boolean isShow) {
        // Sums only the non-null items. Quantity is summed as longs, with an empty value counted
        // as 0. Purchase, weight and sell are summed as decimal strings with commas removed, and
        // only for products with a purchaseTotal. Example: A (quantity "3", purchaseTotal "1,200")
        // and B (quantity "2", empty purchaseTotal) give 5 items and a purchase total from A
        // alone. Any sum still empty at the end shows "---".
        if (isShow) {

            cpTotalPurchase.setVisibility(View.VISIBLE);
            cpTotalQuantity.setVisibility(View.VISIBLE);
            cpTotalSell.setVisibility(View.VISIBLE);
            cpTotalWeight.setVisibility(View.VISIBLE);

            cpTotalProduct.setRightIcon(R.drawable.ic_double_arrow_down);
            String weight = "", purchase = "", sell = "";
            long quantity = 0;
            for (Product item : items) {
                if (item == null) continue;

                quantity = DecimalUtils.sumLongs(new long[]{TextUtils.isEmpty(item.quantity)
                        ? 0 : Long.parseLong(item.quantity), quantity});

                if (TextUtils.isEmpty(item.purchaseTotal))
                    continue;
                purchase = "" + DecimalUtils.sum(new String[]{NumberUtils.removeCommas(item.purchaseTotal), purchase});
                weight = "" + DecimalUtils.sum(new String[]{NumberUtils.removeCommas(item.weight), weight});
                sell = "" + DecimalUtils.sum(new String[]{NumberUtils.removeCommas(item.sellTotal), sell});
            }
            if (TextUtils.isEmpty(weight)) {
                cpTotalWeight.setRightText("---kg");
            } else {
                cpTotalWeight.setRightText(NumberUtils.formatNumberString(weight) + "kg");
            }
            if (TextUtils.isEmpty(sell)) {
                cpTotalSell.setRightText("---" + (switchButton.getSelected() ? "美元" : "元"));
            } else {
                cpTotalSell.setRightText(NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(sell))
                        + (switchButton.getSelected() ? "美元" : "元"));
            }
            if (TextUtils.isEmpty(purchase)) {
                cpTotalPurchase.setRightText("---" + (switchButton.getSelected() ? "美元" : "元"));
            } else {
                cpTotalPurchase.setRightText(NumberUtils.formatNumberString(DecimalUtils.formatTwoDecimals(purchase))
                        + (switchButton.getSelected() ? "美元" : "元"));
            }
            cpTotalQuantity.setRightText(quantity == 0 ? "---件" : quantity + "件");

            // Subtracts one for the add row; [A, B, null] shows a count of 2.
            String s = "合计<font color='red' size='20'>" + (items.size() - 1) + "</font>种商品";
            cpTotalProduct.setLeftText(Html.fromHtml(s));
            line.setVisibility(View.VISIBLE);
        } else {
            // Collapsing hides the four total panes and the divider and points the arrow up.
            cpTotalProduct.setRightIcon(R.drawable.ic_double_arrow_up);
            cpTotalPurchase.setVisibility(View.GONE);
            cpTotalQuantity.setVisibility(View.GONE);
            cpTotalSell.setVisibility(View.GONE);
            cpTotalWeight.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }
}
