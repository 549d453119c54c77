package com.pelrovia.supplier.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrovia.supplier.listener.RefreshListener;

/**
 * Registered for Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which is sent when Home or recent apps is
 * pressed; the listener then saves the screen's draft.
 */
public class HomeBroadcastReceiver extends BroadcastReceiver {

    private RefreshListener listener;

    public HomeBroadcastReceiver(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            listener.onRefresh();
        }
    }
}
