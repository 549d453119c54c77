/*
 * Fixes BaseResponse's type argument to User in a named concrete class.
 */
package com.pelrovia.supplier.model.account;

import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.response.BaseResponse;

public class UserResponse extends BaseResponse<User> {
}
