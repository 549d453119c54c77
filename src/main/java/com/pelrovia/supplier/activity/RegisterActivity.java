/*
 * Drives phone-number registration: the user enters a phone number, requests an SMS code, types
 * the code and a password twice, and submits them to the server. Each input icon turns green on
 * focus and stays green after focus leaves only when the field holds enough characters. The
 * agreement icon toggles whether the register button is enabled. A 60-second countdown owned by
 * the activity locks the code button after each successful send and is cancelled in onDestroy. A
 * successful registration stores the returned user and replaces this screen with the success
 * screen.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.account.UserResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own views, since setClickListeners passes this and onClick is
 * overridden here.
 */
public class RegisterActivity extends BaseActivity {


    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_phone_word)
    ImageView ivPhoneWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_again)
    ImageView ivPasswordAgain;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;


    /**
     * Created once per activity in initColorFilterAndTimer and reused for every send, so each
     * start() runs the same 60-second countdown again.
     */
    private CodeCountDownTimer codeTimer;

    /**
     * One SRC_IN filter shared by all icons; it paints an icon's visible pixels in the main green,
     * and clearColorFilter restores the icon's own colours.
     */
    private PorterDuffColorFilter greenColorFilter = null;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Binding has to happen before the two helpers below, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initColorFilterAndTimer();
        setClickListeners();
        setTitleText("手机注册");
    }

    /**
     * Builds a 60000 ms timer that ticks every 1000 ms and tints the agreement icon, so the screen
     * opens showing the agreement as accepted.
     */
    private void initColorFilterAndTimer() {
        // 倒计时
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        // 颜色过滤器
        greenColorFilter =
                new PorterDuffColorFilter(getResources().getColor(R.color.main_green),
                        PorterDuff.Mode.SRC_IN);
        // 默认同意注册协议
        ivAgree.setColorFilter(greenColorFilter);
    }

    private void setClickListeners() {
        ivAgree.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);

        // 焦点改变处理
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivPhone.setColorFilter(greenColorFilter);
                } else {
                    // Keeps the icon green after focus leaves only when at least 11 characters
                    // were typed. Spaces count here, unlike in getPhone.
                    if (etPhone.getText().length() < 11) {
                        ivPhone.clearColorFilter();
                    }
                }
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivPhoneWord.setColorFilter(greenColorFilter);
                } else {
                    // 6 matches the code length that submitRegister requires.
                    if (etCode.getText().length() < 6) {
                        ivPhoneWord.clearColorFilter();
                    }
                }
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivPassword.setColorFilter(greenColorFilter);
                } else {
                    // 6 is the minimum password length that submitRegister accepts.
                    if (etPassword.getText().length() < 6) {
                        ivPassword.clearColorFilter();
                    }
                }
            }
        });
        etPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivPasswordAgain.setColorFilter(greenColorFilter);
                } else {
                    if (etPasswordAgain.getText().length() < 6) {
                        ivPasswordAgain.clearColorFilter();
                    }
                }
            }
        });
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Any id not listed falls through and is ignored.
        switch (view.getId()) {
            case R.id.btn_register:// 提交注册
                submitRegister();
                break;
            case R.id.iv_agree://同意
                // The register button's enabled state doubles as the agreement flag. Unchecking
                // greys out and disables the button, and checking restores green and re-enables
                // it, so submitRegister can only run while the agreement is accepted.
                if (btnRegister.isEnabled()) {
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    ivAgree.clearColorFilter();
                    btnRegister.setEnabled(false);
                } else {
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.btn_green_shape));
                    ivAgree.setColorFilter(greenColorFilter);
                    btnRegister.setEnabled(true);
                }
                break;
            case R.id.tv_login://登录
                // Closes the registration screen and opens login in its place, so back from login
                // does not return here.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_code://发送验证码
                sendCode();
                break;
            case R.id.tv_protocol:// 用户注册协议
                startActivity(UserProtocolActivity.createIntent(this, UserProtocolActivity.TYPE_USER_PROTOCOL));
                break;
        }
    }


    /**
     * Removes spaces, so input typed with separators such as "123 4567 8901" still counts as 11
     * characters.
     */
    private String getPhone() {
        return etPhone.getText().toString().replace(" ", "");
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = getPhone();
        // Only the length is checked: exactly 11 characters after spaces are removed.
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "1");
        ApiClient.post(ApiPaths.captchaUrl, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppContext.showToast("验证码发送成功");
                // The countdown starts only after the server reports success. Disabling the button
                // blocks repeat sends until onFinish re-enables it.
                codeTimer.start();
                btnCode.setEnabled(false);
                btnCode.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
            }
        }, params);
    }

    /**
     * 注册
     */
    private void submitRegister() {
        // Checks run in order (phone, code, password match, password length), and each stops at
        // the first failure with one toast.
        String phone = getPhone();
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的手机号");
            return;
        }
        String code = etCode.getText().toString();
        if (code.length() != 6) {
            AppContext.showToast("请输入6位手机验证码");
            return;
        }
        String password = etPassword.getText().toString();
        if (!password.equals(etPasswordAgain.getText().toString())) {
            AppContext.showToast("两次输入的密码不一致");
            return;
        }

        // Bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail. Because this runs after
        // the match test, two differing short passwords report the mismatch first.
        if (!(password.length() >= 6 && password.length() <= 20)) {
            AppContext.showToast("密码的长度为6-20位！");
            return;
        }

        // The loading indicator is hidden again in both callbacks below.
        showLoading(R.string.submitting);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("captcha", code);

        ApiClient.submit(ApiPaths.registerUrl, new ResponseCallback<UserResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(UserResponse userResponse) {
                hideLoading();
                // Stores the returned user before this screen finishes and the success screen
                // opens.
                AppContext.saveUser(userResponse.getResult());
                finish();
                startActivity(new Intent(getBaseContext(), RegisterSuccessActivity.class));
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
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending callbacks, so onTick and onFinish do not touch the button after
        // the activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Declared as an inner, non-static class so its callbacks can reach btnCode and the resources
     * of the enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and the green style and re-enables sending.
            btnCode.setText("验证码");
            btnCode.setEnabled(true);
            btnCode.setBackground(getResources().getDrawable(R.drawable.btn_green_shape));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", "" + millisUntilFinished);
            // Shows whole seconds left by integer division; for example, 42500 ms displays 42.
            btnCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}
