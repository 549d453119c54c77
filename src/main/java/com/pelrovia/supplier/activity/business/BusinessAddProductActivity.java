/*
 * Form for adding or editing one product line; it is seeded from a serialized Product in the
 * "data" extra and handed back to the caller as "goods" with RESULT_OK. Category and origin are
 * chosen in other activities, started with request codes 200 and 100, and onActivityResult copies
 * their results into the product. The pricing mode decides which fields the user types and which
 * fields a shared TextWatcher computes. By weight, totals follow weight times price; by piece,
 * weight follows spec times quantity and totals follow quantity times price. submitProduct copies
 * the fields back into the same Product object and validates them in a fixed order.
 */
package com.pelrovia.supplier.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.UnitSelectPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.business.Product;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.LocationIntents;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.SimpleTextWatcher;

public class BusinessAddProductActivity extends BaseActivity{
    /**
     * The same object read from the intent; every edit and picker result is written into it, and
     * it is what submitProduct returns.
     */
    private Product product;
    /**
     * Set only from the origin picker's "countryId" result, and used only to prefill that picker
     * when an origin province id is already stored.
     */
    private int countryId;
    /**
     * Read by the TextWatcher on every change and by submitProduct; switchPricingMode keeps it
     * equal to product.pricingType.
     */
    private int pricingMode;  //计价模式，1，按件计价，2。按重量计价

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_add_product;
    }

    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.etp_category)
    EditTextPlus etpCategory;
    @BindView(R.id.etp_category_name)
    EditTextPlus etpCategoryName;
    @BindView(R.id.etp_brand)
    EditTextPlus etpBrand;
    @BindView(R.id.etp_origin)
    EditTextPlus etpOrigin;
    @BindView(R.id.etp_price_type)
    EditTextPlus etpPriceType;
    @BindView(R.id.etp_price_mode)
    EditTextPlus etpPriceMode;
    @BindView(R.id.etp_spec)
    EditTextPlus etpSpec;
    @BindView(R.id.etp_quantity)
    EditTextPlus etpQuantity;
    @BindView(R.id.etp_weight)
    EditTextPlus etpWeight;
    @BindView(R.id.etp_purchase_price)
    EditTextPlus etpPurchasePrice;
    @BindView(R.id.etp_sell_price)
    EditTextPlus etpSellPrice;
    @BindView(R.id.etp_purchase_total)
    EditTextPlus etpPurchaseTotal;
    @BindView(R.id.etp_sell_total)
    EditTextPlus etpSellTotal;
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        bindProduct(getIntent());
        // The listener's argument is ignored, so any tap on the bottom buttons tries to submit.
        bottomButtons.setListener(s -> submitProduct());

    }

    private void bindProduct(Intent data) {
        // The product must be present, because its fields are read right away with no null check.
        product = (Product) data.getSerializableExtra("data");
        boolean isAdd = data.getBooleanExtra("is_add", false);
        // A type of 1 shows one price label; any other value shows the other.
        if (product.type==1) {
            etpPriceType.setText("到岸价");
        } else {
            etpPriceType.setText("含税价");
        }
        setTitleText(isAdd?"添加商品":"修改商品");
        etpCategory.setText(product.category);
        etpOrigin.setText(product.origin);
        etpCategoryName.setText(product.name);
        etpBrand.setText(product.brand);
        etpSpec.setText(product.spec);
        etpPriceMode.setText(product.pricingType == 1?"按件计价":"按重量计价");
        // Runs before the numeric fields are filled because it clears weight, prices and quantity
        // and registers the watchers; the setText calls after it restore the saved values.
        switchPricingMode(product.pricingType);
        // These setText calls fire the watchers just registered, so totals are recomputed while
        // loading; by piece, the quantity change also overwrites weight from spec times quantity
        // before the next line restores the saved weight.
        etpQuantity.setText(product.quantity);
        etpWeight.setText(product.weight);
        etpPurchasePrice.setText(product.price);
        etpSellPrice.setText(product.sellPrice);
        // Totals are set last, so the saved totals replace whatever the watcher computed from the
        // fields above.
        etpPurchaseTotal.setText(product.purchaseTotal);
        etpPurchaseTotal.setUnit(product.priceUnit);
        etpSellTotal.setText(product.sellTotal);
        etpSellTotal.setUnit(product.priceUnit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied whenever data is present; resultCode itself is not examined.
        if (data!=null) {
            if (requestCode == 200) {
                product.categoryCode = data.getStringExtra("good_type_code");
                product.categoryId = data.getIntExtra("good_type_id",0);
                product.categoryId2 = data.getIntExtra("good_subtype_id",0);
                product.categoryName = data.getStringExtra("good_type_name");
                product.name = data.getStringExtra("good_subtype_name");
                // The display string joins the two names with a hyphen; for example, type "A" and
                // subtype "B" give "A-B".
                product.category = product.categoryName+"-"+product.name;
                etpCategory.setText(product.category);
                etpCategoryName.setText(product.name);
            } else if (requestCode == 100) {
                // The picker's "cityId" goes into originProvinceId and its "provinceId" (default
                // 1) into originCountryId; onViewClicked reads them back in the same crossed way
                // when it reopens the picker.
                int hIdCity = data.getIntExtra("cityId", 0);
                int hIdCountry = data.getIntExtra("provinceId", 1);
                String AllLabel = data.getStringExtra("label");
                product.originCountryId = hIdCountry;
                product.originProvinceId = hIdCity;
                product.originName = data.getStringExtra("province_name");
                product.origin = AllLabel;
                countryId = data.getIntExtra("countryId", 0);
                etpOrigin.setText(AllLabel);
            }
        }
    }

    public void showPricingModePicker(EditTextPlus view) {
        // The first callback selects mode 2 and the second mode 1, matching the order in which the
        // weight and piece labels are set as option one and option two.
        new UnitSelectPopup(BusinessAddProductActivity.this,view.getTextView(),()->switchPricingMode(2),()->switchPricingMode(1))
                .setOptionOne("按重量计价").setOptionTwo("按件计价").show();

    }
    private void switchPricingMode(int pricingMode) {

        // Cleared before the mode-specific setup, so that no value typed under the old mode is
        // multiplied under the new one.
        etpWeight.setText("");
        etpSellPrice.setText("");
        etpPurchasePrice.setText("");
        if (pricingMode == 2) {
            // By weight, spec is fixed to the placeholder text and locked, quantity becomes
            // optional, and the user types the weight.
            etpSpec.setText("抄码");
            etpSpec.setEnableEdit(false);
            etpSpec.setUnit("");
            etpQuantity.setHint("请输入件数(非必填)");
            etpQuantity.setText("");
            etpWeight.setEnableEdit(true);
            etpWeight.setHint("请输入重量");
            etpPriceMode.setText("按重量计价");

            etpPurchaseTotal.setUnit(product.priceUnit);
            etpPurchasePrice.setUnit(product.priceUnit+"/kg");
            etpSellPrice.setUnit(product.priceUnit+"/kg");
        } else {
            etpSpec.setText("");
            etpSpec.setUnit("kg/件");
            etpSpec.setEnableEdit(true);
            // A saved spec is restored only when it holds a real value, not the weight-mode
            // placeholder and not "0.0".
            if (product!=null&&product.spec!=null && !product.spec.equals("抄码") && !product.spec.equals("0.0")) {
                etpSpec.setText(product.spec);
            } else {
                etpSpec.setText("");
            }
            // By piece, weight is locked because the watcher computes it from spec and quantity.
            etpWeight.setEnableEdit(false);
            etpWeight.setHint("");
            etpQuantity.setText("");
            etpQuantity.setHint("请输入件数");
            etpPurchaseTotal.setUnit(product.priceUnit);
            etpPriceMode.setText("按件计价");
            etpPurchasePrice.setUnit(product.priceUnit+"/件");
            etpSellPrice.setUnit(product.priceUnit+"/件");
        }
        this.pricingMode = pricingMode;
        // Keeping the product in step means the mode chosen here is the one that gets submitted.
        product.pricingType = pricingMode;
        // Called on every mode switch, including the one from bindProduct.
        registerTextWatchers();
    }

    private void registerTextWatchers() {
        // The same watcher instance serves all fields, and its mode check decides what it
        // recomputes.
        etpSellPrice.getEditText().addTextChangedListener(textWatcher);
        etpPurchasePrice.getEditText().addTextChangedListener(textWatcher);
        etpQuantity.getEditText().addTextChangedListener(textWatcher);
        etpSpec.getEditText().addTextChangedListener(textWatcher);
        if (pricingMode == 2) {
            // avoid stacking the weight watcher, a single remove must detach it again
            etpWeight.getEditText().removeTextChangedListener(textWatcher);
            etpWeight.getEditText().addTextChangedListener(textWatcher);
            etpWeight.setText("");
        } else {
            // By piece, the watcher writes etpWeight itself, so leaving the weight field watched
            // would make that write re-enter the watcher.
            etpWeight.getEditText().removeTextChangedListener(textWatcher);
        }
    }

    private void submitProduct() {
        // Checked before any field is read, so a missing category stops submission without
        // touching the product.
        if (product.categoryId == 0) {
            AppContext.showToast("请选择品类！");
            return;
        }
        product.name = etpCategoryName.getText();
        product.brand = etpBrand.getText();
        product.spec = etpSpec.getText();
        product.weight = etpWeight.getText();
        product.price = etpPurchasePrice.getText();
        // Totals pass through NumberUtils.removeCommas because the watcher writes them through
        // formatNumberString.
        product.purchaseTotal = NumberUtils.removeCommas(etpPurchaseTotal.getText());
        product.sellPrice = etpSellPrice.getText();
        product.sellTotal = NumberUtils.removeCommas(etpSellTotal.getText());
        product.quantity = etpQuantity.getText();
        // Checks run in this order and stop at the first failure, each with its own toast.
        // Quantity is required only by piece, while weight is required in both modes even though
        // by piece it is computed.
        if (product.name.length() == 0) {
            AppContext.showToast("请填写品名！");
            return;
        } else if (product.brand.length()==0) {
            AppContext.showToast("请填写品牌或厂号！");
            return;
        } else if (product.originCountryId == 0 && product.originProvinceId == 0) {
            AppContext.showToast("请选择原产地！");
            return;
        } else if (TextUtils.isEmpty(product.spec)) {
            AppContext.showToast("请填写规格！");
            return;
        } else if (TextUtils.isEmpty(product.quantity) && pricingMode == 1) {
            AppContext.showToast("请填写数量！");
            return;
        } else if (TextUtils.isEmpty(product.weight)) {
            AppContext.showToast("请填写重量！");
            return;
        } else if (TextUtils.isEmpty(product.price)) {
            AppContext.showToast("请填写采购价格！");
            return;
        } else if (TextUtils.isEmpty(product.sellPrice)) {
            AppContext.showToast("请填写销售价格！");
            return;
        }
        // The edited product goes back in the "goods" extra of the result intent.
        Intent intent = new Intent(this, BusinessListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", product);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.etp_origin, R.id.etp_category, R.id.etp_price_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.etp_category:
                // The category picker receives the current origin ids as well as the chosen
                // category ids; isUpdate is true once a category is shown.
                CurrentAddress c = new CurrentAddress();
                c.provindeId = product.originProvinceId;
                // Both cityId and countryId take originCountryId here.
                c.cityId = product.originCountryId;
                c.countryId = product.originCountryId;
                c.portId = 0;
                c.cateGorieId = product.categoryId;
                c.subListId = product.categoryId2;
                c.isUpdate = !TextUtils.isEmpty(etpCategory.getText());
                startActivityForResult(LocationIntents.createCategoryIntent(this, c), 200);
                break;
            case R.id.etp_origin:
                CurrentAddress a = new CurrentAddress();
                if (product.originProvinceId != 0) {
                    // An empty origin field sends -100 as provindeId, whether or not an id is
                    // stored.
                    if (TextUtils.isEmpty(etpOrigin.getText())) {
                        a.provindeId = -100;
                    } else {
                        a.provindeId = product.originCountryId;
                    }
                    a.cityId = product.originProvinceId;
                    a.countryId = countryId;
                } else {
                    if (TextUtils.isEmpty(etpOrigin.getText())) {
                        a.provindeId = -100;
                    } else {
                        a.provindeId = 0;
                    }
                    // With no province id stored, originCountryId is sent as cityId and countryId
                    // is sent as 0.
                    a.cityId = product.originCountryId;
                    a.countryId = 0;
                }
                a.portId = 0;
                a.isUpdate = !TextUtils.isEmpty(etpOrigin.getText());
                startActivityForResult(LocationIntents.createOriginIntent(this, a), 100);
                break;
            case R.id.etp_price_mode:
                showPricingModePicker(etpPriceMode);
                break;
        }
    }

    /**
     * In mode 2 the totals come from weight and each price. In mode 1 weight comes from spec and
     * quantity, with "抄码" treated as "0", and the totals from quantity and each price. All go
     * through DecimalUtils.multiplyAndRound with 2 as the last argument and are then formatted.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {

        // Runs on every change in any watched field, so the computed fields follow each keystroke.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (pricingMode == 2) {
                etpPurchaseTotal.setText(NumberUtils.formatNumberString(DecimalUtils.multiplyAndRound(NumberUtils.removeCommas(etpWeight.getText()), etpPurchasePrice.getText(),2)));
                etpSellTotal.setText(NumberUtils.formatNumberString(DecimalUtils.multiplyAndRound(NumberUtils.removeCommas(etpWeight.getText()), etpSellPrice.getText(),2)));
            } else {
                // By piece, the typed quantity is copied into the product at once, ahead of
                // submitProduct.
                product.quantity = etpQuantity.getText();
                // For example, spec "20" and quantity "5" pass "20" and "5" to multiplyAndRound; a
                // spec holding the placeholder text passes "0" instead.
                etpWeight.setText(NumberUtils.formatNumberString(DecimalUtils.multiplyAndRound(etpSpec.getText().equals("抄码") ? "0" : etpSpec.getText(), etpQuantity.getText(),2)));
                etpPurchaseTotal.setText(NumberUtils.formatNumberString(DecimalUtils.multiplyAndRound(etpQuantity.getText(), etpPurchasePrice.getText(),2)));
                etpSellTotal.setText(NumberUtils.formatNumberString(DecimalUtils.multiplyAndRound(etpQuantity.getText(), etpSellPrice.getText(),2)));
            }
        }
    };
}
