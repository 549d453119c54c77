package com.pelrovia.supplier.model.bill;

import com.pelrovia.supplier.model.response.BaseResponse;

/**
 * Fixes BaseResponse's type parameter to BillList for Gson.
 */
public class BillResponse extends BaseResponse<BillList> {
}
