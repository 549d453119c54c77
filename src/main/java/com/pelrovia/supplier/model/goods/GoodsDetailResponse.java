package com.pelrovia.supplier.model.goods;

import com.pelrovia.supplier.model.response.BaseResponse;

/**
 * 货值 - 详情
 */
public class GoodsDetailResponse extends BaseResponse<GoodsDetail> {
}
