/*
 * Builds the goods list of a purchase request before it is passed on. Rows are added or edited in
 * AddProductGoodsActivity and come back through onActivityResult, matched by a local id. The
 * adapter draws each row, and a layout listener on the list recomputes the count, weight and price
 * totals after every redraw. The currency toggle relabels prices and blanks them, and rows without
 * a price block publishing. The whole PurchaseModel, with the rows as JSON, is cached as a draft
 * and finally handed to PurchaseFuturesActivity. Broadcasts from later screens fill in seller
 * data, save the draft or discard it.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.MyListView;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.AdapterViewHolder;
import com.pelrovia.supplier.adapter.GenericListAdapter;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.listener.DismissListener;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.product.ProductGoods;
import com.pelrovia.supplier.model.purchase.PurchaseModel;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

//发布商品明细
public class PurchaseActivity extends NewBaseCacheActivity {
    @BindView(R.id.list_view)
    MyListView listView;
    /**
     * Created only in onCacheReady, so it wraps whichever list goodsList refers to at that point.
     * Adding, editing, deleting and changing currency all call notifyDataSetChanged on it.
     */
    private GenericListAdapter<ProductGoods> goodsAdapter;
    /**
     * Rows in display order. onCacheLoaded replaces this instance with the cached list, so rows
     * edited after that go into the restored list.
     */
    private List<ProductGoods> goodsList = new ArrayList<>();
    /**
     * Carries the seller fields, the currency flag and the rows. The same object is cached as the
     * draft and sent to the next screen.
     */
    private PurchaseModel purchaseModel = new PurchaseModel();
    @BindView(R.id.add_one_goods)
    LinearLayout addOneGoods;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_weight)
    TextView txtWeight;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.ll_gold)
    LinearLayout llGold;
    @BindView(R.id.txt_doller)
    TextView txtDoller;
    @BindView(R.id.txt_rmb)
    TextView txtRmb;
    @BindView(R.id.txt_amount)
    TextView txtAmount;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    /**
     * Kept as a field so the confirm callback can dismiss the dialog it belongs to.
     */
    private CommonPopup confirmDialog;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.sv_scroll)
    ScrollView scrollView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_view;
    }

    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected ProgressCallback getMvpView() {
        return null;
    }

    private int nextGoodsId = 1;  // 每个商品设置一个id，用于修改和删除时定位商品
    /**
     * Type 1 hides the top bar, labels prices 含税价 and sends priceType 2. Any other value labels
     * prices 到岸价 and sends priceType 1.
     */
    private int type = 1;
    /**
     * pricingType starts at 0 and is refreshed from the last row before each edit. For typeUnit, 1
     * is dollar and 2 is yuan.
     */
    private int pricingType, typeUnit = 1;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Follows the selected currency; set by applyCurrency.
     */
    private String currencyLabel = "元";

    @Override
    protected Object getCacheData() {
        return buildModel();
    }

    /**
     * Registered from initView after initCache, for the three actions handled in handleBroadcast.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("purchase_add_cache");
        filter.addAction("purchase_destroy");
        filter.addAction("purchase_add_cache_and_save");
        registerReceiver(filter);
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (intent.getAction().equals("purchase_add_cache")) {
            // Only copies the seller fields into the model; nothing is written until a later cache
            // save.
            fillSellerInfo(intent);
        } else if (intent.getAction().equals("purchase_destroy")) {
            // The flag is set before the stored draft is cleared and the screen closes.
            cacheDisabled = true;
            cacheManager.clear();
            finish();
        } else if (intent.getAction().equals("purchase_add_cache_and_save")) {
            // The seller fields are copied first, so the draft saved next includes them.
            fillSellerInfo(intent);
            saveCache();
        }
    }

    /**
     * A missing string extra becomes null and a missing id becomes 0, and either one overwrites
     * any earlier value.
     */
    private void fillSellerInfo(Intent intent) {
        purchaseModel.address = intent.getStringExtra("address");
        purchaseModel.sellerName = intent.getStringExtra("sellerName");
        purchaseModel.sellerContact = intent.getStringExtra("sellerContact");
        purchaseModel.sellerContactWay = intent.getStringExtra("sellerContactWay");
        purchaseModel.sellerLicense = intent.getStringExtra("sellerLicense");
        purchaseModel.deliverCityId = intent.getIntExtra("cityId", 0);
        purchaseModel.deliverDistrictsId = intent.getIntExtra("districtId", 0);
        purchaseModel.deliverPortId = intent.getIntExtra("portId", 0);
        purchaseModel.deliverProvinceId = intent.getIntExtra("deliverProvinceId", 0);
    }

    @Override
    protected void initData() {
        // Falls back to 1 when the caller passes no type. The same extra also selects the cache
        // key.
        type = getIntent().getIntExtra("type", 1);
        if (type==1){
            rlTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        addOneGoods.setOnClickListener(this);
        llGold.setOnClickListener(this);
        bottomButtons.setListener(view -> postPublishProduct());
        rlBottom.setOnClickListener(this);
        // The adapter and the currency display are set up only in onCacheReady, not here.
        initCache();
        registerActionReceiver();
    }


    /**
     * Finds the row by its id rather than by list position, so the match stays right after earlier
     * rows are removed.
     */
    private void showDeleteDialog(int id) {
        confirmDialog = new CommonPopup.Builder("确定删除？", 80, this).setCancelText(0, "取消").setSure(0, "确定", new ConfirmListener() {
            @Override
            public void onConfirm() {
                for (ProductGoods goods : goodsList) {
                    if (goods.id == id) {
                        goodsList.remove(goods);
                        goodsAdapter.notifyDataSetChanged();
                        // Leaving the loop right after remove keeps the for-each iterator from
                        // advancing over a changed list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                confirmDialog.dismiss();
            }
        }).setMargins(20, 20, 40, 20).setDialogHeight(240).create();
        confirmDialog.show();
    }

    /**
     * Opens the editor with request code 530 for the row whose id matches. An unknown id does
     * nothing.
     */
    private void modify(int id) {
        for (ProductGoods goods : goodsList) {
            if (goods.id == id) {
                updateGoods(goods, 530, false);
                break;
            }
        }
    }

    /**
     * Runs from the list's layout listener, so the totals follow each redraw. Example: rows
     * weighing 10 and 2.5 kg with quantities 3 and 2 give 12.5kg, 5件 and an amount of 2.
     */
    private void changeCountWeight() {
        if (goodsList.size() == 0) {
            txtCount.setText("0件");
            txtWeight.setText("0kg");
            txtPrice.setText("0"+currencyLabel);
            // With no rows the button bar is hidden but still takes up its space.
            llBtn.setVisibility(View.INVISIBLE);
        } else {
            llBtn.setVisibility(View.VISIBLE);
            double totalWeight = 0, totalPrice = 0;
            int totalCount = 0;
            for (ProductGoods goods : goodsList) {
                // convert sets totalAmount to "0" on rows without a price, so this parse sees a
                // number for them and they add nothing to the sum.
                totalWeight += Double.parseDouble(goods.getWeightForPurchase());
                totalPrice += Double.parseDouble(goods.totalAmount);
                totalCount += NumberUtils.parseInt(goods.quantity);
            }
            txtAmount.setText(goodsList.size() + "");
            txtCount.setText(totalCount + "件");
            txtWeight.setText(NumberUtils.formatDecimal(totalWeight) + "kg");
            txtPrice.setText(NumberUtils.formatDecimal(totalPrice) + currencyLabel);
        }
    }

    /**
     * 切换币种
     *
     * @param toDollar 变为美元
     */
    private void applyCurrency(boolean toDollar) {
        // Dollar sets typeUnit 1 and yuan sets typeUnit 2. currencyLabel changes with it, so totals
        // and row prices show the new unit on the next redraw.
        if (toDollar) {
            txtDoller.setTextColor(getResources().getColor(R.color.white));
            txtDoller.setBackgroundResource(R.drawable.shape_corner_green);
            txtRmb.setTextColor(getResources().getColor(R.color.color_777777));
            txtRmb.setBackgroundResource(R.drawable.shape_frame_white);
            currencyLabel = "美元";
            typeUnit = 1;
        } else {
            txtRmb.setTextColor(getResources().getColor(R.color.white));
            txtRmb.setBackgroundResource(R.drawable.shape_corner_green);
            txtDoller.setTextColor(getResources().getColor(R.color.color_777777));
            txtDoller.setBackgroundResource(R.drawable.shape_frame_white);
            currencyLabel = "元";
            typeUnit = 2;
        }
        // Stored on the model so the choice is cached and restored with the draft.
        purchaseModel.isDoller = toDollar;
        txtDoller.setClickable(toDollar);
        txtRmb.setClickable(!toDollar);
    }

    /**
     * @param add 是否是添加一个
     */
    private void updateGoods(ProductGoods goods, int requestCode, boolean add) {
        // Hands the editor the row, the last row's pricing type (0 when there are no rows) and
        // whether the row is new. Example: adding after a row with pricingType 2 opens the editor
        // with pricing_type 2.
        Intent intent = new Intent(this, AddProductGoodsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", goods);
        intent.putExtras(b);
        // Type 1 sends only type; any other type sends only typeUnit.
        if (type==1){
            intent.putExtra("type", type);
        }else {
            intent.putExtra("typeUnit", typeUnit);
        }
        if (!ListUtils.isEmpty(goodsList)){
            pricingType = goodsList.get(goodsList.size()-1).pricingType;
        }else {
            pricingType = 0;
        }
        intent.putExtra("pricing_type", pricingType);
        intent.putExtra("isAdd", add);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the list unchanged for both request codes.
        if (data == null) return;
        if (requestCode == 529) { // 添加商品
            if (data.hasExtra("goods")) {
                ProductGoods goods = (ProductGoods) data.getSerializableExtra("goods");
                // A new row always gets the next free id, whatever id the editor returned.
                goods.id = nextGoodsId++;
                goodsList.add(goods);
                goodsAdapter.notifyDataSetChanged();
                // Posted so the scroll runs after the list has laid out the new row.
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (requestCode == 530) { // 修改商品
            if (data.hasExtra("goods")) {
                ProductGoods product = (ProductGoods) data.getSerializableExtra("goods");
                // Replaces the row with the same id. A result whose id matches no row is dropped,
                // though the list still redraws.
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).id == product.id) {
                        goodsList.set(i, product);
                        break;
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.add_one_goods: {// 添加商品
                updateGoods(new ProductGoods(), 529, true);
                break;
            }
            case R.id.ll_gold: {
                // With no rows the currency switches at once. Otherwise the user confirms first,
                // and every price is then blanked so each row must be priced again in the new
                // currency.
                if (goodsList.size() == 0) {
                    applyCurrency(!purchaseModel.isDoller);
                } else {
                    new CommonPopup.Builder("修改币种后需重新输入商品价格，是否确定？",115, this).setMargins(40, 40, 48, 0).setCancel(0, "确定修改", new DismissListener() {
                        @Override
                        public void onDismiss() {
                            applyCurrency(!purchaseModel.isDoller);
                            for (int i = 0; i < goodsList.size(); i++) {
                                // An empty price marks the row as unpriced: it is drawn with the
                                // warning border and it blocks publishing.
                                goodsList.get(i).price = "";
                            }
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }).setSureText(0, "不改了").create().show();
                }
                break;
            }
            case R.id.rl_bottom: {
                // Shows or hides the totals panel and flips the arrow to match.
                if (llContent.isShown()) {
                    llContent.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_up);
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.ic_double_arrow_down);
                }
                break;
            }
        }
    }

    private void postPublishProduct() {
        // Publishing needs at least one row and a price on every row. An empty price or "- - -"
        // counts as missing.
        if (goodsList.size() == 0) {
            AppContext.showToast("请添加商品明细");
            return;
        } else {
            for (int i = 0; i < goodsList.size(); i++) {
                if (TextUtils.isEmpty(goodsList.get(i).price) || goodsList.get(i).price.equals("- - -")) {
                    AppContext.showToast("请修改黄色边框的商品的预期价格");
                    return;
                }
            }
        }
        // Sets the same derived fields as buildModel. Example: dollar (typeUnit 1) sends currency
        // 2, and yuan sends currency 1.
        purchaseModel.mList = goodsList;
        String json = new Gson().toJson(goodsList);
        purchaseModel.products = json;
        purchaseModel.currency = typeUnit == 1 ? 2 : 1;
        purchaseModel.priceType = type == 1 ? 2 : 1;
        Intent intent = new Intent(this, PurchaseFuturesActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", purchaseModel);
        intent.putExtra("title", type==1?"采购现货":"采购期货");
        intent.putExtra("type", type);
        // The draft's cache key goes along as spName.
        intent.putExtra("spName",getCacheKeyName());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected String getCacheKeyName() {
        // Each type keeps its own draft. Example: type 2 gives the value returned by
        // AppContext.getToken() followed by "purchase2".
        return AppContext.getToken() + "purchase" + getIntent().getIntExtra("type",1);
    }

    @Override
    protected Class getCacheClass() {
        return PurchaseModel.class;
    }

    @Override
    protected void onDownloadStart() {

    }

    @Override
    protected void onDownloadFinish() {

    }

    @Override
    protected boolean shouldSaveCache() {

        // Only a non-empty list is saved. An empty list calls onCacheFailed and skips the save.
        if (goodsList.size() > 0) {
            return true;
        }else {
            onCacheFailed();
            return false;
        }
    }

    @Override
    protected void onCacheFailed() {
    }

    @Override
    protected void onCacheReady() {
        // Numbering continues after the highest restored id. Example: cached ids 1, 3 and 4 give a
        // next id of 5.
        nextGoodsId = 1;
        for (ProductGoods goods : goodsList) {
            nextGoodsId = Math.max(nextGoodsId, goods.id + 1);
        }
        // Priced rows get the normal border and show the price per 件 when pricingType is 1 and per
        // kg otherwise. Unpriced rows get the warning border and placeholders.
        goodsAdapter = new GenericListAdapter<ProductGoods>(this, goodsList, R.layout.item_purchase_view) {
            @Override
            public void convert(AdapterViewHolder helper, ProductGoods item) {
                ProductGoods goods = item;
                helper.findTextView(R.id.tv_name).setText(goods.name + "(" + goods.brand + ")");
                helper.findTextView(R.id.tv_weight).setText(NumberUtils.formatNumberString(goods.getWeightForPurchase()) + "kg");
                // pricingType 2 shows 抄码 in place of the per-piece spec.
                if (goods.pricingType == 2) {
                    helper.findTextView(R.id.tv_spec).setText("抄码");
                } else {
                    helper.findTextView(R.id.tv_spec).setText(NumberUtils.formatNumberString(goods.spec) + "kg/件");
                }
                helper.findTextView(R.id.tv_origin).setText("原产地:" + goods.originName);
                if (TextUtils.isEmpty(goods.quantity)) {
                    helper.findTextView(R.id.tv_goods_quantity).setText("- - -");
                } else {
                    helper.findTextView(R.id.tv_goods_quantity).setText(goods.quantity + "件");
                }
                // The icon is set only when the category code has one in the shared map.
                if (GoodsDetailActivity.categoryIcons.get(goods.categoryCode) != null) {
                    helper.findImageView(R.id.iv_cate).setImageResource(GoodsDetailActivity.categoryIcons.get(goods.categoryCode));
                }
                // The tags carry the row id, so the click handlers find the right row even when
                // views are reused.
                helper.findTextView(R.id.tv_modify).setTag(goods.id);
                helper.findTextView(R.id.tv_modify).setOnClickListener(view -> PurchaseActivity.this.modify((Integer) view.getTag()));
                helper.findTextView(R.id.tv_delete).setTag(goods.id);
                helper.findTextView(R.id.tv_delete).setOnClickListener(view -> PurchaseActivity.this.showDeleteDialog((Integer) view.getTag()));
                if (!TextUtils.isEmpty(goods.price) && !goods.price.equals("- - -")) {
                    helper.findLinearLayout(R.id.item_root_view).setBackgroundResource(R.drawable.bg_boder);
                    helper.findLinearLayout(R.id.item_root_view).setPadding(2,2,2,2);
                    if (goods.pricingType == 1) {// 件
                        helper.findTextView(R.id.tv_price).setText(NumberUtils.formatNumberString(goods.price) + currencyLabel +"/件");
                    }else {
                        helper.findTextView(R.id.tv_price).setText(NumberUtils.formatNumberString(goods.price) + currencyLabel +"/kg");
                    }
                    helper.findTextView(R.id.tv_total_price).setText("总金额 "+goods.getTotalAmount() + currencyLabel);
                    helper.findTextView(R.id.tv_price_type_label).setText(type==1?"含税价":"到岸价");
                    helper.findTextView(R.id.tv_price_type_label).setVisibility(View.VISIBLE);
                } else {
                    helper.findLinearLayout(R.id.item_root_view).setBackgroundResource(R.drawable.shape_border_f5a623);
                    helper.findLinearLayout(R.id.item_root_view).setPadding(2,2,2,2);
                    helper.findTextView(R.id.tv_price).setText("- - -");
                    helper.findTextView(R.id.tv_total_price).setText("总金额 - - -");
                    // Zeroing the amount while drawing keeps the totals parseable and leaves this
                    // row out of the price sum.
                    goods.totalAmount = "0";
                    helper.findTextView(R.id.tv_price_type_label).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(goodsAdapter);
        // Totals are recomputed on every layout pass of the list, and each notifyDataSetChanged
        // triggers one.
        listView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> changeCountWeight());
        // Restores the cached currency, which also sets the label the rows above use.
        applyCurrency(purchaseModel.isDoller);

    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected void showEmptyState() {

    }

    /**
     * Fills the model's derived fields from the current rows and settings and returns the same
     * instance, which getCacheData hands to the cache. Example: type 2 with yuan gives priceType 1
     * and currency 1.
     */
    protected PurchaseModel buildModel() {
        purchaseModel.mList = goodsList;
        String json = new Gson().toJson(goodsList);
        purchaseModel.products = json;
        purchaseModel.currency = typeUnit == 1 ? 2 : 1;
        purchaseModel.priceType = type == 1 ? 2 : 1;
        return purchaseModel;
    }

    @Override
    protected void onCacheLoaded(Object data) {
        // Replaces both the model and the row list with the cached ones. Any earlier rows are
        // dropped.
        purchaseModel = (PurchaseModel) data;
        goodsList = purchaseModel.mList;
    }

    @Override
    protected void onCacheSaveSkipped() {
    }
}
