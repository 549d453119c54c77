/*
 * Lets a user reset a password with a phone number, an SMS code and a new password typed twice.
 * bindViews binds the views, then builds the 60-second countdown and the green tint, then wires
 * the click, text and focus listeners. As the user types, the phone field is reformatted into
 * 3-4-4 groups, and getPhone strips the spaces before each 11-digit check. sendCode asks the
 * server for a code and, on success, locks the code button until the countdown finishes. submit
 * validates the fields, posts the reset, saves the returned user and goes home.
 */
package com.pelrovia.supplier.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.account.UserResponse;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.SimpleTextWatcher;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {
    private final static String TAG = "ForgetActivity";
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone_word)
    ImageView ivPhoneWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_again)
    ImageView ivPasswordAgain;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Built in initData with SRC_IN, so an icon's own colour is replaced by main_green while its
     * field has focus.
     */
    private PorterDuffColorFilter tintFilter = null;

    /**
     * Shared by sendCode, which starts it, and onDestroy, which cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    // Formats the phone number as "xxx xxxx xxxx" while typing
    private TextWatcher phoneWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // An empty field has nothing to format, and returning here also keeps sb.charAt(start)
            // below from running on an empty builder.
            if (text == null || text.length() == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                // Spaces are dropped except at raw indexes 3 and 8, where the separators from the
                // last pass already sit, so existing grouping is kept rather than rebuilt.
                if (i != 3 && i != 8 && text.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(text.charAt(i));
                    // When the builder reaches length 4 or 9 with a digit last, a space goes in
                    // before that digit. For example, 13812345678 becomes "138 1234 5678".
                    if ((sb.length() == 4 || sb.length() == 9)
                            && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // setText below fires this watcher again, but the second pass finds the text already
            // formatted, so the equality check ends the recursion.
            if (!sb.toString().equals(text.toString())) {
                // Moves the cursor past an inserted space. Typing "1381" gives start 3 and before
                // 0, and sb is "138 1" with a space at index 3, so index becomes 3+1+1 = 5, the
                // end. A deletion (before 1) moves it back one instead.
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                etPhone.setText(sb.toString());
                etPhone.setSelection(index);
            }
        }
    };

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        initListeners();
    }

    private void initData() {
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        tintFilter = new PorterDuffColorFilter(getResources().getColor(R.color.main_green), PorterDuff.Mode.SRC_IN);
    }

    private void initListeners() {
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etPhone.addTextChangedListener(phoneWatcher);
        // Each focus listener tints its icon on focus. On blur the tint is cleared only when the
        // raw text, spaces included, is shorter than the field's expected length, so fields that
        // look complete stay green.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivPhone.setColorFilter(tintFilter);
                } else {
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
                    ivPhoneWord.setColorFilter(tintFilter);
                } else {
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
                    ivPassword.setColorFilter(tintFilter);
                } else {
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
                    ivPasswordAgain.setColorFilter(tintFilter);
                } else {
                    if (etPasswordAgain.getText().length() < 6) {
                        ivPasswordAgain.clearColorFilter();
                    }
                }
            }
        });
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
    protected int getTitleRes() {
        return R.string.forget_password;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    private String getPhone() {
        // The phone is read from the formatted text, so the spaces added by phoneWatcher are
        // removed here before any length check.
        String phoneNumStr = etPhone.getText().toString();
        phoneNumStr = phoneNumStr.replace(" ", "");
        return phoneNumStr;
    }

    private void sendCode() {
        String phone = getPhone();
        // Short input is rejected with a toast and no request is made.
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的手机号");
            return;
        }
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("mobile", phone);
        bodyParams.put("type", "0");
        ApiClient.requestAsync(ApiPaths.captchaUrl, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse body) {
                AppContext.showToast("验证码发送成功");
                // The button is disabled and greyed here, and CodeCountDownTimer.onFinish restores
                // it after 60 seconds.
                countDownTimer.start();
                btnCode.setEnabled(false);
                btnCode.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
            }
        }, bodyParams);
    }

    private void submit() {
        // The checks run in order (phone length, then 6-character code, then matching passwords,
        // then 6 to 20 characters), and the first failure shows its toast and stops.
        String phone = getPhone();
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的注册手机号");
            return;
        }
        String code = etCode.getText().toString();
        if (code.length() != 6) {
            AppContext.showToast("请输入6位手机验证码");
            return;
        }
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        if (!password.equals(passwordAgain)) {
            AppContext.showToast("两次输入的密码不一致");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            AppContext.showToast("密码的长度为6-20位！");
            return;
        }
        // Both callbacks call hideLoading, so the loading indicator is cleared whether the request
        // fails or succeeds.
        showLoading(R.string.submitting);
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("mobile", phone);
        bodyParams.put("password", password);
        bodyParams.put("captcha", code);
        ApiClient.submitAsync(ApiPaths.resetPasswordUrl, new ResponseCallback<UserResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(UserResponse body) {
                hideLoading();
                // The user returned by the reset is stored as the logged-in user before leaving
                // for the home screen.
                AppContext.saveUser(body.getResult());
                goHome();
            }
        }, bodyParams);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating btnCode after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach btnCode and getResources of the enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("验证码");
            btnCode.setEnabled(true);
            btnCode.setBackground(getResources().getDrawable(R.drawable.btn_green_shape));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", millisUntilFinished + "");
            // Shows whole seconds left by integer division. 59400 ms gives "59".
            btnCode.setText((millisUntilFinished / 1000) + "");
        }
    }
}
