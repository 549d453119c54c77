/*
 * Binds BaseResponse's type parameter to Banner, so the payload is typed as a Banner.
 */
package com.pelrovia.supplier.model.home;

import com.pelrovia.supplier.model.response.BaseResponse;

public class BannerResponse extends BaseResponse<Banner> {
}
