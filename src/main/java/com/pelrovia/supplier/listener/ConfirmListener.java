/*
 * Single no-argument callback signalling a confirm action.
 */
package com.pelrovia.supplier.listener;

public interface ConfirmListener {
    void onConfirm();
}
