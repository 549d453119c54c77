/*
 * Single no-argument callback requesting a retry.
 */
package com.pelrovia.supplier.listener;

public interface RetryListener {
    void onRetry();
}
