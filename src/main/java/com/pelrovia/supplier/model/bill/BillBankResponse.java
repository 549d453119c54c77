/*
 * Binds BaseResponse's type argument to BillBank, the nested holder whose three string fields Gson
 * fills from the bank_name, bank_account and bank_account_name keys.
 */
package com.pelrovia.supplier.model.bill;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class BillBankResponse extends BaseResponse<BillBankResponse.BillBank> {

    public class BillBank {
        @SerializedName(value = "bank_name")
        public String bankName;
        @SerializedName(value = "bank_account")
        public String bankAccount;
        @SerializedName(value = "bank_account_name")
        public String bankAccountName;
    }
}
