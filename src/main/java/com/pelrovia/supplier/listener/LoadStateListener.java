/*
 * Four argument-free callbacks one listener receives for state changes.
 */
package com.pelrovia.supplier.listener;

public interface LoadStateListener {
    void onRestore();
    void onClosedUnanswered();
    void onDiscard();
    void onDismissed();
}
