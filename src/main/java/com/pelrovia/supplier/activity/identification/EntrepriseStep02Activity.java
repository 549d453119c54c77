/*
 * Collects the second page of enterprise identification: photos of both sides of the legal owner's
 * ID card, plus either a credit-code certificate or a business licence with an organization-code
 * certificate. Tapping a photo slot records the slot in uploadTarget and opens the inherited
 * picker. When an upload succeeds, onUploadSuccess stores the returned path for that slot and
 * shows the image. The five path strings, filled from the server's supplier record or from
 * uploads, are what validation checks and what submitForm posts. The next button validates, posts
 * and moves on to the operator step; back and close post an unvalidated draft.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.base.PictureUploadActivity;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EntrepriseStep02Activity extends PictureUploadActivity {

    private static String TAG = EntrepriseStep02Activity.class.getSimpleName();

    /**
     * Same contract as step one: the supplier goes in the "supplier" extra that bindViews reads.
     */
    public static Intent newIntent(Context packageContext, Supplier supplier) {
        Intent intent = new Intent(packageContext, EntrepriseStep02Activity.class);

//        bundle在跳转时不支持Object类型存放，需要转化成序列化
        Bundle bundle = new Bundle();
        bundle.putSerializable("supplier", supplier);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.ll_id_card_front)
    LinearLayout llIdCardFront;
    @BindView(R.id.ll_id_card_back)
    LinearLayout llIdCardBack;
    @BindView(R.id.ll_credit_code)
    LinearLayout llCreditCode;
    @BindView(R.id.ll_business_code)
    LinearLayout llBusinessCode;
    @BindView(R.id.ll_organization_code)
    LinearLayout llOrganizationCode;
    @BindView(R.id.id_card_front)
    LinearLayout idCardFront;
    @BindView(R.id.id_card_back)
    LinearLayout idCardBack;
    @BindView(R.id.credit_code)
    LinearLayout creditCode;
    @BindView(R.id.business_code)
    LinearLayout businessCode;
    @BindView(R.id.organization_code)
    LinearLayout organizationCode;
    @BindView(R.id.iv_id_card_front)
    ImageView ivIdCardFront;
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.iv_credit_code)
    ImageView ivCreditCode;
    @BindView(R.id.iv_business_code)
    ImageView ivBusinessCode;
    @BindView(R.id.iv_organization_code)
    ImageView ivOrganizationCode;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.layout_old)
    LinearLayout layoutOld;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnNextStep;

    private int supplierId = 0;
    /**
     * Each path stays an empty string until filled. fillSupplier and validateInput treat an empty
     * string as "no image", and it is posted as it is.
     */
    private String idCardFrontPath = "";
    private String idCardBackPath = "";
    private String creditCodePath = "";
    private String businessCodePath = "";
    private String organizationCodePath = "";
    /**
     * Defaults to 1, but fillSupplier overwrites it from the supplier's enterprise base. The mode
     * in use therefore comes from the supplier record, not from step one's screen.
     */
    private int certificateType = 1;
    // 当前上传的图片: 100-身份证正面 101-身份证反面 102-社会信用证 103-营业执照 104-组织机构代码证
    private int uploadTarget = 0;


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("企业认证");
        ButterKnife.bind(this);

        initViews();
        bindListeners();
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("supplier");
        if (serializableExtra != null) {
            fillSupplier((Supplier) serializableExtra);
        } else {
            loadSupplier();
        }

    }

    private void initViews() {

    }

    /**
     * 在这里绑定事件监听器
     */
    private void bindListeners() {
        // Only the outer slot layouts get listeners; the image views inside them get none here.
        llIdCardFront.setOnClickListener(this);
        llIdCardBack.setOnClickListener(this);
        llCreditCode.setOnClickListener(this);
        llBusinessCode.setOnClickListener(this);
        llOrganizationCode.setOnClickListener(this);
        btnNextStep.setListener(s -> submitForm(false));
    }


    /**
     * 在这里处理所有的点击事件
     */
    @Override
    public void onClick(View view) {
        // Example: a tap on ll_credit_code sets uploadTarget to 102, so the next successful upload
        // lands in creditCodePath and ivCreditCode.
        switch (view.getId()) {

            case R.id.ll_id_card_front:
                uploadTarget = 100;
                showPickerDialog();
                break;
            case R.id.ll_id_card_back:
                uploadTarget = 101;
                showPickerDialog();
                break;
            case R.id.ll_credit_code:
                uploadTarget = 102;
                showPickerDialog();
                break;
            case R.id.ll_business_code:
                uploadTarget = 103;
                showPickerDialog();
                break;
            case R.id.ll_organization_code:
                uploadTarget = 104;
                showPickerDialog();
                break;

        }
    }

    @Override
    public void onUploadSuccess(UpLoadFileBean response) {
        // Replaces the slot's placeholder with its image view, keeps the returned path for the
        // save, and loads the image from that same path. A target outside 100 to 104 leaves
        // imageView null, and nothing changes.
        ImageView imageView = null;

        if (uploadTarget == 100) { // 正面
            ivIdCardFront.setVisibility(View.VISIBLE);
            idCardFront.setVisibility(View.GONE);
            imageView = ivIdCardFront;
            idCardFrontPath = response.getPath();
        } else if (uploadTarget == 101) { // 反面
            ivIdCardBack.setVisibility(View.VISIBLE);
            idCardBack.setVisibility(View.GONE);
            imageView = ivIdCardBack;
            idCardBackPath = response.getPath();
        } else if (uploadTarget == 102) { // 社会信用证
            ivCreditCode.setVisibility(View.VISIBLE);
            creditCode.setVisibility(View.GONE);
            imageView = ivCreditCode;
            creditCodePath = response.getPath();
        } else if (uploadTarget == 103) { // 营业执照
            ivBusinessCode.setVisibility(View.VISIBLE);
            businessCode.setVisibility(View.GONE);
            imageView = ivBusinessCode;
            businessCodePath = response.getPath();
        } else if (uploadTarget == 104) { // 组织机构代码证
            ivOrganizationCode.setVisibility(View.VISIBLE);
            organizationCode.setVisibility(View.GONE);
            imageView = ivOrganizationCode;
            organizationCodePath = response.getPath();
        }

        if (imageView != null) {
            ImageLoader.getInstance().displayImage(response.getPath(), imageView);
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entreprise_step02;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The close item saves a draft without validation, then finishes and goes home. The save
        // carries on after the screen closes, and its reply is not used.
        if (id != android.R.id.home && id == R.id.action_close) {
            //手动保存，不验证必填内容
            submitForm(true);
            finish();
            backToHome();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // 按返回时不经验证直接保存，并回到上一步
        submitForm(true);
        // Starts step one with no supplier extra, so that screen fetches the profile from the
        // server itself.
        startActivity(new Intent(EntrepriseStep02Activity.this, EntrepriseStep01Activity.class));
        finish();
    }

    /**
     * 加载供方信息
     */
    private void loadSupplier() {
        showLoading();

        // Both callbacks hide the spinner first; on failure the shared callback's handling then
        // runs.
        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                Supplier supplier = response.getResult().supplier;
                fillSupplier(supplier);
            }
        });
    }

    /**
     * 填写供方信息
     */
    private void fillSupplier(Supplier supplier) {
        // Paths come only from the enterprise picture section. When that section is absent they
        // keep their current values, which are empty on a fresh screen.
        supplierId = supplier.getId();

        Supplier.EnterprisePicture enterprisePicture = supplier.getEnterprise_picture();
        if (enterprisePicture != null) {
            businessCodePath = enterprisePicture.getBusiness_code_img();
            creditCodePath = enterprisePicture.getCredit_code_img();
            organizationCodePath = enterprisePicture.getOrganization_code_img();
            idCardBackPath = enterprisePicture.getOwner_idcard_back_img();
            idCardFrontPath = enterprisePicture.getOwner_idcard_front_img();
        }

        // Each non-empty path shows its image in place of the placeholder; an empty path leaves
        // the placeholder visible.
        if (idCardFrontPath.length() > 0) {
            ivIdCardFront.setVisibility(View.VISIBLE);
            idCardFront.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(idCardFrontPath, ivIdCardFront);
        }

        if (idCardBackPath.length() > 0) {
            ivIdCardBack.setVisibility(View.VISIBLE);
            idCardBack.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(idCardBackPath, ivIdCardBack);
        }

        if (creditCodePath.length() > 0) {
            ivCreditCode.setVisibility(View.VISIBLE);
            creditCode.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(creditCodePath, ivCreditCode);
        }

        if (businessCodePath.length() > 0) {
            ivBusinessCode.setVisibility(View.VISIBLE);
            businessCode.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(businessCodePath, ivBusinessCode);
        }

        if (organizationCodePath.length() > 0) {
            ivOrganizationCode.setVisibility(View.VISIBLE);
            organizationCode.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(organizationCodePath, ivOrganizationCode);
        }

        // Unlike the picture section, the enterprise base is read with no null check, so the
        // supplier must carry one. Type 1 shows layoutOld, and any other value shows layoutNew.
        certificateType = supplier.getEnterprise_base().getCertificate_type();
        if (certificateType == 1) {
            layoutNew.setVisibility(View.GONE);
            layoutOld.setVisibility(View.VISIBLE);
        } else {
            layoutNew.setVisibility(View.VISIBLE);
            layoutOld.setVisibility(View.GONE);
        }
    }

    //验证输入内容
    private boolean validateInput() {
        // Both ID-card photos are always required. Then type 2 needs the credit-code image, while
        // any other type needs both the business-licence and organization-code images. The first
        // gap stops the check with a toast.
        if (idCardFrontPath.length() == 0) {
            AppContext.showToast("请上传企业法人身份证正面照片!");
            return false;
        }
        if (idCardBackPath.length() == 0) {
            AppContext.showToast("请上传企业法人身份证背面照片!");
            return false;
        }
        if (certificateType == 2) {
            if (creditCodePath.length() == 0) {
                AppContext.showToast("请上传统一社会信用代码证图片!");
                return false;
            }
        } else {
            if (businessCodePath.length() == 0) {
                AppContext.showToast("请上传营业执照图片!");
                return false;
            }
            if (organizationCodePath.length() == 0) {
                AppContext.showToast("组织机构代码证图片!");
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
        if (!saveOnly) { // 如果是手动保存数据，则不经过数据验证
            if (!validateInput()) return;
        }

        // All five paths are sent whatever the certificate type, empty ones as empty strings.
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("owner_idcard_front_img", idCardFrontPath);
        params.put("owner_idcard_back_img", idCardBackPath);
        params.put("credit_code_img", creditCodePath);
        params.put("business_code_img", businessCodePath);
        params.put("organization_code_img", organizationCodePath);

        // No loading indicator is shown for this request, and a failure is only printed to the
        // stack trace, with no toast.
        ApiClient.request(ApiPaths.enterprisePictureUrl, new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                // A validated save opens the operator step without passing the supplier and
                // finishes this screen. A draft save does nothing more.
                if (!saveOnly) {
                    Intent intent = new Intent(EntrepriseStep02Activity.this, OperatorStepActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, params);
    }


}
