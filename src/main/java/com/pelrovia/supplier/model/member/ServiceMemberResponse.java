/*
 * Binds BaseResponse's type parameter to ServiceMember and adds no fields.
 */
package com.pelrovia.supplier.model.member;

import com.pelrovia.supplier.model.response.BaseResponse;

public class ServiceMemberResponse extends BaseResponse<ServiceMember> {
}
