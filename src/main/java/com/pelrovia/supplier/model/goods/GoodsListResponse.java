/*
 * Binds BaseResponse's type parameter to GoodsList, so the payload is typed as a GoodsList.
 */
package com.pelrovia.supplier.model.goods;

import com.pelrovia.supplier.model.response.BaseResponse;

public class GoodsListResponse extends BaseResponse<GoodsList> {
}
