/*
 * Forwards each message this handler receives to the activity it was built with, holding the
 * activity only weakly so that queued messages cannot keep it alive; once the activity is
 * collected, messages are silently dropped.
 */
package com.pelrovia.supplier.framework.handler;

import android.os.Handler;
import android.os.Message;

import com.pelrovia.supplier.framework.base.NewBaseActivity;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler{
    private final WeakReference<NewBaseActivity> activityRef;

    public WeakActivityHandler(NewBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef != null) {
            if (activityRef.get() != null) activityRef.get().handleMessage(msg);
        }
    }
}
