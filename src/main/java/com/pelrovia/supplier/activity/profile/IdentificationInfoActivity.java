/*
 * Shows the signed-in supplier's verification details as a vertical list of InfoRowView rows that
 * is built in code, and offers a button that opens OptionalActivity. bindViews starts the profile
 * request and then calls populateInfoRows. If no supplier has been stored yet, that call only
 * empties the list. When onSuccess stores the supplier, it calls populateInfoRows again, which
 * clears the list and rebuilds every row from that object. Which rows appear depends on
 * supplier.type, enterprise_base.certificate_type, whether operator_base is present and
 * verification_info. Each image row collects image addresses and opens ImagePreviewActivity at
 * index 0.
 */
package com.pelrovia.supplier.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.account.ProfileApi;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.activity.identification.OptionalActivity;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.fragment.MeTab;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.widget.InfoRowView;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class IdentificationInfoActivity extends BaseActivity {

    /**
     * Null until the profile request succeeds. Both populateInfoRows and the row click listeners
     * read it, so the listeners always see the most recently loaded supplier.
     */
    private Supplier supplier;
    /**
     * Filled by the generated binding class. Its children are removed and rebuilt on every
     * populateInfoRows call.
     */
    @BindView(R.id.ll_info_row_list)
    LinearLayout llInfoRowList;
    @BindView(R.id.btn_complete_info)
    Button btnCompleteInfo;

    /**
     * Scratch fields that are reassigned before each separator. A new LinearLayout is created
     * every time because a View can be attached to only one parent.
     */
    private LinearLayout divider;
    private LinearLayout.LayoutParams dividerParams;

    /**
     * Carries no extras, because the screen fetches its own data through loadSupplierInfo.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, IdentificationInfoActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // The base class must run first so that the bound views and the title bar exist before the
        // steps below touch them.
        super.bindViews(savedInstanceState);
        setTitleText("认证资料");
        // Starts the request before populateInfoRows runs. If the response has not arrived by
        // then, the next call only clears the list, and the success callback fills it in later.
        loadSupplierInfo();
        styleCompleteButton();
        populateInfoRows();
    }

    /**
     * 设置按钮样式
     */
    private void styleCompleteButton() {
        if (btnCompleteInfo != null) {
            // Assumes the button's background from the layout is a GradientDrawable; any other
            // drawable type would make this cast throw.
            GradientDrawable gd = (GradientDrawable) btnCompleteInfo.getBackground();
            // mutate() gives this button its own drawable state, so the stroke change below does
            // not also restyle other views that share the same background resource.
            gd.mutate();
            // 设置边框颜色
            gd.setStroke(DeviceUtils.dipToPx(this, 1.0F), ContextCompat.getColor(this, R.color.primary_green));

            btnCompleteInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(OptionalActivity.createIntent(IdentificationInfoActivity.this));
                }
            });
        }
    }

    /**
     * 动态填充信息行
     */
    private void populateInfoRows() {
        if (llInfoRowList == null) return;

        // Clearing happens before the null check, so a second call never stacks duplicate rows,
        // and a call without a supplier leaves the list empty.
        llInfoRowList.removeAllViews();

        if (supplier == null) return;
        divider = new LinearLayout(this);
        dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.WHITE);
        divider.addView(MeTab.createDividerView(this));
        // Type 1 shows the fields from enterprise_base. Type 2 is handled below. For any other
        // value, only the operator and verification sections can appear.
        if(supplier.type == 1 ){
            InfoRowView enterpriseNameRow = new InfoRowView(this, "企业名称", supplier.enterprise_base.name, false);
            llInfoRowList.addView(enterpriseNameRow);
            InfoRowView enterpriseOwnerRow = new InfoRowView(this, "企业法人", supplier.enterprise_base.owner_name, false);
            // Reuses the row's own layout params and changes only the top margin (10dp) to start a
            // visual group. The cast requires those params to already be
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams row2Params = (LinearLayout.LayoutParams) enterpriseOwnerRow.getLayoutParams();
            row2Params.setMargins(0, DeviceUtils.dipToPx(this, 10.0F), 0, 0);
            enterpriseOwnerRow.setLayoutParams(row2Params);
            llInfoRowList.addView(enterpriseOwnerRow);

            // 分割线
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            // Passing null as the value and true as the last argument creates a row that shows no
            // text and is meant to be tapped to open images.
            InfoRowView idCardRow = new InfoRowView(this, "法人身份证正反面", null, true);
            idCardRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> images = new ArrayList<>();
                    // If enterprise_picture is missing, a toast explains that the photos were not
                    // uploaded and the preview does not open. Individual null image fields are
                    // still added to the list.
                    if (supplier.enterprise_picture == null) {
                        AppContext.showToast("未上传法人身份证照片");
                        return;
                    }
                    images.add(supplier.enterprise_picture.owner_idcard_front_img);
                    images.add(supplier.enterprise_picture.owner_idcard_back_img);
                    // The list holds the front image and then the back image, so index 0 opens the
                    // preview on the front.
                    ImagePreviewActivity.start(IdentificationInfoActivity.this, 0, images);
                }
            });
            llInfoRowList.addView(idCardRow);
            // The value of certificate_type chooses the document set. Type 1 shows a business
            // code, its image, an organization code and its image. Type 2 shows only a credit code
            // and its image. Any other value adds no document rows.
            if(supplier.enterprise_base.certificate_type == 1){
                InfoRowView businessRegisterRow = new InfoRowView(this, "营业执照注册号", supplier.enterprise_base.business_code, false);
                LinearLayout.LayoutParams row3Params = (LinearLayout.LayoutParams) businessRegisterRow.getLayoutParams();
                // This first document row uses a 5dp top gap, while the credit-code row in the
                // other branch uses 10dp.
                row3Params.setMargins(0, DeviceUtils.dipToPx(this, 5.0F), 0, 0);
                businessRegisterRow.setLayoutParams(row3Params);
                llInfoRowList.addView(businessRegisterRow);

                // 分割线
                divider = new LinearLayout(this);
                dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                divider.addView(MeTab.createDividerView(this));
                llInfoRowList.addView(divider);
                InfoRowView businessRegisterImgRow = new InfoRowView(this, "营业执照图片", null, true);
                businessRegisterImgRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> images = new ArrayList<>();
                        if (supplier.enterprise_picture == null) {
                            AppContext.showToast("未上传营业执照");
                            return;
                        }
                        // Only the business code image is previewed, so the list has a single
                        // entry at index 0.
                        images.add(supplier.enterprise_picture.business_code_img);
                        ImagePreviewActivity.start(IdentificationInfoActivity.this, 0, images);
                    }
                });
                llInfoRowList.addView(businessRegisterImgRow);

                divider = new LinearLayout(this);
                dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                divider.addView(MeTab.createDividerView(this));
                llInfoRowList.addView(divider);
                // The organization code is shown as text taken straight from enterprise_base, with
                // no divider before the image row that follows until the divider is added below.
                InfoRowView orgNumberRow = new InfoRowView(this, "组织机构代码证编号", supplier.enterprise_base.organization_code, false);
                llInfoRowList.addView(orgNumberRow);

                divider = new LinearLayout(this);
                dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                divider.addView(MeTab.createDividerView(this));
                llInfoRowList.addView(divider);
                InfoRowView orgNumberImgRow = new InfoRowView(this, "组织机构代码证照片", null, true);
                orgNumberImgRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> images = new ArrayList<>();
                        if (supplier.enterprise_picture == null) {
                            AppContext.showToast("未上传组织机构代码证照片");
                            return;
                        }
                        images.add(supplier.enterprise_picture.organization_code_img);
                        ImagePreviewActivity.start(IdentificationInfoActivity.this, 0, images);
                    }
                });
                llInfoRowList.addView(orgNumberImgRow);
            }
            else if(supplier.enterprise_base.certificate_type == 2){
                InfoRowView socialCreditRow = new InfoRowView(this, "统一信用代码证编号", supplier.enterprise_base.credit_code, false);
                LinearLayout.LayoutParams row4Params = (LinearLayout.LayoutParams) socialCreditRow.getLayoutParams();
                row4Params.setMargins(0, DeviceUtils.dipToPx(this, 10.0F), 0, 0);
                socialCreditRow.setLayoutParams(row4Params);
                llInfoRowList.addView(socialCreditRow);

                // 分割线
                divider = new LinearLayout(this);
                dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                divider.addView(MeTab.createDividerView(this));
                llInfoRowList.addView(divider);
                InfoRowView socialCreditImgRow = new InfoRowView(this, "统一信用代码证照片", null, true);
                socialCreditImgRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> images = new ArrayList<>();
                        if (supplier.enterprise_picture == null) {
                            AppContext.showToast("未上传统一信用代码证照片");
                            return;
                        }
                        // The list holds the single credit code image.
                        images.add(supplier.enterprise_picture.credit_code_img);
                        ImagePreviewActivity.start(IdentificationInfoActivity.this, 0, images);
                    }
                });
                llInfoRowList.addView(socialCreditImgRow);
            }
        }
        // Type 2 shows the fields from personal_base, using the same pattern: name, owner, ID
        // photos, business code and licence image.
        if(supplier.type == 2 ){
            InfoRowView personalNameRow = new InfoRowView(this, "个体工商户名称", supplier.personal_base.name, false);
            llInfoRowList.addView(personalNameRow);
            // A 10dp top margin separates the owner row from the name row above it.
            InfoRowView personalOwnerRow = new InfoRowView(this, "经营者姓名", supplier.personal_base.owner_name, false);
            LinearLayout.LayoutParams row6Params = (LinearLayout.LayoutParams) personalOwnerRow.getLayoutParams();
            row6Params.setMargins(0, DeviceUtils.dipToPx(this, 10.0F), 0, 0);
            personalOwnerRow.setLayoutParams(row6Params);
            llInfoRowList.addView(personalOwnerRow);

            // 分割线
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView operatorPhotoRow = new InfoRowView(this, "经营者身份证正反面", null, true);
            operatorPhotoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> images = new ArrayList<>();
                    // Unlike the enterprise rows, these images come from personal_base itself
                    // rather than from a separate picture object.
                    images.add(supplier.personal_base.owner_idcard_front_img);
                    images.add(supplier.personal_base.owner_idcard_back_img);

                    ImagePreviewActivity.start(IdentificationInfoActivity.this, 0, images);
                }
            });
            llInfoRowList.addView(operatorPhotoRow);
            // The business code row also gets a 10dp top margin, which starts a new group after
            // the ID photo row.
            InfoRowView regNumberRow = new InfoRowView(this, "注册号/统一社会信用代码", supplier.personal_base.business_code, false);
            LinearLayout.LayoutParams row7Params = (LinearLayout.LayoutParams) regNumberRow.getLayoutParams();
            row7Params.setMargins(0, DeviceUtils.dipToPx(this, 10.0F), 0, 0);
            regNumberRow.setLayoutParams(row7Params);
            llInfoRowList.addView(regNumberRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView businessLicenseRow = new InfoRowView(this, "营业执照图片", null, true);
            // Inside a lambda, `this` is the activity itself, so ImagePreviewActivity.start below
            // can receive it directly, with no IdentificationInfoActivity.this.
            businessLicenseRow.setOnClickListener(view -> {
                List<String> images = new ArrayList<>();
                if(supplier.type == 1){
                    if(supplier.enterprise_picture == null || supplier.enterprise_picture.business_code_img == null){
                        AppContext.showToast("未上传营业执照");
                        return;
                    }
                    images.add(supplier.enterprise_picture.business_code_img);
                }
                else if(supplier.type == 2){
                    // TextUtils.isEmpty treats both null and "" as not uploaded, which shows the
                    // toast instead of opening an empty preview.
                    if(supplier.personal_base == null || TextUtils.isEmpty(supplier.personal_base.business_code_img)){
                        AppContext.showToast("未上传营业执照");
                        return;
                    }
                    images.add(supplier.personal_base.business_code_img);
                }
                ImagePreviewActivity.start(this, 0, images);
            });
            llInfoRowList.addView(businessLicenseRow);
        }
        // The operator section does not depend on supplier.type. It is appended after the
        // enterprise or individual rows whenever operator_base is present.
        if(supplier.operator_base != null){
            InfoRowView operatorNameRow = new InfoRowView(this, "运营者姓名", supplier.operator_base.name, false);
            LinearLayout.LayoutParams row9Params = (LinearLayout.LayoutParams) operatorNameRow.getLayoutParams();
            // A 5dp top margin separates the operator group from the rows above it.
            row9Params.setMargins(0, DeviceUtils.dipToPx(this, 5.0F), 0, 0);
            operatorNameRow.setLayoutParams(row9Params);
            llInfoRowList.addView(operatorNameRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView operatorIdCardRow = new InfoRowView(this, "运营者身份证正反面", null, true);
            operatorIdCardRow.setOnClickListener(view -> {
                List<String> images = new ArrayList<>();
                // Front and back ID images are added in that order, so the preview opens on the
                // front.
                images.add(supplier.operator_base.idcard_front_img);
                images.add(supplier.operator_base.idcard_back_img);
                ImagePreviewActivity.start(this, 0, images);
            });
            llInfoRowList.addView(operatorIdCardRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            // The department, title and phone rows below each show a text field from
            // operator_base, with a separator added before each one.
            InfoRowView departmentRow = new InfoRowView(this, "运营者部门", supplier.operator_base.department, false);
            llInfoRowList.addView(departmentRow);

            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView titleRow = new InfoRowView(this, "运营者职务", supplier.operator_base.title, false);
            llInfoRowList.addView(titleRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView phoneRow = new InfoRowView(this, "运营者电话", supplier.operator_base.phone, false);
            llInfoRowList.addView(phoneRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            InfoRowView authLetterRow = new InfoRowView(this, "运营授权书", null, true);
            authLetterRow.setOnClickListener(view -> {
                List<String> images = new ArrayList<>();
                // The authorization letter is a single image, so the preview list has one entry.
                images.add(supplier.operator_base.auth_img);
                ImagePreviewActivity.start(this, 0, images);
            });
            llInfoRowList.addView(authLetterRow);
        }
        //认证企业
        if(!TextUtils.isEmpty(supplier.verification_info.agent_name)){
            InfoRowView enterpriseRow = new InfoRowView(this, "认证企业", supplier.verification_info.agent_name, false);
            LinearLayout.LayoutParams row10Params = (LinearLayout.LayoutParams) enterpriseRow.getLayoutParams();
            row10Params.setMargins(0, DeviceUtils.dipToPx(this, 5.0F), 0, 0);
            enterpriseRow.setLayoutParams(row10Params);
            llInfoRowList.addView(enterpriseRow);
            divider = new LinearLayout(this);
            dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParams.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.WHITE);
            divider.addView(MeTab.createDividerView(this));
            llInfoRowList.addView(divider);
            // The time row is shown only when verification_at is non-empty and not "0". For
            // example, a value of "0" leaves only the agent row and its separator.
            if(!TextUtils.isEmpty(supplier.verification_info.verification_at) && !supplier.verification_info.verification_at.equals("0")){
                // Passes the raw verification_at value and "." to DateUtils.formatDateTime to
                // produce the displayed text.
                InfoRowView verifiedAtRow = new InfoRowView(this, "认证通过时间", DateUtils.formatDateTime(supplier.verification_info.verification_at,"."), false);
                divider = new LinearLayout(this);
                dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerParams.setMargins(0, 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                divider.addView(MeTab.createDividerView(this));
                // Only the time row is attached in this block, so it ends the list.
                llInfoRowList.addView(verifiedAtRow);
            }
        }

    }

    /**
     * 加载商户信息
     */
    private void loadSupplierInfo() {
        // Calls ProfileApi.getWithToken on the supplier/profile/get-mine endpoint. The response is
        // typed as ApiResult wrapping SupplierResponse.SupplierInfo.
        ProfileApi.getWithToken("supplier/profile/get-mine", new ResultCallback<ApiResult<SupplierResponse.SupplierInfo>>() {
            @Override
            public void onSuccess(ApiResult<SupplierResponse.SupplierInfo> result) {
                // Replaces any earlier supplier, and the rebuild that follows reflects only this
                // response.
                supplier = result.getResult().supplier;
                populateInfoRows();
            }

            // Errors are ignored: nothing is shown, and the list keeps whatever the last
            // populateInfoRows call left, which is empty if no profile ever arrived.
            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain ll_info_row_list and btn_complete_info, because the binding
        // class requires both ids.
        return R.layout.activity_identification_info;
    }
}
