/*
 * Static wrapper over the default EventBus instance that makes register and unregister idempotent
 * and limits posting to EventMessage objects.
 */
package com.bradevik.banyuetan.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的静态封装。
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * 重复注册会被 EventBus 拒绝，所以先判断
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Guarded the same way as register, so calling it twice, or before registering, does
        // nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(EventMessage event) {
        // Delivered to subscribers on the default bus whose event parameter accepts an
        // EventMessage.
        EventBus.getDefault().post(event);
    }
}
