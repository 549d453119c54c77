/*
 * Two-outcome callback for an asynchronous request: response or throwable.
 */
package com.pelrovia.supplier.framework.network;

public interface ResultCallback<T> {
    void onSuccess(T response);
    void onError(Throwable throwable);
}
