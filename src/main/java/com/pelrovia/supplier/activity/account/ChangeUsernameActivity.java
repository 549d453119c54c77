/*
 * Screen for editing the current user's name. It pre-fills the field from the stored user, and the
 * bottom button sends the new name through ProfileApi.changeProfile together with the stored email
 * and logo. On success the returned user is saved to AppContext and the screen closes. On error
 * only the loading indicator is removed.
 */
package com.pelrovia.supplier.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.account.ProfileApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.utils.ParamBuilder;

public class ChangeUsernameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.bottom_buttons)
    BottomButtons btnOk;

    /**
     * Snapshot of the stored user taken in bindViews. submitUsername reads its email and logo from
     * it.
     */
    private User user;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangeUsernameActivity.class);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("修改姓名");
        user = AppContext.getCurrentUser();
        initViews();
    }

    private void initViews() {
        if (etUsername != null && user != null) {
            etUsername.setText(user.name);
        }
        // The field text is read when the button is tapped, not when the listener is set.
        btnOk.setListener((v) -> submitUsername(etUsername.getText().toString()));
    }

    private void submitUsername(String username) {
        showLoading();
        // The stored email and logo are sent alongside the new name in the same parameter map.
        ProfileApi.changeProfile(ParamBuilder.create()
        .put("name", username)
        .put("email", user.email)
        .put("logo", user.logo).getParams(),
        new ResultCallback<ApiResult<User>>() {
            @Override
            public void onSuccess(ApiResult<User> result) {
                hideLoading();
                // The returned user is saved before finish, so screens resumed afterwards can read
                // the new name from AppContext.
                AppContext.saveUserBasic(result.getResult());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On error the screen stays open with the entered text, and no message is shown.
                hideLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_username;
    }
}
