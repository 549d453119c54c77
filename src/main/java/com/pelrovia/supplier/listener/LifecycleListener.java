package com.pelrovia.supplier.listener;

public interface LifecycleListener {
    void onResume2();
    void onPause2();
}
