/*
 * Runs the login screen. Clicks on the login button, clear icons, register, forgot-password and
 * browse links are all routed through onClick. A login first passes validateInput, then posts the
 * mobile number (with spaces removed) and the password to ApiPaths.loginUrl. On success the
 * returned user is stored through AppContext and the app goes home. In staging or beta builds the
 * screen also shows earlier successful logins, kept as a JSON array in the "account_login"
 * preferences, and tapping one fills the form. A hidden label in those builds switches the API
 * environment on every third tap.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.base.BaseApplication;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.account.RemberAccount;
import com.pelrovia.supplier.model.account.UserResponse;
import com.pelrovia.supplier.utils.ApiEnvironment;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.SimpleTextWatcher;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    protected static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Text from this field is also the account value that saveAccount records after a login.
     */
    private EditText etUsername;// 用户名/手机号
    private EditText etPassword;
    private View ivClearUsername;
    private View ivClearPassword;
    private Button btnLogin;
    private TextView tvRegister;
    private ImageView ivPhone;
    private ImageView ivPassword;

    /**
     * Copied from etUsername in doLogin just before the request. It keeps any spaces; only the
     * value sent to the server has them removed.
     */
    private String mobile;// 用户手机号
    private String password;

    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.v_switch_mode)
    TextView tvSwitchMode;


    @BindView(R.id.listv_login_account)
    ListView accountListv;


    /**
     * Counts taps on tvSwitchMode. handleSwitchModeClick sets it back to 0 each time it reaches 3.
     */
    private int switchModeClicks;// 测试环境切换点击次数
    @BindView(R.id.llayout_login_accountbox)
    LinearLayout accountBox;// 账号盒子

    /**
     * Built in initViews. SRC_IN replaces the phone and password icon colours with main_green
     * while their field has focus.
     */
    private PorterDuffColorFilter colorFilter = null;

    /**
     * Created lazily by showAccountList, loadSavedAccounts or saveAccount. The whole account list
     * is stored as one JSON string under "accountListjsonData".
     */
    private SharedPreferences accountPrefs;//保存账号信息
    /**
     * Backs the account ListView and is the list that saveAccount writes back to storage. Each map
     * carries "name" and "account" keys. It is only filled in staging or beta builds.
     */
    private List<Map<String, String>> accountList = new ArrayList<>();


    /**
     * 启动当前Activity的Intent
     *
     * @param context 上下文
     * @return intent
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Must run before initViews, which uses the @BindView fields tvLook, tvForgetPassword,
        // tvSwitchMode, accountBox and accountListv.
        ButterKnife.bind(this);

        setTitleText("登录");

        initViews();
        // Prefills the last cached mobile number. When it is non-empty, the field takes focus and
        // the caret moves to the end of the text.
        String cacheUser = AppContext.getPref("user_mobile");// 获取缓存的手机号
        etUsername.setText(cacheUser);
        if (!TextUtils.isEmpty(cacheUser)) {
            etUsername.requestFocus();
            etUsername.setSelection(etUsername.getText().length());
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        colorFilter = new PorterDuffColorFilter(getResources().getColor(
                R.color.main_green), PorterDuff.Mode.SRC_IN);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);

        // passwordWatcher is a field initializer, so it is already set by the time bindViews runs.
        // Its onTextChanged is empty.
        etPassword.addTextChangedListener(passwordWatcher);
        ivClearUsername = findViewById(R.id.iv_clear_username);
        ivClearUsername.setOnClickListener(this);
        ivClearPassword = findViewById(R.id.iv_clear_password);
        ivClearPassword.setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvRegister = findViewById(R.id.register);
        tvRegister.setOnClickListener(this);
        ivPhone = findViewById(R.id.iv_phone);
        ivPassword = findViewById(R.id.iv_password);
        tvLook.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);

        // On focus loss the tint stays when the text is at least 11 characters, such as an
        // 11-digit mobile number, and is cleared when it is shorter.
        etUsername.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {  //has focus
                ivPhone.setColorFilter(colorFilter);
            } else if (etUsername.getText().length() < 11) {  //lost focus
                ivPhone.clearColorFilter();
            }
        });

        // Same rule as the username icon, with a 6-character threshold: a 6-character password
        // keeps the green tint after focus leaves.
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {  //has focus
                ivPassword.setColorFilter(colorFilter);
            } else if (etPassword.getText().length() < 6) {  //lost focus
                ivPassword.clearColorFilter();
            }
        });


        // The environment switch and the saved-account list exist only in staging or beta. Other
        // builds hide and disable the label and never fill accountList.
        if (AppContext.getInstance().isStaging() || AppContext.getInstance().isBeta()) {
            tvSwitchMode.setVisibility(View.VISIBLE);
            tvSwitchMode.setEnabled(true);
            tvSwitchMode.setOnClickListener(this);
            showAccountList();
        } else {
            tvSwitchMode.setVisibility(View.GONE);
            tvSwitchMode.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look:
                goHome();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                finish();
                break;
            case R.id.iv_clear_username:
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;

            case R.id.iv_clear_password:
                etPassword.getText().clear();
                etPassword.requestFocus();
                break;

            case R.id.btn_login:
                doLogin();
                break;

            case R.id.register:
                // finish() only marks the activity to close, so startActivity still launches the
                // register screen afterwards.
                finish();
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            case R.id.v_switch_mode: {
                // Repeats the build check, so a click reaching this case in a release build does
                // nothing.
                if (AppContext.getInstance().isStaging() || AppContext.getInstance().isBeta()) {
                    handleSwitchModeClick();
                }
            }
            default:
                break;
        }
    }

    /**
     * 密码输入框
     **/
    private TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    /**
     * Example: taps 1 and 2 only count, tap 3 calls ApiEnvironment.switchEnvironment and toasts
     * the new environment's "NAME" entry, and tap 4 starts counting again from 1.
     */
    private void handleSwitchModeClick() {
        switchModeClicks++;
        if (switchModeClicks >= 3) {
            ApiEnvironment.switchEnvironment(new ApiEnvironment.SwitchListener() {
                @Override
                public void onSwitched
                        (HashMap<String, Object> env) {
                    BaseApplication.showToast((String) env.get("NAME"));
                }
            });
            switchModeClicks = 0;
        }
    }

    /**
     * Called once, from initViews, in staging or beta builds. Any exception is only printed, and
     * the account box stays visible even if it is empty.
     */
    private void showAccountList() {
        accountBox.setVisibility(View.VISIBLE);
        try {
            accountPrefs = this.getSharedPreferences("account_login", MODE_PRIVATE);
            // loadSavedAccounts returns null when nothing is stored; that case becomes an empty
            // list so the adapter still gets valid data.
            List<Map<String, String>> accountData = this.loadSavedAccounts();
            if (accountData == null || accountData.isEmpty()) {
                accountData = new ArrayList<>();
            }
            accountList.addAll(accountData);
            // 创建数据源和适配器
            SimpleAdapter adapter = new SimpleAdapter(this,
                    accountList, R.layout.item_list_account,
                    new String[]{"name", "account"}, new int[]{R.id.tv_item_accountlist_name, R.id.tv_item_accountlist_account});

            accountListv.setAdapter(adapter); // 设置适配器数据
            // Tapping row i copies that entry's account into the username field and puts a fixed
            // value into the password field.
            accountListv.setOnItemClickListener((adapterView, view, i, l) -> {
                etUsername.setText(accountList.get(i).get("account"));
                etPassword.setText("123456");
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 加载保存的账号信息
     *
     * @return 加载保存的账号信息
     */
    public List<Map<String, String>> loadSavedAccounts() {
        if (accountPrefs == null) {
            accountPrefs = this.getSharedPreferences("account_login", MODE_PRIVATE);
        }

        String jsonData = accountPrefs.getString("accountListjsonData", "");

        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        // The adapter and saveAccount read the "name" and "account" keys. These maps carry
        // whatever field names RemberAccount declares.
        List<RemberAccount> cacheList = JsonUtils.fromJsonArray(jsonData, RemberAccount.class);
        List<Map<String, String>> accountList1 = new ArrayList<>();
        for (RemberAccount remberAccount : cacheList) {
            try {
                accountList1.add(toMap(remberAccount));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountList1;
    }


    /**
     * 请求后台登录
     */
    private void doLogin() {
        // Stops before any network call or loading indicator when the network is down or either
        // field is empty.
        boolean isValidate = validateInput();
        if (!isValidate) {
            return;
        }

        mobile = etUsername.getText().toString();
        password = etPassword.getText().toString();

        showLoading(R.string.progress_login);

        Map<String, Object> params = new HashMap<>(2);
        params.put("mobile", mobile.replace(" ", ""));// 去除上传手机号中的空格
        params.put("password", password);

        // On failure the indicator is hidden and the exception printed; no message is shown to the
        // user.
        ApiClient.postAsync(ApiPaths.loginUrl, new ResponseCallback<UserResponse>() {
            @Override
            public void onFailure(Request apiCall, Exception e) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(UserResponse data) {
                hideLoading();
                User user = data.getResult();
                Log.d(TAG, user.getMobile() + "登录成功!");
                // The user is saved before onLoginSuccess so that the next screen can read it.
                AppContext.saveUser(user);
                onLoginSuccess(user);
            }
        }, params);
    }

    /**
     * 登录成功以后跳转到相关操作
     */
    private void onLoginSuccess(User user) {
        goHome();
        if (AppContext.getInstance().isStaging() || AppContext.getInstance().isBeta()) {
            saveAccount(user.name);
        }
    }

    /**
     * 验证输入数据合法性
     */
    private boolean validateInput() {
        if (!DeviceUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return false;

        } else if (TextUtils.isEmpty(etUsername.getText().toString())) {
            AppContext.showToast(R.string.tip_please_input_username);
            etUsername.requestFocus();
            return false;

        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            AppContext.showToast(R.string.tip_please_input_password);
            etPassword.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Skips empty names and accounts. Old entries that clash with the new pair are dropped, and
     * the pair is appended only if no exact match exists. Example: with {A, 111} stored, logging
     * in as A with 222 removes {A, 111}, appends {A, 222} and rewrites the stored JSON.
     */
    private void saveAccount(final String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            final String account = etUsername.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                return;
            }

            Iterator<Map<String, String>> iterator = accountList.iterator();
            while (iterator.hasNext()) {
                Map<String, String> item = iterator.next();
                // 1. 同名不同账号 || 2. 同账号不同名，移除旧记录
                String itemName = item.get("name"), itemAccount = item.get("account");
                // && binds tighter than ||, so the test means (same name and different account) or
                // (different name and same account).
                if (itemName.equals(name) && !itemAccount.equals(account) || !itemName.equals(name) && itemAccount.equals(account)) {
                    iterator.remove();
                }

                // An exact match ends the method with no write, so the stored JSON is left as it
                // was.
                if (item.get("name").equals(name) && item.get("account").equals(account)) { //已经存在此账号
                    return;
                }
            }

            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("name", name);
            itemMap.put("account", account);
            accountList.add(itemMap);
            if (accountPrefs == null) {
                accountPrefs = this.getSharedPreferences("account_login", MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = accountPrefs.edit();
            // The whole in-memory list is serialized, so storage mirrors accountList after the
            // append. apply() writes asynchronously.
            editor.putString("accountListjsonData", new Gson().toJson(accountList));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 实体转map
     *
     * @param object 实体
     */
    public static Map<String, String> toMap(Object object) throws Exception {
        if (null == object) {
            return null;
        }
        Map<String, String> map = new HashMap();
        Field[] declaredFields = object.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            map.put(field.getName(), String.valueOf(field.get(object)));
        }
        return map;
    }

    /**
     * These overrides tell BaseActivity to show a toolbar with a back button, and give the title
     * and layout for this screen.
     */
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
        return R.string.login;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
