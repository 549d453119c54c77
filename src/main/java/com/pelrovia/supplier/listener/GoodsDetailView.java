/*
 * A ProgressCallback that is also handed one ProductGoods to display.
 */
package com.pelrovia.supplier.listener;

import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.product.ProductGoods;

public interface GoodsDetailView extends ProgressCallback{
    void showGoods(ProductGoods type);
}
