package com.pelrovia.supplier.framework.base;

import com.pelrovia.supplier.model.response.BaseResponse;

/**
 * The envelope of the Retrofit replies that ResponseObserver parses: the same code / message /
 * result as every other reply; code 0 means success.
 */
public class ApiResult<T> extends BaseResponse<T> {

    public boolean isSuccess() {
        return code == 0;
    }
}
