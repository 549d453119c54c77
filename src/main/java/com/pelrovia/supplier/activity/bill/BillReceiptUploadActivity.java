/*
 * Single-receipt version of payment confirmation: one picked image is uploaded by the base
 * PictureUploadActivity, then shown and kept in receiptPath. Submit posts that path to
 * /bill/confirm-pay together with the "ids" extra, and on success it returns RESULT_OK with code 1
 * and finishes. The page has no toolbar, and the three clickable views all go through onClick.
 */
package com.pelrovia.supplier.activity.bill;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.RoundedColorDrawable;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.PictureUploadActivity;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class BillReceiptUploadActivity extends PictureUploadActivity {

  /**
   * Overwritten by each successful upload, so only the last image is submitted.
   */
  private String receiptPath = "";
  private String ids = "";

  @BindView(R.id.iv_close) ImageView ivClose;
  @BindView(R.id.ll_upload_tip) LinearLayout llUploadTip;
  @BindView(R.id.iv_receipt_img) ImageView ivReceiptImg;
  @BindView(R.id.ll_upload) LinearLayout llUpload;
  @BindView(R.id.tv_btn_submit) TextView tvBtnSubmit;

  @Override
  protected boolean shouldShowToolbar() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bill_receipt_upload;
  }

  @Override
  protected void bindViews(Bundle savedInstanceState) {
    super.bindViews(savedInstanceState);
    // The base bindViews runs first, then this activity's own fields are bound.
    ButterKnife.bind(this);

    setupUploadBackground();
    setupClickListeners();

    if (getIntent() != null) {
      // getStringExtra returns null when "ids" is missing, and that null replaces the "" default.
      ids = getIntent().getStringExtra("ids");
    }
  }

  private void setupUploadBackground() {
    RoundedColorDrawable drawable = new RoundedColorDrawable();
    // Gives the upload area a white border 1dp wide, converted to pixels.
    drawable.setStroke(DeviceUtils.dipToPx(this, 1.0F), Color.parseColor("#FFFFFF"));
    llUpload.setBackground(drawable);
  }

  private void setupClickListeners() {
    // The activity itself is the click listener, so its onClick decides what each view does by its
    // id.
    llUpload.setOnClickListener(this);
    tvBtnSubmit.setOnClickListener(this);
    ivClose.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        finish();
        break;

      case R.id.ll_upload:
        showPickerDialog();
        break;

      case R.id.tv_btn_submit:
        submitReceipt();
        break;
    }
  }

  @Override public void onUploadSuccess(UpLoadFileBean upLoadFileBean) {
    Log.i("url", upLoadFileBean.getPath());

    ImageLoader.getInstance().displayImage(upLoadFileBean.getPath(), ivReceiptImg);
    // Stores the uploaded path that submitReceipt sends, after the image is shown from that same
    // path.
    receiptPath = upLoadFileBean.getPath();
  }

  private void submitReceipt() {
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("receipt_img", receiptPath);

    //回单照片是必填项
    if (receiptPath.length() == 0) {
      AppContext.showToast("请上传银行回单照片");
      return;
    }

    //进行确认
    params.put("id", ids);
    String url = "/bill/confirm-pay";
    ApiClient.post(url, new ResponseCallback<BaseResponse>() {
      @Override public void onFailure(Request call, Exception e) {
        e.printStackTrace();
      }

      @Override public void onSuccess(BaseResponse response) {
        AppContext.showToast("操作成功");
        Intent intent = new Intent(BillReceiptUploadActivity.this, BillListActivity.class);
        intent.putExtra("code", 1);
        BillReceiptUploadActivity.this.setResult(RESULT_OK, intent);
        // Unlike BillPayActivity, this sends no refresh broadcast, so the only signal to the
        // caller is the result.
        finish();
      }
    }, params);
  }

  @Override public void uploadImage(String path) {
    // Swaps the upload hint for the image view when a picture is chosen. The picture itself is
    // loaded later in onUploadSuccess.
    llUploadTip.setVisibility(View.GONE);
    ivReceiptImg.setVisibility(View.VISIBLE);
  }
}
