/*
 * Confirmation screen shown after an application is submitted, where the type extra chooses
 * between two presentations. For "loan" or "purchase" it keeps the notice text from the Intent,
 * sets a submitted title and hides the follow-up button. For any other value, including a missing
 * one, it shows a check icon and a fixed review-timeline notice, with the button left visible.
 * Each click target and the back key leave this screen and finish it.
 */
package com.pelrovia.supplier.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.identification.OptionalActivity;
import com.pelrovia.supplier.base.BaseActivity;

public class NewLoanApplySuccessActivity extends BaseActivity {

    @BindView(R.id.img_cancel_to_home)
    ImageView imgCancelToHome;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_perfect)
    Button btnPerfect;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_style)
    ImageView imgStyle;

    private String notice;
    private String type;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();
        notice = intent.getStringExtra("notice");
        type = intent.getStringExtra("type");
        // isEmpty guards against a null type before equals is called. For example, type "purchase"
        // takes this branch, while type null or "" goes to the else.
        if (!TextUtils.isEmpty(type) && (type.equals("loan") || type.equals("purchase"))) {
            txtTitle.setText("提交成功");
            btnPerfect.setVisibility(View.GONE);
        } else {
            imgStyle.setImageResource(R.drawable.check);
            btnPerfect.setOnClickListener(this);
            // Replaces whatever notice arrived in the Intent, so the notice extra matters only for
            // loan and purchase.
            notice = "预计在2个工作日内审核完毕，审核结果会短信通知到您的注册手机上。";
        }
        // Must follow the branch so that the final notice value is the one displayed.
        setupNotice();
        bindClickListeners();
    }

    private void setupNotice() {
        setTitleText("申请成功");
        tvNotice.setText(notice);
    }

    private void bindClickListeners()
    {
        imgCancelToHome.setOnClickListener(this);
        btnPerfect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_cancel_to_home) {
            startActivity(new Intent(this, IndexActivity.class));
            finish();
        } else if (id == R.id.btn_perfect) {
            startActivity(new Intent(this, OptionalActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing IndexActivity in the
        // task before it is brought forward.
        startActivity(new Intent(this, IndexActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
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
        return R.layout.activity_loan_apply_success_new;
    }
}
