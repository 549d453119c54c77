/*
 * A form screen for entering or editing one product line, backed by a ProductGoods object that the
 * GoodsReceiver presenter hands over through showGoods. initView wires the click handlers and then
 * calls initFromIntent, which reads price type and currency from the intent, builds the unit
 * picker, fills the form when editing, resolves the pricing type and applies it through
 * setPricingMode. The pricing mode decides which text watchers are attached: per-piece mode
 * derives weight from spec and quantity, per-weight mode takes the typed weight, and both
 * recompute the total in updateTotals. Category and origin pickers return through
 * onActivityResult, and submitting validates the product and hands it back to the caller without
 * any network request.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.UnitSelectPopup;
import com.weldavo.numbeikeyboard.NumberKeyboardPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.listener.GoodsDetailView;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.product.ProductGoods;
import com.pelrovia.supplier.receiver.GoodsReceiver;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.LocationIntents;
import com.pelrovia.supplier.utils.NumberUtils;
import com.pelrovia.supplier.utils.SimpleTextWatcher;

public class AddProductGoodsActivity extends NewBaseActivity<GoodsReceiver> implements GoodsDetailView {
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
    @BindView(R.id.etp_expect_price)
    EditTextPlus etpExpectPrice;
    @BindView(R.id.etp_weight)
    EditTextPlus etpWeight;
    @BindView(R.id.etp_amount)
    EditTextPlus etpAmount;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    /**
     * Assigned only in showGoods; initFromIntent dereferences it, so showGoods must have run
     * before initView reaches that call.
     */
    private ProductGoods product;
    private UnitSelectPopup unitPicker;
    /**
     * 1 prices by piece and 2 prices by weight, matching the options in showPriceModePicker.
     */
    private int pricingMode;
    /**
     * Stays false until the first setPricingMode finishes, so the initial watcher binding keeps
     * loaded values and only later mode switches clear the fields.
     */
    private boolean formInitialized;
    /**
     * Overwritten in initFromIntent from the "type" extra: 1 selects the tax-included price, any
     * other value the landed price.
     */
    private int priceType = 1;
    //用于记录是USD还是RMB
    private String currencySymbol = "";
    /**
     * Separate from product.originCountryId; it keeps the "countryId" extra from the origin picker
     * so it can be passed back when the picker is reopened.
     */
    private int originCountryId = 0;

    /**
     * Attached to the expected price in both modes, and also to spec and quantity in mode 1 or to
     * weight in mode 2, so any change to an input of the total recomputes it.
     */
    private TextWatcher priceWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTotals();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Used only in weight mode, where quantity does not affect the total and is just copied into
     * the product.
     */
    private TextWatcher quantityWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            product.quantity = etpQuantity.getText().trim();
        }
    };

    @Override
    protected void initView() {
        new NumberKeyboardPopup(this);

        setTitleText("添加商品");

        // Reuses CurrentAddress to carry the current category ids to the picker; isUpdate is true
        // once a category is shown, and the result comes back with request code 200.
        etpCategory.setOnClickListener(v -> {
            CurrentAddress address = new CurrentAddress();
            address.provindeId = product.originProvinceId;
            address.cityId = product.originCountryId;
            address.countryId = product.originCountryId;
            address.portId = 0;
            address.cateGorieId = product.categoryId;
            address.subListId = product.categoryId2;
            address.isUpdate = !TextUtils.isEmpty(etpCategory.getText());
            startActivityForResult(LocationIntents.createCategoryIntent(this, address), 200);
        });

        // onActivityResult stores the picker's province in product.originCountryId and its city in
        // product.originProvinceId, so those values go back here in the same positions; -100 is
        // sent as provindeId when the origin field is empty, and the result returns with code 100.
        etpOrigin.setOnClickListener(v -> {
            CurrentAddress address = new CurrentAddress();
            if (product.originProvinceId != 0) {
                if (TextUtils.isEmpty(etpOrigin.getText())) {
                    address.provindeId = -100;
                } else {
                    address.provindeId = product.originCountryId;
                }
                address.cityId = product.originProvinceId;
                address.countryId = originCountryId;
            } else {
                if (TextUtils.isEmpty(etpOrigin.getText())) {
                    address.provindeId = -100;
                } else {
                    address.provindeId = 0;
                }
                address.cityId = product.originCountryId;
                address.countryId = 0;
            }

            address.portId = 0;

            address.isUpdate = !TextUtils.isEmpty(etpOrigin.getText());
            startActivityForResult(LocationIntents.createOriginIntent(this, address), 100);
        });

        etpPriceMode.setOnClickListener(v -> showPriceModePicker());

        // The callback ignores its argument and submits the form.
        bottomButtons.setListener(order -> submitGoods());

        initFromIntent();

        // The price type is fixed from the intent, so its field is read-only.
        etpPriceType.setEnableEdit(false);
    }

    /**
     * 绑定文本改变监听事件
     */
    private void bindTextWatchers() {
        etpExpectPrice.getEditText().addTextChangedListener(priceWatcher);
        // In weight mode spec and quantity stop driving the total, weight drives it instead, and
        // quantity only mirrors into the product.
        if (pricingMode == 2) {
            etpSpec.getEditText().removeTextChangedListener(priceWatcher);
            etpQuantity.getEditText().removeTextChangedListener(priceWatcher);
            // Clearing happens only on a real mode switch, discarding numbers computed under the
            // other mode.
            if (formInitialized) {
                etpQuantity.setText("");
                etpExpectPrice.setText("");
                etpWeight.setText("");
                etpAmount.setText("");
            }

            etpWeight.getEditText().addTextChangedListener(priceWatcher);
            etpQuantity.getEditText().addTextChangedListener(quantityWatcher);
        } else {
            etpQuantity.getEditText().removeTextChangedListener(quantityWatcher);
            etpWeight.getEditText().removeTextChangedListener(priceWatcher);
            if (formInitialized) {
                etpSpec.setText("");
                etpQuantity.setText("");
                etpExpectPrice.setText("");
                etpWeight.setText("");
                etpAmount.setText("");
            }
            etpSpec.getEditText().addTextChangedListener(priceWatcher);
            etpQuantity.getEditText().addTextChangedListener(priceWatcher);
        }
    }

    /**
     * 更新预期总价格
     */
    private void updateTotals() {
        // Per-piece mode: the total is price × quantity at scale 2, and the weight is quantity ×
        // spec; for example, price 12.5, quantity 4 and spec 20 give a total from 12.5 × 4 and a
        // weight from 4 × 20.
        if (pricingMode == 1) {
            String price = etpExpectPrice.getText();
            String quantity = etpQuantity.getText();
            String spec = etpSpec.getText();

            // The "抄码" placeholder means no fixed spec, so it is used as 0 for the weight and
            // stored as "0".
            if (spec.equals("抄码")) {
                spec = "0";
            }
            product.totalAmount = "" + DecimalUtils.multiplyAndRound(price, quantity, 2);
            etpAmount.setText(Html.fromHtml(NumberUtils.formatNumberString(product.totalAmount)));
            // Unit picker index 1 maps to priceUnitType 1; any other index maps to 2.
            if (unitPicker.getSelectedIndex() == 1) {
                product.priceUnitType = 1;
            } else {
                product.priceUnitType = 2;
            }

            product.weight = NumberUtils.formatNumberString(DecimalUtils.multiplyStrings(quantity, spec));
            etpWeight.setText(product.weight);
            product.spec = spec;
        } else {
            // Per-weight mode: the total is price × the typed weight, and the price unit is fixed
            // at 1.
            String price = etpExpectPrice.getText();
            String weight = etpWeight.getText();

            product.totalAmount = "" + DecimalUtils.multiplyAndRound(price, weight, 2);
            etpAmount.setText(Html.fromHtml(NumberUtils.formatNumberString(product.totalAmount)));
            product.priceUnitType = 1;
            product.weight = weight;
        }

        product.quantity = etpQuantity.getText().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker may return no data, so nothing is read in that case.
        if (data == null) {
            return;
        }

        if (requestCode == 200) {
            //品类
            product.categoryCode = data.getStringExtra("good_type_code");
            product.categoryId = data.getIntExtra("good_type_id", 0);
            product.categoryId2 = data.getIntExtra("good_subtype_id", 0);
            product.categoryName = data.getStringExtra("good_type_name");
            // The product name comes from the subtype, and the category field shows
            // "type-subtype".
            product.name = data.getStringExtra("good_subtype_name");
            etpCategory.setText(product.categoryName + "-" + product.name);
            etpCategoryName.setText(product.name);
        } else if (requestCode == 100) {
            //原产地
            int cityId = data.getIntExtra("cityId", 0);
            // provinceId defaults to 1 and cityId to 0 when the extra is absent.
            int provinceId = data.getIntExtra("provinceId", 1);
            String label = data.getStringExtra("label");
            product.originCountryId = provinceId;
            product.originProvinceId = cityId;
            product.originName = data.getStringExtra("province_name");
            etpOrigin.setText(label);
            originCountryId = data.getIntExtra("countryId", 0);
        }
    }

    //提交商品详情，此处为本地提交，未走网络请求
    private void submitGoods() {
        // setResult returns the intent to whoever started this screen; the PurchaseActivity
        // component plays no part in that delivery.
        if (validateGoods()) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods", product);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //验证商品的详细信息
    private boolean validateGoods() {
        // Checks run in order and the first failure shows a toast and returns; the category is
        // checked before any field is copied.
        if (product.categoryId == 0) {
            AppContext.showToast("请选择品类！");
            return false;
        }

        // These copies overwrite the product even when a later check fails; in weight mode spec
        // becomes the "抄码" text.
        product.name = etpCategoryName.getText().trim();
        product.brand = etpBrand.getText().trim();
        product.spec = etpSpec.getText().trim();
        product.weight = etpWeight.getText().trim();
        product.price = etpExpectPrice.getText().trim();

        if (product.name.length() == 0) {
            AppContext.showToast("请填写品名！");
            return false;
        }

        if (product.brand.length() == 0) {
            AppContext.showToast("请填写品牌或厂号！");
            return false;
        }

        // Origin passes if either id is non-zero.
        if (product.originCountryId == 0 && product.originProvinceId == 0) {
            AppContext.showToast("请选择原产地！");
            return false;
        }

        if (product.weight.length() == 0) {
            AppContext.showToast("请填写重量！");
            return false;
        }

        if (product.price.length() == 0) {
            AppContext.showToast("请填写价格！");
            return false;
        }

        return true;
    }

    /**
     * 初始化计量单位
     */
    private void initUnitPicker() {
        // The first option sets the unit to "件" and the second to "kg"; both clear price and total
        // because the old price no longer fits the new unit.
        unitPicker = new UnitSelectPopup(this, etpExpectPrice.getTvUnit(), () -> {
            clearPriceFields();
            product.weightUnit = "件";
        }, () -> {
            clearPriceFields();
            product.weightUnit = "kg";
        }).enableIcons();
    }

    private void clearPriceFields() {
        etpExpectPrice.setText("");
        etpAmount.setText("");
    }

    private void showPriceModePicker() {
        // The first option selects weight mode 2 and the second selects piece mode 1.
        new UnitSelectPopup(this, etpPriceMode.getTextView(), () -> setPricingMode(2), () -> setPricingMode(1))
                .setOptionOne("按重量计价")
                .setOptionTwo("按件计价")
                .show();
    }

    private void setPricingMode(int pricingMode) {
        if (pricingMode == 2) {
            // Weight mode locks spec to the "抄码" placeholder, makes weight editable, restores
            // product.weight and prices per kg.
            etpSpec.setText("抄码");
            etpSpec.setHint("");
            product.pricingTypeLabel = "抄码";
            etpSpec.setUnit("");
            etpQuantity.setHint("请输入件数(非必填)");
            etpSpec.setEnableEdit(false);
            etpWeight.setEnableEdit(true);
            etpWeight.setText("");
            etpWeight.setHint("请输入重量");
            etpWeight.setText(product.weight);
            etpExpectPrice.setUnit(currencySymbol + "/kg");
            etpAmount.setUnit(currencySymbol);
            product.priceUnitType = 1;
        } else {
            etpSpec.setUnit("");
            etpQuantity.setHint("请输入件数");

            // A stored "抄码" or "0.0" spec is treated as no spec, so the field starts empty in
            // piece mode.
            if (product == null || product.spec == null) {
                etpSpec.setText("");
            } else {
                if (product.spec.equals("抄码") || product.spec.equals("0.0")) {
                    etpSpec.setText("");
                } else {
                    etpSpec.setText(product.spec);
                }
            }

            etpSpec.setEnableEdit(true);
            etpSpec.setHint("请输入规格");

            // In piece mode weight is only computed from spec and quantity.
            etpWeight.setEnableEdit(false);
            etpWeight.setHint("");

            etpSpec.setUnit("kg/件");
            etpExpectPrice.setUnit(currencySymbol + "/件");
            product.priceUnitType = 2;
            etpAmount.setUnit(currencySymbol);

        }

        // The field must be set before bindTextWatchers, which branches on it.
        this.pricingMode = pricingMode;
        product.pricingType = pricingMode;

        bindTextWatchers();
        // Set after binding so the very first call never clears loaded values.
        formInitialized = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_product_goods;
    }

    @Override
    protected void onViewClick(View sender) {

    }

    @Override
    protected Class getPresenterClass() {
        return GoodsReceiver.class;
    }

    @Override
    protected ProgressCallback getMvpView() {
        return this;
    }

    @Override
    public void showGoods(ProductGoods good) {
        // This is the only assignment of product.
        product = good;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    //从Intent中读取传递的值，储存在本类全局变量中
    protected void initFromIntent() {
        // The extra defaults to 0, so a missing "type" takes the landed-price branch.
        priceType = getIntent().getIntExtra("type", 0);
        if (priceType == 1) {
            etpPriceType.setText("含税价");
            currencySymbol = "元";
        } else {
            // typeUnit 1, also the default, selects 美元; any other value selects 元.
            if (getIntent().getIntExtra("typeUnit", 1) == 1) {
                currencySymbol = "美元";
            } else {
                currencySymbol = "元";
            }
            etpPriceType.setText("到岸价");
        }

        // The picker must exist before setUnitLabels and fillForm use it.
        initUnitPicker();

        unitPicker.setUnitLabels(currencySymbol);

        // An id above 0 means editing an existing product; a new one gets a per-piece unit for
        // tax-included prices and per-kg otherwise.
        if (product.id > 0) {
            setTitleText("修改商品");
            fillForm(product);
        } else {
            setTitleText("添加商品");
            if (priceType == 1) {
                etpExpectPrice.setUnit(currencySymbol + "/件");
                unitPicker.setSelectedIndex(1);
                product.weightUnit = "件";
            } else {
                etpExpectPrice.setUnit(currencySymbol + "/kg");
                unitPicker.setSelectedIndex(2);
                product.weightUnit = "kg";
            }
        }

        // 0 means the pricing type is unset; it comes from the "pricing_type" extra, or falls back
        // to 1 for tax-included and 2 for landed prices.
        if (product.pricingType == 0) {
            if (getIntent().getIntExtra("pricing_type", 0) == 0) {
                if (priceType == 1) {
                    product.pricingType = 1;
                } else {
                    product.pricingType = 2;
                }
            } else {
                product.pricingType = getIntent().getIntExtra("pricing_type", 0);
            }
        }

        // Any value other than 1 selects weight mode.
        if (product.pricingType == 1) {
            pricingMode = 1;
            etpPriceMode.setText("按件计价");
        } else {
            pricingMode = 2;
            etpPriceMode.setText("按重量计价");
        }

        // setPricingMode may replace this spec right after.
        etpSpec.setText(product.spec);

        setPricingMode(pricingMode);
    }

    //填充进文本框内信息
    private void fillForm(ProductGoods good) {
        // Any unit containing "件" selects per piece; anything else is normalised to "kg".
        if (good.weightUnit.contains("件")) {
            etpExpectPrice.setUnit(currencySymbol + "/件");
            unitPicker.setSelectedIndex(1);
            good.weightUnit = "件";
        } else {
            etpExpectPrice.setUnit(currencySymbol + "/kg");
            unitPicker.setSelectedIndex(2);
            good.weightUnit = "kg";
        }

        etpOrigin.setText(good.originName);

        if (TextUtils.isEmpty(good.categoryName)) {
            etpCategory.setText("");
        } else {
            etpCategory.setText(good.categoryName + "-" + good.name);
        }

        // No watchers are bound yet when this runs, so these setText calls do not trigger
        // updateTotals.
        etpAmount.setText(NumberUtils.formatNumberString(good.totalAmount));
        etpCategoryName.setText(good.name);
        etpWeight.setText(good.weight);
        etpBrand.setText(good.brand);
        etpSpec.setText(good.spec);
        etpQuantity.setText(good.quantity);
        etpExpectPrice.setText(good.price);
    }
}
