/*
 * Declares two hooks for subclasses: one handles a Handler Message, the other handles an Intent
 * given a Context, a Handler and a ProgressCallback.
 */
package com.pelrovia.supplier.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public abstract class BroadcastHandler
{
    protected abstract void onMessage(Message msg);

    protected abstract void dispatch(Context context, Handler handler, ProgressCallback pingback, Intent intent);
}
