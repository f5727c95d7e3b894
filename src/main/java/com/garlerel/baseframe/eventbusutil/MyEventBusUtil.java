package com.garlerel.baseframe.eventbusutil;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线封装，事件内容放在 Bundle 里（键 key_event 区分事件）
 */
public class MyEventBusUtil {

    /**
     * A second register of the same subscriber is ignored (fragments register on every view bind).
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(MyEvent event) {
        EventBus.getDefault().post(event);
    }

    public static class MyEvent {
        private final Bundle bundle;

        public MyEvent(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
