/*
 * Loads the seller list for a product type and uploads seller images before starting
 * SelectPartnerActivity. dispatch stores the context and casts the progress callback to the seller
 * view. Both public methods rely on those fields, so dispatch must run first. loadSellers keeps
 * progress up for the length of one request. uploadSellerImages keeps it up from subscription
 * until the upload ends.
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
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.business.Seller;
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

public class SellerPresenter extends ImageListBase {
  private Context context;
  private SellerContract.SellerView view;
  private Products products;

  @Override
  protected void onMessage(Message msg) {

  }

  @Override
  protected void dispatch(Context context, Handler handler, ProgressCallback callback, Intent intent) {
    this.context = context;
    // A callback that is not a SellerContract.SellerView makes this cast throw ClassCastException.
    this.view = (SellerContract.SellerView) callback;
  }

  public void loadSellers(int productType) {
    view.showProgress();
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("product_type", productType);
    ApiClient.request("/config/allocation/get-sellers",
        new ResponseCallback<BaseListResponse<Seller>>() {
          @Override
          public void onSuccess(BaseListResponse<Seller> response) {
            view.hideProgress();
            view.showSellers(response.result);
          }

          @Override
          public void onFailure(Request apiCall, Exception exception) {
            super.onFailure(apiCall, exception);
            // Progress is hidden on failure too, after the base failure handling has run.
            view.hideProgress();
          }
        }, params);
  }

  public void uploadSellerImages(Products products, List<ImageModel> images, String type) {
    this.products = products;

    ImageUploader.INSTANCE.upload(images).subscribe(new SingleObserver<List<ImageModel>>() {
      @Override
      public void onSubscribe(Disposable disposable) {
        view.showProgress();
      }

      @Override
      public void onSuccess(List<ImageModel> list) {
        // The JSON is taken from view.getSellerImages, while showSellerImages receives the list
        // the uploader returned. Both happen before the next screen opens with the updated
        // products.
        products.sellerImages = new Gson().toJson(view.getSellerImages());
        view.showSellerImages(list);
        view.hideProgress();
        // Reached only after a successful upload. An error hides progress and shows a toast.
        context.startActivity(SelectPartnerActivity.newIntent(context, products, type));
      }

      @Override
      public void onError(Throwable e) {
        view.hideProgress();
        AppContext.showToast("图片上传失败，请重试");
      }
    });
  }
}
