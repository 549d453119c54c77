/*
 * Shows a loan product detail screen whose title depends on the type extra. Its bottom button
 * leads to the loan application form for that type, or to a login request when the user is signed
 * out.
 */
package com.pelrovia.supplier.activity.loan;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;

/**
 * 贷款详情页面
 */
public class BusinessDetailActivity extends BaseActivity {
    @BindView(R.id.bottom_buttons)
    BottomButtons btnApply;
    private int type;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        bindListeners();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without type reads 0 and gets the second title. With no extras at all, no
            // title is set and type stays 0.
            type = bundle.getInt("type");
            if (type == 1) {
                setTitleText("存货贷");
            } else {
                setTitleText("提单贷详情");
            }
        }
    }

    private void bindListeners() {
        btnApply.setListener(s -> {
            goToApply();
        });
    }

    private void goToApply() {
        // The detail screen closes in both branches. finish only schedules the close, so the start
        // or login request below still runs.
        finish();
        if (AppContext.isLoggedIn()) {
            Intent intent = new Intent(this, LoanApplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            requireLogin(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_detail;
    }

}
