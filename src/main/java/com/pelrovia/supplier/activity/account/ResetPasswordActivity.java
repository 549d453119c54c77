/*
 * Lets the current user set a new password with a verification code sent to their stored mobile
 * number. The code button requests a code, then a 60-second countdown disables the button and
 * shows the remaining seconds until it is restored. The confirm button checks that both password
 * fields match, then submits the password, mobile and code. On success it saves the returned user
 * and goes home. The countdown is cancelled in onDestroy so its callbacks stop touching the views.
 */
package com.pelrovia.supplier.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.ParamBuilder;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnConfirm;
    /**
     * Created in initViews but started only after a code request succeeds.
     */
    private CodeCountDownTimer codeTimer;

    private String mobile;

    public static Intent createIntent(Context context) {
        return new Intent(context, ResetPasswordActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("修改密码");
        // The mobile number is read once from the current user. It is both shown and sent in both
        // requests.
        mobile = AppContext.getCurrentUser().mobile;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // 60 000 ms total with a tick every 1 000 ms.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        tvMobile.setText(mobile);
    }

    private void bindListeners() {
        // Clicks reach onClick below, which reacts only to the code button's id.
        btnCode.setOnClickListener(this);
        btnConfirm.setListener((v) -> resetPassword());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_code) {
            sendCode();
        }
    }

    private void sendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Both values are sent as strings; `type` is the fixed "0".
        params.put("type", "0");
        ApiClient.request(ApiPaths.captchaUrl, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request call, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The button is disabled and turned gray only after the server accepts the
                // request. The timer's onFinish undoes both.
                AppContext.showShortToast("验证码发送成功");
                codeTimer.start();
                btnCode.setEnabled(false);
                btnCode.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
            }
        }, params);
    }

    private void resetPassword() {
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        // Only equality is checked, so two empty fields pass and are submitted.
        if (!password.equals(passwordAgain)) {
            AppContext.showToast("两次输入密码不一致，请确认");
            return;
        }

        showLoading(R.string.submitting);
        // The mobile is taken from the stored user, not from user input.
        ApiRequests.submit("account/reset-password", ParamBuilder.create()
        .put("password", password)
        .put("mobile", mobile)
        .put("captcha", code).getParams(),
        new ResultCallback<ApiResult<User>>() {
            @Override
            public void onSuccess(ApiResult<User> result) {
                hideLoading();
                // The returned user replaces the stored one before goHome is called.
                AppContext.saveUser(result.getResult());
                goHome();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // The error's message is shown as a toast and the screen stays open.
                AppContext.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise update btnCode
        // after the activity is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can reach the outer activity's btnCode and getResources.
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button's label, enabled state and green background once the countdown
            // ends.
            btnCode.setText("验证码");
            btnCode.setEnabled(true);
            btnCode.setBackground(getResources().getDrawable(R.drawable.btn_green_shape));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", "" + millisUntilFinished);
            // Integer division drops the fraction. For example, 42 500 ms remaining shows "42".
            btnCode.setText("" + (millisUntilFinished / 1000));

        }
    }
}
