package com.pelrovia.supplier.model.response;

import java.util.List;

/**
 * A reply whose result is a list of T.
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
