/*
 * Collects an operator's details and three document images for a supplier, saves them to the
 * server, and then runs a chain of requests that ends with binding the supplier to an agent. The
 * form is filled from a Supplier passed in the intent, or, when none is passed, from a profile
 * request. The next button runs submitOperator, then checkMobile, then loadAgents and then
 * bindAgent, and each step starts only from the previous step's success callback. Closing the
 * screen or pressing back saves the form without validating it and without continuing the chain.
 */
package com.pelrovia.supplier.activity.identification;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.base.PictureUploadActivity;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.model.CheckMobileModel;
import com.pelrovia.supplier.model.OperatorGetListModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatorStepActivity extends PictureUploadActivity {
    private static String TAG2 = OperatorStepActivity.class.getSimpleName();

    /**
     * Values stored in uploadTarget to tell onUploadSuccess which slot a picked image belongs to. They
     * only need to differ from each other.
     */
    private final static int ID_CARD_FRONT = 100;
    private final static int ID_CARD_BACK  = 101;
    private final static int AUTHORIZATION = 102;

    @BindView(R.id.et_operator_name)
    EditText etOperatorName;
    @BindView(R.id.et_operator_idcard)
    EditText etOperatorIdcard;
    @BindView(R.id.et_operator_department)
    EditText etOperatorDepartment;
    @BindView(R.id.et_operator_title)
    EditText etOperatorTitle;
    @BindView(R.id.et_operator_phone)
    EditText etOperatorPhone;

    @BindView(R.id.id_card_front)
    LinearLayout idCardFront;
    @BindView(R.id.iv_id_card_front)
    ImageView ivIdCardFront;
    @BindView(R.id.id_card_back)
    LinearLayout idCardBack;
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.authorization)
    LinearLayout authorization;
    @BindView(R.id.iv_authorization)
    ImageView ivAuthorization;

    @BindView(R.id.ll_authorization)
    LinearLayout llAuthorization;
    @BindView(R.id.ll_id_card_back)
    LinearLayout llIdCardBack;
    @BindView(R.id.ll_id_card_front)
    LinearLayout llIdCardFront;

    @BindView(R.id.btn_template)
    Button btnTemplate;

    @BindView(R.id.bottom_buttons)
    BottomButtons btnNextStep;

    /**
     * Set by onClick just before the picker opens and read back by onUploadSuccess. Until a slot
     * is tapped it stays 0, which matches none of the three constants.
     */
    private int uploadTarget;

    /**
     * An empty path means no image yet. showSupplier overwrites these with server values and
     * onUploadSuccess with uploaded ones. They are sent as they are on submit, empty or not.
     */
    private String idCardFrontPath = "";
    private String idCardBackPath  = "";
    private String authPath        = "";
    /**
     * Filled only when the agent list has exactly one entry, and then sent by bindAgent as
     * agent_id.
     */
    private int agentId;
    private List<OperatorGetListModel.ResultBean.AgentsBean> agents;
    /**
     * Both stay 0 until showSupplier runs. supplierId goes out as "id" in every save, email and
     * bind request. A supplierType of 2 sends back to the personal step.
     */
    private int supplierId = 0;
    private int supplierType = 0;

    Dialog dialog;
    /**
     * The confirm listener dismisses the popup through this field rather than through a local
     * variable.
     */
    private CommonPopup confirmDialog;

    /**
     * The latest agent list reply. When there are several agents, the whole reply is passed to
     * SelectAuthActivity.
     */
    private OperatorGetListModel.ResultBean resultBean;

    /**
     * The supplier is stored under the key "supplier", the same key bindViews reads. If this extra
     * is missing, the activity fetches the profile from the server instead.
     */
    public static Intent newIntent(Context caller, Supplier supplier) {
        Intent intent = new Intent(caller, OperatorStepActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("supplier", supplier);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

        // Both calls need the views bound above: initViews only sets the title, and bindListeners
        // only wires listeners.
        initViews();
        bindListeners();

        // Using the passed supplier saves a request. Without it, loadSupplierInfo fills the form
        // in its callback, once the reply arrives.
        Intent intent = getIntent();
        Serializable p = intent.getSerializableExtra("supplier");
        if (p != null) {
            Supplier supplier = (Supplier) p;
            showSupplier(supplier);
        } else {
            loadSupplierInfo();
        }

    }

    private void initViews() {
        setTitleText("认证");
    }

    private void bindListeners() {
        llAuthorization.setOnClickListener(this);
        llIdCardBack.setOnClickListener(this);
        llIdCardFront.setOnClickListener(this);
        btnTemplate.setOnClickListener(this);
        // Passing false turns on validation and makes a successful save continue to checkMobile.
        btnNextStep.setListener(view -> submitOperator(false));
    }

    @Override
    public void onClick(View v) {
        // Each image slot records which slot was tapped before the picker opens. onUploadSuccess
        // receives only the uploaded file, so it depends on uploadTarget to know where the file
        // goes.
        switch (v.getId()) {
            case R.id.ll_id_card_front:
                uploadTarget = ID_CARD_FRONT;
                showPickerDialog();
                break;
            case R.id.ll_id_card_back:
                uploadTarget = ID_CARD_BACK;
                showPickerDialog();
                break;
            case R.id.ll_authorization:
                uploadTarget = AUTHORIZATION;
                showPickerDialog();
                break;
            case R.id.btn_template:
                showTemplateDialog();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Only the close item acts: it saves the form without validation and heads home. Every
        // item, including home, is reported as handled, because the method returns true.
        if (itemId != android.R.id.home && itemId == R.id.action_close) {
            submitOperator(true);
            backToHome();
        }

        return true;
    }

    /**
     * Returns to the previous step, chosen by supplier type: 2 opens PersonalStepActivity, and any
     * other value, including 0 before the supplier has loaded, opens EntrepriseStep02Activity. The
     * form is also saved, unvalidated, before this screen finishes.
     */
    @Override
    public void onBackPressed() {
        Class cls;
        if (supplierType == 2) {
            cls = PersonalStepActivity.class;
        } else {
            cls = EntrepriseStep02Activity.class;
        }
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        submitOperator(true);
        finish();
    }

    private void showTemplateDialog() {
        // The listeners are attached to the copy inflated below, and setContentView(inflate) later
        // makes that copy the visible content.
        dialog = new Dialog(this, R.style.dialog_fullscreen);
        dialog.setContentView(R.layout.dialog_authorization);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_authorization, null);
        Button btnSendTemplate = inflate.findViewById(R.id.btn_send_template);
        TextView tvTemplateUrl = inflate.findViewById(R.id.tv_template_url);
        // The link text comes from the stored preference OPERATION_AUTH_TEMPLATE. The copy button
        // reads the same preference, so the shown text and the copied text match.
        tvTemplateUrl.setText(AppContext.getPref("OPERATION_AUTH_TEMPLATE"));
        EditText emailInput = inflate.findViewById(R.id.et_email);
        btnSendTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTemplateEmail(emailInput.getText().toString());
            }
        });
        Button btnCopyLink = inflate.findViewById(R.id.btn_copy_link);
        btnCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", AppContext.getPref("OPERATION_AUTH_TEMPLATE"));
                cm.setPrimaryClip(mClipData);
                AppContext.showToast("下载链接已复制到剪贴板!");
            }
        });

        LinearLayout llKnow = inflate.findViewById(R.id.ll_know);
        llKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Clearing the decor padding and using MATCH_PARENT makes the dialog span the full width,
        // while its height follows the content.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void sendTemplateEmail(String email) {
        // A blank or all-space address is refused with a toast. Anything else is sent exactly as
        // typed, without trimming, and a failure only prints the stack trace.
        if (email.trim().length() == 0) {
            AppContext.showToast("请输入电子邮箱地址!");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("email", email);

        ApiClient.postAsync(ApiPaths.emailTemplateUrl, new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppContext.showToast("模板已经发到您输入的邮箱中,请查收!");
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                exception.printStackTrace();
            }
        }, params);

    }

    /**
     * Routes the uploaded file by uploadTarget. It swaps the slot's placeholder for that slot's
     * image view, keeps the returned path for submit and displays the picture from that path. For
     * example, after a tap on the back of the ID card, uploadTarget is 101, so idCardBackPath
     * takes the path and ivIdCardBack shows the image.
     */
    @Override
    public void onUploadSuccess(UpLoadFileBean upLoadFileBean) {

        ImageView iv = null;
        if (uploadTarget == ID_CARD_FRONT) {
            ivIdCardFront.setVisibility(View.VISIBLE);
            idCardFront.setVisibility(View.GONE);
            iv = ivIdCardFront;
            idCardFrontPath = upLoadFileBean.getPath();
        } else if (uploadTarget == ID_CARD_BACK) {
            ivIdCardBack.setVisibility(View.VISIBLE);
            idCardBack.setVisibility(View.GONE);
            iv = ivIdCardBack;
            idCardBackPath  = upLoadFileBean.getPath();
        } else if (uploadTarget == AUTHORIZATION) {
            ivAuthorization.setVisibility(View.VISIBLE);
            authorization.setVisibility(View.GONE);
            iv = ivAuthorization;
            authPath        = upLoadFileBean.getPath();
        }

        ImageLoader.getInstance().displayImage(upLoadFileBean.getPath(), iv);
    }

    private void loadSupplierInfo() {
        // On success this hides the loading indicator and fills the form. On failure it only
        // prints the stack trace.
        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onSuccess(SupplierResponse supplierResponse) {
                hideLoading();
                Supplier supplier = supplierResponse.getResult().supplier;
                showSupplier(supplier);
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Type 1 gets the enterprise title, and any other type gets the individual title. The server's
     * three image paths replace the current ones. An image is shown only when its path is
     * non-empty; an empty path keeps the placeholder. length() is called on each path, so none of
     * them may be null.
     */
    private void showSupplier(Supplier supplier) {

        if (supplier.getType() == 1) {
            setTitleText("企业认证");
        } else {
            setTitleText("个体户认证");
        }
        supplierId = supplier.getId();
        this.supplierType = supplier.getType();

        Supplier.OperatorBase operatorBase = supplier.getOperator_base();

        etOperatorName.setText(operatorBase.getName());
        etOperatorIdcard.setText(operatorBase.getIdcard());
        etOperatorDepartment.setText(operatorBase.getDepartment());
        etOperatorTitle.setText(operatorBase.getTitle());
        etOperatorPhone.setText(operatorBase.getPhone());

        idCardFrontPath = operatorBase.getIdcard_front_img();
        idCardBackPath  = operatorBase.getIdcard_back_img();
        authPath        = operatorBase.getAuth_img();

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
        if (authPath.length() > 0) {
            ivAuthorization.setVisibility(View.VISIBLE);
            authorization.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(authPath, ivAuthorization);
        }
    }

    /**
     * Checks the five text fields in screen order and stops at the first empty one with that
     * field's own toast, so only one message shows at a time. Text made only of spaces counts as
     * filled, and the image paths are not checked.
     */
    private boolean validateInputs() {
        if (etOperatorName.getText().length() == 0) {
            AppContext.showToast("请填写运营者姓名!");
            return false;
        }

        if (etOperatorIdcard.getText().length() == 0) {
            AppContext.showToast("请填写运营者身份证号!");
            return false;
        }

        if (etOperatorDepartment.getText().length() == 0) {
            AppContext.showToast("请填写运营者部门!");
            return false;
        }

        if (etOperatorTitle.getText().length() == 0) {
            AppContext.showToast("请填写运营者职务!");
            return false;
        }

        if (etOperatorPhone.getText().length() == 0) {
            AppContext.showToast("请填写运营者电话!");
            return false;
        }

        return true;
    }

    /**
     * close=true skips validation and only saves; its success does nothing more. close=false
     * validates, saves and then goes on to checkMobile. The loading indicator shown below is
     * hidden on failure or by whichever later step ends the chain.
     */
    private void submitOperator(boolean close) {
        if (!close) {
            if (!validateInputs()) return;
        }
        showLoadingWithText("正在加载...");

        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("name", etOperatorName.getText().toString());
        params.put("idcard",etOperatorIdcard.getText().toString());
        params.put("department", etOperatorDepartment.getText().toString());
        params.put("title", etOperatorTitle.getText().toString());
        params.put("phone", etOperatorPhone.getText().toString());
        params.put("idcard_front_img", idCardFrontPath);
        params.put("idcard_back_img", idCardBackPath);
        params.put("auth_img", authPath);

        ApiClient.postAsync(ApiPaths.operatorBaseUrl, new ResponseCallback<SupplierResponse>() {

            @Override
            public void onSuccess(SupplierResponse supplierResponse) {
                if (!close) {
                    checkMobile();
                }
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                hideLoading();
                exception.printStackTrace();
            }
        }, params);


    }

    /**
     * Asks the server whether the typed phone number is acceptable. An is_valid of "0" ends the
     * chain: loading is hidden and the server's message appears in a popup if there is one. Any
     * other value continues to loadAgents with loading still shown.
     */
    private void checkMobile () {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("mobile", etOperatorPhone.getText().toString());
        ApiClient.getAsync("/supplier/profile/check-mobile", new ResponseCallback<BaseResponse<CheckMobileModel>>(){

            @Override
            public void onSuccess(BaseResponse<CheckMobileModel> baseResponse) {
                CheckMobileModel result = baseResponse.getResult();
                String message = result.message;

                // Built anew for each reply, so the popup shows this reply's message.
                confirmDialog = new CommonPopup.Builder(message, 128, OperatorStepActivity.this).setSure(0, "确定", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                    }
                }).setMargins(40,40,90,60).create();
                // equals is called on is_valid, so the reply must include it as non-null.
                if (result.is_valid.equals("0")){//校验不通过
                    hideLoading();
                    if (result.message != null){
                        confirmDialog.show();
                    }
                }else{
                    loadAgents();
                }
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                super.onFailure(call, exception);
                hideLoading();
            }
        },params);

    }

    /**
     * 分配代理商
     */
    private void loadAgents() {
        // Only the first page of agents is requested. With several agents, the user chooses in
        // SelectAuthActivity, which receives the whole result and supplierId. With exactly one,
        // that agent is bound directly. An empty or null list ends the chain with a toast.
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("page", "1");
        ApiClient.getAsync("/agent/get-list", new ResponseCallback<OperatorGetListModel>() {

            @Override
            public void onSuccess(OperatorGetListModel operatorGetListModel) {
                resultBean = operatorGetListModel.getResult();
                agents = resultBean.getAgents();
                if (agents != null && !agents.isEmpty()) {
                    if (agents.size() > 1) {
                        hideLoading();
                        Intent resultIntent = new Intent(OperatorStepActivity.this, SelectAuthActivity.class);
                        Bundle args = new Bundle();
                        args.putSerializable("agents", resultBean);
                        resultIntent.putExtras(args);
                        resultIntent.putExtra("supplierId", supplierId);
                        startActivity(resultIntent);
                    } else {
                        agentId = agents.get(0).getId();
                        bindAgent();
                    }
                } else {
                    hideLoading();
                    AppContext.showToast("暂无可分配的代理商!");
                }
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                hideLoading();
                super.onFailure(call, exception);
            }
        }, params);
    }

    /**
     * A raw Map is used because agent_id is put in as an int next to the string values. Success
     * opens NewLoanApplySuccessActivity and closes this screen; failure prints the trace and hides
     * loading.
     */
    private void bindAgent() {
        Map params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("agent_id", agentId);

        ApiClient.postAsync(ApiPaths.authUrl, new ResponseCallback<SupplierResponse>() {

            @Override
            public void onSuccess(SupplierResponse supplierResponse) {
                hideLoading();
                Intent intent = new Intent(OperatorStepActivity.this, NewLoanApplySuccessActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Request call, Exception exception) {
                exception.printStackTrace();
                hideLoading();
            }
        }, params);
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_operator_step; }
}
