/*
 * Collects the first page of enterprise identification: company name, the legal owner's name and
 * ID number, and either one credit code or a business-licence number plus an organization code. On
 * start the form is filled from a Supplier passed in the intent, or else from a profile request to
 * the server. The certificateType field is switched by the radio images and their captions, and it
 * decides both which layout shows and what is validated. The next button validates and posts the
 * form, then opens step two. Back and close post the form unvalidated as a draft.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EntrepriseStep01Activity extends BaseActivity {

    private static String TAG = EntrepriseStep01Activity.class.getSimpleName();

    /**
     * The supplier travels as a Serializable extra under the key "supplier", the same key
     * bindViews reads back, so the two must stay in step.
     */
    public static Intent newIntent(Context packageContext, Supplier supplier) {
        Intent intent = new Intent(packageContext, EntrepriseStep01Activity.class);

//        bundle在跳转时不支持Object类型存放，需要转化成序列化
        Bundle bundle = new Bundle();
        bundle.putSerializable("supplier", supplier);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_owner_name)
    EditText etOwnerName;
    @BindView(R.id.et_owner_idcard)
    EditText etOwnerIdcard;
    @BindView(R.id.rd_new)
    ImageView rdNew;
    @BindView(R.id.rd_old)
    ImageView rdOld;
    @BindView(R.id.et_credit_code)
    EditText etCreditCode;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.et_business_code)
    EditText etBusinessCode;
    @BindView(R.id.et_organization_code)
    EditText etOrganizationCode;
    @BindView(R.id.layout_old)
    LinearLayout layoutOld;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnNextStep;

    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_old)
    TextView tvOld;

    /**
     * Starts at 2, so a fresh form is in credit-code mode until fillSupplier or a tap changes it;
     * selectCertificateType ignores any value but 1 and 2.
     */
    int certificateType = 2; // 证书类型: 1-营业执照+组织机构代码 2-统一社会信用代码

    /**
     * Stays 0 until fillSupplier copies the supplier id, and is sent as the "id" parameter on
     * every save.
     */
    int supplierId = 0;


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("企业认证");

        initViews();
        bindListeners();

        // A supplier in the intent skips the network. Without one, as when step two comes back
        // here through a plain intent, the profile is fetched and fillSupplier runs later from the
        // callback.
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("supplier");
        if (serializableExtra != null) {
            fillSupplier((Supplier) serializableExtra);
        } else {
            loadSupplier();
        }
    }

    /**
     * 在这里绑定事件监听器
     */
    private void bindListeners() {
        rdNew.setOnClickListener(this);
        rdOld.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        tvOld.setOnClickListener(this);
        // The bottom button is the only path that validates before saving; its argument is not
        // used.
        btnNextStep.setListener(s -> submitForm(false));

    }

    /**
     * 在这里处理所有的点击事件
     */
    @Override
    public void onClick(View view) {
        // Each radio image and its caption select the same mode, so the ids work in pairs: rd_new
        // and tv_new select 2, and rd_old and tv_old select 1.
        switch (view.getId()) {
            case R.id.rd_new:
                selectCertificateType(2);
                break;

            case R.id.rd_old:
                selectCertificateType(1);
                break;

            case R.id.tv_new:
                selectCertificateType(2);
                break;

            case R.id.tv_old:
                selectCertificateType(1);
                break;

        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entreprise_step01;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    private void initViews() {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the close item acts here. It posts the current fields as an unvalidated draft and
        // leaves for home without waiting for the reply. Any other item, home included, does
        // nothing here but is still reported as handled.
        if (id != android.R.id.home && id == R.id.action_close) {
            submitForm(true);
            backToHome();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Returns result code 100 with an extra "type" of 1 to the caller, after starting a draft
        // save that completes in the background.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);

        intent.putExtras(bundle);

        // 按返回时不经验证直接保存
        submitForm(true);
        setResult(100, intent);
        finish();
    }

    /**
     * 选择证书类型
     *
     * @param type 1-营业执照+组织机构代码 2-统一社会信用代码
     */
    private void selectCertificateType(int type) {
        // Only a real change touches the views. For example, with certificateType at 2, a tap on
        // tv_old calls this with 1: the radio images swap, the field becomes 1, and layoutOld
        // replaces layoutNew. A second tap finds 1 already set and does nothing.
        if (type == 2) {
            if (certificateType != 2) {
                rdNew.setImageResource(R.drawable.radio_selected);
                rdOld.setImageResource(R.drawable.radio_unselect);

                certificateType = 2;

                layoutNew.setVisibility(View.VISIBLE);
                layoutOld.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (certificateType != 1) {
                rdOld.setImageResource(R.drawable.radio_selected);
                rdNew.setImageResource(R.drawable.radio_unselect);

                certificateType = 1;

                layoutNew.setVisibility(View.GONE);
                layoutOld.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载供方信息
     */
    private void loadSupplier() {
        showLoading();

        // Both callbacks hide the spinner first; on failure the shared callback's default handling
        // then runs.
        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                Supplier supplier = response.getResult().getSupplier();
                fillSupplier(supplier);
            }
        });
    }

    /**
     * 填写供方信息
     */
    private void fillSupplier(Supplier supplier) {
        // The id is taken even when the enterprise base is absent, so a later save still targets
        // this supplier while the text fields stay empty.
        supplierId = supplier.getId();

        Supplier.EnterpriseBase enterpriseBase = supplier.getEnterprise_base();
        if (enterpriseBase != null) {
            etName.setText(enterpriseBase.getName());
            etOwnerName.setText(enterpriseBase.getOwner_name());
            etOwnerIdcard.setText(enterpriseBase.getOwner_idcard());
            // All three codes are filled whatever the mode, so the hidden layout keeps its values
            // and a save posts them too.
            etCreditCode.setText(enterpriseBase.getCredit_code());
            etBusinessCode.setText(enterpriseBase.getBusiness_code());
            etOrganizationCode.setText(enterpriseBase.getOrganization_code());
            // Runs last so the mode follows the stored type; a stored 2 on a fresh form changes
            // nothing, because the field already holds 2.
            selectCertificateType(enterpriseBase.getCertificate_type());
        }
    }

    //验证输入内容
    private boolean validateInput() {
        // Checks run in screen order and stop with a toast at the first empty field. Only the name
        // is trimmed, so the other fields accept text made only of spaces.
        if (etName.getText().toString().trim().length() == 0) {
            AppContext.showToast("请输入企业名称");
            return false;
        }
        if (etOwnerName.getText().toString().length() == 0) {
            AppContext.showToast("请输入企业法人姓名");
            return false;
        }
        if (etOwnerIdcard.getText().toString().length() == 0) {
            AppContext.showToast("请输入法人身份证号");
            return false;
        }
        // Mode 1 needs both the business and the organization numbers; any other mode needs only
        // the credit code.
        if (certificateType == 1) {
            if (etBusinessCode.getText().toString().length() == 0) {
                AppContext.showToast("请输入营业执照注册号");
                return false;
            }
            if (etOrganizationCode.getText().toString().length() == 0) {
                AppContext.showToast("请输入组织机构代码编号");
                return false;
            }
        } else {
            if (etCreditCode.getText().toString().length() == 0) {
                AppContext.showToast("统一社会信用代码");
                return false;
            }
        }
        return true;
    }

    /**
     * 提交表单
     *
     * @param saveOnly 只保存，不验证也不跳转
     */
    private void submitForm(final boolean saveOnly) {
        // With saveOnly the fields are posted exactly as typed, blanks included, which is what
        // lets back and close keep partial drafts.
        if (!saveOnly) { // 如果是手动保存数据，则不经过数据验证
            if (!validateInput()) return;
        }
        // Every field is sent in either mode. Numbers go as decimal strings, so a supplierId of 0
        // is sent as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppContext.getToken());

        params.put("id", supplierId + "");
        params.put("name", etName.getText().toString());
        params.put("owner_name", etOwnerName.getText().toString());
        params.put("owner_idcard", etOwnerIdcard.getText().toString());
        params.put("certificate_type", certificateType + "");
        params.put("credit_code", etCreditCode.getText().toString());
        params.put("business_code", etBusinessCode.getText().toString());
        params.put("organization_code", etOrganizationCode.getText().toString());

        showLoadingWithText("正在保存...");
        ApiClient.request(ApiPaths.enterpriseBaseUrl, new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                // A draft save stops here. A validated save opens step two with the supplier from
                // the server's reply, not a local copy, and finishes this screen.
                if (!saveOnly) {
                    SupplierResponse.SupplierInfo responseResult = response.getResult();
                    Supplier supplier = responseResult.supplier;

                    //跳转法人信息
                    Intent intent = EntrepriseStep02Activity.newIntent(EntrepriseStep01Activity.this, supplier);
                    startActivity(intent);
                    finish();
                }
            }
        }, params);
    }
}
