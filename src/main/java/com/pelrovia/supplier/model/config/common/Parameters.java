/*
 * Holds global settings in one object read from the parameters key, matched by the field name; it
 * carries an operation auth template string and a customer service phone.
 */
package com.pelrovia.supplier.model.config.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统全局参数
 */
public class Parameters implements Serializable {

    public ParametersInfo parameters;

    public static final class ParametersInfo {
        @SerializedName("operation_auth_template")
        public String operationAuthTemplate;

        @SerializedName("customer_service_phone")
        public String customerServicePhone;
    }
}
