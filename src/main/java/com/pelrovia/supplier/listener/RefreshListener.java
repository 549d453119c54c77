/*
 * Single no-argument callback requesting a refresh.
 */
package com.pelrovia.supplier.listener;

public interface RefreshListener {
    void onRefresh();
}
