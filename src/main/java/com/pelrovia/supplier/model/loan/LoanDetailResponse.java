/*
 * Binds BaseResponse's type parameter to LoanDetail, so the payload is typed as a full loan
 * detail.
 */
package com.pelrovia.supplier.model.loan;

import com.pelrovia.supplier.model.response.BaseResponse;

public class LoanDetailResponse extends BaseResponse<LoanDetail> {
}
