package com.pelrovia.supplier.model.goods;

import com.pelrovia.supplier.model.response.BaseResponse;

/**
 * 预估账单
 */
public class EstimateBillResponse extends BaseResponse<EstimateBill> {
}
