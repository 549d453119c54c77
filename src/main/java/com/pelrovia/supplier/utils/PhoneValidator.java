package com.pelrovia.supplier.utils;

/**
 * Mobile number check.
 */
public class PhoneValidator {

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
     */
    public static boolean isValid(String mobile) {
        return mobile.matches("1\\d{10}");
    }
}
