/*
 * Submits a purchase order built from a PurchaseModel to one of two endpoints and reports the
 * outcome to a ResultView. dispatch must run first, because it stores the view that submitPurchase
 * later drives through showProgress, hideProgress and showResult. The request carries the current
 * token, pricing, products, delivery location and seller details. The server's notice text becomes
 * the success result, and API errors are shown as a toast.
 */
package com.pelrovia.supplier.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.base.BroadcastHandler;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.exception.ApiException;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.model.purchase.PurchaseModel;
import com.pelrovia.supplier.model.purchase.PurchaseSuccessModel;
import com.pelrovia.supplier.listener.ResultView;

import java.util.HashMap;
import java.util.Map;

public class PurchaseSubmitReceiver extends BroadcastHandler {

    private Context context;
    private ResultView view;
    private String spName;

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void dispatch(Context context, Handler handler, ProgressCallback callback, Intent intent) {
        this.context = context;
        this.view = (ResultView) callback;
        this.spName = intent.getStringExtra("spName");
    }

    public void submitPurchase(PurchaseModel purchaseModel, int index) {
        String address = "purchase-order/apply/in-stock";
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("currency", purchaseModel.currency);
        params.put("price_type", purchaseModel.priceType);
        params.put("products", purchaseModel.products);
        params.put("deliver_province_id", purchaseModel.deliverProvinceId);
        params.put("deliver_city_id", purchaseModel.deliverCityId);
        // The district id is sent only when it differs from 1; otherwise the key is left out
        // entirely.
        if (purchaseModel.deliverDistrictsId != 1) {
            params.put("deliver_districts_id", purchaseModel.deliverDistrictsId);
        }
        // index 2 submits a future order, everything else an in-stock one
        if (index == 2) {
            address = "purchase-order/apply/future";
            // Like the district, the port id is left out when it equals 1, and it is only ever
            // sent for index 2.
            if (purchaseModel.deliverPortId != 1) {
                params.put("deliver_port_id", purchaseModel.deliverPortId);
            }
        }
        params.put("seller_name", purchaseModel.sellerName);
        params.put("seller_contact", purchaseModel.sellerContact);
        params.put("seller_contact_way", purchaseModel.sellerContactWay);
        params.put("seller_license", purchaseModel.sellerLicense);

        // Progress is shown before the asynchronous call, and each callback path hides it again.
        view.showProgress();
        ApiRequests.submit(address, params, new ResultCallback<ApiResult<PurchaseSuccessModel>>() {
            @Override
            public void onSuccess(ApiResult<PurchaseSuccessModel> result) {
                view.hideProgress();
                // Only a non-empty notice leads to a showResult(true, ...) call. An empty or null
                // notice ends quietly once progress is hidden.
                String tips = result.getResult().content.notice;
                if (!TextUtils.isEmpty(tips)) {
                    view.hideProgress();
                    view.showResult(true, tips);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only ApiException messages are toasted. Other errors just hide progress and
                // print the stack trace.
                if (error instanceof ApiException) {
                    AppContext.showToast(error.getMessage());
                }
                view.hideProgress();
                error.printStackTrace();
            }
        });
    }
}
