/*
 * Two-outcome callback: results were found, or none were.
 */
package com.pelrovia.supplier.listener;

public interface LifecycleListener {
    void onResultsFound();
    void onNoResults();
}
