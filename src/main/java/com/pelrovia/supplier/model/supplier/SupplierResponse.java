/*
 * Types the profile reply's result as a SupplierInfo, which pairs a numeric status with the
 * Supplier record. Gson fills both from the keys status and supplier.
 */
package com.pelrovia.supplier.model.supplier;

import com.pelrovia.supplier.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /supplier/profile/get-mine and of the profile save steps.
 */
public class SupplierResponse extends BaseResponse<SupplierResponse.SupplierInfo> {

    public static class SupplierInfo {
        @SerializedName("status")
        public int status;

        @SerializedName("supplier")
        public Supplier supplier;

        public int getStatus() {
            return status;
        }

        public Supplier getSupplier() {
            return supplier;
        }
    }
}
