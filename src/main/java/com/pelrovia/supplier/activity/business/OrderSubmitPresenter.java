/*
 * Gathers an order for submission. It fetches buyer and seller lists, tidies image lists, and on
 * submit chains two image uploads through the handler while packing the order into a request map.
 * dispatch keeps the view and handler, and every method that touches either needs it to have run
 * first. submitProducts sends message 1. onMessage answers each step by uploading one image list,
 * and sendImagesMessage posts the next message only when that upload succeeds.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.framework.base.BroadcastHandler;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.business.Seller;
import com.pelrovia.supplier.model.response.BaseListResponse;
import com.pelrovia.supplier.utils.ImageUploader;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSubmitPresenter extends BroadcastHandler {
  private Map<String, Object> params;
  private OrderContract.OrderView view;
  private Handler handler;
  private int priceType;

  // Uploads buyer images first, then seller images, then signals message 0.
  @Override
  protected void onMessage(Message msg) {
    // Any other what, including the final 0, matches no case and does nothing here.
    switch (msg.what) {
      case 1:
        sendImagesMessage(2, view.getBuyerImages());
        break;
      case 2:
        sendImagesMessage(0, view.getSellerImages());
        break;
    }
  }

  @Override
  protected void dispatch(Context context, Handler handler, ProgressCallback callback,
      Intent intent) {
    this.view = (OrderContract.OrderView) callback;
    this.handler = handler;
  }

  public List<ImageModel> buildImageList(List<ImageModel> images, List<String> urls) {
    if (images == null) {
      images = new ArrayList<>();
    }
    removeLocalImages(images);
    for(String url : urls)
      images.add(new ImageModel(url));
    return images;
  }

  /**
   * target is cleared before copying, so it must not be null, and it ends empty when source is
   * null. Each copy is a new ImageModel holding only the source url.
   */
  public List<ImageModel> copyImages(List<ImageModel> target, List<ImageModel> source) {
    target.clear();
    if(source != null) {
      for (ImageModel image : source)
        target.add(new ImageModel(image.url));
    }
    return target;
  }

  // Removes every image whose url is not remote (does not start with "http").
  public void removeLocalImages(List<ImageModel> images) {
    // After each removal the method calls itself to rescan from index 0 and then breaks, so
    // indices never shift under the loop. For example, [local, http, local] takes three calls and
    // leaves [http]. The test is case-sensitive, so a url starting with HTTP counts as local, and
    // a null url throws.
    for(int i=0; i < images.size(); i++) {
      if(!images.get(i).url.startsWith("http")) {
        images.remove(i);
        removeLocalImages(images);
        break;
      }
    }
  }

  public void loadSellers(int productType) {
    // This local map shadows the params field, which is left as it was.
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("product_type", productType);
    ApiClient.request("/config/allocation/get-sellers",
        new ResponseCallback<BaseListResponse<Seller>>() {
          @Override
          public void onSuccess(BaseListResponse<Seller> response) {
            view.showSellers(response.result);
          }
        }, params);
  }

  public void loadBuyers(int productType) {
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("product_type", productType);
    ApiClient.request("/config/allocation/get-buyers",
        new ResponseCallback<BaseListResponse<Buyer>>() {
          @Override
          public void onSuccess(BaseListResponse<Buyer> response) {
            view.showBuyers(response.result);
          }
        }, params);
  }

  public void submitProducts(Products products) {
    // Starts the upload chain in onMessage. The map below replaces any params from an earlier
    // submit.
    handler.sendEmptyMessage(1);
    priceType = products.type;

    params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("price_type", products.type);
    // Only items are serialized here. buyer_images and seller_images take the strings already on
    // products, which the buyer and seller presenters fill with JSON.
    params.put("products", new Gson().toJson(products.items));
    params.put("buyer_name", products.buyerName);
    params.put("buyer_contact", products.buyerContact);
    params.put("buyer_contact_way", products.buyerContactWay);
    params.put("buyer_license", products.buyerLicenseId);
    params.put("buyer_images", products.buyerImages);
    params.put("seller_name", products.sellerName);
    params.put("seller_contact", products.sellerContact);
    params.put("seller_contact_way", products.sellerContactWay);
    params.put("seller_license", products.sellerLicense);
    params.put("seller_images", products.sellerImages);
    params.put("agent_id", products.agentId);
  }

  /**
   * nextWhat is the what code of the next message. It is sent only after a successful
   * upload.
   */
  private void sendImagesMessage(int nextWhat, List<ImageModel> images) {
    ImageUploader.INSTANCE.upload(images).subscribe(new SingleObserver<List<ImageModel>>() {
      @Override
      public void onSubscribe(Disposable disposable) {
      }

      @Override
      public void onSuccess(List<ImageModel> list) {
        handler.sendEmptyMessage(nextWhat);
      }

      @Override
      public void onError(Throwable e) {
        // Errors are printed and a toast tells the user. No message follows, so the chain stops
        // at this step.
        e.printStackTrace();
        AppContext.showToast("图片上传失败，请重试");
      }
    });
  }
}
