/*
 * Binds BaseResponse's payload to the nested Result, which holds a list of reference strings and
 * one notice string.
 */
package com.pelrovia.supplier.model.loan;

import com.pelrovia.supplier.model.Base;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanApplyResultResponse extends BaseResponse<LoanApplyResultResponse.Result> {

    /**
     * Uses the same references and notice keys as LoanSuccessResult.Content, but here they sit
     * directly in the payload.
     */
    public static class Result extends Base {
        @SerializedName("references")
        public List<String> references;

        @SerializedName("notice")
        public String notice;
    }
}
