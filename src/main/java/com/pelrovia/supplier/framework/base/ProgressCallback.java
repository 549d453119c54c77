/*
 * Lets callers show and hide a progress indicator.
 */
package com.pelrovia.supplier.framework.base;

/**
 * Progress 回调
 */

public interface ProgressCallback
{
    void showProgress();

    void hideProgress();

}
