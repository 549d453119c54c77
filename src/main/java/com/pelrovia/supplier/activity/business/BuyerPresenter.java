/*
 * Loads the buyer list for a product type and uploads buyer images before starting
 * SellerInfoActivity. dispatch stores the context and casts the progress callback to the buyer
 * view. Both public methods use those fields, so dispatch must run first. loadBuyers wraps one
 * request in progress calls and hands the result to the view. uploadBuyerImages writes the view's
 * images into the given Products as JSON and opens the next screen only when the upload succeeds.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import okhttp3.Request;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.framework.base.ImageListBase;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.response.BaseListResponse;
import com.pelrovia.supplier.utils.ImageUploader;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyerPresenter extends ImageListBase {
  private Context context;
  private BuyerContract.BuyerView view;

  @Override
  protected void onMessage(Message msg) {
  }

  @Override
  protected void dispatch(Context context, Handler handler, ProgressCallback callback, Intent intent) {
    this.context = context;
    // The cast throws ClassCastException if the callback does not implement
    // BuyerContract.BuyerView.
    this.view = (BuyerContract.BuyerView) callback;
  }

  public void loadBuyers(int productType) {
    view.showProgress();
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("product_type", productType);
    ApiClient.request("/config/allocation/get-buyers",
        new ResponseCallback<BaseListResponse<Buyer>>() {
          @Override
          public void onSuccess(BaseListResponse<Buyer> response) {
            view.hideProgress();
            view.showBuyers(response.result);
          }

          @Override
          public void onFailure(Request apiCall, Exception exception) {
            super.onFailure(apiCall, exception);
            // Hiding here as well as in onSuccess closes the progress opened before the request on
            // either outcome.
            view.hideProgress();
          }
        }, params);
  }

  public void uploadBuyerImages(Products products, List<ImageModel> images, String type) {
    ImageUploader.INSTANCE.upload(images).subscribe(new SingleObserver<List<ImageModel>>() {
      @Override
      public void onSubscribe(Disposable disposable) {
        view.showProgress();
      }

      @Override
      public void onSuccess(List<ImageModel> list) {
        // The JSON comes from whatever view.getBuyerImages returns at this moment. It is stored on
        // the caller's own Products object before that object is passed to the next screen.
        products.buyerImages = new Gson().toJson(view.getBuyerImages());
        view.hideProgress();
        context.startActivity(SellerInfoActivity.createIntent(context, type, products));
      }

      @Override
      public void onError(Throwable e) {
        // On upload error progress is hidden and a toast shown. No screen opens and products is
        // left unchanged.
        view.hideProgress();
        AppContext.showToast("图片上传失败，请重试");
      }
    });
  }
}
