package com.pelrovia.supplier.model.config.common;

import com.pelrovia.supplier.model.response.BaseResponse;

/**
 * 系统全局参数
 */
public class ParametersResponse extends BaseResponse<Parameters> {
}
