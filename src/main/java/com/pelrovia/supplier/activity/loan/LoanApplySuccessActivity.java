/*
 * Shows the result of a loan application: the notice text and, when present, a list of reference
 * lines built as TextViews at runtime. Everything comes from the Serializable result extra. With
 * no extra, the notice keeps its layout text and the reference block stays hidden.
 */
package com.pelrovia.supplier.activity.loan;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.loan.LoanApplyResultResponse;
import com.pelrovia.supplier.utils.DeviceUtils;

import java.util.List;

public class LoanApplySuccessActivity extends BaseActivity {
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.ll_references)
    LinearLayout llReferences;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

        // The cast expects a LoanApplyResultResponse.Result; a Serializable of another type would
        // throw ClassCastException.
        LoanApplyResultResponse.Result result = (LoanApplyResultResponse.Result) getIntent().getSerializableExtra("result");
        // Hidden by default and shown only when there is at least one reference.
        llReferences.setVisibility(View.GONE);
        if (result != null) {
            tvNotice.setText(result.notice);

            if (result.references != null && result.references.size() > 0) {
                llReferences.setVisibility(View.VISIBLE);

                List<String> references = result.references;
                int verticalMargin = DeviceUtils.dipToPx(this, 5);
                // One LayoutParams instance is shared by every added line: a 15dp left margin and
                // 5dp above and below, converted to pixels for this device.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DeviceUtils.dipToPx(this, 15), verticalMargin, 0, verticalMargin);

                // Lines are appended in list order after whatever llReferences already holds.
                for (String msg : references) {
                    TextView textView = new TextView(this);
                    textView.setText(msg);
                    textView.setTextColor(Color.parseColor("#B5B5B5"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setLayoutParams(layoutParams);
                    llReferences.addView(textView);
                }
            }
        }

        initTitle();
        initViews();
    }

    private void initTitle() {
        setTitleText("申请成功");
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    /**
     * Only btn_submit is handled; clicks on other views do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        doSubmit();
    }

    private void initViews() {

    }

    private void doSubmit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_apply_success;
    }
}
