/*
 * Collects and saves an individual business's certification data. The supplier comes from the
 * intent when the caller passes one; otherwise it is fetched from the server. Either way
 * fillSupplier puts the personal_base values into the fields and the three image slots. Each
 * slot's tap sets uploadTarget before the base class's picker opens, and onUploadSuccess uses it
 * to place the uploaded path. submitForm posts everything: next step validates first and moves on
 * to OperatorStepActivity on success. Close and back save without validation and leave without
 * waiting for the reply.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import okhttp3.Request;

import butterknife.BindView;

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

/**
 * Certification of an individual business (个体户) in one step: business name, operator's name and
 * ID number, registration number, plus photos of the ID card front and back and of the business
 * licence. Saved to personal_base, then the operator step follows.
 */
public class PersonalStepActivity extends PictureUploadActivity {

    private static String TAG = PersonalStepActivity.class.getSimpleName();

    /**
     * Puts the supplier into the extras as a Serializable under "supplier"; bindViews reads it
     * back under the same key.
     */
    public static Intent createIntent(Context packageContext, Supplier supplier) {
        Intent intent = new Intent(packageContext, PersonalStepActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("supplier", supplier);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Butter Knife assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_owner_name)
    EditText etOwnerName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.id_card_front)
    LinearLayout idCardFront;
    @BindView(R.id.iv_id_card_front)
    ImageView ivIdCardFront;
    @BindView(R.id.ll_id_card_front)
    LinearLayout llIdCardFront;
    @BindView(R.id.id_card_back)
    LinearLayout idCardBack;
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.ll_id_card_back)
    LinearLayout llIdCardBack;
    @BindView(R.id.et_business_code)
    EditText etBusinessCode;
    @BindView(R.id.business_code)
    LinearLayout businessCode;
    @BindView(R.id.iv_business_code)
    ImageView ivBusinessCode;
    @BindView(R.id.ll_business_code)
    LinearLayout llBusinessCode;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnNextStep;

    /**
     * Stays 0 until fillSupplier runs, and 0 is what a submit would send before that.
     */
    private int supplierId = 0;
    /**
     * "" means no image for that slot; they are never null, which validateInput's length checks
     * rely on.
     */
    private String idCardFrontPath = "";
    private String idCardBackPath = "";
    private String businessCodePath = "";
    // 当前上传的图片: 100-身份证正面 101-身份证反面 102-营业执照
    private int uploadTarget = 0;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        setTitleText("个体户认证");
        bindListeners();

        // A passed supplier fills the form without a request; only without one is the profile
        // loaded.
        Serializable serializableExtra = getIntent().getSerializableExtra("supplier");
        if (serializableExtra != null) {
            fillSupplier((Supplier) serializableExtra);
        } else {
            loadSupplier();
        }
    }

    private void bindListeners() {
        llIdCardFront.setOnClickListener(this);
        llIdCardBack.setOnClickListener(this);
        llBusinessCode.setOnClickListener(this);
        // Next step is the only path that validates and goes on to the operator step.
        btnNextStep.setListener(s -> submitForm(false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_id_card_front:
                // The slot is recorded before the picker opens; the last slot tapped decides where
                // the next upload lands.
                uploadTarget = 100;
                showPickerDialog();
                break;
            case R.id.ll_id_card_back:
                uploadTarget = 101;
                showPickerDialog();
                break;
            case R.id.ll_business_code:
                uploadTarget = 102;
                showPickerDialog();
                break;
        }
    }

    @Override
    public void onUploadSuccess(UpLoadFileBean response) {
        // With uploadTarget still 0 the upload is ignored.
        if (uploadTarget == 100) { // 正面
            idCardFrontPath = response.getPath();
            showImage(ivIdCardFront, idCardFront, idCardFrontPath);
        } else if (uploadTarget == 101) { // 反面
            idCardBackPath = response.getPath();
            showImage(ivIdCardBack, idCardBack, idCardBackPath);
        } else if (uploadTarget == 102) { // 营业执照
            businessCodePath = response.getPath();
            showImage(ivBusinessCode, businessCode, businessCodePath);
        }
    }

    /**
     * Swaps the slot's placeholder for the image.
     */
    private void showImage(ImageView imageView, LinearLayout placeholder, String path) {
        // Shows the image view and hides the placeholder; nothing here switches them back.
        imageView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(path, imageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_step;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only close acts: it saves without validation and goes home at once. True is returned for
        // every item, so home/up gets no handling here.
        if (id != android.R.id.home && id == R.id.action_close) {
            //手动保存，不验证必填内容
            submitForm(true);
            // Runs right after the request starts, without waiting for the save result.
            backToHome();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // 按返回时不经验证直接保存
        submitForm(true);
        // Closes at once; super.onBackPressed is not called, and the later reply does nothing
        // because saveOnly is true.
        finish();
    }

    /**
     * 加载供方信息
     */
    private void loadSupplier() {
        showLoading();

        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                // Hides the indicator before the shared failure handling runs.
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                fillSupplier(response.getResult().supplier);
            }
        });
    }

    /**
     * 填写供方信息
     */
    private void fillSupplier(Supplier supplier) {
        // The id is kept for submitForm; with no personal_base only the id is set and the fields
        // stay as they are.
        supplierId = supplier.getId();

        Supplier.PersonalBase personalBase = supplier.getPersonal_base();
        if (personalBase != null) {
            etName.setText(personalBase.getName());
            etOwnerName.setText(personalBase.getOwner_name());
            etIdCard.setText(personalBase.getOwner_idcard());
            etBusinessCode.setText(personalBase.getBusiness_code());

            // isEmpty covers both null and "", so a path is taken only when it has text and the
            // fields keep their "" default otherwise.
            if (!TextUtils.isEmpty(personalBase.getOwner_idcard_front_img())) {
                idCardFrontPath = personalBase.getOwner_idcard_front_img();
                showImage(ivIdCardFront, idCardFront, idCardFrontPath);
            }
            if (!TextUtils.isEmpty(personalBase.getOwner_idcard_back_img())) {
                idCardBackPath = personalBase.getOwner_idcard_back_img();
                showImage(ivIdCardBack, idCardBack, idCardBackPath);
            }
            if (!TextUtils.isEmpty(personalBase.getBusiness_code_img())) {
                businessCodePath = personalBase.getBusiness_code_img();
                showImage(ivBusinessCode, businessCode, businessCodePath);
            }
        }
    }

    //验证输入内容
    private boolean validateInput() {
        // Checks run in form order and stop at the first missing item with its toast; the name is
        // checked after trimming, the other fields as typed.
        if (etName.getText().toString().trim().length() == 0) {
            AppContext.showToast("请输入个体工商户名称");
            return false;
        }
        if (etOwnerName.getText().toString().length() == 0) {
            AppContext.showToast("请输入经营者姓名");
            return false;
        }
        if (etIdCard.getText().toString().length() == 0) {
            AppContext.showToast("请输入经营者身份证号");
            return false;
        }
        if (idCardFrontPath.length() == 0) {
            AppContext.showToast("请上传经营者身份证正面照片!");
            return false;
        }
        if (idCardBackPath.length() == 0) {
            AppContext.showToast("请上传经营者身份证背面照片!");
            return false;
        }
        if (etBusinessCode.getText().toString().length() == 0) {
            AppContext.showToast("请输入注册号/统一社会信用代码");
            return false;
        }
        if (businessCodePath.length() == 0) {
            AppContext.showToast("请上传营业执照图片!");
            return false;
        }
        return true;
    }

    /**
     * 提交表单
     *
     * @param saveOnly 只保存，不验证也不跳转
     */
    private void submitForm(final boolean saveOnly) {
        // saveOnly (close or back) skips validation, so blank fields and "" paths are sent as they
        // are.
        if (!saveOnly) { // 如果是手动保存数据，则不经过数据验证
            if (!validateInput()) return;
        }
        // Each image path is "" for a slot with no image.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("name", etName.getText().toString());
        params.put("owner_name", etOwnerName.getText().toString());
        params.put("owner_idcard", etIdCard.getText().toString());
        params.put("business_code", etBusinessCode.getText().toString());
        params.put("owner_idcard_front_img", idCardFrontPath);
        params.put("owner_idcard_back_img", idCardBackPath);
        params.put("business_code_img", businessCodePath);

        showLoadingWithText("正在保存...");
        // Posts to the personal_base path; failures only hide the indicator and hand off to the
        // shared handling.
        ApiClient.request(ApiPaths.personalBaseUrl, new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                // Only the validated path goes on, to the operator step with the saved supplier.
                if (!saveOnly) {
                    // The supplier returned by the save is passed on, not the one this screen was
                    // opened with.
                    Supplier supplier = response.getResult().supplier;
                    startActivity(OperatorStepActivity.newIntent(PersonalStepActivity.this, supplier));
                    // Finishes so that backing out of the operator step does not return here.
                    finish();
                }
            }
        }, params);
    }
}
