/*
 * Collects a loan application: amount, period, usage, a goods category from a fixed menu, a goods
 * location from LocationActivity and a free description. onClick keeps the submit button's enabled
 * state in step with the agreement icon's tint. A tap on the enabled button asks for confirmation,
 * then submitApply validates the form and posts it to /inventory/apply. On success it opens
 * NewLoanApplySuccessActivity with the server's notice and closes the form. Location ids flow from
 * onActivityResult into the fields that validation and submission read, and back into
 * LocationActivity when the address is edited.
 */
package com.pelrovia.supplier.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.EditTextPlus;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.dialog.EasyDialog;
import com.app.view.dialog.MenuDialogContent;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.UserProtocolActivity;
import com.pelrovia.supplier.activity.common.LocationActivity;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.loan.LoanApplyResultResponse;
import com.pelrovia.supplier.utils.ViewUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class LoanApplyActivity extends BaseActivity {
    private static String TAG = "LoanApplyActivity";
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnSubmit;
    @BindView(R.id.etp_amount)
    EditTextPlus etpAmount;
    @BindView(R.id.etp_time)
    EditTextPlus etpTime;
    @BindView(R.id.etp_usage)
    EditTextPlus etpUsage;
    @BindView(R.id.etp_category)
    EditTextPlus etpCategory;
    @BindView(R.id.etp_address)
    EditTextPlus etpAddress;
    @BindView(R.id.etp_info)
    EditTextPlus etpInfo;

    private EasyDialog categoryPicker;
    /**
     * Stays 1 when the intent has no type extra, for example when the form is opened through
     * createIntent.
     */
    private int type = 1; // 贷款类型 1--库存贷款
    /**
     * Location ids returned by LocationActivity, where 0 means not chosen. Province and city are
     * required; district and port are optional.
     */
    int provinceId = 0;
    int cityId = 0;
    int districtId = 0;
    int portId = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoanApplyActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        type = getIntent().getIntExtra("type", type);

        initViews();

        setListeners();

        User currentUser = AppContext.getCurrentUser();

        tvUserName.setText(currentUser.getName());
        tvMobile.setText(currentUser.getMobile());
    }

    /**
     * Created in initViews and reused by onClick to retint the agree icon when the agreement is
     * ticked again.
     */
    private PorterDuffColorFilter greenFilter = null;

    private void initViews() {
        setTitleText("申请表单");

        greenFilter = new PorterDuffColorFilter(getResources().getColor(R.color.main_green), PorterDuff.Mode.SRC_IN);

        ivAgree.setColorFilter(greenFilter);

        categoryPicker = EasyDialog.createBuilder(this)
                .setContentProvider(new MenuDialogContent())
                .setMenuItems("猪副", "鸡副", "鸭副", "牛副", "羊副", "水产", "调理品")
                .setShowCheck(true)
                .setShowButtons(true)
                .setMenuItemClickListener((selectedPosition, item) -> {
                    // A position of -1 means no item is chosen, and the current category text is
                    // then kept.
                    if (selectedPosition != -1) {
                        etpCategory.setText(item);
                    }
                })
                .build();
    }

    private void setListeners() {
        etpCategory.setOnClickListener(v -> {
            // Hides the keyboard before showing the menu, and opens nothing while isDismissing
            // reports true.
            if (!categoryPicker.isDismissing()) {
                ViewUtils.hideKeyboard(this, etpCategory);
                categoryPicker.show();
            }
        });

        etpAddress.setOnClickListener(v -> {
            CurrentAddress ca = new CurrentAddress();
            ca.provindeId = provinceId;
            ca.cityId = cityId;
            ca.countryId = districtId;
            ca.portId = portId;
            // A non-empty address marks the request as changing an existing choice, and the
            // current ids go along with it.
            ca.isUpdate = !TextUtils.isEmpty(etpAddress.getText());
            Intent intent = LocationActivity.createIntent(this, "货物所在地", ca);
            // Request code 0 is the one onActivityResult checks for this result.
            startActivityForResult(intent, 0);
        });

        btnSubmit.setListener(s -> {
            // A disabled button means the agreement is unticked, so taps are ignored. Validation
            // runs only after the user confirms.
            if (btnSubmit.isEnabled()) {
                new CommonPopup.Builder("确定提交?", 40, LoanApplyActivity.this)
                        .setCancelText(0, "取消")
                        .setSure(0, "确定", () -> {
                            submitApply();
                        })
                        .setDialogHeight(160)
                        .create().show();
            }
        });

        ivAgree.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree:
                // Toggles the agreement, changing the button's enabled state, its left highlight
                // and the icon tint together.
                if (btnSubmit.isEnabled()) {
                    btnSubmit.setLeftHighLight(false);
                    ivAgree.clearColorFilter();
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setLeftHighLight(true);
                    ivAgree.setColorFilter(greenFilter);
                    btnSubmit.setEnabled(true);
                }
                break;
            case R.id.tv_protocol:
                startActivity(UserProtocolActivity.createIntent(this, UserProtocolActivity.TYPE_SERVICE_PROTOCOL));
                break;
        }
    }

    private boolean validateForm() {
        // Fields are checked in this order, and only the first empty field's own error message is
        // shown. For example, an empty amount and period report just the amount error. etpInfo is
        // not checked.
        EditTextPlus[] etpList = {etpAmount, etpTime, etpUsage, etpAddress};
        for (EditTextPlus etp : etpList) {
            if (TextUtils.isEmpty(etp.getText())) {
                AppContext.showToast(etp.getErrorMsg());
                return false;
            }
        }
        if (TextUtils.isEmpty(etpCategory.getText())) {
            AppContext.showToast("请选择货物品类!");
            return false;
        }
        // District and port are not checked. A location result missing province or city reads 0
        // and fails here.
        if (provinceId == 0 || cityId == 0) {
            AppContext.showToast("请选择货物所在地!");
            return false;
        }
        return true;
    }

    private void submitApply() {
        if (!validateForm()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("type", type);
        params.put("amount", etpAmount.getText());
        params.put("period", etpTime.getText());
        params.put("usage", etpUsage.getText());
        params.put("goods_category", etpCategory.getText());
        params.put("goods_province_id", provinceId);
        params.put("goods_city_id", cityId);

        // 有则上传
        if (districtId > 0) {
            params.put("goods_district_id", districtId);
        }
        if (portId > 0) {
            params.put("goods_port_id", portId);
        }

        // The description is sent even when it is empty.
        params.put("goods_description", etpInfo.getText());

        // Each callback below hides this loading text before handling the outcome.
        showLoadingWithText("数据提交中...");
        ApiClient.postAsync("/inventory/apply", new ResponseCallback<LoanApplyResultResponse>() {
            @Override
            public void onFailure(Request api, Exception e) {
                hideLoading();
                // On failure the form stays open and the rest is left to ResponseCallback's
                // default handling.
                super.onFailure(api, e);
            }

            @Override
            public void onSuccess(LoanApplyResultResponse response) {
                hideLoading();
                Intent intent = new Intent();
                intent.setClass(LoanApplyActivity.this, NewLoanApplySuccessActivity.class);
                intent.putExtra("type", "loan");
                intent.putExtra("notice", response.getResult().notice);
                startActivity(intent);
                // The form is closed after the success screen is launched, so Back does not return
                // to a submitted form.
                finish();
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent leaves the location untouched. A result that lacks one of the id
        // extras resets that id to 0.
        if (null != data) {
            if (requestCode == 0) {
                provinceId = data.getIntExtra("provinceId", 0);
                cityId = data.getIntExtra("cityId", 0);
                districtId = data.getIntExtra("districtId", 0);
                portId = data.getIntExtra("portId", 0);
                etpAddress.setText(data.getStringExtra("address"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_apply;
    }
}
