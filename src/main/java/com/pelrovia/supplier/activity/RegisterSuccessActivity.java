/*
 * Shows the result screen after registration, with two exits. One starts the identification flow
 * and closes this screen, and the other calls goHome from the base activity. The toolbar is shown
 * without a back button, and the title comes from a string resource.
 */
package com.pelrovia.supplier.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.base.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {


    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.look)
    Button look;


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        setClickListeners();
    }

    private void setClickListeners() {
        btnComplete.setOnClickListener(this);
        look.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The identification screen is started before finish, so it takes this screen's place
            // rather than sitting on top of it.
            case R.id.btn_complete:
                // 实名认证
                startActivity(SelectTypeStepActivity.createIntent(this));
                finish();
                break;
            case R.id.look:
                goHome();
                break;
        }
    }

    private void initViews() {

    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean shouldShowBackButton() {
        // Hides the toolbar back button, so leaving goes through the two buttons or the system
        // back key.
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.register_success;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_success;
    }
}
