/*
 * Last screen of the enterprise certification sequence, with a complete button and a text link.
 * bindViews sets the title, binds the annotated views and then attaches the listeners; binding has
 * to come first, because the fields are null until then. Complete opens OptionalActivity and
 * closes this screen. The link and the back key both call goHome.
 */
package com.pelrovia.supplier.activity.identification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;

public class FinishedActivity extends BaseActivity {
    private static String TAG = FinishedActivity.class.getSimpleName();

    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_look)
    TextView tvLook;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("企业认证");

        // Must run before bindListeners, or btnComplete and tvLook are still null when the
        // listeners are set.
        ButterKnife.bind(this);
        initData();
        bindListeners();
    }

    private void initData() {

    }

    /**
     * The activity itself is the listener, so both taps arrive in onClick below.
     */
    private void bindListeners() {
        btnComplete.setOnClickListener(this);
        tvLook.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                startActivity(OptionalActivity.createIntent(this));
                // Finishing removes this screen, so going back from OptionalActivity does not
                // return here.
                finish();
                break;
            case R.id.tv_look:
                goHome();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goHome();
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
        return R.layout.activity_finished;
    }
}
