/*
 * Edits a supplier's optional profile: business scope text and any number of certificate images.
 * bindViews finds the views, wires the add tile and submit button, then loads the profile. It
 * fills the form and the thumbnail strip from the optional section. Each upload finished by the
 * PictureUploadActivity base appends one more path and thumbnail. Submit posts the id, scope and
 * all paths joined by commas, then toasts and closes on success.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import okhttp3.Request;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.api.SupplierApi;
import com.pelrovia.supplier.base.PictureUploadActivity;
import com.pelrovia.supplier.model.supplier.Supplier;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Optional supplier information (完善资料): business scope and further certificate images. Saved
 * to the supplier's optional profile.
 */
public class OptionalActivity extends PictureUploadActivity {

    /**
     * Found with findViewById in bindViews rather than bound by annotation.
     */
    private EditText etBusinessScope;
    private LinearLayout llCertificateImages;
    private LinearLayout llAddCertificate;
    private BottomButtons btnSubmit;

    /**
     * 0 until the profile loads; a submit before that sends id "0".
     */
    private int supplierId = 0;
    /**
     * Image paths in the order they were added, server images first; each has one thumbnail in
     * llCertificateImages, and nothing here removes one.
     */
    private List<String> certificateImages = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, OptionalActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_optional;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("完善资料");

        etBusinessScope = findViewById(R.id.et_business_scope);
        llCertificateImages = findViewById(R.id.ll_certificate_images);
        llAddCertificate = findViewById(R.id.ll_add_certificate);
        btnSubmit = findViewById(R.id.bottom_buttons);

        llAddCertificate.setOnClickListener(this);
        btnSubmit.setListener(s -> submitForm());

        // Runs after the views are found, since its callback writes into them.
        loadSupplier();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_add_certificate) {
            // The base class opens the picker; a finished upload comes back through
            // onUploadSuccess.
            showPickerDialog();
        }
    }

    @Override
    public void onUploadSuccess(UpLoadFileBean data) {
        // Every upload is appended; it never replaces an earlier image.
        addCertificateImage(data.getPath());
    }

    private void addCertificateImage(String path) {
        certificateImages.add(path);

        ImageView imageView = new ImageView(this);
        // 80dp square thumbnails with a 10dp gap to the right.
        int size = DeviceUtils.dipToPx(this, 80.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 0, DeviceUtils.dipToPx(this, 10.0F), 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llCertificateImages.addView(imageView);
        // Universal Image Loader loads into the view asynchronously, so the thumbnail appears
        // after the list entry is already recorded.
        ImageLoader.getInstance().displayImage(path, imageView);
    }

    /**
     * 加载供方信息
     */
    private void loadSupplier() {
        showLoading();

        SupplierApi.getSupplierProfile(new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                // Hides the indicator before the shared failure handling runs.
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();

                Supplier supplier = response.getResult().supplier;
                // Kept for submitForm's "id" parameter.
                supplierId = supplier.getId();

                Supplier.Optional optional = supplier.getOptional();
                // With no optional section the form stays empty.
                if (optional != null) {
                    etBusinessScope.setText(optional.getBusiness_scope());
                    if (optional.getCertificate_images() != null) {
                        for (Supplier.Optional.CertificateImages image : optional.getCertificate_images()) {
                            // Appends to whatever is already in the strip, so each load adds its
                            // images again.
                            addCertificateImage(image.getUrl());
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        Map<String, String> params = new HashMap<String, String>();
        // Every value is sent as a string; the id becomes text by concatenation.
        params.put("token", AppContext.getToken());
        params.put("id", supplierId + "");
        params.put("business_scope", etBusinessScope.getText().toString());
        // The image paths go as one comma-separated string, e.g. "a.jpg,b.jpg".
        params.put("certificate_images", TextUtils.join(",", certificateImages));

        showLoadingWithText("正在保存...");
        // Posts params to the optional-profile path; on success it toasts and closes, and on
        // failure the screen stays open with the form as it was.
        ApiClient.request(ApiPaths.optionalProfileUrl, new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                hideLoading();
                super.onFailure(call, e);
            }

            @Override
            public void onSuccess(SupplierResponse response) {
                hideLoading();
                AppContext.showToast("保存成功");
                finish();
            }
        }, params);
    }
}
