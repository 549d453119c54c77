/*
 * Single no-argument callback signalling a cancel action.
 */
package com.pelrovia.supplier.listener;

public interface CancelListener {
    void onCancel();
}
