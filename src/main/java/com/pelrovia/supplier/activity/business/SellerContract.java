/*
 * Defines what a seller screen must offer its presenter: progress display, showing sellers,
 * showing uploaded images and returning its current seller images.
 */
package com.pelrovia.supplier.activity.business;

import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Seller;

import java.util.List;

public interface SellerContract {
  interface SellerView extends ProgressCallback {

    void showSellers(List<Seller> result);

    void showSellerImages(List<ImageModel> images);

    List<ImageModel> getSellerImages();
  }
}
