/*
 * Holds a content object with a list of reference strings and a notice, the same two keys that
 * LoanApplyResultResponse.Result reads at its top level.
 */
package com.pelrovia.supplier.model.loan;

import com.pelrovia.supplier.model.Base;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanSuccessResult extends Base {
    @SerializedName("content")
    public Content content;

    public static class Content {
        @SerializedName("references")
        public List<String> references;

        @SerializedName("notice")
        public String notice;
    }
}
