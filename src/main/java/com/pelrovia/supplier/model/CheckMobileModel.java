/*
 * is_valid is kept as a String, not a boolean, next to the message.
 */
package com.pelrovia.supplier.model;

/**
 * @描述: 校验手机号是否被使用
 */
public class CheckMobileModel extends Base {
    public String message;
    public String is_valid;

}
