/*
 * Receives a ProductGoods passed as the serializable data extra of an Intent and hands it to the
 * screen's GoodsDetailView. dispatch keeps the context and stores the progress callback when it is
 * of that view type. onMessage does nothing.
 */
package com.pelrovia.supplier.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelrovia.supplier.framework.base.BroadcastHandler;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.product.ProductGoods;
import com.pelrovia.supplier.listener.GoodsDetailView;

public class GoodsReceiver extends BroadcastHandler {
    private GoodsDetailView view;
    private ProductGoods goods;
    private Context context;

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void dispatch(Context context, Handler handler, ProgressCallback callback, Intent intent) {
        this.context = context;
        if (callback instanceof GoodsDetailView) {
            view = (GoodsDetailView) callback;
        }
        // The cast expects any data extra to be a ProductGoods. An absent extra yields null, and
        // showGoods is then skipped.
        this.goods = (ProductGoods) intent.getSerializableExtra("data");
        if (goods != null) {
            view.showGoods(goods);
        }
    }
}
