package com.pelrovia.supplier.listener;

public interface LoadStateListener {
    void onLoadStart();
    void onLoadFinished();
    void onLoadSuccess();
    void onLoadFailed();
}
