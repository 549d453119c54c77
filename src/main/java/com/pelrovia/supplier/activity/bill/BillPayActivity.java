/*
 * Lets the user pick up to 30 receipt photos, uploads them and then confirms payment for the bill
 * ids received in "bill_id". bindViews ties an ImageSelectGrid to the images list, which is then
 * updated by image picker results (request 100) and by preview edits (request 300). Any bottom
 * button runs uploadImages, which joins the uploaded urls with commas and hands them to
 * confirmPay. On success confirmPay returns RESULT_OK with code 1, sends a refresh broadcast and
 * finishes.
 */
package com.pelrovia.supplier.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.GridView;

import okhttp3.Request;

import com.app.view.ImageSelectGrid;
import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.ImageUploader;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class BillPayActivity extends BaseActivity implements ImageSelectGrid.ImageActionListener {

    private static final String TAG = "BillPayActivity";
    private ImageSelectGrid picker;
    private List<ImageModel> images;
    private String receiptImages = "";
    private String billId;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setTitleText("上传付款回执照片");
        GridView gridView = findViewById(R.id.grid_images);
        BottomButtons bottomButtons = findViewById(R.id.bottom_buttons);
        // Every bottom-button action starts the upload, whatever its action name.
        bottomButtons.setListener(action -> uploadImages());

        images = new ArrayList<>();
        // The grid works on the images list itself, and appendImages and replaceImages change it
        // in place before handing it back.
        picker = new ImageSelectGrid(this, gridView, images);
        picker.setMaxCount(30);
        picker.setListener(this);
        // Comma-joined ids chosen on the bill list page, sent unchanged as "id".
        billId = getIntent().getStringExtra("bill_id");
    }

    private void uploadImages() {
        // 每次上传重新拼接图片地址
        receiptImages = "";
        // Each uploaded image appends "path," to receiptImages. An error hides the loading
        // dialog, shows a message and sends nothing.
        ImageUploader.INSTANCE.upload(picker.getImages()).subscribe(new SingleObserver<List<ImageModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingWithText("正在上传图片");
            }

            public void appendPath(ImageModel uploadResult) {
                receiptImages += uploadResult.url + ",";
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                AppContext.showToast("图片上传失败，请重试");
            }

            @Override
            public void onSuccess(List<ImageModel> uploaded) {
                for (ImageModel uploadResult : uploaded) {
                    appendPath(uploadResult);
                }
                hideLoading();
                // Drops the trailing comma, turning "a,b," into "a,b". No uploads leaves "", which
                // confirmPay turns down with a toast.
                if (!TextUtils.isEmpty(receiptImages)) {
                    receiptImages = receiptImages.substring(0, receiptImages.length() - 1);
                }
                confirmPay(receiptImages);
            }
        });
    }

    private void confirmPay(String images) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("receipt_img", images);

        //回单照片是必填项
        if (images.length() == 0) {
            AppContext.showToast("请上传银行回单照片");
            return;
        }

        //进行确认
        params.put("id", billId);
        String url = "/bill/confirm-pay";
        ApiClient.post(url, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                // A failure is only printed, and the page stays open so the user can try again.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                AppContext.showToast("操作成功");
                // Only the extra "code" = 1 reaches the caller through setResult, and the class
                // named in the intent is not started.
                Intent intent = new Intent(BillPayActivity.this, BillListActivity.class);
                intent.putExtra("code", 1);
                BillPayActivity.this.setResult(RESULT_OK, intent);
                sendRefreshBroadcast();
                finish();
            }
        }, params);
    }


    @Override
    public void onGridClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or preview results leave the image list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                ArrayList<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Log.e(TAG, "selectPath path == " + path);
                // Keeps the images that are already online and appends the newly picked local
                // paths.
                picker.setImages(appendImages(images, path));
                break;

            case 300:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The preview's list replaces the current one, which keeps only each image's url.
                ArrayList<ImageModel> result = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                picker.setImages(replaceImages(images, result));
                break;
        }
    }

    @Override
    public void onImageClick(int position) {
        startActivityForResult(ImagePreviewActivity.createIntent(this, position, (ArrayList<ImageModel>) picker.getImages(), 2), 300);
    }

    /**
     * Old images with one http url and one local path, plus a picked result of two local paths,
     * gives the http url followed by the two picked paths. The old local entry is dropped first,
     * so picks are not added twice.
     */
    public List<ImageModel> appendImages(List<ImageModel> oldImages, List<String> result) {
        if (oldImages == null) {
            //如果早期列表是空的，那么就初始化
            oldImages = new ArrayList<>();
        }

        //首先清除掉非网络的图片
        removeLocalImages(oldImages);
        //然后将选择结果添加到列表中
        for (String item : result) {
            oldImages.add(new ImageModel(item));
        }
        return oldImages;
    }

    //替换图片结果
    public List<ImageModel> replaceImages(List<ImageModel> olds, List<ImageModel> news) {
        // Empties the list first, so a null result leaves no images.
        olds.clear();
        if (news != null) {
            for (ImageModel item : news) {
                olds.add(new ImageModel(item.url));
            }
        }
        return olds;
    }

    //去除选择列表中的本地图片
    public void removeLocalImages(List<ImageModel> images) {
        // Removes the first entry whose url does not start with "http", then starts the scan again
        // from index 0. The recursion goes as deep as the number of local images and stops once
        // none are left.
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).url.startsWith("http")) {
                //说明是本地的图片
                images.remove(i);
                removeLocalImages(images);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_pay;
    }
}
