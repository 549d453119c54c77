/*
 * Collects a purchase-order loan application and posts it to the server. productType, read from
 * the launching intent, picks the title, whether the currency field is shown and required, the
 * endpoint, and which sellers are fetched. At start the saved sellers load in the background, and
 * the first one fills the seller fields. The seller-name field offers the names as a popup list
 * whenever it is empty. On submit, the code checks required fields by their hints, builds a
 * confirmation message, sends the request after confirmation, then opens the success page and
 * finishes. Typing a goods value recomputes the loan amount.
 */
package com.pelrovia.supplier.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CustomPaneView;
import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.dialog.EasyDialog;
import com.app.view.dialog.MenuDialogContent;
import com.app.view.popup.CommonPopup;
import com.app.view.popup.CurrencyTypePopup;
import com.app.view.popup.ListPopupManager;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.UserProtocolActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.business.Seller;
import com.pelrovia.supplier.model.popup.CurrencyTypeBean;
import com.pelrovia.supplier.model.purchase.PurchaseSuccessModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.LocationIntents;
import com.pelrovia.supplier.utils.ParamBuilder;
import com.pelrovia.supplier.utils.SimpleTextWatcher;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyPurchaseOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.cp_applyorder_applier)
    CustomPaneView cpApplier;
    @BindView(R.id.cp_applyorder_applier_phone)
    CustomPaneView cpApplierPhone;
    @BindView(R.id.etp_applyorder_place)
    EditTextPlus etpApplyorderPlace;
    @BindView(R.id.etp_applyorder_currency)
    EditTextPlus etpCurrency;
    @BindView(R.id.etp_applyorder_category)
    EditTextPlus etpCategory;
    @BindView(R.id.etp_applyorder_goodsvalue)
    EditTextPlus etpGoodsvalue;
    @BindView(R.id.etp_applyorder_loan)
    EditTextPlus etpLoan;
    @BindView(R.id.etp_applyorder_sellername)
    EditTextPlus etpSellername;
    @BindView(R.id.etp_applyorder_seller_contact)
    EditTextPlus etpContact;
    @BindView(R.id.etp_applyorder_seller_contact_way)
    EditTextPlus etpContactWay;
    @BindView(R.id.etp_applyorder_businessid)
    EditTextPlus etpApplyorderBusinessid;
    @BindView(R.id.bbtn_applyorder_submit)
    BottomButtons bbtnSubmit;
    @BindView(R.id.iv_deal_agree)
    ImageView ivDealAgree;
    @BindView(R.id.tv_deal_protocol)
    TextView tvDealProtocol;

    private EasyDialog categoryPicker;
    /**
     * addressRequestCode must match the check in onActivityResult, or the picked address is
     * ignored.
     */
    private final int addRequestCode = 111, addressRequestCode = 112;

    private int productType;
    /**
     * Comma-joined category ids set by resolveCategoryIds. It stays null until a category is
     * picked, so submit reports the category field as empty.
     */
    private String categoryIds;
    private PorterDuffColorFilter colorFilter = null;

    // Maps category display names to their server ids
    Map<String, Object> categoryMap;

    /**
     * The default currency has typeCode 1, the code that showCurrencyPicker maps to the first unit
     * pair.
     */
    private CurrencyTypeBean currency = new CurrencyTypeBean(1, "人民币");

    /**
     * Starts empty and is replaced by the address picker's result. Its provinceLabel is what
     * submit checks for the delivery place.
     */
    private CurrentAddress address = new CurrentAddress();

    /**
     * sellers and sellerNames are parallel lists in the same order. onItemClick depends on this to
     * turn a popup position into a seller.
     */
    private List<Seller> sellers;
    private List<String> sellerNames;

    private SharedPreferences prefs;
    private String prefsKey;

    private String lastSellerSpfValue = "";

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        initData();
        initViews();
    }

    private void initData() {
        // Defaults to 1 when the extra is absent. Only the value 2 is treated differently anywhere
        // in this class.
        productType = getIntent().getIntExtra("intent_applytype", 1);

        categoryMap = ParamBuilder.create()
                .put("猪副", 1)
                .put("鸡副", 2)
                .put("鸭副", 3)
                .put("牛副", 4)
                .put("羊副", 5)
                .put("水产", 6)
                .put("调理品", 7)
                .getParams();

        // A separate preferences file name for each product type and user mobile number.
        prefsKey = "spf_key_" + productType + "_" + AppContext.getCurrentUser().mobile;
        prefs = getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        loadSellers();
    }

    private void initViews() {
        setTitleText(productType == 2 ? "采购期货" : "采购现货");
        etpGoodsvalue.getEditText().addTextChangedListener(new GoodsValueWatcher());

        // SRC_IN tints the agreement icon's opaque pixels with the main green colour.
        colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.main_green), PorterDuff.Mode.SRC_IN);

        // The screen starts in the agreed state, matching the "on" branch of toggleAgreement.
        bbtnSubmit.setLeftHighLight(true);
        ivDealAgree.setColorFilter(colorFilter);
        bbtnSubmit.setEnabled(true);
        bbtnSubmit.setLeftEnable(true);

        etpCurrency.setText(currency.label);

        etpSellername.getEditText().addTextChangedListener(new SellerNameWatcher());
        // Gaining focus while the field is empty and names are loaded opens the seller popup. Any
        // other focus change, including losing focus, closes it.
        etpSellername.setOnFocusListener(hasFocus -> {
            if (hasFocus && TextUtils.isEmpty(etpSellername.getText())
                    && sellerNames != null && sellerNames.size() > 0) {
                ListPopupManager.showOrRefresh(this, sellerNames, etpSellername
                        .getEditText(), this);
            } else {
                ListPopupManager.dismissPopup();
            }
        });

        // The menu items match the categoryMap keys in spelling and order, because
        // resolveCategoryIds looks the chosen text up in that map.
        categoryPicker = EasyDialog.createBuilder(this)
                .setContentProvider(new MenuDialogContent())
                .setMenuItems("猪副", "鸡副", "鸭副", "牛副", "羊副", "水产", "调理品")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMenuItemClickListener((position, item) -> {
                    // Position -1 is ignored, so the category text and ids stay as they were.
                    if (position != -1) {
                        Log.d("ApplyPurchaseOrderActiv", "initView: position = " + position);
                        etpCategory.setText(item);
                        resolveCategoryIds(item);
                    }
                })
                .build();

        cpApplier.setRightText(AppContext.getCurrentUser().name);
        cpApplierPhone.setRightText(AppContext.getCurrentUser().mobile);

        // Currency is only shown for productType 2. submit adds it to the checked fields and to
        // the request only in that case.
        if (productType == 2) {
            etpCurrency.setVisibility(View.VISIBLE);
        } else {
            etpCurrency.setVisibility(View.GONE);
        }

        bbtnSubmit.setListener(button -> submit());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_applyorder;
    }

    @OnClick({R.id.etp_applyorder_place, R.id.etp_applyorder_currency,
            R.id.etp_applyorder_category, R.id.iv_deal_agree, R.id.tv_deal_protocol, R.id.bbtn_applyorder_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.etp_applyorder_place:
                openAddressPicker();
                break;
            case R.id.etp_applyorder_currency:
                showCurrencyPicker();
                break;
            case R.id.etp_applyorder_category:
                showCategoryPicker();
                break;
            case R.id.iv_deal_agree:
                toggleAgreement();
                break;
            case R.id.tv_deal_protocol:
                startActivity(UserProtocolActivity.createIntent(this, UserProtocolActivity.TYPE_SERVICE_PROTOCOL));
                break;
        }
    }

    private void showCategoryPicker() {
        categoryPicker.show();
    }

    private void openAddressPicker() {
        startActivityForResult(LocationIntents.createExpectDeliveryIntent(this, address),
                addressRequestCode);
    }

    /**
     * The chosen bean replaces currency. typeCode 1 sets the first unit on both amount fields, and
     * every other code sets the second unit.
     */
    private void showCurrencyPicker() {
        new CurrencyTypePopup(this, currency)
                .setListener(currency -> {
                    this.currency = currency;
                    etpCurrency.setText(this.currency.label);
                    if (this.currency.typeCode == 1) {
                        etpGoodsvalue.setUnit("元");
                        etpLoan.setUnit("元");
                    } else {
                        etpGoodsvalue.setUnit("美元");
                        etpLoan.setUnit("美元");
                    }
                }).show();
    }

    private void submit() {
        String loanMoney = etpLoan.getText();
        // Keys are the fields' hints, so the key of the first empty value found is the exact text
        // shown to the user.
        Map<String, Object> toCkeck = ParamBuilder.create()
                .put(etpCategory.getHint(), categoryIds)
                .put(etpGoodsvalue.getHint(), etpGoodsvalue.getText())
                .put(etpLoan.getHint(), loanMoney)
                .put(etpApplyorderPlace.getHint(), address.provinceLabel)
                .put(etpSellername.getHint(), etpSellername.getText())
                .put(etpContact.getHint(), etpContact.getText())
                .put(etpContactWay.getHint(), etpContactWay.getText())
                .put(etpApplyorderBusinessid.getHint(), etpApplyorderBusinessid.getText())
                .getParams();
        if (productType == 2) {
            toCkeck.put(etpCurrency.getHint(), currency.label);
        }
        // checkEmptyFields reports through the hasEmptyField and emptyFieldName fields, which must
        // be read right after this call.
        checkEmptyFields(toCkeck);
        if (hasEmptyField) {
            AppContext.showToast(emptyFieldName);
            return;
        }

        String message = "是否确认提交？";
        // Thousands separators are stripped before parsing. Example: "50,000" becomes "50000",
        // which is below 100000, so the message repeats the loan amount as typed ("50,000")
        // followed by the currency label.
        if (loanMoney.contains(",")) {
            loanMoney = loanMoney.replaceAll(",", "");
        }
        if (Double.valueOf(loanMoney) < 100000) {
            message = "贷款金额是" + etpLoan.getText() + currency.label + "，是否确定";
        }

        // apply_amount and total_price are sent without separators. The delivery ids come from the
        // address the picker returned.
        Map<String, Object> postParams = ParamBuilder.create()
                .put("token", AppContext.getToken())
                .put("category_ids", categoryIds)
                .put("apply_amount", loanMoney)
                .put("total_price", etpGoodsvalue.getText().replaceAll(",", ""))
                .put("seller_name", etpSellername.getText())
                .put("seller_contact", etpContact.getText())
                .put("seller_contact_way", etpContactWay.getText())
                .put("deliver_province_id", address.provindeId)
                .put("deliver_city_id", address.cityId)
                .put("deliver_districts_id", address.countryId)
                .put("seller_license", etpApplyorderBusinessid.getText())
                .getParams();

        if (productType == 2) {
            postParams.put("currency", currency.typeCode);
        }

        // Nothing is sent until the confirm button is pressed; cancelling leaves the form
        // unchanged.
        showConfirmDialog(message, () -> {
            requestPurchase(postParams);
        });
    }

    private interface ConfirmCallback {
        void run();
    }

    /**
     * The cancel button has no listener. The callback is null-checked before it runs.
     */
    private void showConfirmDialog(String content, ConfirmCallback callback) {
        new CommonPopup.Builder(content, 40, this)
                .setDialogHeight(160)
                .setCancel(0, "否", null)
                .setSure(0, "是", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }).create().show();
    }

    /**
     * Uses the submit button's enabled state as the agreement state and flips highlight, icon
     * tint, left button and the whole button together. This keeps all four in step.
     */
    private void toggleAgreement() {
        if (bbtnSubmit.isEnabled()) {
            bbtnSubmit.setLeftHighLight(false);
            ivDealAgree.clearColorFilter();
            bbtnSubmit.setLeftEnable(false);
            bbtnSubmit.setEnabled(false);
        } else {
            bbtnSubmit.setLeftHighLight(true);
            ivDealAgree.setColorFilter(colorFilter);
            bbtnSubmit.setEnabled(true);
            bbtnSubmit.setLeftEnable(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed first, so it goes away even when no seller can be filled.
        ListPopupManager.dismissPopup();
        if (sellers == null) {
            return;
        }
        // The equal-size check guards against an index mismatch. It holds whenever sellerNames was
        // rebuilt from the current sellers.
        if (sellers.size() > 0 && sellers.size() == sellerNames.size()) {
            fillSeller(sellers.get(position));
            Log.d("ApplyPurchaseOrderActiv", "onItemClick: " + position);
        }
    }

    private void fillSeller(Seller seller) {
        etpSellername.setText(seller.sellerName);
        etpContact.setText(seller.sellerContact);
        etpContactWay.setText(seller.sellerContactWay);
        etpApplyorderBusinessid.setText(seller.sellerLicense);
    }

    private class GoodsValueWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The loan field is recalculated on every edit from the goods value and 0.8 to 2
            // decimal places, thousands separators left out. Clearing the goods value clears the
            // loan; a value that does not parse, or of zero or below, leaves it unchanged.
            String goodsPrice = s.toString().replaceAll(",", "");
            if (!TextUtils.isEmpty(goodsPrice)) {
                double goodsValue;
                try {
                    goodsValue = Double.valueOf(goodsPrice);
                } catch (NumberFormatException e) {
                    return;
                }
                if (goodsValue > 0) {
                    // Example: "12,500" becomes 12500, which gives a loan of 10000 to two decimal
                    // places.
                    etpLoan.setText("" + DecimalUtils.multiplyAndRound(goodsPrice, "0.8", 2));
                }
            } else {
                etpLoan.setText("");
            }
        }
    }

    /**
     * Sends the response's notice to the success page. finish removes this form from the back
     * stack, so pressing back does not return to a form that was already submitted.
     */
    private void openSuccessPage(PurchaseSuccessModel m) {
        Intent intent = new Intent();
        intent.setClass(ApplyPurchaseOrderActivity.this, NewLoanApplySuccessActivity.class);
        intent.putExtra("type", "purchase");
        intent.putExtra("notice", m.content.notice);
        startActivity(intent);
        finish();
    }

    /**
     * An empty name gives an empty id string, which checkEmptyFields treats as missing. A single
     * name maps directly, so picking the third menu item gives "3". Text with commas is split and
     * each positive id is appended. The map lookup assumes every name is a key.
     */
    private void resolveCategoryIds(String categoryNames) {
        if (TextUtils.isEmpty(categoryNames)) {
            categoryIds = "";
        } else {
            if (categoryNames.contains(",")) {
                String[] items = categoryNames.split(",");
                StringBuffer buffer = new StringBuffer();
                for (String item : items) {
                    int categoryId = (int) categoryMap.get(item);
                    if (categoryId > 0) {
                        buffer.append(categoryMap.get(item));
                        if (items.length - 1 > 0) {
                            buffer.append(",");
                        }
                    }
                }
                categoryIds = buffer.toString();
            } else {
                categoryIds = categoryMap.get(categoryNames).toString();
            }
            Log.d("ApplyPurchaseOrderActiv", "handleMenuItem >>> menuItem=" + categoryNames + "\ncategoryIds=" + categoryIds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the address picker with data is handled; any other result
        // leaves the address unchanged.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == addressRequestCode) {
            if (data.hasExtra("isUpdate")) {
                // The updated address comes back as a Serializable under "isUpdate" and replaces
                // the whole address. It is shown as province, city and district labels joined by
                // dashes.
                address = (CurrentAddress) data.getSerializableExtra("isUpdate");
                etpApplyorderPlace.setText(address.provinceLabel + "-" + address.cityLabel + "-" + address.corntryLabel);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is handled through ListPopupManager's class-level methods, so its state
        // outlives this screen unless it is released here.
        ListPopupManager.release();
    }

    private class SellerNameWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the name reopens the seller list unless it is already showing. Typing any
            // text closes the list.
            if (TextUtils.isEmpty(s.toString()) && sellerNames != null && sellerNames.size() > 0 && !ListPopupManager.isPopupShowing()) {
                ListPopupManager.showOrRefresh(ApplyPurchaseOrderActivity.this, sellerNames, etpSellername
                        .getEditText(), ApplyPurchaseOrderActivity.this);
            } else if (!TextUtils.isEmpty(s.toString())) {
                ListPopupManager.dismissPopup();
            }
        }
    }

    String emptyFieldName = null;
    boolean hasEmptyField = false;

    /**
     * Resets both result fields first, then stops at the first null or empty value. Every value
     * must be a String, or the cast throws.
     */
    private void checkEmptyFields(Map<String, Object> data) {
        hasEmptyField = false;
        emptyFieldName = null;
        for (Map.Entry item : data.entrySet()) {
            String value = (String) item.getValue();
            if (TextUtils.isEmpty(value)) {
                emptyFieldName = (String) item.getKey();
                hasEmptyField = true;
                break;
            }
        }
    }

    private void requestPurchase(Map<String, Object> data) {
        String url;
        // productType 2 posts to the future endpoint and every other type posts to the in-stock
        // one.
        if (productType == 2) {
            url = "purchase-order/apply/future";
        } else {
            url = "purchase-order/apply/in-stock";
        }

        // Loading is hidden on both outcomes. On error the form stays filled so the user can
        // submit again.
        showLoading();
        ApiRequests.submit(url, data, new ResultCallback<ApiResult<PurchaseSuccessModel>>() {
            @Override
            public void onSuccess(ApiResult<PurchaseSuccessModel> result) {
                hideLoading();
                openSuccessPage(result.getResult());
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
            }
        });
    }

    private void loadSellers() {
        String url = "/config/purchase-order/get-sellers";
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("token", AppContext.getToken());
        postParams.put("product_type", productType);
        ApiClient.requestAsync(url, new ResponseCallback<BaseResponse<List<Seller>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Seller>> response) {
                // Replaces sellers and rebuilds sellerNames in the same order. A null or empty
                // result leaves no names, so the popup never opens and nothing is prefilled.
                ApplyPurchaseOrderActivity.this.sellers = response.getResult();
                sellerNames = new ArrayList<>();

                if (ApplyPurchaseOrderActivity.this.sellers != null && ApplyPurchaseOrderActivity.this.sellers.size() > 0) {
                    for (Seller seller : ApplyPurchaseOrderActivity.this.sellers) {
                        sellerNames.add(seller.sellerName);
                    }
                    // Fills all four seller fields from the first seller returned.
                    fillSeller(ApplyPurchaseOrderActivity.this.sellers.get(0));
                }
            }
        }, postParams);
    }

    private final String lastSellerSpfKey = "mLastSellerSpfValue_key";
}
