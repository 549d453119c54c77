/*
 * Collects the delivery location and seller details for a purchase order, then hands the filled
 * model to the presenter once the user confirms in a popup. The model arrives in the launching
 * intent and prefills the form. A seller list fetched from the server fills four parallel lists
 * that drive the name autocomplete and a list popup. Picking a name copies the contact, contact
 * way and license stored at the same index. Location choices come back through onActivityResult
 * and update both the id fields and the model. The form is sent as a local broadcast, under a
 * different action each time, when the system-dialog intent arrives, when the activity is
 * destroyed and when a result is shown.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.CommonPopup;
import com.app.view.popup.ListPopupManager;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.adapter.LayoutFilterAdapter;
import com.pelrovia.supplier.broadcast.HomeBroadcastReceiver;
import com.pelrovia.supplier.listener.ResultView;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.SellerModel;
import com.pelrovia.supplier.model.purchase.PurchaseModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.receiver.PurchaseSubmitReceiver;
import com.pelrovia.supplier.utils.LocationIntents;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getPresenterClass supplies the presenter type. The activity is its own ProgressCallback and
 * ResultView, so the presenter reports loading and the submit outcome straight back here.
 */
public class PurchaseFuturesActivity extends NewBaseActivity<PurchaseSubmitReceiver>
        implements AdapterView.OnItemClickListener, ResultView {

    @BindView(R.id.txt_address_name)
    TextView txtAddressName;
    @BindView(R.id.et_company_name)
    AutoCompleteTextView etCompanyName;
    @BindView(R.id.et_company_person)
    EditText etCompanyPerson;
    @BindView(R.id.et_company_contact_type)
    EditText etCompanyContactType;
    @BindView(R.id.et_seller_license)
    EditText etSellerLicense;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;

    /**
     * Stays 1 when the intent has no "type". Value 1 opens the expected-delivery picker with
     * request code 200; any other value opens LocationActivity with request code 100.
     */
    private int productType = 1;
    /**
     * initData replaces these defaults with the model's ids. countryId stays 0 until a location
     * result sets it.
     */
    private int provinceId = 1, cityId = 0, districtId, countryId = 0, portId;
    private PurchaseModel purchaseModel;
    private LayoutFilterAdapter<String> sellerAdapter;
    /**
     * These four lists are parallel: entry i of each comes from the same seller record, so they
     * share length and order. They stay null until loadSellers succeeds.
     */
    private List<String> sellerNames;
    private List<String> sellerContacts;
    private List<String> sellerContactWays;
    private List<String> sellerLicenses;
    /**
     * Kept as a field so the confirm lambda can dismiss the popup it belongs to.
     */
    private CommonPopup confirmDialog;
    private HomeBroadcastReceiver homeReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_futures;
    }

    @Override
    protected ProgressCallback getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        txtAddressName.setOnClickListener(this);
        // The bottom button only starts validation; nothing is sent until the confirm popup is
        // accepted.
        bottomButtons.setListener(v -> submit());
    }

    @Override
    protected void initData() {
        // Fires on ACTION_CLOSE_SYSTEM_DIALOGS and broadcasts the form under
        // "purchase_add_cache_and_save". onDestroy unregisters it.
        homeReceiver = new HomeBroadcastReceiver(() -> sendCacheBroadcast("purchase_add_cache_and_save"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, filter);
        setTitleText(getIntent().getStringExtra("title"));
        // The intent must carry a PurchaseModel under "model", because its fields are read on the
        // following lines.
        purchaseModel = (PurchaseModel) getIntent().getSerializableExtra("model");
        productType = getIntent().getIntExtra("type", 1);
        txtAddressName.setText(purchaseModel.address);
        etCompanyName.setText(purchaseModel.sellerName);
        etCompanyPerson.setText(purchaseModel.sellerContact);
        etCompanyContactType.setText(purchaseModel.sellerContactWay);
        etSellerLicense.setText(purchaseModel.sellerLicense);
        provinceId = purchaseModel.deliverProvinceId;
        cityId = purchaseModel.deliverCityId;
        districtId = purchaseModel.deliverDistrictsId;
        portId = purchaseModel.deliverPortId;
        // A click on the name field goes through onViewClick to showSellerPicker.
        etCompanyName.setOnClickListener(this);
        // Runs after the prefill, so the emptiness checks in the callback see the values from the
        // model.
        loadSellers();
    }

    private void loadSellers() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("product_type", productType);
        ApiClient.request("/config/purchase-order/get-sellers", new ResponseCallback<BaseResponse<List<SellerModel.SellersBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SellerModel.SellersBean>> response) {
                // Each successful response rebuilds all four lists from scratch.
                List<SellerModel.SellersBean> data = response.getResult();
                sellerNames = new ArrayList<>();
                sellerContacts = new ArrayList<>();
                sellerContactWays = new ArrayList<>();
                sellerLicenses = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    sellerNames.add(data.get(i).sellerName);
                    sellerContacts.add(data.get(i).sellerContact);
                    sellerContactWays.add(data.get(i).sellerContactWay);
                    sellerLicenses.add(data.get(i).sellerLicense);
                }
                // Defaults come from the first seller only when name, person and contact way are
                // all empty; the license is not checked. For example, a model with only a license
                // set gets all four fields, license included, from seller 0.
                if (TextUtils.isEmpty(etCompanyName.getText()) && TextUtils.isEmpty(etCompanyPerson.getText()) && TextUtils.isEmpty(etCompanyContactType.getText())) {
                    if (sellerNames.size() > 0) etCompanyName.setText(sellerNames.get(0));
                    if (sellerContacts.size() > 0) etCompanyPerson.setText(sellerContacts.get(0));
                    if (sellerContactWays.size() > 0) etCompanyContactType.setText(sellerContactWays.get(0));
                    if (sellerLicenses.size() > 0) etSellerLicense.setText(sellerLicenses.get(0));
                }
                // After defaulting, the name is still empty only when person or contact way had
                // text, or when seller 0 has an empty name. In that case the picker opens by
                // itself.
                if (sellerNames.size() > 0 && TextUtils.isEmpty(etCompanyName.getText()))
                    ListPopupManager.showOrRefresh(PurchaseFuturesActivity.this, sellerNames, etCompanyName, PurchaseFuturesActivity.this);
                etCompanyName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the field reopens the full list if it is not already showing,
                        // and typing any text closes it.
                        if (TextUtils.isEmpty(s.toString()) && !etCompanyName.isPopupShowing()) {
                            ListPopupManager.showOrRefresh(PurchaseFuturesActivity.this, sellerNames, etCompanyName, PurchaseFuturesActivity.this);
                        } else if (!TextUtils.isEmpty(s.toString())) {
                            ListPopupManager.dismissPopup();
                        }
                    }
                });
                // Filters sellerNames as the user types in the autocomplete field.
                sellerAdapter = new LayoutFilterAdapter<>(PurchaseFuturesActivity.this, android.R.layout.simple_list_item_1, sellerNames);
                etCompanyName.setAdapter(sellerAdapter);
                // The clicked text is mapped back with indexOf, so for duplicate names the first
                // matching record supplies the other fields. The text must be one of sellerNames.
                etCompanyName.setOnItemClickListener((parent, view, position, id) -> {
                    String companyName = ((TextView) view).getText().toString();
                    int index = sellerNames.indexOf(companyName);
                    etCompanyPerson.setText(sellerContacts.get(index));
                    etCompanyContactType.setText(sellerContactWays.get(index));
                    etSellerLicense.setText(sellerLicenses.get(index));
                });
            }
        }, params);
    }

    /**
     * Shows the picker one second after the click, and only if the name field is empty at the
     * moment of the click.
     */
    private void showSellerPicker() {
        if (TextUtils.isEmpty(etCompanyName.getText()))
            etCompanyName.postDelayed(() -> ListPopupManager.showOrRefresh(PurchaseFuturesActivity.this, sellerNames, etCompanyName, PurchaseFuturesActivity.this), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as a cancelled picker, leaves every field unchanged.
        if (data == null) return;
        // Code 100 comes from LocationActivity and carries "address" and "portId". Code 200 comes
        // from the expected-delivery picker and carries "label" with no port, so portId keeps its
        // value there.
        if (requestCode == 100) {
            txtAddressName.setText(data.getStringExtra("address"));
            // Missing extras fall back to 1 for district, port and province, and 0 for city.
            districtId = data.getIntExtra("districtId", 1);
            portId = data.getIntExtra("portId", 1);
            purchaseModel.deliverProvinceId = data.getIntExtra("provinceId", 1);
            purchaseModel.deliverCityId = data.getIntExtra("cityId", 0);
            purchaseModel.deliverDistrictsId = districtId;
            purchaseModel.deliverPortId = portId;
            cityId = purchaseModel.deliverCityId;
            provinceId = purchaseModel.deliverProvinceId;
            // countryId takes the district id, which onViewClick later passes as
            // address.countryId.
            countryId = purchaseModel.deliverDistrictsId;
        } else if (requestCode == 200) {
            txtAddressName.setText(data.getStringExtra("label"));
            districtId = data.getIntExtra("districtId", 1);
            purchaseModel.deliverProvinceId = data.getIntExtra("provinceId", 1);
            purchaseModel.deliverCityId = data.getIntExtra("cityId", 0);
            purchaseModel.deliverDistrictsId = districtId;
            cityId = purchaseModel.deliverCityId;
            provinceId = purchaseModel.deliverProvinceId;
            countryId = purchaseModel.deliverDistrictsId;
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.et_company_name:
                showSellerPicker();
                break;
            case R.id.txt_address_name:
                CurrentAddress address = new CurrentAddress();
                if (TextUtils.isEmpty(txtAddressName.getText())) {
                    // With no address chosen yet, provindeId is sent as -100 and isUpdate as
                    // false. Once a label is shown, the stored ids are sent with isUpdate true.
                    address.provindeId = -100;
                } else {
                    address.provindeId = provinceId;
                }
                address.cityId = cityId;
                address.countryId = countryId;
                address.portId = portId;
                address.isUpdate = TextUtils.isEmpty(txtAddressName.getText()) ? false : true;
                if (productType == 1) {
                    startActivityForResult(LocationIntents.createExpectDeliveryIntent(this, address), 200);
                } else {
                    startActivityForResult(LocationActivity.createIntent(this, "期望交货地", address), 100);
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast. Only the
     * license is trimmed, so a license of spaces alone is rejected while other fields accept it.
     */
    private void submit() {
        if (TextUtils.isEmpty(txtAddressName.getText())) {
            AppContext.showToast("请输入期望交货地");
            return;
        }
        if (TextUtils.isEmpty(etCompanyName.getText())) {
            AppContext.showToast("请输入卖方名称");
            return;
        }
        if (TextUtils.isEmpty(etCompanyPerson.getText())) {
            AppContext.showToast("请输入卖方联系人");
            return;
        }
        if (TextUtils.isEmpty(etCompanyContactType.getText())) {
            AppContext.showToast("请输入卖方联系方式");
            return;
        }
        if (TextUtils.isEmpty(etSellerLicense.getText().toString().trim())) {
            AppContext.showToast("请输入营业执照编号或统一社会信用代码");
            return;
        }
        // The model is written only inside the confirm action, so cancelling leaves it as it was.
        confirmDialog = new CommonPopup.Builder("确定提交？", Gravity.BOTTOM, this)
                .setCancelText(0, "取消")
                .setSure(0, "确定", () -> {
                    purchaseModel.sellerName = etCompanyName.getText().toString();
                    purchaseModel.sellerContact = etCompanyPerson.getText().toString();
                    purchaseModel.sellerContactWay = etCompanyContactType.getText().toString();
                    purchaseModel.sellerLicense = etSellerLicense.getText().toString().trim();
                    // The presenter reports back through showProgress, hideProgress and
                    // showResult.
                    presenter.submitPurchase(purchaseModel, productType);
                    confirmDialog.dismiss();
                })
                .setMargins(20, 20, 40, 20)
                .setDialogHeight(240)
                .create();
        confirmDialog.show();
    }

    @Override
    protected Class getPresenterClass() {
        return PurchaseSubmitReceiver.class;
    }

    // Sends the entered form data as a local broadcast with the given action.
    private void sendCacheBroadcast(String action) {
        Intent cacheIntent = new Intent(action);
        // Text extras are added only when non-empty, so a receiver sees them as absent rather than
        // blank. The ids are always taken from the model.
        if (!TextUtils.isEmpty(txtAddressName.getText()))
            cacheIntent.putExtra("address", txtAddressName.getText().toString());
        if (!TextUtils.isEmpty(etCompanyName.getText()))
            cacheIntent.putExtra("sellerName", etCompanyName.getText().toString());
        if (!TextUtils.isEmpty(etCompanyPerson.getText()))
            cacheIntent.putExtra("sellerContact", etCompanyPerson.getText().toString());
        if (!TextUtils.isEmpty(etCompanyContactType.getText()))
            cacheIntent.putExtra("sellerContactWay", etCompanyContactType.getText().toString());
        if (!TextUtils.isEmpty(etSellerLicense.getText()))
            cacheIntent.putExtra("sellerLicense", etSellerLicense.getText().toString());
        cacheIntent.putExtra("cityId", purchaseModel.deliverCityId);
        cacheIntent.putExtra("districtId", purchaseModel.deliverDistrictsId);
        cacheIntent.putExtra("portId", purchaseModel.deliverPortId);
        // The port id goes out under two keys, "portId" and "deliver_port_id".
        cacheIntent.putExtra("deliver_port_id", purchaseModel.deliverPortId);
        cacheIntent.putExtra("deliverProvinceId", purchaseModel.deliverProvinceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(cacheIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including right after showResult has already sent
        // "purchase_destroy".
        sendCacheBroadcast("purchase_add_cache");
        // Releases the shared popup manager before the activity goes away.
        ListPopupManager.release();
        if (homeReceiver != null) unregisterReceiver(homeReceiver);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showResult(boolean success, String notice) {
        // The success flag is not read: any result broadcasts "purchase_destroy", opens the
        // success screen with the notice and closes this activity.
        sendCacheBroadcast("purchase_destroy");
        Intent intent = new Intent();
        intent.setClass(this, NewLoanApplySuccessActivity.class);
        intent.putExtra("type", "purchase");
        intent.putExtra("notice", notice);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the four lists directly, which matches because the popup is fed
        // sellerNames.
        etCompanyName.setText(sellerNames.get(position));
        // Puts the cursor after the chosen name.
        etCompanyName.setSelection(sellerNames.get(position).length());
        etCompanyPerson.setText(sellerContacts.get(position));
        etCompanyContactType.setText(sellerContactWays.get(position));
        etSellerLicense.setText(sellerLicenses.get(position));
        ListPopupManager.dismissPopup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open seller popup and consumes the key, so the activity stays open.
        // A second press leaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && ListPopupManager.isPopupShowing()) {
            ListPopupManager.dismissPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
