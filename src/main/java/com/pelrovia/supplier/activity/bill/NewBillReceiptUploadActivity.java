/*
 * Screen that lets the user attach a photo of a bank receipt to one or more bills and confirm
 * payment for them. The bill ids arrive as the "ids" intent extra. The photo is chosen through a
 * PhotoPickPopup, and the base PictureUploadActivity reports the uploaded file through
 * onUploadSuccess. That stored path is the only thing submitReceipt requires before it posts to
 * "/bill/confirm-pay". On success the activity returns RESULT_OK with a "code" extra of 1 and
 * closes.
 */
package com.pelrovia.supplier.activity.bill;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.app.view.popup.PhotoPickPopup;
import com.app.view.RoundedColorDrawable;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.PictureUploadActivity;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class NewBillReceiptUploadActivity extends PictureUploadActivity {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_upload_tip)
    LinearLayout llUploadTip;
    @BindView(R.id.iv_receipt_img)
    ImageView ivReceiptImg;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.tv_btn_submit)
    TextView tvBtnSubmit;
    /**
     * Empty until onUploadSuccess stores the server path; submitReceipt refuses to post while it
     * is still empty.
     */
    private String receiptPath = "";
    /**
     * Sent unchanged as the "id" parameter of the confirm request.
     */
    private String billIds = "";
    private PhotoPickPopup popupDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.popup_bill;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        // Both setup calls read fields filled by ButterKnife.bind, so they must run after it.
        setupUploadBackground();
        setupClickListeners();
        if (getIntent() != null) {
            billIds = getIntent().getStringExtra("ids");
        }
        popupDialog = new PhotoPickPopup(this, this);
    }

    private void setupUploadBackground() {

        RoundedColorDrawable drawable = new RoundedColorDrawable();
        // Draws a 1 dp white border, converted to pixels for the current screen density.
        drawable.setStroke(DeviceUtils.dipToPx(this, 1.0F), Color.parseColor("#FFFFFF"));
        llUpload.setBackground(drawable);
    }

    private void setupClickListeners() {

        llUpload.setOnClickListener(this);
        tvBtnSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_upload:
                // This click only opens the popup; the camera and album cases below close it
                // again.
                popupDialog.show();
                break;

            case R.id.tv_btn_submit:
                submitReceipt();
                break;
            // Camera and album clicks start the capture or pick in the base class and then dismiss
            // the picker popup.
            case R.id.tv_camera:
                takePhoto();
                popupDialog.dismiss();
                break;
            case R.id.tv_photo:
                pickFromAlbum();
                popupDialog.dismiss();
                break;
        }
    }


    @Override
    public void uploadImage(String fileAbsPath) {
        // Swaps the hint for the preview as soon as a file is chosen; the image itself is drawn
        // only once the upload returns its path.
        llUploadTip.setVisibility(View.GONE);
        ivReceiptImg.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUploadSuccess(UpLoadFileBean t) {
        Log.i("url", t.getPath());
        ImageLoader.getInstance().displayImage(t.getPath(), ivReceiptImg);
        // Storing the path here is what lets submitReceipt go ahead.
        receiptPath = t.getPath();
    }

    private void submitReceipt() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // The empty check below runs after this put, but returning early discards the map, so
        // nothing is sent without a photo.
        params.put("receipt_img", receiptPath);
        if (receiptPath.length() == 0) {
            AppContext.showToast("请上传银行回单照片");
            return;
        }
        params.put("id", billIds);
        ApiClient.postAsync("/bill/confirm-pay", new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request apiCall, Exception exception) {
                // Failures are only printed: no toast appears and the screen stays open, so the
                // user can submit again.
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppContext.showToast("操作成功");
                // Delivered to whichever activity started this one for a result, with "code" set
                // to 1.
                Intent intent = new Intent(NewBillReceiptUploadActivity.this, BillListActivity.class);
                intent.putExtra("code", 1);
                NewBillReceiptUploadActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, params);

    }
}
