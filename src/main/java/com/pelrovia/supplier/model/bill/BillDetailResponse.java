/*
 * Fixes BaseResponse's type argument to BillDetail in a concrete class.
 */
package com.pelrovia.supplier.model.bill;

import com.pelrovia.supplier.model.response.BaseResponse;

public class BillDetailResponse extends BaseResponse<BillDetail> {
}
