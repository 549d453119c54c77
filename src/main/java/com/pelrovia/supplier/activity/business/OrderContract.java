/*
 * Defines what an order screen must offer its presenter: progress display, ways to show sellers
 * and buyers, and its buyer and seller image lists.
 */
package com.pelrovia.supplier.activity.business;

import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;
import com.pelrovia.supplier.model.business.Seller;

import java.util.List;

public interface OrderContract {
  interface OrderView extends ProgressCallback {
    void showSellers(List<Seller> sellers);

    void showBuyers(List<Buyer> buyers);

    List<ImageModel> getBuyerImages();

    List<ImageModel> getSellerImages();
  }
}
