/*
 * Defines what a buyer screen must offer its presenter: progress display, a way to show buyers,
 * and its current buyer images.
 */
package com.pelrovia.supplier.activity.business;

import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Buyer;

import java.util.List;

public interface BuyerContract {
  interface BuyerView extends ProgressCallback {

    void showBuyers(List<Buyer> result);

    List<ImageModel> getBuyerImages();
  }
}
