/*
 * Single no-argument callback signalling a dismissal.
 */
package com.pelrovia.supplier.listener;

public interface DismissListener {
    void onDismiss();
}
