/*
 * Runs page events on the main thread and passes each message's "event" and "data" strings to the
 * activity's onEvent.
 */
package com.garlerel.h5frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把HandlerCenter的事件交给页面的onEvent，在主线程执行
 */
public class EventHandler extends Handler {
    /**
     * Weak, so a queued message does not keep a finished activity in memory.
     */
    private final WeakReference<ParentActivity> activity;

    public EventHandler(ParentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ParentActivity act = activity.get();
        Bundle bundle = msg.getData();
        // The message is dropped if the activity has been collected or the bundle has no "event".
        // A missing "data" is passed on as null.
        if (act != null && bundle.getString("event") != null) {
            act.onEvent(bundle.getString("event"), bundle.getString("data"));
        }
    }
}
